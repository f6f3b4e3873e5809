/*
 * Hosts one fragment in R.id.container, created either from a SimpleBackPage value or from a
 * Fragment class passed in the intent. The static startPage and startSingleFragment methods write
 * the extras that onCreate reads: BOOLEAN_KEY_SINGLE picks the path, BUNDLE_KEY_ARGS becomes the
 * fragment arguments, and SHARE_INF turns on a share menu item. The new fragment is held through a
 * weak reference, which back handling and getContentView read. A successful fragment setup
 * registers the activity on EventBus, and onDestroy unregisters it. Denied permission results
 * become either a toast or a dialog leading to the app's settings page.
 */
package cn.zenrerix.lixin.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.ShareInfBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.ShareUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;

// 简单键入fragment 即可
public final class SimpleBackActivity extends BaseActivity3 {

    /**
     * Set only from the SHARE_INF extra in onCreate; startPage never adds that extra, but
     * startSingleFragment does when given share info.
     */
    protected ShareInfBean shareInfo;
    protected boolean shareEnabled;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (shareInfo != null && shareEnabled) {
            getMenuInflater().inflate(R.menu.menu_shop, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without share info, every item is reported as not handled and super is skipped.
        if (shareInfo == null) return false;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Tracking runs only when both the config and its props exist. It sends the config key
            // as the event name, with the ID and title props. Sharing happens either way.
            ShareInfBean.ZhugeConfigBean zhugeConfig = shareInfo.getZhugeConfig();
            if (zhugeConfig != null && zhugeConfig.getProps() != null) {
                String key = zhugeConfig.getKey();
                ShareInfBean.ZhugeConfigBean.PropsBean props = zhugeConfig.getProps();
                HashMap<String, String> map = new HashMap<>();
                map.put("ID", props.getID());
                map.put("标题", props.get标题());
                StatisticsUtil.track(key, map);
            }
            ShareUtil.share(mContext, shareInfo);
        }

        return super.onOptionsItemSelected(item);
    }

    public static void startPage(Context context, SimpleBackPage page) {
        startPage(context, page, null);
    }

