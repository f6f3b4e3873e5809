/*
 * Base for adapters whose rows report clicks as TrackItem values: a subclass keeps row data in
 * TrackItem objects, and the listener set through setOnItemClickListener receives the clicked view
 * together with its item. typeItem and typeFooter are view-type codes for subclasses to use.
 */
package cn.zenrerix.lixin.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrerix.lixin.model.inf.ITrackInf;

public abstract class ItemClickAdapter extends RecyclerView.Adapter {
    public final int typeItem = 1;
    public final int typeFooter = 2;
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An inner class rather than a static one, so each instance belongs to an adapter; ITrackInf
     * sees only the title and itemId, while position, count and the flags stay plain public
     * fields.
     */
    public class TrackItem implements ITrackInf {
        public boolean selected;
        public int position;
        public int itemId;
        public int count;
        public String title;
        public String subtitle;
        public boolean enabled;

        public TrackItem(boolean selected, int position, int itemId,
                         int count, String title, String subtitle, boolean enabled) {
            this.selected = selected;
            this.position = position;
            this.itemId = itemId;
            this.count = count;
            this.title = title;
            this.subtitle = subtitle;
            this.enabled = enabled;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getId() {
            return itemId;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, TrackItem item);
    }
}
