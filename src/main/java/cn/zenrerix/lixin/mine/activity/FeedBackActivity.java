/*
 * Collects a feedback type, text, optional images and a contact, and submits them in one request.
 * Types come from the cached global config; without an advice list the type adapter is never set
 * and submit refuses. A FeedBackImgAddEvent opens the system picker, and onActivityResult decodes
 * the chosen image, adds it to the images list shared with the image adapter and uploads it at
 * once. The upload either stores the returned path and marks the image done, or removes it on
 * error. submit is blocked while any image is still uploading, and otherwise joins the stored
 * paths with commas.
 */
package cn.zenrerix.lixin.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.event.mine.FeedBackImgAddEvent;
import cn.zenrerix.lixin.mine.adapter.FeedBackImgAdapter;
import cn.zenrerix.lixin.mine.adapter.FeedBackTypeAdapter;
import cn.zenrerix.lixin.mine.api.FeedBackImgBean;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.util.ToastUtil;

import com.google.gson.internal.LinkedTreeMap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feedback: a type from the global config, the text, up to three images (each uploaded as soon
 * as it is picked) and a contact.
 */
public class FeedBackActivity extends BaseActivity4 {
    /**
     * Matched in onActivityResult so only results of the image picker are handled.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private EditText et_content;
    private EditText et_contact;
    private RecyclerView rv_type;
    private FeedBackTypeAdapter typeAdapter;
    /**
     * The same list the type adapter shows; submit turns the chosen entry's position in it into
     * the type number.
     */
    private List<GlobalConfigBean.AdviceBean> advices;
    /**
     * Shared with imgAdapter, so every add, remove or state change here is followed by
     * notifyDataSetChanged to redraw the grid.
     */
    private List<FeedBackImgBean> images = new ArrayList<>();
    private FeedBackImgAdapter imgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.feedback);
        // Needed for onAddImage to receive add-image events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        et_content = (EditText) findViewById(R.id.et_content);
        et_contact = (EditText) findViewById(R.id.et_contact);
        rv_type = (RecyclerView) findViewById(R.id.rv_type);
        rv_type.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView rv_img = (RecyclerView) findViewById(R.id.rv_img);
        rv_img.setLayoutManager(new GridLayoutManager(this, 4));
        imgAdapter = new FeedBackImgAdapter(this, images);
        rv_img.setAdapter(imgAdapter);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ConfigManager.loadGlobalConfigCached().subscribe(new ApiErrorSubscriber<GlobalConfigBean>() {
            @Override
            public void onNext(GlobalConfigBean bean) {
                // With no advice list, typeAdapter stays null and submit stops at the type check.
                if (bean.getAdvice() != null) {
                    advices = bean.getAdvice();
                    typeAdapter = new FeedBackTypeAdapter(mContext, advices);
                    rv_type.setAdapter(typeAdapter);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddImage(FeedBackImgAddEvent event) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result that carries no image URI.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // If reading or decoding the picked image fails here, nothing is added and only the
            // failure toast is shown.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            FeedBackImgBean image = new FeedBackImgBean(bitmap);
            // The image is listed before its upload finishes; submit waits while its file state is
            // 0, and the upload's onNext sets it to 1.
            images.add(image);
            imgAdapter.notifyDataSetChanged();
            uploadImage(image);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("图片读取失败");
        }
    }

    private void uploadImage(final FeedBackImgBean image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 80 in memory, and those bytes become the
        // body of the form part.
        image.getBitMap().compress(Bitmap.CompressFormat.JPEG, 80, out);
        Map<String, RequestBody> formData = new HashMap<>();
        // The map key embeds the filename in the part name, so the part goes out as field "file"
        // with filename "feedback.jpg".
        formData.put("file\"; filename=\"feedback.jpg", RequestBody.create(MediaType.parse("image/*"), out.toByteArray()));
        RetrofitFactory.defaultService()
                .uploadImages(formData)
                .compose(RetrofitFactory.<ObjBean>bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean objBean) {
                        // The upload data is a LinkedTreeMap whose "relative" entry is the stored path.
                        LinkedTreeMap map = (LinkedTreeMap) objBean.getData();
                        image.setUrl(map.get("relative").toString());
                        image.setFileState(1);
                        imgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        // A failed upload removes the image from the list, so submit no longer
                        // counts it as uploading and it is not sent.
                        images.remove(image);
                        imgAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void submit() {
        // typeAdapter is null when the config had no advice list; that case and a missing
        // selection both end here.
        GlobalConfigBean.AdviceBean advice = typeAdapter == null ? null : typeAdapter.getSelectedAdvice();
        if (advice == null) {
            ToastUtil.show("请选择反馈类型");
            return;
        }
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            et_content.requestFocus();
            ToastUtil.show("反馈内容不能为空");
            return;
        }
        StringBuilder attachments = new StringBuilder();
        // One image still in state 0 blocks the whole submission; otherwise paths are joined, e.g.
        // "a.jpg" and "b.jpg" give "a.jpg,b.jpg", and no images give an empty string.
        for (FeedBackImgBean image : images) {
            if (image.getFileState() == 0) {
                ToastUtil.show("图片上传中，请稍候");
                return;
            }
            if (attachments.length() > 0) attachments.append(",");
            attachments.append(image.getUrl());
        }
        showDialog("加载中...", true);
        // The type is the position of the chosen kind in the config list, counted from 1.
        RetrofitFactory.defaultService()
                .submitAdvice(advices.indexOf(advice) + 1, et_contact.getText().toString().trim(), content, attachments.toString())
                .compose(RetrofitFactory.<APIBean>bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<APIBean>() {
                    @Override
                    public void onNext(APIBean apiBean) {
                        ToastUtil.show("感谢您的反馈");
                        // The screen closes only on success; otherwise it stays open with the
                        // entered text and images kept.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no add-image event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
