/*
 * Shows course search results (SearchCourseBean) as rows with title, summary, author, enrollment
 * count, image and an optional matched-content block, under section type 4. A tap sends logged-out
 * users straight to CourseHomeActivity. For logged-in users, openCourse fetches the course detail
 * and routes to the home page or the detail page depending on ownership. The section tracks one
 * pending request in subscription: a new tap cancels the old request, and the field is cleared
 * when the request finishes.
 */
package cn.zenrerix.lixin.search.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.LifecycleProvider;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.search.model.SearchCourseBean;
import cn.zenrerix.lixin.util.ActivityStackUtils;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 显示课程搜索结果{@link SearchCourseBean}的Section
 */
public class CourseSection extends SearchSection<SearchCourseBean> {

    public CourseSection() {
        this(null);
    }

    public CourseSection(List<SearchCourseBean> data) {
        super(buildParams(R.layout.item_search_course), data);
        setTitleAndIcon(R.string.course, R.drawable.search_course_icon);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    protected int getSectionType() {
        // Each search section returns its own type number: Qa 2, course 4, Review 5, Shop 6.
        return 4;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);

        final SearchCourseBean item = mData.get(position);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.tv_title.setText(Html.fromHtml(item.lesson_title));
        holder.tv_subtitle.setText(Html.fromHtml(item.lesson_summary));
        holder.tv_speaker.setText(Html.fromHtml(item.lesson_author));
        // The cast requires tv_registration_number to sit directly in a ConstraintLayout in
        // item_search_course; otherwise binding throws ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.tv_registration_number.getLayoutParams();
        // The margin is written on every bind, so a recycled row always ends up with the same
        // two_dp value.
        params.bottomMargin = (int) holder.tv_title.getResources().getDimension(R.dimen.two_dp);

        // An empty title hides the whole ll_content block. With a title but empty content, only
        // the description line is hidden. Each branch sets visibility explicitly, so a recycled
        // row never keeps the previous item's state.
        if (TextUtils.isEmpty(item.title)) {
            holder.ll_content.setVisibility(View.GONE);
        } else {
            holder.ll_content.setVisibility(View.VISIBLE);
            holder.tv_content_title.setText(Html.fromHtml(item.title));
            if (TextUtils.isEmpty(item.content)) {
                holder.tv_content_des.setVisibility(View.GONE);
            } else {
                holder.tv_content_des.setVisibility(View.VISIBLE);
                holder.tv_content_des.setText(Html.fromHtml(item.content));
            }
        }

        // lesson_applies fills the enroll_num placeholder; for example, 35 applies is passed as
        // "35".
        String enrollNumStr = holder.tv_title.getResources().getString(R.string.enroll_num, String.valueOf(item.lesson_applies));
        holder.tv_registration_number.setText(enrollNumStr);
        ImageLoader.loadImage(holder.tv_title.getContext(), holder.iv_course, item.lesson_image_url);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked at tap time, so logging in while the list is on screen changes
                // where the next tap goes.
                if (LoginManager.isLoggedIn(view.getContext())) {
                    openCourse(ActivityStackUtils.getActivity(view), item.lesson_id, item.id);
                } else {
                    // Logged-out users skip the ownership request entirely and land on the course
                    // home page for lesson_id.
                    CourseHomeActivity.start(ActivityStackUtils.getActivity(view), item.lesson_id);
                }
            }
        });
    }

    /**
     * The request started by the most recent logged-in tap, or null when none is pending. It is
     * shared by every row of this section.
     */
    private Subscription subscription;

    /**
     * 打开课程，用户购买，进入详情页，否则需要进入homePage
     *
     * @param activity context
     * @param lesson_id 课程ID
     * @param detail_id 课程详情ID
     */
    private void openCourse(final Activity activity, final int lesson_id, final int detail_id) {
        // Cancelling the earlier request means rapid taps on different rows navigate only for the
        // latest one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The cast requires the hosting activity to implement LifecycleProvider, and
        // bindToLifecycle ends the request with that activity. The network call runs on the io
        // scheduler and results arrive on the main thread, so onNext can start activities.
        subscription = RetrofitFactory.defaultService().getCourseDetail(lesson_id)
                .compose(((LifecycleProvider) activity).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The unchecked cast assumes getCourseDetail emits
                        // ObjBean<CourseListApiBean>.
                        handleCourseResponse((ObjBean<CourseListApiBean>) o);
                    }

                    public void handleCourseResponse(ObjBean<CourseListApiBean> data) {
                        // An own value of 0 opens the home page by lesson id. Any other value
                        // opens the detail page with detail_id (the item id) and lesson_id.
                        if (data.getData().getOwn() == 0) {
                            CourseHomeActivity.start(activity, lesson_id);
                        } else {
                            CourseDetailActivity.startCourseBasic(activity, detail_id, lesson_id);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Resetting the field once the subscriber finishes means the next tap has
                        // no finished request to unsubscribe.
                        CourseSection.this.subscription = null;
                    }
                });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        ImageView iv_course;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_subtitle)
        TextView tv_subtitle;
        @BindView(R.id.tv_speaker)
        TextView tv_speaker;
        @BindView(R.id.tv_registration_number)
        TextView tv_registration_number;
        @BindView(R.id.tv_content_title)
        TextView tv_content_title;
        @BindView(R.id.tv_content_des)
        TextView tv_content_des;
        @BindView(R.id.ll_content)
        View ll_content;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
