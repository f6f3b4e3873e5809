package cn.zenrerix.lixin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.media.background.PlayService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android would: the manifest's launcher activity with the real MyApplication,
 * against the backend stand-in, following a step file (-Dlaunch.steps=FILE, one step a line):
 * click ID|TEXT, type ID TEXT, back, wait MS. After each step it prints the foreground activity with the
 * ids and texts of its visible views and saves a PNG of the screen under target/launch/.
 * Start: mvn test -Dtest=AppLauncher -Dlaunch.steps=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File out = new File("target/launch");
    private int shot;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        bindPlayService();
        out.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        open(intent);
        step("wait " + Integer.getInteger("launch.idleMs", 1000));
        String steps = System.getProperty("launch.steps");
        if (steps != null) {
            for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    step(line.trim());
                }
            }
        }
    }

    /** Android creates a bound service on bindService; Robolectric does once the binding is registered. */
    static void bindPlayService() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                Robolectric.setupService(PlayService.class).onBind(null));
        app.restartPlayService();
    }

    private void step(String line) throws Exception {
        String[] p = line.split(" ", 3);
        Activity top = top();
        switch (p[0]) {
            case "click":
                View v = find(top.getWindow().getDecorView(), line.substring(6));
                if (v == null) {
                    System.out.println("!! no view " + line.substring(6));
                } else {
                    v.performClick();
                }
                break;
            case "type":
                ((TextView) find(top.getWindow().getDecorView(), p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "back":
                top.onBackPressed();
                break;
            case "wait":
                break;
            default:
                System.out.println("!! unknown step " + line);
        }
        long ms = "wait".equals(p[0]) ? Long.parseLong(p[1]) : 300;
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
        dump(line);
    }

    /** Opens the activities the foreground one started, and drops the finished ones. */
    private void follow() {
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next != null) {
            open(next);
        }
        while (stack.size() > 1 && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            stack.get(stack.size() - 1).restart().start().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("!! no activity " + intent.getComponent());
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) {
                    return f.isClickable() || !(f.getParent() instanceof View) ? f : clickable(f);
                }
            }
        }
        return null;
    }

    private View clickable(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                return c;
            }
        }
        return v;
    }

    private String idName(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void dump(String step) throws Exception {
        Activity top = top();
        StringBuilder sb = new StringBuilder("== ").append(step).append(" -> ").append(top.getClass().getSimpleName()).append('\n');
        tree(top.getWindow().getDecorView(), sb, "  ");
        System.out.print(sb);
        View decor = top.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            String name = String.format("%02d-%s.png", ++shot, top.getClass().getSimpleName());
            try (FileOutputStream fo = new FileOutputStream(new File(out, name))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            System.out.println("   screen: target/launch/" + name);
        }
    }

    private void tree(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean shown = id != null || (text != null && text.length() > 0);
        if (shown) {
            sb.append(indent).append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), sb, shown ? indent + "  " : indent);
            }
        }
    }
}
