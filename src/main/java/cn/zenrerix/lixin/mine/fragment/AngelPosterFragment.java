/*
 * Builds a shareable poster card from the AngelBean passed in the "OBJ" argument. The card's
 * background image and colored name are shown first, and then the user supplies a photo from the
 * gallery or the camera. The flow runs through a permission request, then openGallery or
 * takePhoto, then onActivityResult (request code 0 for gallery, 1 for camera), then a square UCrop
 * crop, then uploadImage and finally loadPoster, whose success shows the photo and the returned QR
 * image and sets hasUploaded. That flag gates both the long-press save to the gallery and the
 * back-press event. Sharing and saving each capture contentLayout as a bitmap at the moment of the
 * action.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.base.PermissionsManager;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.model.AngelBean;
import cn.zenrerix.lixin.model.AngelCardBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.ui.dialog.LawQuotientAngelLegalDialogFragment;
import cn.zenrerix.lixin.util.BitmapDecoder;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.gson.internal.LinkedTreeMap;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 天使海报制作
 */

@SuppressWarnings("NullableProblems")
public class AngelPosterFragment extends BaseFragment2 implements DialogInterface.OnClickListener,
        View.OnLongClickListener {

    /**
     * Set on the first resizeShadow call that finds shadowLayout, so the width is adjusted at most
     * once per fragment instance.
     */
    private boolean hasLayoutAdjusted;
    private FrameLayout shadowLayout;
    private RelativeLayout contentLayout;
    private PorterShapeImageView backgroundImage;
    private PorterShapeImageView coverImage;
    private ImageView qrCodeImage;
    private TextView nameText;
    private LinearLayout clickLayout;
    private Button actionButton;
    /**
     * Content Uri of the temp file the camera writes into. It is set in takePhoto and read back in
     * onActivityResult for request code 1, because the capture result goes to this Uri rather than
     * coming back in the result Intent.
     */
    private Uri imageUri;
    /**
     * Snapshot of contentLayout, recaptured right before each share or gallery save so it reflects
     * the poster as it currently looks.
     */
    private Bitmap shareBitmap;
    /*截取后的图片*/
    private Bitmap posterBitmap;
    /**
     * Card that supplies the poster background and name. initData reads it without a null check,
     * so the fragment needs an "OBJ" argument whose default entity is set.
     */
    private AngelCardBean angelCard;
    private AngelBean angelBean;
    private String qrCodeUrl;
    /**
     * Becomes true only after both the upload and the card save succeed. It enables the long-press
     * save and makes handleBackPress post an event.
     */
    private Boolean hasUploaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            angelBean = (AngelBean) arguments.getSerializable("OBJ");
            if (angelBean != null) {
                //获取默认的卡片实体
                angelCard = angelBean.getDefaultEntity();
                //二维码和链接的拼接
                qrCodeUrl = angelBean.getQrcode() + "&theme_id=" + 0;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化控件
        addLegalMenu();
        // initViews must run before initData, because initData writes into backgroundImage and
        // nameText, which are looked up there.
        initViews();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatisticsUtil.trackPage("我的-星河天使-制作海报");
        //设置背景
        ImageLoader.loadImage(getActivity(), angelCard.getImageUrl(), backgroundImage);
        //设置姓名文字和颜色
        String name = angelCard.getName();
        // For a name "Li" the text is "我是Li". The first span colors indices 0–2 (the prefix)
        // gray_dark, and the second colors index 2 to the end in the card's name color.
        SpannableString spannableString = new SpannableString("我是" + name);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_dark)),
                0, "我是".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color.parseColor throws IllegalArgumentException if getNameColor is not a color string
        // it recognizes, such as "#RRGGBB".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(angelCard.getNameColor())),
                "我是".length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameText.setText(spannableString);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            getActivity().setTitle(R.string.law_quotient_angel_build_poster);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lawquotient_angel_build;
    }

    private void initViews() {
        shadowLayout = (FrameLayout) rootView.findViewById(R.id.fl_shadow);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        coverImage = (PorterShapeImageView) rootView.findViewById(R.id.iv_cover);
        backgroundImage = (PorterShapeImageView) rootView.findViewById(R.id.iv_background);
        qrCodeImage = (ImageView) rootView.findViewById(R.id.iv_qrcode);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        clickLayout = (LinearLayout) rootView.findViewById(R.id.ll_click);
        actionButton = (Button) rootView.findViewById(R.id.button);
        // Long-pressing the poster offers a gallery save. The cover, the upload prompt and the
        // button all go through onClick(View).
        contentLayout.setOnLongClickListener(this);
        coverImage.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * Sets the shadow width to height × 247 / 440 so the frame keeps that aspect; a height of 880
     * px gives a width of 494 px. The height is read at call time, so this must be called after
     * layout has measured shadowLayout.
     */
    public void resizeShadow() {
        if (shadowLayout != null && !hasLayoutAdjusted) {
            hasLayoutAdjusted = true;
            int width = (int) (shadowLayout.getHeight() * 247.0F / 440.0F);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shadowLayout.getLayoutParams();
            layoutParams.width = width;
            shadowLayout.setLayoutParams(layoutParams);
        }
    }

    private void addLegalMenu() {
        // Looks up a custom-menu container in the host activity's toolbar. If the host has none,
        // no legal statement entry is added.
        ViewGroup frameLayout = getActivity().findViewById(R.id.fl_toolbar_custom_menu);
        if (frameLayout != null) {
            TextView legalTitle = new TextView(activity);
            legalTitle.setText(R.string.legal_statement);
            legalTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            legalTitle.setTextSize(16);
            frameLayout.addView(legalTitle);
            legalTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The legal text is read from angelBean at click time and handed to the dialog
                    // under the "TEXT" key.
                    Bundle bundle = new Bundle();
                    bundle.putString("TEXT", angelBean.getLegal());
                    LawQuotientAngelLegalDialogFragment legalDialogFragment = new LawQuotientAngelLegalDialogFragment();
                    legalDialogFragment.setArguments(bundle);
                    legalDialogFragment.show(getChildFragmentManager(), "DIALOG");
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cover image and the upload prompt both open the same photo-source chooser.
            case R.id.iv_cover:
            case R.id.ll_click:
                // The first listener is the camera choice and the second is the gallery choice.
                // Each asks for permissions before launching its intent.
                DialogUtil.showPhotoDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCameraPermission();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGalleryPermission();
                    }
                });
                break;
            case R.id.button:
                FragmentActivity activity = getActivity();
                // Sharing needs a BaseActivity4 host; otherwise the tap does nothing. The poster
                // is captured from contentLayout at this moment, so it includes any photo already
                // placed in coverImage.
                if (activity instanceof BaseActivity4) {
                    StatisticsUtil.trackEvent(new String[]{"我的-星河天使-制作海报-分享", "卡片类型", "自定义"});
                    StatisticsUtil.trackPage("分享");
                    shareBitmap = BitmapDecoder.captureView(contentLayout);
                    ((BaseActivity4) activity).shareMessage(
                            angelBean.getShareTitle(), angelBean.getShareSummary(), "", "", shareBitmap);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (hasUploaded) {
            DialogUtil.showConfirmDialog(getActivity(), getString(R.string.dialog_save_bitmap), AngelPosterFragment.this);
        } else {
            ToastUtil.show("您还未上传图片");
        }
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Captures the poster, then saves it only after read and write storage permission are
        // granted through the host's requestPermissionsCustom.
        shareBitmap = BitmapDecoder.captureView(contentLayout);
        Set<PermissionsManager.PermissionsType> permissionsTypes = new HashSet<>();
        permissionsTypes.add(PermissionsManager.PermissionsType.readStorage);
        permissionsTypes.add(PermissionsManager.PermissionsType.storage);
        ((BaseActivity4) activity).requestPermissionsCustom(permissionsTypes, new Runnable() {
            @Override
            public void run() {
                BitmapDecoder.saveToGallery(getActivity(),shareBitmap);
            }
        });
    }

    /**
     * Gallery access needs read and write storage permission. openGallery runs only from the
     * permission callback.
     */
    private void requestGalleryPermission() {
        Set<PermissionsManager.PermissionsType> permissionsTypes = new HashSet<>();
        permissionsTypes.add(PermissionsManager.PermissionsType.readStorage);
        permissionsTypes.add(PermissionsManager.PermissionsType.storage);
        ((BaseActivity4) activity).requestPermissionsCustom(permissionsTypes, new Runnable() {
            @Override
            public void run() {
                openGallery();
            }
        });
    }

    /**
     * Camera capture needs storage and camera permission, because takePhoto creates a file in
     * public Pictures before launching the camera.
     */
    private void requestCameraPermission() {
        Set<PermissionsManager.PermissionsType> permissionsTypes = new HashSet<>();
        permissionsTypes.add(PermissionsManager.PermissionsType.storage);
        permissionsTypes.add(PermissionsManager.PermissionsType.camera);
        ((BaseActivity4) activity).requestPermissionsCustom(permissionsTypes, new Runnable() {
            @Override
            public void run() {
                takePhoto();
            }
        });
    }

    /**
     * 打开系统相册
     */
    private void openGallery() {
        // Below API 19 a generic GET_CONTENT picker filtered to images is used; otherwise it uses
        // ACTION_PICK on the external images collection. Both use request code 0, which
        // onActivityResult sends to cropping.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 打开拍照
     */
    private void takePhoto() {
        try {
            // mkdirs returns false when the Pictures folder already exists, so the log line
            // appears only when the folder is newly created. createTempFile then makes a uniquely
            // named empty .png there, and FileProvider wraps it in a content Uri the camera app
            // can write to.
            String imagePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File folder = new File(imagePath);
            //mkdirs创建文件夹
            if (folder.mkdirs()) {
                LogUtil.info("创建成功");
            }

            //提供了创建新空文件的操作
            //第一个参数：前缀，第二个参数：后缀名，第三个参数：文件应存储在的目录路径
            File file = File.createTempFile("lawQuotientTakeImage", ".png", folder);
            //得到的是一个分享给其他app的Uri
            imageUri = FileProvider.getUriForFile(this.activity,
                    "cn.zenrerix.lixin.FileProvider", file);
        } catch (IOException e) {
            // If the file cannot be created, the camera is not launched and imageUri keeps its
            // previous value.
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to imageUri, and the grant flags
        // let the camera app read and write that content Uri. Request code 1 routes the result to
        // onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        //FLAG_GRANT_READ_URI_PERMISSION：表示目标app会读取Uri内容
        //FLAG_GRANT_WRITE_URI_PERMISSION:表示目标app会写入Uri内容
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    /**
     * 裁剪选中的图片
     */
    protected void startCrop(Uri selectUri) {
        // Crops to a 1:1 square of at most 600 × 600 into a fixed file in app-private storage,
        // which each crop overwrites. Because start is given this fragment, the result comes back
        // to its onActivityResult under UCrop.REQUEST_CROP.
        UCrop.Options options = new UCrop.Options();
        //隐藏下面的底栏
        options.setHideBottomControls(true);
        UCrop.of(selectUri, Uri.fromFile(new File(activity.getFilesDir(), "lawQuotientCropImage.png")))
                .withAspectRatio(1, 1)
                .withMaxResultSize(600, 600)
                .withOptions(options)
                .start(activity.getApplicationContext(), AngelPosterFragment.this);
    }

    //截完后
    private void handleCropResult(Intent result) {
        // A null output Uri means UCrop returned no cropped image, which is reported with a toast.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                // The cropped bitmap is kept in posterBitmap so loadPoster can show it once the
                // server accepts the card. If reading or saving fails, the error is only logged
                // and no upload happens.
                posterBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                final String savePath = BitmapDecoder.saveBitmap(posterBitmap);
                uploadImage(savePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(getString(R.string.tip_cannot_retrieve_cropped_image));
        }
    }

    /**
     * 根据路径地址上传图片
     *
     * @param savePath 本地图片路径
     */
    private void uploadImage(String savePath) {
        File file = new File(savePath);
        Map<String, RequestBody> formData = new HashMap<>();
        formData.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        RetrofitFactory.defaultService()
                .uploadImages(formData)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean objBean) {
                        handleUploadResponse(objBean);
                    }

                    private void handleUploadResponse(ObjBean objBean) {
                        // Gson delivers the upload data as a LinkedTreeMap. Its "relative" entry
                        // is the path passed to loadPoster.
                        LinkedTreeMap map = (LinkedTreeMap) objBean.getData();
                        loadPoster(map.get("relative").toString());
                    }
                });
    }

    /**
     * Second step after the upload: saves the card with the uploaded relative path and, on
     * success, updates the poster in place.
     */
    private void loadPoster(String imgUrl) {
        RetrofitFactory.defaultService()
                .saveAngelCard(imgUrl)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<AngelCardBean>>() {
                    @Override
                    public void onNext(ObjBean<AngelCardBean> cardBeanObjBean) {
                        handleCardResponse(cardBeanObjBean);
                    }

                    private void handleCardResponse(ObjBean<AngelCardBean> objBean) {
                        // The flag is set first, so later long presses and back presses see the
                        // upload as finished. The prompt is hidden because a photo is now shown,
                        // and the QR image comes from the url in the returned card.
                        hasUploaded = true;
                        actionButton.setEnabled(true);
                        coverImage.setImageBitmap(posterBitmap);
                        clickLayout.setVisibility(View.GONE);
                        ImageLoader.loadImage(getActivity(), objBean.getData().getUrl(), qrCodeImage);
                    }

                });
    }

    /**
     * After an upload, posts the Boolean true on EventBus and opens the LAW_QUOTIENT_ANGEL page.
     * It returns false in both cases.
     */
    @Override
    public boolean handleBackPress() {
        //发布事件并跳转页面
        if (hasUploaded) {
            EventBus.getDefault().post(hasUploaded);
            SimpleBackActivity.startPage(activity, SimpleBackPage.LAW_QUOTIENT_ANGEL);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so after a cancelled camera capture imageUri is
        // left pointing at the unused temp file.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // The picker returns the chosen image's Uri in the Intent; if there is none,
                // nothing is cropped.
                if (data != null && data.getData() != null) {
                    startCrop(data.getData());
                }
                break;
            case 1:
                // The camera result Intent need not carry data when EXTRA_OUTPUT is set, so the
                // Uri saved by takePhoto is cropped instead.
                if (imageUri != null)
                    startCrop(imageUri);
                break;
            case UCrop.REQUEST_CROP:
                // Only RESULT_OK crop results reach here.
                handleCropResult(data);
                break;
        }
    }
}
