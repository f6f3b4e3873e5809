/*
 * Shows one angel card and lets the user save the rendered card as an image. The card is an
 * AngelCardBean passed in the arguments, and its background, cover, coloured name and QR code are
 * loaded into the views. onCreate reads the arguments under "OBJ" and "TEXT" before initData uses
 * angelCard, so the arguments must be present. A long press opens a confirm dialog; confirming
 * captures the content layout into a cached bitmap and saves it, first requesting storage
 * permissions on Android M and later. dispatchVisibility gives the parent pager a fresh snapshot
 * of the same layout for sharing.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.model.AngelCardBean;
import cn.zenrerix.lixin.util.BitmapDecoder;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

/**
 * The fragment is its own long-click and dialog-click listener, so the confirm dialog's result
 * comes back to onClick below.
 */
public class LawQuotientAngelCardFragment extends LazyFragment implements DialogInterface.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.rl_content)
    RelativeLayout mRLContent;

    @BindView(R.id.iv_background)
    PorterShapeImageView mIVBG;

    @BindView(R.id.iv_cover)
    PorterShapeImageView mIVCover;

    @BindView(R.id.iv_qrcode)
    ImageView mIVQrcode;

    @BindView(R.id.tv_name)
    TextView mTVName;

    private AngelCardBean angelCard;

    /**
     * Snapshot cached on the first confirmation; later saves reuse it instead of redrawing, so
     * changes to the layout after that are not captured.
     */
    private Bitmap bitmap;
    private String text;

    /**
     * Arguments are attached only for a non-null bundle; without them onCreate leaves angelCard
     * null, which initData then dereferences.
     */
    public static LawQuotientAngelCardFragment newInstance(Bundle bundle) {
        LawQuotientAngelCardFragment fragment = new LawQuotientAngelCardFragment();

        if (bundle != null)
            fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            angelCard = (AngelCardBean) bundle.getSerializable("OBJ");
            text = bundle.getString("TEXT");
            // Appends the card id to the passed text, e.g. an id of 7 makes the text end in
            // "&theme_id=7".
            text += "&theme_id=" + angelCard.getId();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The long press is taken on the whole content layout, which is also the view that is
        // captured into the bitmap.
        mRLContent.setOnLongClickListener(this);

        ImageLoader.loadImage(getActivity(), angelCard.getImageUrl(), mIVBG);
        ImageLoader.loadImageWithPlaceholder(getActivity(), angelCard.getTopUrl(), R.drawable.default_pic_1, mIVCover);

        String name = angelCard.getName();
        SpannableString spanString = new SpannableString("" + name);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_dark)), 0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The name is painted in the card's own colour; Color.parseColor throws
        // IllegalArgumentException if getNameColor is not a colour string it can parse, such as
        // "#FF8800".
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor(angelCard.getNameColor())), "".length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTVName.setText(spanString);

        ImageLoader.loadImage(getActivity(), angelCard.getUrl(), mIVQrcode);
    }


    /**
     * Draws mRLContent into a new bitmap on every call, independent of the cached copy used for
     * saving; the parent pager calls this when sharing the current page.
     */
    public Bitmap dispatchVisibility() {
        return BitmapDecoder.createBitmapFromView(mRLContent);
    }

    @Override
    public boolean onLongClick(View v) {
        DialogUtil.showConfirmDialog(getActivity(), getString(R.string.dialog_save_bitmap), this);
        // Returning false reports the long press as unconsumed to the view system.
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (bitmap == null) {
            bitmap = BitmapDecoder.createBitmapFromView(mRLContent);
        }

        // If capture produced no bitmap, nothing is saved and no message is shown.
        if (bitmap == null) return;

        // From Android M, storage access is a runtime permission and must be checked; on older
        // versions it is granted at install, so saving proceeds directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有读写权限
            int read_permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int write_permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (read_permission == PackageManager.PERMISSION_GRANTED && write_permission == PackageManager.PERMISSION_GRANTED) {
                BitmapDecoder.saveBitmap(getActivity(), bitmap);
            } else {// 申请授权
                // Request code 1 routes the answer to case 1 in onRequestPermissionsResult, which
                // saves the bitmap cached just above.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            BitmapDecoder.saveBitmap(getActivity(), bitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Both results, in the order requested (read, then write), must be granted before
                // saving; otherwise a toast asks the user to enable storage permission and try
                // again.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    BitmapDecoder.saveBitmap(getActivity(), bitmap);
                } else {
                    ToastUtil.showToast("请开启存储权限后再尝试");
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lawquotient_angel_card;
    }

}
