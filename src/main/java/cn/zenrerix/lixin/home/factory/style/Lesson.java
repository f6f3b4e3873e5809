/*
 * Fills the home page course section from indexData. refresh hides the section when both lesson
 * lists are empty, then installs a fresh adapter whose item taps either post a 'more' event or
 * open a course page. For a course tap, fetchOwned asks the course detail endpoint whether the
 * user owns the course, and the answer picks between the bought and the unbought course activity.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.bus.event.LessonMoreEvent;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.home.adapter.HomeLessonAdapter;
import cn.zenrerix.lixin.home.adapter.ItemClickAdapter;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;
import cn.zenrerix.lixin.util.ListUtils;
import cn.zenrerix.lixin.util.RxHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 首页：课程区域
 */
public class Lesson extends HomeStyle {

  @BindView(R.id.rl_home_course)
  RelativeLayout rl_home_course;
  @BindView(R.id.rv_course)
  RecyclerView rv_course;

  /**
   * Each call replaces the layout manager and adapter, so calling it again rebuilds the list from
   * the current indexData.
   */
  @Override
  public void refresh() {
    if (indexData == null) return;
    // The section is hidden only when both lists are empty, so one non-empty list keeps it
    // visible.
    boolean b = ListUtils.isEmpty(indexData.getMaster_lessons()) && ListUtils.isEmpty(indexData.getBoutique_lessons());
    rl_home_course.setVisibility(b ? View.GONE : View.VISIBLE);

    rv_course.setLayoutManager(new CustomLinearLayoutManager(context));
    HomeLessonAdapter adapter = new HomeLessonAdapter(context, indexData);
    rv_course.setAdapter(adapter);
    adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View clickedView, final ItemClickAdapter.TrackItem item) {
        if (item == null) return;

        // A selected item is the 'more' entry: enabled false posts LessonMoreEvent(1), and enabled
        // true posts LessonMoreEvent(0).
        if (item.selected) {
          trackEvent("首页-立心课程-" + item.title + "-更多");
          EventBus.getDefault().post(new LessonMoreEvent(!item.enabled ? 1 : 0));
        } else {
          // Failures are only printed, so no page opens when the ownership lookup fails, while the
          // click is tracked either way.
          RxHelper.wrap(fetchOwned(item.itemId)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean owned) {
              if (owned) {
                CourseHomeBoughtActivity.start(context, item.itemId);
              } else {
                CourseHomeActivity.start(context, item.itemId);
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              throwable.printStackTrace();
            }
          });
          trackClick("首页-立心课程", item);
        }
      }
    });

  }

  /**
   * Emits true only when the detail's own field equals 1, and any other value, for example 0 or 2,
   * gives false.
   */
  public Observable<Boolean> fetchOwned(int courseId) {
    return RetrofitFactory.defaultService().getCourseDetail(courseId).map((new Func1<ObjBean<CourseListApiBean>, Boolean>() {
      @Override
      public Boolean call(ObjBean<CourseListApiBean> bean) {
        return bean.getData().getOwn() == 1;
      }
    }));
  }

  @Override
  public int getLayoutId() {
    return R.layout.include_home_course;
  }
}
