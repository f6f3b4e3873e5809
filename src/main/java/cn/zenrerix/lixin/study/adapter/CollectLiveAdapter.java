/*
 * Fills a list of saved live videos, showing the cover, title, date and speaker of each. One icon
 * per row does double duty. After isGone(true) it deletes the favourite through a network request;
 * otherwise it plays the video. A successful delete removes that exact item object from the shared
 * data list and rebinds the rows.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.live.activity.VideoActivity;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.LifecycleProvider;

public class CollectLiveAdapter extends BaseRecyclerViewAdapter {

    /**
     * Decides at bind time which image and click action the row icon gets. It is false by default,
     * so the icons start as play buttons.
     */
    private boolean isRemoveShow = false;

    public CollectLiveAdapter(Context context) {
        super(context);
    }

    /**
     * True switches every row icon to delete mode and false switches it back to play. The rebind
     * applies the change to rows already on screen.
     */
    public void isGone(boolean isShow){
        isRemoveShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_enshrine_live, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new EnshrineViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        EnshrineViewHolder holder = (EnshrineViewHolder) viewHolder;
        final FavoriteBean item = (FavoriteBean) getItem(position);
        Glide.with(mContext).load(item.getImage_url()).into(holder.gv_item_iv);
        holder.live_gv_title.setText(item.getTitle());
        // An empty or null date clears the text, so a recycled row shows no stale value. Longer
        // values keep only their first 10 characters; for example, a 19-character value is cut to
        // 10.
        if (TextUtils.isEmpty(item.getCreated_at())){
            holder.live_gv_time.setText("");
        }else {
            if (item.getCreated_at().length() > 10) {
                holder.live_gv_time.setText(item.getCreated_at().substring(0, 10));
            } else {
                holder.live_gv_time.setText(item.getCreated_at());
            }
        }
        // The author is shown after a fixed prefix. When it is empty the text is cleared, so a
        // reused row shows no earlier name.
        if (TextUtils.isEmpty(item.getAuthor())){
            holder.live_gv_author.setText("");
        }else {
            String s = "主讲人：" + item.getAuthor();
            holder.live_gv_author.setText(s);
        }
        // Both branches set the icon and the listener, because a recycled holder keeps whatever
        // the previous bind set.
        if (isRemoveShow) {
            holder.img_delete.setImageResource(R.drawable.live_button1_normal);
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item object itself is passed, so the callback can find it by equality
                    // even if rows have shifted since this bind.
                    httpCollectCancel(item.getContent_id(),item.getCategory_id(),item);
                }
            });
        } else {
            holder.img_delete.setImageResource(R.drawable.play);
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoActivity.start(mContext,String.valueOf(item.getContent_id()));
                }
            });
        }
    }


    private void httpCollectCancel(int content_id,int category_id , final Object item) {
        // mContext must be castable to LifecycleProvider or this throws. The request is bound to
        // it through bindLifecycle.
        LifecycleProvider activity = (LifecycleProvider) mContext;
        // The request sends the content id as a string, with "delete" as the second argument.
        RetrofitFactory.defaultService()
                .favoriteVod(String.valueOf(content_id), "delete")
                .compose(RetrofitFactory.bindLifecycle(activity))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean objBean) {
                        // Removal, rebind and toast happen only while the item is still in the
                        // list.
                        if (getData().remove(item)) {
                            notifyDataSetChanged();
                            ToastUtil.show("删除成功");
                        }
                    }
                });
    }

    /**
     * Holds the six views of a live row, which ButterKnife.bind fills when the holder is
     * constructed.
     */
    class EnshrineViewHolder extends BaseViewHolder {
        @BindView(R.id.relativeLayout)
        RelativeLayout relativeLayout;
        @BindView(R.id.live_gv_title)
        TextView live_gv_title;
        @BindView(R.id.live_gv_time)
        TextView live_gv_time;
        @BindView(R.id.live_gv_author)
        TextView live_gv_author;
        @BindView(R.id.gv_item_iv)
        ImageView gv_item_iv;
        @BindView(R.id.img_delete)
        ImageView img_delete;

        EnshrineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

}
