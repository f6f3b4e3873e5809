/*
 * Bottom banner section showing up to four ad images from the index data's bottom ad list. refresh
 * loads each image into its slot and hides slots that have no item. Each slot's click handler
 * passes a fixed index to goToAd, which routes to that item and records a click event.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

public class Bottomad extends HomeStyle {

    @BindView(R.id.adt1)
    ImageView adt1;
    @BindView(R.id.adt2)
    ImageView adt2;
    @BindView(R.id.adt3)
    ImageView adt3;
    @BindView(R.id.adt4)
    ImageView adt4;
    @BindView(R.id.adt_foots)
    View adt_foots;

    @Override
    public int getLayoutId() {
        return R.layout.include_home_adt;
    }

    @Override
    public void refresh() {
        // The footer is set visible before the null check, so it stays shown even when there is no
        // list.
        adt_foots.setVisibility(View.VISIBLE);
        List<IndexDataBean.BottomadBean> bottomads = indexData.getBottomad();
        if (bottomads == null) {
            return;
        }
        // Items fill adt1 to adt4 by index. Items past the fourth are not shown.
        for (int i = 0; i < bottomads.size() && i < 4; ++i) {
            // Index 0 falls through to default and so maps to adt1.
            ImageView imageView;
            switch (i) {
                case 1:
                    imageView = adt2;
                    break;
                case 2:
                    imageView = adt3;
                    break;
                case 3:
                    imageView = adt4;
                    break;
                default:
                    imageView = adt1;
                    break;
            }
            ImageLoader.load(context, imageView, bottomads.get(i).getImage_url());
        }
        // With three items, adt1 to adt3 are visible and adt4 is gone.
        adt1.setVisibility(bottomads.size() > 0 ? View.VISIBLE : View.GONE);
        adt2.setVisibility(bottomads.size() > 1 ? View.VISIBLE : View.GONE);
        adt3.setVisibility(bottomads.size() > 2 ? View.VISIBLE : View.GONE);
        adt4.setVisibility(bottomads.size() > 3 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.adt1)
    public void goToAdt1(View view) {
        goToAd(0);
    }

    @OnClick(R.id.adt2)
    public void goToAdt2(View view) {
        goToAd(1);
    }

    @OnClick(R.id.adt3)
    public void goToAdt3(View view) {
        goToAd(2);
    }

    @OnClick(R.id.adt4)
    public void goToAdt4(View view) {
        goToAd(3);
    }

    /**
     * Re-reads the list at click time and ignores an index with no item; for example, a click on
     * index 2 with two items does nothing. Routing happens before the click is tracked.
     */
    private void goToAd(int index) {
        if (indexData == null) {
            return;
        }
        List<IndexDataBean.BottomadBean> bottomads = indexData.getBottomad();
        if (bottomads == null) {
            return;
        }
        if (bottomads.size() <= index) {
            return;
        }
        RouteNavigator.dispatchRoute(context, bottomads.get(index));
        trackClick("首页-底部banner", bottomads.get(index));
    }

}