    public static void startPage(Context context, SimpleBackPage page, Bundle bundle) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // The page travels as its int value and is turned back into a page by
        // SimpleBackPage.getPageByValue in showPageFragment.
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        if (bundle != null) {
            intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        }
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    public static void startSingleFragment(Context context, String title, Class<? extends Fragment> fragmentClass, Bundle args, ShareInfBean shareInfo) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BOOLEAN_KEY_SINGLE", true);
        intent.putExtra("STRING_KEY_TITLE", title);
        // The Class is sent as a Serializable extra and checked with instanceof before the cast in
        // showSingleFragment.
        intent.putExtra("CLAZZ_KEY_FRAGMENT", fragmentClass);
        if (args != null) {
            intent.putExtra("BUNDLE_KEY_ARGS", args);
        }
        if (shareInfo != null) {
            intent.putExtra("SHARE_INF", shareInfo);
        }
        context.startActivity(intent);
    }

    public static void startSingleFragment(Context context, String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        startSingleFragment(context, title, fragmentClass, args, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            throw new RuntimeException("you must provide a page guide_mine_grade to display");
        }
        // Only intents from startSingleFragment carry true here; any other intent, including those
        // from startPage, is read as a page value.
        if (intent.getBooleanExtra("BOOLEAN_KEY_SINGLE", false)) {
            showSingleFragment(intent);
        } else {
            showPageFragment(intent);
        }

        //获取分享内容
        Serializable shareSer = intent.getSerializableExtra("SHARE_INF");
        if (shareSer != null && shareSer instanceof ShareInfBean) {
            shareInfo = (ShareInfBean) shareSer;
            shareEnabled = true;
            // Makes the menu be rebuilt, so onCreateOptionsMenu now sees shareInfo and inflates
            // the share item.
            supportInvalidateOptionsMenu();
        }
    }

    private void showSingleFragment(Intent intent) {
        String title = intent.getStringExtra("STRING_KEY_TITLE");
        // A null or empty title leaves the activity's default title in place.
        if (StringUtils.isNotEmpty(title)) {
            setTitle(title);
        }
        Serializable clazzSer = intent.getSerializableExtra("CLAZZ_KEY_FRAGMENT");
        if (clazzSer == null || !(clazzSer instanceof Class)) {
            throw new IllegalArgumentException("传入了错误的fragment参数");
        }
        Class<? extends Fragment> clazz = (Class<? extends Fragment>) clazzSer;
        // Called inside onCreate, before onPostCreate, so BaseActivity3 skips building the audio
        // bar for this activity.
        setQuickControlsEnabled(false);
        try {
            // newInstance needs an accessible no-argument constructor; any failure here, including
            // a bad cast or arguments, is printed and rethrown as IllegalArgumentException.
            Fragment fragment = clazz.newInstance();
            Bundle args = intent.getBundleExtra("BUNDLE_KEY_ARGS");
            if (args != null) {
                fragment.setArguments(args);
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            ft.replace(R.id.container, fragment, TAG);
            // commitAllowingStateLoss will not throw even if state has already been saved.
            ft.commitAllowingStateLoss();
            // A weak reference does not keep the fragment alive, so get() may later return null;
            // getContentView and onBackPressed both check for that.
            fragmentRef = new WeakReference<>(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("初始化fragment失败");
        }
        registerEventBus();

    }

    private WeakReference<Fragment> fragmentRef;

    private void showPageFragment(Intent intent) {
        // A missing extra defaults to 0, which ends in the "can not find page" exception unless
        // some page has the value 0.
        int page = intent.getIntExtra("BUNDLE_KEY_PAGE", 0);
        SimpleBackPage pageGuide = SimpleBackPage.getPageByValue(page);
        if (pageGuide != null) {
            // A title id of 0 or less clears the title instead of passing an invalid resource id
            // to setTitle.
            if (pageGuide.getTitle() <= 0) {
                setTitle("");
            } else {
                setTitle(pageGuide.getTitle());
            }
            setQuickControlsEnabled(false);
            try {
                Fragment fragment = (Fragment) pageGuide.getClazz().newInstance();
                Bundle args = intent.getBundleExtra("BUNDLE_KEY_ARGS");
                if (args != null) {
                    fragment.setArguments(args);
                }
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = supportFragmentManager.beginTransaction();
                ft.replace(R.id.container, fragment, TAG);
                ft.commitAllowingStateLoss();
                fragmentRef = new WeakReference<>(fragment);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("generate fragment error. by value:" + page);
            }
        } else {
            throw new IllegalArgumentException("can not find page by value:" + page);
        }
        // Reached only when the fragment was created; any earlier failure has already thrown.
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterEventBus checks registration first, so this is harmless if onCreate threw
        // before registering.
        unregisterEventBus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_back;
    }

    @Override
    public View getContentView() {
        Fragment fragment = null;
        if (fragmentRef != null) {
            fragment = fragmentRef.get();
        }
        // The fragment's getEmptyView becomes the view BaseActivity3 watches for scrolling; null
        // means no listener is attached.
        if (fragment != null && fragment instanceof ViewProvider) {
            return ((ViewProvider) fragment).getEmptyView();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // A BaseFragment2 consumes the press by returning true from handleBackPress, and only
        // false lets the activity go back. Any other fragment, or one already collected, gets the
        // default behaviour.
        if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get() instanceof BaseFragment2) {
            BaseFragment2 fragment = (BaseFragment2) fragmentRef.get();
            if (fragment != null && !fragment.handleBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty result arrays mean a cancelled request, and nothing is shown.
        if (grantResults.length == 0) {
            return;
        }
        boolean result = true;//判断请求权限结果
        StringBuilder stringBuilder = new StringBuilder();
        boolean issueDetectored = false;
        // Stays true only while every denied permission can still show a rationale; one false from
        // shouldShowRequestPermissionRationale clears it.
        boolean userClickNeverAsk = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //如果用户点击了拒绝权限并且勾选了不在询问框的时候，shouldShowRequestPermissionRationale为false
                    if (!shouldShowRequestPermissionRationale(permissions[i])) userClickNeverAsk = false;
                }
                String tip = "";
                // Only the camera and storage permissions get a readable name. Any other denied
                // permission sets issueDetectored, which adds "等" to the toast text. For example,
                // denying CAMERA and another permission gives "相机等".
                switch (permissions[i]) {
                    case android.Manifest.permission.CAMERA:
                        tip = "相机";
                        break;
                    case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                        tip = "读写手机存储";
                        break;
                    default:
                        issueDetectored = true;
                        break;
                }
                // A comma goes only between two named permissions, so unnamed ones leave no gaps:
                // CAMERA then WRITE_EXTERNAL_STORAGE gives "相机,读写手机存储".
                if (!TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(tip)) {
                    stringBuilder.append(",");
                }
                if (!TextUtils.isEmpty(tip)) {
                    stringBuilder.append(tip);
                }
                result = false;
            } else {
                LogUtil.info("TAG-A", " " + permissions[i] + "权限获取成功");
            }
        }
        //判断授权，给予对应提示
        if (!result && userClickNeverAsk) {
            // Reached when every denied permission can still be requested again, so a toast is
            // enough; if any is denied for good, the branch below offers the settings page
            // instead.
            stringBuilder.append(issueDetectored ? "等" : "");
            CustomToast.INSTANCE.showToast("权限获取失败：" + stringBuilder);
            return;
        } else if (!result) {
            showPermissionDialog("需要\"" + stringBuilder + "\"权限，是否前往授权");
        }

    }

    private void showPermissionDialog(String message) {
        DialogUtil.showConfirmDialog(mContext, message, (DialogInterface dialog, int which) -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI opens this app's own details page in system settings, where the user
            // can grant permissions by hand.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
    }
}
