/*
 * Lists favorited course lessons with title, favorite time, class and lesson titles and a sound or
 * video icon, and lets the user open a lesson or remove it from favorites. isGone toggles the
 * delete icon on every row by forcing a rebind. Tapping the icon sends a cancel request tied to
 * the hosting screen's lifecycle, and the reply removes that same item object from the base data
 * list. Tapping a row opens course detail for the item's content and category ids.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.util.ToastUtil;

public class CollectCourseAdapter extends BaseRecyclerViewAdapter {
    /**
     * Read on each bind, so a change shows only after the rows rebind, which isGone forces.
     */
    private boolean isRemoveShow = false;

    public CollectCourseAdapter(Context context) {
        super(context);
    }

    public void isGone(boolean isRemoveShow) {
        this.isRemoveShow = isRemoveShow;
        notifyDataSetChanged();
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its layout_ attributes,
        // unlike the other adapters in this package.
        return LayoutInflater.from(mContext).inflate(R.layout.item_enshrine_course, parent, false);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new CourseHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        CourseHolder holder = (CourseHolder) viewHolder;
        // The data list must hold FavoriteBean items, or this cast fails.
        final FavoriteBean favorite = (FavoriteBean) getItem(position);

        holder.tv_title.setText(favorite.getTitle());
        String timeStr = "收藏时间：" + favorite.getCreated_at();
        holder.tv_time.setText(timeStr);

        holder.tv_class_title.setText(favorite.getClass_title());
        holder.tv_lesson_title.setText(favorite.getLesson_title());
        // The sound icon is the default; only a resource type of exactly "video" switches it, so
        // null, empty or any other value shows sound.
        int type_res = R.drawable.icon_course_sound;
        if (!TextUtils.isEmpty(favorite.getResource_type()) && favorite.getResource_type().equals("video")) {
            type_res = R.drawable.icon_course_video;
        }
        holder.img_type.setImageResource(type_res);
        // Set on every bind, not only when shown, so a recycled row never keeps its previous
        // visibility.
        int visibility = this.isRemoveShow ? View.VISIBLE : View.GONE;
        holder.myImageView_delete.setVisibility(visibility);
        holder.myImageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's item is passed on, so the reply removes it wherever it now stands.
                httpCollectCancel(favorite.getContent_id(), favorite.getCategory_id(), favorite);
            }
        });

        holder.fl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null base list nothing is opened; otherwise the captured favorite
                // supplies the ids.
                if(getData() == null){
                    return;
                }
                // Opens detail with the item's content and category ids, and with 0 and nulls for
                // the remaining arguments.
                CourseDetailActivity.startCourse(mContext, favorite.getContent_id(), favorite.getCategory_id(),
                        null, null, 0, null);
            }
        });
    }


    class CourseHolder extends BaseViewHolder {
        @BindView(R.id.fl_all)
        FrameLayout fl_all;
        @BindView(R.id.img_type)
        ImageView img_type;
        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_class_title)
        TextView tv_class_title;
        @BindView(R.id.tv_lesson_title)
        TextView tv_lesson_title;

        @BindView(R.id.myImageView_delete)
        ImageView myImageView_delete;

        CourseHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //取消收藏
    private void httpCollectCancel(int content_id, int category_id, final Object item) {
        // Precondition: the adapter's context must implement LifecycleProvider, or the delete tap
        // throws ClassCastException; bindLifecycle then ties the request to that screen's
        // lifecycle.
        com.trello.rxlifecycle.LifecycleProvider activity = (com.trello.rxlifecycle.LifecycleProvider) mContext;
        String token = LoginManager.getToken(mContext);
        // The request uses the token LoginManager holds for this context.
        RetrofitFactory.defaultService().collectCoursePeriod(content_id, 2, token)
                .compose(RetrofitFactory.bindLifecycle(activity))
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        // The reply is cast to ObjBean but its contents are not read, so any reply
                        // delivered to onNext removes the item.
                        removeItem((ObjBean) o);
                    }

                    public void removeItem(ObjBean objBean) {
                        // Only while the item is still in the list is it removed, the list redrawn
                        // and the toast shown.
                        if (getData().remove(item)) {
                            // Redraws the whole list, so no index has to be looked up for the
                            // removed item.
                            notifyDataSetChanged();
                            ToastUtil.show("删除成功");
                        }
                    }
                });

    }

}
