/*
 * Lists a user's favorites of one content type. Each row shows a FavoriteBean's image, title, time
 * and click count. Tapping a row opens a detail screen chosen by the type code given to the
 * constructor, and tapping the row's check icon sends a cancel request chosen by the same code.
 * When that request succeeds, the item that was at the tapped position is dropped from the
 * adapter's data, every row is rebound, and a CollectEvent is posted on the default EventBus.
 * isSelectDelete moves every row's checkbox between its two positions.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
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

public class MineCollectMoreAdapter extends BaseRecyclerViewAdapter {

    /**
     * Type code read by toJump, toCancel and refreshCollect. Each of them has branches only for 1,
     * 2, 4 and 6, so any other value makes row taps, cancels and events do nothing.
     */
    private int mType;
    /**
     * Checkbox placement applied on every bind: true moves the checkbox right, false moves it
     * left.
     */
    private boolean isSelect;

    public MineCollectMoreAdapter(Context context, int typeId) {
        super(context);
        mType = typeId;
    }

    public void isSelectDelete(boolean isSelect) {
        this.isSelect = isSelect;
        // Rebinds every row so that each visible checkbox picks up the new placement.
        notifyDataSetChanged();
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return View.inflate(mContext, R.layout.item_collect_all_sub, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The adapter's data must hold FavoriteBean objects; anything else fails this cast when
        // the row is bound.
        final FavoriteBean favorite = (FavoriteBean) getItem(position);
        ImageLoader.display(mContext, holder.iv_image, favorite.getImage_url(), 2);
        holder.tv_read.setText(String.valueOf(favorite.getClicks()));
        holder.tv_title.setText(favorite.getTitle());
        holder.tv_time.setText(favorite.getCreated_at());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toJump(mType, favorite);
            }
        });
        // Set on each bind because holders are reused. Without both branches, a recycled row would
        // keep the previous item's placement.
        if (isSelect) {
            holder.checkbox.moveToRight();
        } else {
            holder.checkbox.moveToLeft();
        }
        holder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured here picks the item removed once the server confirms the
                // cancel.
                toCancel(mType, favorite.getContent_id(), position);

            }
        });
    }

    /**
     * Opens the detail screen for the item. With type 1, category 10 goes to TemplateActivity and
     * any other category goes to NewsDetailActivity with the id as the string extra "ID"; for
     * example, content id 57 with category 3 sends the extra "57". Types 2, 6 and 4 start
     * VideoNewsActivity, VideoActivity and CourseDetailActivity. A null bean or any other type
     * does nothing.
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
     * Chooses the cancel request using the same type codes as toJump. Each request method reads
     * the item at position right away, so position must still be a valid index into the data when
     * the tap arrives.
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
        // The context must implement the rxlifecycle LifecycleProvider interface or this cast throws. It is passed
        // to bindLifecycle for the request.
        LifecycleProvider lifecycle = (LifecycleProvider) mContext;
        // Captured before the request goes out, so the later removal goes by this object rather
        // than by an index that may shift while the request is in flight.
        final Object item = getData().get(position);
        // The login token goes with the course and article requests; the video and subscription
        // requests send none.
        String token = LoginManager.getToken(mContext);
        RetrofitFactory.defaultService().collectCoursePeriod(contentId, 2, token)
                .compose(RetrofitFactory.bindLifecycle(lifecycle))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The response must be an ObjBean here, or the cast throws inside the
                        // subscriber. The removal that follows does not depend on the bean's
                        // contents.
                        removeItem((ObjBean) o);
                    }

                    public void removeItem(ObjBean bean) {
                        // On each successful cancel, the removal, rebind and event run in this
                        // order. Unlike in MineCollectSubAdapter, the event is posted even while
                        // items remain.
                        getData().remove(item);
                        notifyDataSetChanged();
                        refreshCollect();
                    }
                });
    }

    private void httpCancelVideo(int contentId, int position) {
        LifecycleProvider lifecycle = (LifecycleProvider) mContext;
        final Object item = getData().get(position);
        // Sends the content id as a string with the action "delete"; the result is cast to
        // ObjBean, as in the course request.
        RetrofitFactory.defaultService().favoriteVod(String.valueOf(contentId), "delete")
                .compose(RetrofitFactory.bindLifecycle(lifecycle))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        removeItem((ObjBean) o);
                    }

                    public void removeItem(ObjBean bean) {
                        getData().remove(item);
                        notifyDataSetChanged();
                        refreshCollect();

                    }
                });
    }

    private void httpCancelArticle(int contentId, int position) {
        LifecycleProvider lifecycle = (LifecycleProvider) mContext;
        // Follows the same capture-then-remove pattern as the course request, but this response is
        // cast to APIBean.
        final Object item = getData().get(position);
        RetrofitFactory.defaultService().collectArticle(2, contentId, LoginManager.getToken(mContext))
                .compose(RetrofitFactory.bindLifecycle(lifecycle))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        removeItem((APIBean) o);
                    }

                    public void removeItem(APIBean bean) {
                        getData().remove(item);
                        notifyDataSetChanged();
                        refreshCollect();

                    }
                });
    }

    private void httpCancelSub(int contentId, int position) {
        LifecycleProvider lifecycle = (LifecycleProvider) mContext;
        final Object item = getData().get(position);
        // The subscription request takes the id as a string, and its response is also cast to
        // APIBean.
        RetrofitFactory.defaultService().collectSubscription(String.valueOf(contentId), 0)
                .compose(RetrofitFactory.bindLifecycle(lifecycle))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        removeItem((APIBean) o);
                    }

                    public void removeItem(APIBean bean) {
                        getData().remove(item);
                        notifyDataSetChanged();
                        refreshCollect();

                    }
                });
    }

    // Tells other screens that a favorite of this adapter's type was removed
    private void refreshCollect() {
        // Maps the type code to an event code: 1 posts 34, 2 posts 31, 4 posts 32 and 6 posts 33.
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
     * Holds the seven row views. ButterKnife.bind fills the annotated fields through
     * MineCollectMoreAdapter$ItemViewHolder_ViewBinding, which fails if the inflated layout lacks
     * any of the ids.
     */
    class ItemViewHolder extends BaseViewHolder {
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
