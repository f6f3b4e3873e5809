/*
 * Base for home-page sections: a subclass supplies a layout id and a refresh routine. createView
 * inflates that layout, binds annotated fields and click handlers to it with ButterKnife, then
 * calls refresh. The data to render must be set with setIndexData before createView, because
 * refresh runs inside it.
 */
package cn.zenrerix.lixin.home.factory;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.model.inf.ITrackInf;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.HashMap;

public abstract class HomeStyle {

    protected Context context;
    protected IndexDataBean indexData;
    View rootView;

    public View createView(Context context) {
        this.context = context;
        rootView = View.inflate(context, getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        refresh();
        return rootView;
    }

    public void setIndexData(IndexDataBean indexData) {
        this.indexData = indexData;
    }

    public abstract int getLayoutId();

    public abstract void refresh();

    /**
     * Positions are zero-based, so index 3 and above count as after the third, and position 2
     * returns false.
     */
    public boolean isAfterThird(int position) {
        return position > 2;
    }

    /**
     * A null track sends the event with null parameters. Otherwise the parameters hold the track's
     * ID and title.
     */
    protected static void trackClick(String eventName, ITrackInf track) {
        HashMap<String, String> trackData = null;
        if (track != null) {
            trackData = new HashMap<>();
            trackData.put("ID", "" + track.getId());
            trackData.put("标题", track.getTitle());
        }
        StatisticsUtil.onEventWithParams(eventName, trackData);
    }

    protected static void trackEvent(String eventName) {
        StatisticsUtil.onEvent(eventName);
    }
}
