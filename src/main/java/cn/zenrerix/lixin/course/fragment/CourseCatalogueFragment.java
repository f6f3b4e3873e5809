/*
 * Lists a course's tutorials from lesson/tutorial/list in one oversized page, under a header that
 * shows how the course is taught. The course comes from the arguments or from setCourseData and
 * feeds both the adapter and the header text. Pull-to-refresh is off. The list reloads when a
 * CatalogUpdateEvent is posted while the view exists, and every loaded list sets the adapter state
 * to 3.
 */
package cn.zenrerix.lixin.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.adapter.CourseCatalogueNewAdapter;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.course.bean.TrackCourseDetailInfoBean;
import cn.zenrerix.lixin.event.course.CatalogUpdateEvent;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCatalogueFragment extends BaseListFragment {

    /**
     * Course shown by the adapter and the header. It may be null, in which case the header keeps
     * its default text.
     */
    private CourseListApiBean course;
    /**
     * Read with getInt's default of 0 when the ID argument is missing, and sent as lesson_id.
     */
    private int courseId;
    private TrackCourseDetailInfoBean track;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            courseId = arguments.getInt("ID");
            track = (TrackCourseDetailInfoBean) arguments.getSerializable("Track");
            course = (CourseListApiBean) arguments.getSerializable("Course");
        }
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return adapter = new CourseCatalogueNewAdapter(getActivity(), course);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Raises the page size to Short.MAX_VALUE (32767) before any request. getExtraParams then
        // sends page_size=32767, so the whole catalogue comes back as one page.
        page.setLimit(Short.MAX_VALUE);
        setRefreshEnabled(false);
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        addLessonWayHeader(); //授课方式
    }

    /**
     * 课程大纲里面的    授课方式
     */
    private void addLessonWayHeader() {
        View information_head = LayoutInflater.from(activity).inflate(R.layout.fragment_course_catalogue_head, null);
        TextView tv_info = (TextView) information_head.findViewById(R.id.tv_info);
        String lessonway = "授课方式： 音视频，大纲，做题";
        // The default text stays when course is null or its lesson way is null or empty; otherwise
        // the server text replaces it whole.
        if (course != null && !TextUtils.isEmpty(course.getLesson_way())) {
            lessonway = course.getLesson_way();
        }
        tv_info.setText(lessonway);
        ((CourseCatalogueNewAdapter) adapter).addHeadView(information_head);
    }


    @Override
    protected void showList(List<?> list) {
        super.showList(list);
        // Set after the base class has handled the list, on every load.
        adapter.setState(3);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogEvent(CatalogUpdateEvent catalogUpdateEvent) {
        // Reloads from the server with the current parameters; the event's contents are not read.
        refreshData();
    }

    /**
     * Replaces the course and track read from the arguments. Nothing is reloaded or redrawn here.
     */
    public void setCourseData(CourseListApiBean course, TrackCourseDetailInfoBean track) {
        this.course = course;
        this.track = track;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return null;
    }


    @Override
    public String getRequestUrl() {
        return "lesson/tutorial/list";
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<CoursePeriodListApiBean.ListBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lesson_id", String .valueOf(courseId));
        // page and page_size come from the shared paging state, whose limit initData sets to
        // 32767.
        params.put("page", String.valueOf(page.getPage()));
        params.put("page_size", String.valueOf(page.getLimit()));
        return params;
    }

}
