/*
 * Fills a list of saved items and lets the user open or remove each one; the type given at
 * construction decides whether the items are articles or videos. Each bound row shows a cover,
 * title, time and read count. A row click opens a screen chosen by the type and the item's
 * category. The delete icon appears only after isGone(true) and sends a cancel request. On success
 * the matching item is removed from the shared data list, the owning fragment refreshes when the
 * list is empty, and all rows are rebound.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.home.activity.NewsDetailActivity;
import cn.zenrerix.lixin.home.activity.TemplateActivity;
import cn.zenrerix.lixin.live.activity.VideoNewsActivity;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.study.fragment.FavoriteListFragment;
import cn.zenrerix.lixin.util.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class CollectInfoAdapter extends BaseRecyclerViewAdapter {

    /**
     * This value selects behaviour throughout the adapter: 1 handles rows as articles and 2 as
     * videos. Any other value makes row clicks and delete requests do nothing.
     */
    private int mType;

    /**
     * Used only to call refresh once the data list has become empty after a delete.
     */
    private FavoriteListFragment mFragment;

    /**
     * Read on each bind to decide whether the delete icon is visible. It starts false, so the
     * icons start hidden.
     */
    private boolean isRemoveShow = false;

    public CollectInfoAdapter(Context context, FavoriteListFragment fragment,int type) {
        super(context);
        mType = type;
        mFragment = fragment;
    }

    /**
     * Passing true shows the delete icons and false hides them. The full rebind applies the change
     * to rows that are already on screen.
     */
    public void isGone(boolean isShow){
        isRemoveShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // The row is inflated with its parent but with attachToRoot false, so it gets the
        // RecyclerView's layout parameters and the RecyclerView is left to add it.
        return LayoutInflater.from(mContext).inflate(R.layout.item_enshrine_info, parent, false);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new DataInfoHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        DataInfoHolder holder = (DataInfoHolder) viewHolder;
        final FavoriteBean item = (FavoriteBean) getItem(position);
        // Visibility is set on every bind, not only when shown, because a recycled holder may
        // still carry the state of an earlier row.
        int gone = isRemoveShow ? View.VISIBLE:View.GONE;
        holder.iv_delete.setVisibility(gone);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's ids are passed on so the success callback can find and remove that row
                // from the data list.
                httpCollectCancel(item.getContent_id(),item.getCategory_id(),position);
            }
        });
        // If the cover fails to load, the default picture is shown instead.
        Glide.with(mContext).load(item.getImage_url()).error(R.drawable.default_pic_2).into(holder.iv_cover);
        // The click count is appended to a fixed label; 25 clicks shows the label followed by 25.
        String s = "阅读量:" + item.getClicks();
        holder.tv_num.setText(s);
        holder.tv_time.setText(item.getCreated_at());
        holder.tv_title.setText(item.getTitle());

        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 1, category 10 opens the template screen with the id and "10" as
                // strings. Other categories open the news detail screen with the id under the
                // extra key "ID".
                if (mType==1) {
                    if (getData() == null) {
                        return;
                    }
                    if (item.getCategory_id()==10) {
                        TemplateActivity.start(mContext, String.valueOf(item.getContent_id() ), "10");
                    }else {
                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                        intent.putExtra("ID", ""+item.getContent_id());
                        mContext.startActivity(intent);
                    }
                } else if (mType==2) {
                    if (getData() == null) {
                        return;
                    }
                    // For videos, both ids are passed as ints. The article path converts the id to
                    // a string instead.
                    VideoNewsActivity.startWithCategory(mContext,item.getContent_id(),item.getCategory_id());

                }
            }
        });
    }

    /***
     * 取消收藏信息
     */
    private void httpCollectCancel(final int content_id,final int category_id , final int position) {
        // The context must be a BaseActivity4 for this cast. The activity then limits each
        // request's lifetime through bindLifecycle.
        BaseActivity4 activity = (BaseActivity4) mContext;
        switch (mType) {
            case 1:
                // Type 1 calls collectArticle with 2, the content id and the login token.
                RetrofitFactory.defaultService()
                        .collectArticle(2, content_id, LoginManager.getToken(mContext))
                        .compose(RetrofitFactory.bindLifecycle(activity))
                        .subscribe(new ApiSubscriber<APIBean>() {
                                @Override
                                public void onNext(APIBean bean) {
                                    List<FavoriteBean> data = getData();
                                    if (data == null) {
                                        return;
                                    }
                                    // The row is removed only while the item is still in the list,
                                    // so a missing item removes nothing and shows no toast.
                                    int index = indexOfFavorite(data, content_id, category_id);
                                    if (index >= 0) {
                                        data.remove(index);
                                        ToastUtil.show("删除成功");
                                    }
                                    // This check runs even when nothing was removed, so a list
                                    // that was already empty also triggers a refresh.
                                    if (data.size() == 0) {
                                        mFragment.refresh();
                                    }
                                    // A full rebind is used because every row's click listener
                                    // captured its position when it was bound; rebinding recreates
                                    // the listeners with current positions.
                                    notifyDataSetChanged();
                                }
                        });
                break;
            // The success handling matches case 1: removal of the matching item, refresh when empty,
            // then rebind.
            case 2:
                // Type 2 calls favoriteVod with the id as a string and "0". The category is not
                // sent; it is used only to find the row afterward.
                RetrofitFactory.defaultService()
                        .favoriteVod(String.valueOf(content_id), "0")
                        .compose(RetrofitFactory.bindLifecycle(activity))
                        .subscribe(new ApiSubscriber<APIBean>() {
                                @Override
                                public void onNext(APIBean bean) {
                                    List<FavoriteBean> data = getData();
                                    if (data == null) {
                                        return;
                                    }
                                    int index = indexOfFavorite(data, content_id, category_id);
                                    if (index >= 0) {
                                        data.remove(index);
                                        ToastUtil.show("删除成功");
                                    }
                                    if (data.size() == 0) {
                                        mFragment.refresh();
                                    }
                                    notifyDataSetChanged();
                                }
                        });
                break;
        }
    }

    /**
     * A linear search that returns the first index where both ids match, or -1 if none does.
     * Example: with items (5,3) and (5,10), content 5 and category 10 gives index 1. The item
     * (5,3) is skipped because both ids must match.
     */
    private int indexOfFavorite(List<FavoriteBean> data, int content_id, int category_id) {
        for (int i = 0; i < data.size(); i++) {
            FavoriteBean bean = data.get(i);
            if (bean.getContent_id() == content_id && bean.getCategory_id() == category_id) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Holds the six views of one row. ButterKnife.bind fills the annotated fields from itemView in
     * the constructor, so they are ready before the first bind.
     */
    class DataInfoHolder extends BaseViewHolder {
        @BindView(R.id.ll_all)
        LinearLayout ll_all;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_num)
        TextView tv_num;

        DataInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
