/*
 * Shows the discussion posts of a lesson from lesson/post/list, with a button that opens
 * TopicCreateActivity to write one. Loading runs in a fixed order: initData first fetches the
 * course detail for classId and hands it to PostsAdapter. Only then does it call refreshData,
 * since automatic refresh is off. A publish or update event sent through EventBus reloads the
 * list. Events are received from onCreate to onDestroy, so they also arrive while the view is
 * being recreated.
 */
package cn.zenrerix.lixin.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.activity.TopicCreateActivity;
import cn.zenrerix.lixin.course.adapter.PostsAdapter;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.PostsBean;
import cn.zenrerix.lixin.event.course.PostPublishEvent;
import cn.zenrerix.lixin.event.course.PostUpdateEvent;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyGroupFragment extends BaseListFragment {
    @BindView(R.id.iv_posted)
    ImageView iv_posted;
    /**
     * Same object as the base adapter, kept with its concrete type so setCourseInfo can be called.
     */
    private PostsAdapter postsAdapter;
    private String classId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_group;
    }

    @Override
    protected boolean shouldAutoRefresh() {
        return false;
    }
    @Override
    protected BaseRecyclerViewAdapter createAdapter() {

        return postsAdapter = new PostsAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Lesson id kept as a string. It is used for the course detail request, the post
            // list's lesson_id and the create-post extra.
            classId = arguments.getString("mClassID");
        }
        // Registered in onCreate and unregistered in onDestroy, which is a wider span than the
        // view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //发帖
        iv_posted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.trackEvent("学习小组-发帖");
                Intent intent = new Intent(activity, TopicCreateActivity.class);
                // Passed as a String extra named mClassId.
                intent.putExtra("mClassId", "" + classId);
                startActivity(intent);
            }
        });


        // classId must be a decimal integer string. If it is null or other text, Integer.parseInt
        // throws NumberFormatException before any request is sent.
        int mClassId = Integer.parseInt(classId);
        RetrofitFactory.defaultService().getCourseDetail(mClassId)
                .compose(RetrofitFactory.<ObjBean<CourseListApiBean>>bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<CourseListApiBean>>() {
                    public void showCourseInfo(ObjBean<CourseListApiBean> course) {
                        // The post list is first loaded here, after the course info is set, so the
                        // adapter has it before posts arrive.
                        if (postsAdapter != null) {
                            postsAdapter.setCourseInfo(course.getData());
                            refreshData();
                        }
                    }

                    @Override
                    public void onNext(ObjBean<CourseListApiBean> courseListApiBean) {

                        showCourseInfo(courseListApiBean);
                    }

                });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostPublishEvent publishEvent) {
        // Both publish and update events trigger a full reload.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostUpdateEvent event) {
        refreshData();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<PostsBean.ListBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        // Same id as the course detail request, sent as a string.
        params.put("lesson_id", classId);
        return params;
    }
    @Override
    public String getRequestUrl() {
        return "lesson/post/list";
    }
}
