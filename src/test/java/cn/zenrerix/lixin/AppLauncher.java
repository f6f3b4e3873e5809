package cn.zenrerix.lixin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.media.background.PlayService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android would: the manifest's launcher activity with the real MyApplication,
 * against the backend stand-in, following a step file (-Dlaunch.steps=FILE, one step a line):
 * click ID|TEXT|ID/N (the Nth child), tap ID|TEXT (a touch on the view's middle), type ID TEXT, scroll ID DY, back, wait MS, push JSON (opens a notification with that route), restart (leaves the app and starts it again from the launcher,
 * with the prefs the first start saved); -Dlaunch.link=URI opens the app by that link. After each step it prints the foreground activity
 * with the ids and texts of the views on screen (dialogs and popups over it too) and saves a PNG of the screen
 * under target/launch/.
 * Start: mvn test -Dtest=AppLauncher -Dlaunch.steps=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Microphone.class, AppLauncher.Pictures.class})
public class AppLauncher {
    /** The device's microphone: a recording writes to its file from the start, as MediaRecorder does on a device. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                Files.write(new File(getOutputPath()).toPath(), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The media store's pictures: one is decoded from what its Uri names, as on a device (Robolectric's is blank). */
    @Implements(MediaStore.Images.Media.class)
    public static class Pictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    File out = new File("target/launch");
    private int shot;

