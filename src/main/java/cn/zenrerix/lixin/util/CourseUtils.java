/*
 * Helpers for course screens. Some pick the price label and text colour for a course list item.
 * Others send study, exercise and image-upload requests through the default Retrofit service. Each
 * request builds an OkHttp body, either JSON made with Gson or a multipart image part, and
 * composes the returned Observable with lifecycle binding. An ApiSubscriber then passes the result
 * to a caller callback. Study submissions also post EventBus events: a CollectEvent(2) at once,
 * and through submitTopicAndNotify a CatalogUpdateEvent plus a CourseDelayedUpdateEvent two
 * seconds later.
 */
package cn.zenrerix.lixin.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.UserManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.SubmitTopicBean;
import cn.zenrerix.lixin.course.callback.CourseSubmitCallback;
import cn.zenrerix.lixin.course.callback.SubmitCallback;
import cn.zenrerix.lixin.course.callback.UploadCallback;
import cn.zenrerix.lixin.event.course.CatalogUpdateEvent;
import cn.zenrerix.lixin.event.course.CourseDelayedUpdateEvent;
import cn.zenrerix.lixin.event.collect.CollectEvent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class CourseUtils {

    public static String getPriceLabel(Context context, CourseListApiBean bean) {

        // The checks run in order. An owned course (own == 1) shows the bought tip, pay_type 2
        // shows the offline-course text, and anything else shows the formatted price. An owned
        // offline course therefore shows the bought tip.
        if (bean.getOwn() == 1) {
            return context.getString(R.string.bought_tip);
        } else if (bean.getPay_type() == 2) {
            return context.getString(R.string.offline_course);
        }
        return StringUtils.formatPrice(bean.getPrice());
    }


    // The colour strings are blank (hidden values) and Color.parseColor("") throws: the default text colour stands in.
    private static int parseColor(String color) {
        return TextUtils.isEmpty(color) ? Color.BLACK : Color.parseColor(color);
    }

    //根据价格设置颜色
    public static int getPriceColor(Context context, CourseListApiBean bean) {
        // Uses the same order as getPriceLabel. Owned courses and free ones (price 0 or below) get
        // parseColor's fallback colour. Offline courses and paid courses get colorAccent.
        if (bean.getOwn() == 1) {
            return parseColor("");
        } else if (bean.getPay_type() == 2) {
            return context.getResources().getColor(R.color.colorAccent);
        } else if (bean.getPrice() <= 0) {
            return parseColor("");
        }
        return context.getResources().getColor(R.color.colorAccent);
    }

    //隐藏视图
    public static void hideView(ImageView iv, CourseListApiBean bean) {
        // Sets the view to GONE, which also removes the space it takes in the layout, whatever the
        // bean holds.
        iv.setVisibility(View.GONE);
    }

    public static void submitTopic(int id, int type, String topic, final com.trello.rxlifecycle.LifecycleProvider lifecycleProvider, final CourseSubmitCallback callback) {
        // When no user is logged in, the method returns at once without calling the callback, so
        // the caller receives neither onSuccess nor onFailure.
        if (!LoginManager.isLoggedIn()) {
            return;
        }

        SubmitTopicBean submitTopicBean = new SubmitTopicBean(null, id, type, topic);
        // id, type and topic are serialized with Gson into a UTF-8 JSON body for the studyLesson
        // call.
        String postContent = new Gson().toJson(submitTopicBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postContent);
        Observable<ObjBean> collectObservable = RetrofitFactory.defaultService().studyLesson(body);

        // With a lifecycle provider, the request is bound to that lifecycle. Without one,
        // RxHelper.wrap is applied instead, so calls from submitTopicSimple, which pass null,
        // still go out.
        if (lifecycleProvider != null) {
            collectObservable = collectObservable.compose(RetrofitFactory.bindLifecycle(lifecycleProvider));
        } else {
            collectObservable = RxHelper.wrap(collectObservable);
        }

        collectObservable.subscribe(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((ObjBean) o);
            }

            public void onSuccess(ObjBean bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
                // Posted after the caller's callback on each success, so CollectEvent subscribers
                // receive type 2 only once the caller has been told.
                EventBus.getDefault().post(new CollectEvent(2));
            }

            @Override
            public void onError() {
                super.onError();
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void putErrorCallBack(ApiErrorHandler handler) {
                // Turns off the ApiErrorHandler given for this request. Failures still reach
                // onError above, which then calls the callback's onFailure.
                super.putErrorCallBack(handler);
                handler.setEnabled(false);
            }
        });

    }

    public static void submitTopicSimple(int id, int type) {
        submitTopicAndNotify(id, type, null);
    }

    public static void submitTopicAndNotify(int id, int type, final com.trello.rxlifecycle.LifecycleProvider lifecycleProvider) {
         // Sends an empty topic. On success it posts CatalogUpdateEvent at once and
         // CourseDelayedUpdateEvent 2000 ms later.
         CourseUtils.submitTopic(id, type, "", lifecycleProvider, new CourseSubmitCallback() {
             @Override
             public void onSuccess(ObjBean bean) {
                 EventBus.getDefault().post(new CatalogUpdateEvent());
                 // The no-argument Handler binds to the calling thread's Looper, so this callback
                 // must run on a thread that has one, such as the main thread.
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         EventBus.getDefault().post(new CourseDelayedUpdateEvent());
                     }
                 }, 2000);
             }
         });
     }


    //提交课后练习: answers as "question:answer" pairs joined by commas
    public static void submitTest(int lessonId, int tutorialId, String answers, com.trello.rxlifecycle.LifecycleProvider lifecycleProvider,
                                  final SubmitCallback callback) {
        // There is no login check here, unlike submitTopic. The user token goes into the bean
        // together with the lesson id, the tutorial id and the answers string, for example
        // "1:A,2:C".
        SubmitTopicBean submitBean = new SubmitTopicBean(UserManager.getInstance().getToken(), lessonId, tutorialId, answers);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(submitBean));
        // Only onNext is overridden, so errors go only to ApiSubscriber's own handling and the
        // callback hears nothing of them. There is no RxHelper fallback for a null provider,
        // unlike submitTopic.
        RetrofitFactory.defaultService().submitExercise(body)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        callback.onSubmitSuccess((ObjBean) o);
                    }
                });
    }

    //上传图片
    public static void uploadFile(File file, com.trello.rxlifecycle.LifecycleProvider lifecycleProvider,
                                  final UploadCallback callback) {

        Map<String, RequestBody> params = new HashMap<>();
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        // The map key also carries the filename into the part header. For a file named a.png, the
        // key "file\"; filename=\"a.png" gives a part header with name="file" and
        // filename="a.png".
        params.put("file" + "\"; filename=\"" + file.getName(), body);

        Observable<ObjBean> observable = RetrofitFactory.defaultService().uploadImages(params);
         observable.compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                 .subscribe(new ApiSubscriber() {
             @Override
             public void onNext(Object o) {
                 onSuccess((ObjBean) o);
             }

             public void onSuccess(ObjBean bean) {
                 // The callback is called without a null check, both here and in onError, so
                 // callers must pass one.
                 callback.onSuccess(bean);
             }

             @Override
             public void onError() {
                 super.onError();
                 callback.onFailure();
             }
         });
     }


}
