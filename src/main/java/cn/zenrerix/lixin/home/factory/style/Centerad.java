/*
 * Middle banner section that shows the first center ad's image, cropped to fill, and routes to
 * that ad on tap. refresh hides the whole container when the list is null or empty or the first
 * image URL is empty. Only after the image load has started is the container made visible.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

public class Centerad extends HomeStyle {

    @BindView(R.id.adt_rl)
    RelativeLayout adt_rl;
    @BindView(R.id.adt_iv)
    ImageView adt_iv;

    @Override
    public int getLayoutId() {
        return R.layout.include_index_mid_ad;
    }

    @Override
    public void refresh() {
        List<IndexDataBean.CenteradBean> centerads = indexData.getCenterad();
        if (centerads == null || centerads.size() == 0) {
            adt_rl.setVisibility(View.GONE);
            return;
        }
        // Only the first item is used; later items are ignored.
        String adtUrl = centerads.get(0).getImage_url();
        if (TextUtils.isEmpty(adtUrl)) {
            adt_rl.setVisibility(View.GONE);
            return;
        }
        ImageLoader.loadWithScaleType(context, adt_iv, adtUrl, ImageView.ScaleType.CENTER_CROP);
        adt_rl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.adt_iv)
    public void goToAdtHead(View view) {
        // The click handler repeats the list checks but not the URL check, so a tap routes
        // whenever an item exists.
        if (indexData == null) {
            return;
        }
        List<IndexDataBean.CenteradBean> centerads = indexData.getCenterad();
        if (centerads != null && centerads.size() > 0) {
            RouteNavigator.dispatchRoute(context, centerads.get(0));
            trackClick("首页-中部banner", centerads.get(0));
        }
    }

}