    @Test
    public void launch() throws Exception {
        start();
        String steps = System.getProperty("launch.steps");
        if (steps != null) {
            for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    step(line.trim());
                }
            }
        }
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Starts the backend stand-in, then the app from the launcher, and lets it settle. */
    void start() throws Exception {
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        // frames come at the screen's pace, as on a device, not each straight after the last
        ShadowChoreographer.setPaused(true);
        // Robolectric's MediaPlayer plays only the sources it is told about: here each lasts 60 s
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        // the device is on Wi-Fi (Robolectric's default network is mobile data)
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the device's shared storage is mounted (Robolectric's default is removed) and holds the public folders
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        bindPlayService();
        out.mkdirs();
        for (File f : out.listFiles()) {
            f.delete();
        }
        open(launchIntent());
        step("wait " + Integer.getInteger("launch.idleMs", 2500));
    }

    static Intent launchIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // -Dlaunch.link=URI: each start opens the app by that link, as a deep link does
        String link = System.getProperty("launch.link");
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        return intent;
    }

    /** Android creates a bound service on bindService; Robolectric does once the binding is registered. */
    static void bindPlayService() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                Robolectric.setupService(PlayService.class).onBind(null));
        app.restartPlayService();
    }

    void step(String line) throws Exception {
        String[] p = line.split(" ", 3);
        Activity top = top();
        int toasts = ShadowToast.shownToastCount();
        switch (p[0]) {
            case "click":
                View v = find(line.substring(6));
                if (v == null) {
                    System.out.println("!! no view " + line.substring(6));
                } else {
                    // a touch reaches the first view that takes clicks
                    while (!v.isClickable() && v.getParent() instanceof View) {
                        v = (View) v.getParent();
                    }
                    v.performClick();
                }
                break;
            case "tap":
            case "longpress":
                // a finger on the middle of the view: the touch reaches what lies under it there
                Rect at = new Rect();
                find(line.substring(p[0].length() + 1)).getGlobalVisibleRect(at);
                View touched = windows().get(windows().size() - 1);
                long down = SystemClock.uptimeMillis();
                touched.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
                if ("longpress".equals(p[0])) {
                    // the finger stays down until the press counts as long; the window it touched takes the lift
                    for (long t = 0; t <= ViewConfiguration.getLongPressTimeout(); t += 100) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    }
                }
                touched.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
                break;
            case "scroll":
                find(p[1]).scrollBy(0, Integer.parseInt(p[2]));
                break;
            case "type":
                ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "enter":
                // the keyboard's enter key, as InputMethodService.sendKeyChar('\n') hands it: the field's
                // action when it has one for the enter key, else the enter key itself
                TextView field = (TextView) find(p[1]);
                EditorInfo editor = new EditorInfo();
                InputConnection input = field.onCreateInputConnection(editor);
                int action = editor.imeOptions & EditorInfo.IME_MASK_ACTION;
                if ((editor.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0 && action != EditorInfo.IME_ACTION_NONE) {
                    input.performEditorAction(action);
                } else {
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }
                break;
            case "back":
                List<View> w = windows();
                if (w.size() > 1) {
                    // a dialog or popup over the activity takes the back key
                    w.get(w.size() - 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    w.get(w.size() - 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    top.onBackPressed();
                }
                break;
            case "push":
                // the user opens a notification: Android lists the app's running task, and JPush hands the route to the receiver
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.baseActivity = stack.get(0).get().getComponentName();
                task.topActivity = top.getComponentName();
                shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
                String pkg = top.getPackageName();
                top.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(pkg).setPackage(pkg)
                        .putExtra("cn.jpush.android.EXTRA", line.substring(5)));
                break;
            case "wait":
                break;
            case "restart":
                // the user leaves the app and Android ends its process, which runs no onDestroy
                // (MainActivity's would System.exit); the saved prefs stay for the next start
                stack.get(stack.size() - 1).pause();
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).stop();
                }
                open(launchIntent());
                break;
            default:
                System.out.println("!! unknown step " + line);
        }
        long ms = "wait".equals(p[0]) ? Long.parseLong(p[1]) : 300;
        // the clock and the app's own threads (network, sleeps) advance together
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
        dump(line);
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the activities the foreground one started, and drops the finished ones. */
    private void follow() {
        // Robolectric hands the started intents back last first; they open in the order they were started
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(top()).getNextStartedActivity(); i != null; i = shadowOf(top()).getNextStartedActivity()) {
            started.add(0, i);
        }
        for (Intent next : started) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // the system's permission dialog: the user allows; the answer ends the request, as Android's does
                String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
                // the camera app: the user takes a picture, saved where the app asked
                Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                picture.eraseColor(0xff3366cc);
                Uri to = next.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream o = top().getContentResolver().openOutputStream(to)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK, new Intent());
            } else if (Intent.ACTION_PICK.equals(next.getAction()) || Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
                // the gallery: the user picks a picture from the shared Pictures folder
                Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                picture.eraseColor(0xff33aa66);
                File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picked.jpg");
                picked.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(picked)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            } else {
                open(next);
            }
        }
        while (stack.size() > 1 && top().isFinishing()) {
            Activity done = top();
            try {
                shadowOf(stack.get(stack.size() - 2).get()).receiveResult(done.getIntent(),
                        shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // only an activity started for a result hands one back
            }
            close(stack.remove(stack.size() - 1).pause().stop().destroy().get());
            stack.get(stack.size() - 1).restart().start().resume();
        }
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                close(stack.remove(i).stop().destroy().get());
            }
        }
    }

    /** Android removes the windows a destroyed activity left open (its dialogs), as leaked. */
    private static void close(Activity done) {
        WindowManagerGlobal.getInstance().closeAll(done.getWindow().getAttributes().token, done.getClass().getName(), "Activity");
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("!! system intent " + intent.getAction() + " " + intent.getData());
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
            for (int i = 0; info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls) {
                    // a singleTask activity that runs takes the intent, and the activities above it close, as on Android
                    if (i < stack.size() - 1) {
                        while (stack.size() > i + 1) {
                            close(stack.remove(stack.size() - 1).stop().destroy().get());
                        }
                        stack.get(i).restart().start();
                    }
                    stack.get(i).newIntent(intent).resume();
                    return;
                }
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("!! no activity " + intent.getComponent());
        }
    }

    Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The foreground activity's window and the dialogs and popups opened over it, bottom first. */
    List<View> windows() {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        int i = roots.indexOf(top().getWindow().getDecorView());
        List<View> windows = new ArrayList<>(roots.subList(Math.max(i, 0), roots.size()));
        // a dialog the activity opened before its own window was added shows over it too, as on Android
        for (int j = i - 1; j >= 0; j--) {
            if (params.get(j).token == top().getWindow().getAttributes().token) {
                windows.add(1, roots.get(j));
            }
        }
        return windows;
    }

    /** The view on screen with this id name or text, in the topmost window (a dialog keeps the rest from touch). */
    View find(String key) {
        List<View> w = windows();
        View v = find(w.get(w.size() - 1), key);
        if (v == null && key.matches(".+/\\d+")) {
            // ID/N: the view's Nth child, for the views the code makes without an id
            View group = w.get(w.size() - 1).findViewById(top().getResources().getIdentifier(
                    key.substring(0, key.lastIndexOf('/')), "id", top().getPackageName()));
            v = group instanceof ViewGroup ? ((ViewGroup) group).getChildAt(Integer.parseInt(key.substring(key.lastIndexOf('/') + 1))) : null;
        }
        return v;
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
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
            return v.getId() > 0xffffff ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void dump(String step) throws Exception {
        Activity top = top();
        StringBuilder sb = new StringBuilder("== ").append(step).append(" -> ").append(top.getClass().getSimpleName()).append('\n');
        List<View> windows = windows();
        for (View w : windows) {
            if (w != windows.get(0)) {
                sb.append("  -- window over it:\n");
            }
            tree(w, sb, "  ");
        }
        System.out.print(sb);
        View decor = top.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // view animations (fades) run on the window's drawing time, which only a frame sets
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(canvas);
            // windows over it are drawn centred over a dim, as dialogs show
            for (View w : windows.subList(1, windows.size())) {
                canvas.drawColor(0x80000000);
                canvas.save();
                canvas.translate((decor.getWidth() - w.getWidth()) / 2f, (decor.getHeight() - w.getHeight()) / 2f);
                w.draw(canvas);
                canvas.restore();
            }
            String name = String.format("%02d-%s.png", ++shot, top.getClass().getSimpleName());
            try (FileOutputStream fo = new FileOutputStream(new File(out, name))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            System.out.println("   screen: target/launch/" + name);
        }
    }

    private void tree(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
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
