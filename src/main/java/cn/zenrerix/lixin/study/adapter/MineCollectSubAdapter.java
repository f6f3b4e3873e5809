/*
 * Shows up to ten favorites of one content type from a list handed in by the caller, using the
 * same row layout, row taps and cancel requests as MineCollectMoreAdapter. The adapter keeps the
 * caller's list object itself. A successful cancel removes the entry with the cancelled content id
 * from that shared list, rebinds every row and shows a success toast. A CollectEvent is posted
 * only when that removal empties the list. setIsSelect moves every row's checkbox, as
 * isSelectDelete does in the other adapter.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;

import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.home.activity.NewsDetailActivity;
import cn.zenrerix.lixin.home.activity.TemplateActivity;
import cn.zenrerix.lixin.live.activity.VideoActivity;
import cn.zenrerix.lixin.live.activity.VideoNewsActivity;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.ui.view.CustomPorterShapeImageView;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

public class MineCollectSubAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Cast of mContext, set once in the constructor. httpCancelSub uses this field, while the
     * other request methods declare a local variable of the same name holding the same cast.
     */
    private LifecycleProvider lifecycle;
    /**
     * The caller's list object, not a copy: removals here are visible to whoever built the
     * adapter, and getItemCount reads its size on every call.
     */
    private List<FavoriteBean> favorites;
    /**
     * Type code with branches only for 1, 2, 4 and 6 in toJump, toCancel and refreshCollect; other
     * values do nothing.
     */
    private int mType;
    private boolean isSelect;

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
        // Rebinds all rows so that each checkbox takes the new placement.
        notifyDataSetChanged();
    }

    /**
     * The context must implement the rxlifecycle LifecycleProvider interface, or the cast at the end of the
     * constructor throws.
     */
    MineCollectSubAdapter(Context context, List<FavoriteBean> favorites, int type) {
        this.favorites = favorites;
        mType = type;
        mContext = context;
        lifecycle = (LifecycleProvider) mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_collect_all_sub, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final FavoriteBean favorite = favorites.get(position);
        ImageLoader.display(this.mContext, holder.iv_image, favorite.getImage_url(), 2);
        holder.tv_read.setText(String.valueOf(favorite.getClicks()));
        holder.tv_title.setText(favorite.getTitle());
        holder.tv_time.setText(favorite.getCreated_at());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toJump(mType, favorite);
            }
        });
        // Placement is set on every bind because holders are reused between rows.
        if (isSelect) {
            holder.checkbox.moveToRight();
        } else {
            holder.checkbox.moveToLeft();
        }
        holder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content id captured here picks the item removed from favorites after the
                // server confirms.
                toCancel(mType, favorite.getContent_id(), position);

            }
        });
    }

    // Shows at most ten items
    @Override
    public int getItemCount() {
        // For example, 15 favorites give 10 rows and 4 give 4. With 12, one cancel leaves 11, and
        // the entry that was eleventh becomes the tenth row.
        return favorites.size() <= 10 ? favorites.size() : 10;
    }

    /**
     * Same routing as MineCollectMoreAdapter.toJump. Type 1 picks TemplateActivity for category 10
     * and NewsDetailActivity otherwise, and types 2, 6 and 4 start VideoNewsActivity,
     * VideoActivity and CourseDetailActivity.
     */
    private void toJump(int type, FavoriteBean bean) {
        if(bean == null) {
            return;
        }
        switch (type) {
            case 1:
                if (bean.getCategory_id() == 10) {
                    TemplateActivity.start(mContext, String.valueOf(bean.getContent_id()), "10");
                } else {
                    Intent intent = new Intent(mContext, NewsDetailActivity.class);
                    intent.putExtra("ID", "" + bean.getContent_id());
                    mContext.startActivity(intent);
                }
                break;
            case 2:
                VideoNewsActivity.startWithCategory(mContext, bean.getContent_id(), bean.getCategory_id());
                break;
            case 6:
                VideoActivity.start(mContext, String.valueOf(bean.getContent_id()));
                break;
            case 4:
                CourseDetailActivity.startCourse(mContext, bean.getContent_id(), bean.getCategory_id(), null, null, 0, null);
                break;
        }
    }

    /**
     * Picks the cancel request by type. Position is passed along, but removal goes by content id,
     * so rows shifting before the response arrives do not change which entry is removed.
     */
    private void toCancel(int type, int contentId, int position) {
        switch (type) {
            case 1:
                httpCancelArticle(contentId, position);
                break;
            case 2:
                httpCancelSub(contentId, position);
                break;
            case 6:
                httpCancelVideo(contentId, position);
                break;
            case 4:
                httpCancelCourse(contentId, position);
                break;
        }
    }

    private void httpCancelCourse(int contentId, int position) {
        LifecycleProvider lifecycle = (LifecycleProvider) mContext;
        // Only the course and article requests send the login token.
        String token = LoginManager.getToken(mContext);
        RetrofitFactory.defaultService().collectCoursePeriod(contentId, 2, token)
                .compose(RetrofitFactory.bindLifecycle(lifecycle))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        removeItem((ObjBean) o);
                    }

                    public void removeItem(ObjBean bean) {
                        // contentId is read inside the callback after the response arrives, so it
                        // must stay effectively final in this method.
                        removeFavorite(contentId);
                        notifyDataSetChanged();
                        CustomToast.INSTANCE.showToast("删除成功");
                        // The event fires only once the list is empty; for example, cancelling one
                        // of three favorites leaves two and posts nothing.
                        if (favorites.size() == 0) {
                            refreshCollect();
                        }
                    }
                });
    }

    private void httpCancelVideo(int contentId, int position) {
        LifecycleProvider lifecycle = (LifecycleProvider) mContext;
        // Sends the id as a string with the action "delete"; the result is cast to ObjBean.
        RetrofitFactory.defaultService().favoriteVod(String.valueOf(contentId), "delete")
                .compose(RetrofitFactory.bindLifecycle(lifecycle))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        removeItem((ObjBean) o);
                    }

                    public void removeItem(ObjBean bean) {
                        removeFavorite(contentId);
                        notifyDataSetChanged();
                        CustomToast.INSTANCE.showToast("删除成功");
                        if (favorites.size() == 0) {
                            refreshCollect();
                        }
                    }
                });
    }

    private void httpCancelArticle(int contentId, int position) {
        LifecycleProvider lifecycle = (LifecycleProvider) mContext;
        RetrofitFactory.defaultService().collectArticle(2, contentId, LoginManager.getToken(mContext))
                .compose(RetrofitFactory.bindLifecycle(lifecycle))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The article and subscription responses are cast to APIBean, and the
                        // course and video ones to ObjBean. A response of a different type throws
                        // inside the subscriber.
                        removeItem((APIBean) o);
                    }

                    public void removeItem(APIBean bean) {
                        removeFavorite(contentId);
                        notifyDataSetChanged();
                        CustomToast.INSTANCE.showToast("删除成功");
                        if (favorites.size() == 0) {
                            refreshCollect();
                        }
                    }
                });
    }

    private void httpCancelSub(int contentId, int position) {
        // Uses the lifecycle field rather than a new cast of mContext; both refer to the same
        // object.
        RetrofitFactory.defaultService().collectSubscription(String.valueOf(contentId), 0)
                .compose(RetrofitFactory.bindLifecycle(lifecycle))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        removeItem((APIBean) o);
                    }

                    public void removeItem(APIBean bean) {
                        removeFavorite(contentId);
                        notifyDataSetChanged();
                        CustomToast.INSTANCE.showToast("删除成功");
                        if (favorites.size() == 0) {
                            refreshCollect();
                        }
                    }
                });
    }

    private void removeFavorite(int contentId) {
        // Removes only the first entry with a matching id and returns at once, so the loop index
        // never runs past a removal. If no entry matches, for example when a second response
        // arrives for an id already removed, the list is unchanged.
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getContent_id() == contentId) {
                favorites.remove(i);
                return;
            }
        }
    }

    // Tells other screens that a favorite of this adapter's type was removed
    private void refreshCollect() {
        // Same mapping as the other adapter: 1 posts 34, 2 posts 31, 4 posts 32 and 6 posts 33.
        // Any other type posts nothing.
        switch (mType) {
            case 1:
                EventBus.getDefault().post(new CollectEvent(34));
                break;
            case 2:
                EventBus.getDefault().post(new CollectEvent(31));
                break;
            case 4:
                EventBus.getDefault().post(new CollectEvent(32));
                break;
            case 6:
                EventBus.getDefault().post(new CollectEvent(33));
                break;
        }
    }

    /**
     * Same seven views as the other adapter's holder; ButterKnife.bind fills them through
     * MineCollectSubAdapter$ItemViewHolder_ViewBinding.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        CustomPorterShapeImageView iv_image;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.tv_read)
        TextView tv_read;
        @BindView(R.id.checkbox)
        CheckBoxView checkbox;
        @BindView(R.id.iv_checkbox)
        ImageView iv_checkbox;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
