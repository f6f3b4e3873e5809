/*
 * Screen for editing the profile's nickname, gender, birth year and avatar, filled from
 * getProfileOverview. Gender and birth year are picked in bottom popups and sent through
 * updateMemberInfo with a field key. The avatar goes through camera or gallery, after runtime
 * permission checks, then a square UCrop crop. The bitmap is then saved, uploaded, and the
 * returned relative path is stored as the new avatar. Each successful update calls loadProfile so
 * the page shows what the server holds. Request codes 0, 1 and 2 connect pickPhoto, takePhoto and
 * startCrop to onActivityResult, and codes 8 and 9 connect the permission requests to
 * onRequestPermissionsResult.
 */
package cn.zenrerix.lixin.mine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.glide.transform.GlideCircleTransform;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.event.user.DialogDismissEvent;
import cn.zenrerix.lixin.event.user.ProfileUpdatedEvent;
import cn.zenrerix.lixin.mine.adapter.YearOfBirthAdapter;
import cn.zenrerix.lixin.mine.api.GetPersonalDataBean;
import cn.zenrerix.lixin.ui.view.DimmedPopupWindow;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.BitmapSaver;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditProfileActivity extends BaseActivity4 {

    @BindView(R.id.rl_nick)
    RelativeLayout rl_nick;
    @BindView(R.id.rl_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.tv_nick)
    TextView tv_nick;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.mine_head_img)
    ImageView mine_head_img;
    /**
     * Last profile received from the server, replaced on every successful loadProfile.
     */
    GetPersonalDataBean personalData;
    Intent intent;

    @BindView(R.id.fl_load)
    FrameLayout fl_load;

    private DimmedPopupWindow popupDialog;
    /**
     * Current gender code 1, 2 or 3, set from the loaded profile or by updateGender.
     * showGenderDialog highlights the matching row. It stays 0 until one of those runs, and then
     * no row is highlighted.
     */
    int gender;
    /**
     * Index into years of the last birth year submitted from the popup, -1 until one is chosen. It
     * is passed to YearOfBirthAdapter each time the popup is built.
     */
    int selectedYearIndex = -1;
    /**
     * The selection before the latest one, kept so the birth year toast shows only when the year
     * actually changed.
     */
    int previousYearIndex = -1;
    YearOfBirthAdapter yearAdapter;
    ArrayList<Integer> years;
    RecyclerView recyclerView;
    ViewHolder viewHolder;
    /**
     * Pixel offset and adapter position of the first visible year row, saved while scrolling so
     * the next birthday popup reopens at the same place. Both start at 0, the top of the list.
     */
    int scrollOffset;
    int scrollPosition;

    private View dialogView;
    private ImageView photosButton;
    private ImageView videoButton;
    private AlertDialog.Builder dialogBuilder;
    private Dialog dialog;
    private String avatarUrl;
    File photoFile;
    /**
     * Content URI the camera writes into. onActivityResult with code 1 crops from it, so takePhoto
     * must have set it before the capture returns.
     */
    protected static Uri cropUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        loadProfile();
        initViews3();
        // Registered here and unregistered in onDestroy. Both @Subscribe handlers run on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogDismissEvent event) {
        // Closes whichever popup was shown last. popupDialog is only set by showGenderDialog or
        // showBirthdayDialog.
        popupDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileUpdatedEvent event) {
        loadProfile();
    }

    /**
     * When logged out it only fades the loading overlay and leaves the views unchanged. Otherwise
     * the overlay fades in onFinish once the request ends.
     */
    public void loadProfile() {
        if (!LoginManager.isLoggedIn(mContext)) {
            AnimationUtil.fadeOut(fl_load, 500L);
            return;
        }
        RetrofitFactory.defaultService().getProfileOverview()
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        onProfileLoaded((ObjBean<GetPersonalDataBean>) obj);
                    }

                    public void onProfileLoaded(ObjBean<GetPersonalDataBean> data) {
                        personalData = data.getData();
                        String gender = personalData.getGender();
                        String birth = personalData.getBirthday();
                        tv_nick.setText(personalData.getNick_name());
                        // The gender code arrives as a string and parseInt throws on non-numeric
                        // text. Only "1", "2" or "3" update the gender field, so any other code
                        // keeps the previous value.
                        int gen = Integer.parseInt(gender);
                        switch (gender) {
                            case "1":
                                tv_sex.setText("");
                                EditProfileActivity.this.gender = gen;
                                break;
                            case "2":
                                tv_sex.setText("");
                                EditProfileActivity.this.gender = gen;
                                break;
                            case "3":
                                tv_sex.setText("");
                                EditProfileActivity.this.gender = gen;
                                break;
                            default:
                                tv_sex.setText("");
                                break;
                        }
                        if (birth.isEmpty()) {
                            tv_birthday.setText("");
                        } else {
                            tv_birthday.setText(birth);
                        }
                        avatarUrl = personalData.getAvatar_url();
                        // The avatar is drawn as a circle through GlideCircleTransform, with
                        // user_icon shown until it loads.
                        Glide.with(mContext)
                                .load(avatarUrl)
                                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new GlideCircleTransform(mContext)})
                                .placeholder(R.drawable.user_icon)
                                .into(mine_head_img);
                        // The avatar URL is also written to preferences under this key on every
                        // load.
                        PrefsUtil.putString(mContext, "thread_login_key_icons", avatarUrl);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AnimationUtil.fadeOut(fl_load, 500L);
                    }
                });
    }

    /**
     * Builds the birth year list and makes the activity the click listener for the avatar and the
     * three rows.
     */
    private void initViews3() {
        years = new ArrayList<>();
        new SimpleDateFormat("yyyy");
        int currentYear = 2010;
        // Fills years from 2010 down to 1910, 101 entries, newest first. An adapter position is an
        // index into this list; for example, position 20 is 1990.
        for (int i = currentYear; i >= currentYear - 100; i--) {
            years.add(i);
        }
        mine_head_img.setOnClickListener(this);
        rl_nick.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Handles both the page rows and the two buttons of the avatar dialog, which
        // showAvatarDialog also routes here. Page rows only act after LoginManager.checkLogin
        // passes.
        switch (view.getId()) {
            case R.id.rl_nick:
                if (LoginManager.checkLogin(mContext)) {
                    intent = new Intent(mContext, SetNickActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_sex:
                if (LoginManager.checkLogin(mContext)) {
                    showGenderDialog();
                }
                break;
            case R.id.rl_birthday:
                if (LoginManager.checkLogin(mContext)) {
                    showBirthdayDialog();
                }
                break;
            case R.id.mine_head_img:
                if (LoginManager.checkLogin(mContext)) {
                    showAvatarDialog();
                }
                break;
            case R.id.photos:
                // From API 23 on, camera and storage write access must be granted at runtime.
                // Request code 8 brings the answer to onRequestPermissionsResult, which then calls
                // takePhoto.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final boolean isAllowCamera = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    final boolean isAllowWrite = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (isAllowCamera && isAllowWrite) {
                        takePhoto();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 8);
                    }
                } else {
                    takePhoto();
                }
                break;
            case R.id.video:
                // Picking from the gallery needs only read access; request code 9 carries that
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final boolean isAllow = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (isAllow) {
                        pickPhoto();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 9);
                    }
                } else {
                    pickPhoto();
                }
                break;
            default:
                break;
        }
    }

    private void updateGender(final int gender) {
        // gender is changed locally before the request, so the popup shows the new choice even if
        // the call fails. On success the profile is reloaded.
        this.gender = gender;
        // The code is sent as a string with field key "gender". The third argument, which the
        // password change fills with the old password, is empty here.
        RetrofitFactory.defaultService().updateMemberInfo(gender + "", "gender", "")
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        onGenderUpdated((APIBean) obj);
                    }

                    public void onGenderUpdated(APIBean response) {
                        loadProfile();
                        Toast.makeText(mContext, "性别修改成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // unregister only runs if registration took place.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 8 requires every requested permission. Any single denial shows a toast and closes
        // the avatar dialog.
        if (requestCode == 8) {
            boolean isAllGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            if (isAllGranted) {
                takePhoto();
            } else {
                Toast.makeText(mContext, "请开启权限后重试", Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else if (requestCode == 9) {
            // Code 9 checks only the first result. An empty array, which Android returns when the
            // request is interrupted, counts as denied.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhoto();
            } else {
                ToastUtil.show("请开启存储权限后重试");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    private void showAvatarDialog() {
        // Builds a new dialog on each call. setContentView runs after show() and replaces the
        // dialog's default content with this layout. The dialog field is kept so onActivityResult
        // and permission denials can close it.
        dialogView = View.inflate(mContext, R.layout.dialog_disclose_commit, null);
        photosButton = (ImageView) dialogView.findViewById(R.id.photos);
        photosButton.setOnClickListener(this);
        videoButton = (ImageView) dialogView.findViewById(R.id.video);
        videoButton.setOnClickListener(this);

        dialogBuilder = new AlertDialog.Builder(mContext);
        dialog = dialogBuilder.show();
        dialog.setContentView(dialogView);
        dialog.setTitle("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The avatar dialog is closed on every returning result, including cancellations.
        if (dialog != null) {
            dialog.cancel();
        }
        // Only RESULT_OK goes further; a cancelled camera, gallery or crop does nothing more.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0: // 从相册获取图片
                        startCrop(data.getData());
                        break;
                    case 1: // 照相后图片
                        // With EXTRA_OUTPUT set the camera may return no data, so the URI stored
                        // by takePhoto is cropped instead.
                        startCrop(cropUri);
                        break;
                    case 2: // 裁剪后图片
                        if (data != null) {
                            handleCropResult(data);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Crops to a fixed file in the app's files dir, so each crop overwrites the last one. The
     * result is square and at most 150 by 150 pixels. It comes back with request code 2.
     */
    protected void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(uri, Uri.fromFile(new File(mContext.getFilesDir(), "avatarUrlCropImage.png")))
                .withAspectRatio(1, 1)
                .withMaxResultSize(150, 150)
                .withOptions(options)
                .start(this, 2);
    }

    protected void handleCropResult(Intent result) {
        // Reads the cropped file as a bitmap. If reading fails, the stack trace is printed and
        // nothing is uploaded.
        Uri uri = UCrop.getOutput(result);
        if (uri != null) {
            try {
                Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                uploadAvatar(photo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadAvatar(final Bitmap bitmap) {
        // Writes the bitmap to external storage under a name made from the current milliseconds.
        // The method stops if BitmapSaver returns null. The request is then built and subscribed
        // on a new thread.
        final String path = BitmapSaver.saveBitmap(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + "");
        if (path == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                File file = new File(path);
                Map<String, RequestBody> map = new HashMap<>();
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                // As a multipart part name, this key yields a header reading name="file";
                // filename="<saved name>", so the server sees a file part called file carrying the
                // saved file's name.
                map.put("file\"; filename=\"" + file.getName(), body);
                RetrofitFactory.defaultService().uploadImages(map)
                        .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                        .subscribe(new ApiSubscriber() {
                            @Override
                            public void onNext(Object obj) {
                                onAvatarUploaded((ObjBean) obj);
                            }

                            public void onAvatarUploaded(ObjBean response) {
                                // Gson parses the untyped data into a LinkedTreeMap. Its
                                // "relative" entry is the server path that updateAvatar then
                                // stores.
                                LinkedTreeMap<String, Object> relative = (LinkedTreeMap<String, Object>) response.getData();
                                String relativePath = relative.get("relative").toString();
                                updateAvatar(relativePath);
                            }
                        });
            }
        }.start();
    }


    private void updateAvatar(final String url) {
        // Stores the uploaded path with field key "avatar". The reload on success shows the new
        // image, and the toast uses the application context.
        RetrofitFactory.defaultService().updateMemberInfo(url, "avatar", "")
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        onAvatarUpdated((APIBean) obj);
                    }

                    public void onAvatarUpdated(APIBean response) {
                        loadProfile();
                        Toast.makeText(getApplicationContext(), "头像修改成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Creates an empty temp .jpg in the public Pictures folder for the camera to fill. It exposes
     * the file through the FileProvider authority as cropUri and lets the camera app read and
     * write it. If the file cannot be created, no camera is started.
     */
    private void takePhoto() {
        photoFile = null;
        String timeStamp = new SimpleDateFormat("").format(new Date());
        try {
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File outDir = new File(dir);
            outDir.mkdirs();
            // createTempFile inserts random characters between prefix and suffix, so repeated
            // captures do not collide.
            photoFile = File.createTempFile(timeStamp + "tmp", ".jpg", outDir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        cropUri = FileProvider.getUriForFile(mContext, "cn.zenrerix.lixin.FileProvider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    private void pickPhoto() {
        Intent intent;
        // Below API 19 the generic content picker filtered to images is used. Later versions open
        // the media store image picker. Both return with request code 0.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 0);
    }

    private void showGenderDialog() {
        // Each call inflates a new popup and ViewHolder. The current gender's label is tinted
        // orange (255, 133, 51), while the others keep the layout's colour.
        View view = View.inflate(mContext, R.layout.pop_sex_choose, null);
        popupDialog = new DimmedPopupWindow(mContext, view);
        popupDialog.showAtBottom(this);
        viewHolder = new ViewHolder(view);
        switch (gender) {
            case 1:
                viewHolder.tv_male.setTextColor(Color.rgb(255, 133, 51));
                break;
            case 2:
                viewHolder.tv_female.setTextColor(Color.rgb(255, 133, 51));
                break;
            case 3:
                viewHolder.tv_secret.setTextColor(Color.rgb(255, 133, 51));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the gender popup's labels. Its generated binding wires the rows to these methods. Each
     * choice sends updateGender with code 1, 2 or 3 and then closes the popup; cancel only closes
     * it.
     */
    class ViewHolder {
        @BindView(R.id.tv_male)
        TextView tv_male;
        @BindView(R.id.tv_female)
        TextView tv_female;
        @BindView(R.id.tv_secret)
        TextView tv_secret;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.rl_male)
        public void selectMale() {
            updateGender(1);
            popupDialog.dismiss();
        }

        @OnClick(R.id.rl_female)
        public void selectFemale() {
            updateGender(2);
            popupDialog.dismiss();
        }

        @OnClick(R.id.rl_secret)
        public void selectSecret() {
            updateGender(3);
            popupDialog.dismiss();
        }

        @OnClick(R.id.tv_cancel)
        public void selectCancel() {
            popupDialog.dismiss();
        }
    }

    /**
     * 生日
     */
    public void showBirthdayDialog() {
        // Each popup gets a fresh adapter seeded with the last submitted index.
        yearAdapter = new YearOfBirthAdapter(mContext, years, selectedYearIndex);
        View view = View.inflate(mContext, R.layout.pop_birth_year, null);
        popupDialog = new DimmedPopupWindow(mContext, view);
        popupDialog.showAtBottom(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(yearAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    saveScrollState();
                }
            }
        });
        // Runs after the layout manager and adapter are attached. It puts the saved row at the
        // saved pixel offset.
        restoreScrollState();
        popupDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Nothing is sent while the adapter has no selection (-1). Otherwise the year at
                // that index goes out with key "birthday"; for example, index 20 sends "1990". The
                // request is sent on every dismiss with a selection. The toast only shows when the
                // index differs from the one before: the first pick from -1 to 20 shows it, but
                // picking 20 again does not.
                if (yearAdapter.getSelectedPosition() != -1) {
                    if (selectedYearIndex != -1)
                        previousYearIndex = selectedYearIndex;
                    selectedYearIndex = yearAdapter.getSelectedPosition();
                    String year = String.valueOf(years.get(selectedYearIndex)) + "";
                    RetrofitFactory.defaultService().updateMemberInfo(year, "birthday", "")
                            .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                            .subscribe(new ApiSubscriber() {
                                @Override
                                public void onNext(Object obj) {
                                    onBirthdayUpdated((APIBean) obj);
                                }

                                public void onBirthdayUpdated(APIBean response) {
                                    loadProfile();
                                    if (previousYearIndex != selectedYearIndex)
                                        Toast.makeText(mContext, "出生年份修改成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
    }

    /**
     * getChildAt(0) is the first laid-out row. Its top is negative when it is partly scrolled off,
     * and that value is stored as is. With no rows, the saved state is left unchanged.
     */
    private void saveScrollState() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View startView = layoutManager.getChildAt(0);
        if (startView != null) {
            scrollOffset = startView.getTop();
            scrollPosition = layoutManager.getPosition(startView);
        }
    }

    private void restoreScrollState() {
        if (recyclerView.getLayoutManager() != null && scrollPosition >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

}
