/*
 * Turns route descriptions (RouteInf, or route-link URLs parsed into RouteBean) into screen
 * navigation. navigate first checks whether the main activity is alive: if it is not, it
 * relaunches the app with the route attached, otherwise dispatchRoute handles the route.
 * dispatchRoute gates certain link types behind login, then switches on link_type. Depending on
 * the type, it starts an activity, posts an EventBus event for a main-screen tab, or makes a
 * network ownership or period-detail request and picks the screen from the result. handleLink,
 * openLink and resolveInAppLink take URL strings, parse their query parameters into a route, and
 * then dispatch it or extract its link.
 */
package cn.zenrerix.lixin.common.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenrerix.lixin.bus.event.DiscoverRouteEvent;
import cn.zenrerix.lixin.bus.event.QaRouteEvent;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.route.RouteBean;
import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.course.activity.ResolveActivity;
import cn.zenrerix.lixin.course.activity.TestsTodayActivity;
import cn.zenrerix.lixin.course.activity.TopicDetailsActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.home.activity.NewsDetailActivity;
import cn.zenrerix.lixin.home.activity.ReadingActivity;
import cn.zenrerix.lixin.home.activity.TemplateActivity;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.live.activity.LiveActivity;
import cn.zenrerix.lixin.live.activity.VideoActivity;
import cn.zenrerix.lixin.live.activity.VideoNewsActivity;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.mine.activity.MineBalanceActivity;
import cn.zenrerix.lixin.mine.activity.MineIntegralActivity;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.subscription.activity.CommentActivity;
import cn.zenrerix.lixin.subscription.activity.SubscribeDetailActivity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.util.ActivityStackUtils;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LinkUtil;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.welfare.activity.WelfareCenterActivity;

import com.google.gson.internal.LinkedTreeMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

public class RouteNavigator {

    // 需要登录才能跳转的link_type
    private static int[] loginRequiredTypes = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /**
     * Calls dispatchRoute directly only when MainActivity is alive; otherwise the route travels in
     * the app's launch intent.
     */
    public static void navigate(Context context, RouteInf routeInf) {
        if (ActivityStackUtils.isActivityAlive(context, MainActivity.class)) {
            dispatchRoute(context, routeInf);
        } else {
            launchMainWithRoute(context, routeInf);
        }
    }

    private static void launchMainWithRoute(Context context, RouteInf route) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets this start from a non-activity context; the route is stored under the
        // extra key "route".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("route", route);
        context.startActivity(intent);
    }


    /**
     * 直接执行路由跳转；与{@link #navigate}不同，不检查主界面是否已启动
     */
    public static void dispatchRoute(Context context, RouteInf routeInf) {
        if (routeInf == null || context == null) {
            return;
        }
        // For link types 3 to 12 with no logged-in user, the login screen is opened with this
        // route and nothing else happens here. Other guarded types (14, 15, 16, 18, 19 and
        // category 7 of type 20) call checkLogin inside their own case.
        if (requireLoginForRoute(context, routeInf)) {
            return;
        }

        int link_type = routeInf.getLink_type();
        final String link = routeInf.getLink();
        final int category_id = routeInf.getCategory_id();
        // The link is parsed once into isZeroLink and linkId; both are final because the anonymous
        // subscribers in cases 3 and 7 read them after the request returns.
        final boolean isZeroLink = "0".equals(link);
        final int linkId = StringUtils.toInt(link);
        // Types with no case, such as 10, 17 and 22, match nothing and do nothing; case order has
        // no effect, so 13 placed before 11 changes nothing.
        switch (link_type) {
            case 1: //链接地址

                if (TextUtils.isEmpty(link)) {
                    return;
                }
                if ("#".equals(link)) {
                    return;
                }
                // in_app 0 keeps the link inside the app: plain URLs open in WebViewActivity, and
                // route links go back through openLink to be parsed and dispatched. Any other
                // in_app value hands the URL to the system with an ACTION_VIEW intent.
                if (routeInf.getIn_app() == 0) {
                    if (!LinkUtil.isRouteLink(link)) {
                        WebViewActivity.start(context, link);
                    } else {
                        openLink(context, link);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(link);
                    intent.setData(content_url);
                    IntentHelper.prepare(context, intent);
                    context.startActivity(intent);
                }
                break;
            case 2: //新闻
                // category_id 10 selects the template page, passing the link and "10"; every other
                // category opens the news detail with the link as its ID extra.
                if (category_id == 10) {
                    TemplateActivity.start(context, link, "10");
                } else {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("ID", link);
                    IntentHelper.prepare(context, intent);
                    context.startActivity(intent);
                }
                break;
            case 3: //订阅
                // Asks the server whether the subscription is owned before choosing a screen. For
                // example, category 42 owned with link "0" opens the subscribed home for 42, owned
                // with link "7" opens item 7 in category 42, and not owned opens the subscription
                // detail for 42.
                Observable<Boolean> courseObservable = isCategoryOwned(category_id);
                RxHelper.wrap(courseObservable)
                        .subscribe(new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((Boolean) o);
                            }

                            public void handleResult(Boolean haveBought) {
                                if (haveBought) {
                                    if (isZeroLink) { //订阅首页
                                        SubscribedActivity.start(context, category_id);
                                    } else { //具体集
                                        VideoNewsActivity.startWithCategory(context, linkId, category_id);
                                    }
                                } else { //未购买
                                    SubscribeDetailActivity.start(context, String.valueOf(category_id));
                                }
                            }
                        });
                break;
            case 4: //发问
                Bundle bundle = new Bundle();
                bundle.putString("QA_ID", link);
                SimpleBackActivity.startPage(context, SimpleBackPage.QA_DETAIL, bundle);
                break;
            case 5: //视频直播
                LiveActivity.start(context, link);
                break;
            case 6: //视频
                VideoActivity.start(context, link);
                break;
            case 7: //专辑课程
                // Same three-way choice as case 3, but for courses: the owned course home for link
                // "0", a course period for any other link, or the unbought course home.
                Observable<Boolean> bookBoughtObservable = isCourseOwned(category_id);
                RxHelper.wrap(bookBoughtObservable)
                        .subscribe(new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((Boolean) o);
                            }

                            public void handleResult(Boolean haveBought) {
                                if (haveBought) {
                                    if (isZeroLink) { //课程首页
                                        CourseHomeBoughtActivity.start(context, category_id);
                                    } else { //具体集
                                        CourseDetailActivity.startCourseBasic(context, linkId, category_id);
                                    }
                                } else { //课程未购买
                                    CourseHomeActivity.start(context, category_id);
                                }
                            }
                        });
                break;
            case 8: //福利
                WelfareCenterActivity.start(context);

                break;
            case 9: //个人中心红包
                SimpleBackActivity.startPage(context, SimpleBackPage.RED_ENVELOPE_CENTER);
                break;
            case 13: //首页
                MainActivity.startWithTab(context, 0);
                break;

            case 11: //话题
                TopicDetailsActivity.start(context, link);
                break;
            case 12: //权威解读
                ResolveActivity.start4(context, category_id, linkId);
                break;
            // Types 14 and 15 only call checkLogin and open nothing more here.
            case 14:
                LoginManager.checkLogin(context);
                break;
            case 15:
                LoginManager.checkLogin(context);
                break;
            case 16:
                // Only with a logged-in user does it go on to fetch the period detail, using
                // category_id as the class id and the link as the period id.
                if (!LoginManager.checkLogin(context)) {
                    return;
                }
                openExerciseOrAsk(context, category_id, linkId);
                break;

            case 24:
                // An empty link falls back to the mall goods page under ApiConfig.baseUrl.
                WebViewActivity.start(context, TextUtils.isEmpty(link) ? ApiConfig.baseUrl + "/front/mall/goods" : link);
                break;

            case 18://积分
                if (LoginManager.checkLogin(context)) {
                    Intent intent = new Intent(context, MineIntegralActivity.class);
                    IntentHelper.prepare(context, intent);
                    context.startActivity(intent);
                }
                break;
            case 19://余额
                if (LoginManager.checkLogin(context)) {
                    Intent intent = new Intent(context, MineBalanceActivity.class);
                    IntentHelper.prepare(context, intent);
                    context.startActivity(intent);
                }
                break;
            case 20:
                // category_id picks a main-screen tab and sub-page. Values 0 to 2 open tab 1 and
                // post QaRouteEvent with the same number, and 3 to 5 open tab 2 and post
                // DiscoverRouteEvent with category_id minus 3 (so 4 gives 1). Value 6 opens tab 4,
                // 7 opens messages after a login check, and any other value does nothing.
                switch (category_id) {
                    case 0:
                        MainActivity.startWithTab(context, 1);
                        EventBus.getDefault().post(new QaRouteEvent(0));
                        break;
                    case 1:
                        MainActivity.startWithTab(context, 1);
                        EventBus.getDefault().post(new QaRouteEvent(1));
                        break;
                    case 2:
                        MainActivity.startWithTab(context, 1);
                        EventBus.getDefault().post(new QaRouteEvent(2));
                        break;
                    case 3:
                        MainActivity.startWithTab(context, 2);
                        EventBus.getDefault().post(new DiscoverRouteEvent(0));
                        break;
                    case 4:
                        MainActivity.startWithTab(context, 2);
                        EventBus.getDefault().post(new DiscoverRouteEvent(1));
                        break;
                    case 5:
                        MainActivity.startWithTab(context, 2);
                        EventBus.getDefault().post(new DiscoverRouteEvent(2));
                        break;
                    case 6:
                        MainActivity.startWithTab(context, 4);
                        break;
                    case 7://我的消息
                        if (LoginManager.checkLogin(context)) {
                            SimpleBackActivity.startPage(context, SimpleBackPage.MESSAGE, null);
                        }
                        break;
                }
                break;
            case 21:
                // The comment target comes from the route's extras map; parentId is -1 when
                // parent_id is missing, which selects a plain comment instead of a reply.
                CommentRouteInfo info = CommentRouteInfo.parse(routeInf.getExtras());
                if (info.parentId != -1) {
                    CommentActivity.startReply(context, "" + info.id, info.parentId, info.nickName, info.type, info.url);
                } else {
                    CommentActivity.start(context, "" + info.id, info.type, info.url);
                }
                break;
            case 23:
                ReadingActivity.start(context, category_id);
                break;
        }
    }

    /**
     * Loads the period detail, then opens nothing when has_exercise is 0, the resolve page when
     * is_ask is 1, and otherwise the daily test screen with the period id, class id, title and day
     * (as a string) as extras.
     */
    private static void openExerciseOrAsk(Context context, final int class_id, final int period_id) {
        RxHelper.wrap(RetrofitFactory.defaultService().getCoursePeriodDetail(period_id, class_id))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean) o);
                    }

                    public void handleResult(ObjBean<CoursePeriodListApiBean.ListBean> bean) {
                        CoursePeriodListApiBean.ListBean tutorial = bean.getData();
                        if (tutorial.getHas_exercise() == 0) { //没有练习或发问
                            return;
                        }
                        if (tutorial.getIs_ask() == 1) { //发问
                            ResolveActivity.start4(context, class_id, period_id);
                        } else {
                            Intent intent = new Intent(context, TestsTodayActivity.class);
                            intent.putExtra("tutorial_id", period_id);
                            intent.putExtra("class_id", class_id);
                            intent.putExtra("title", tutorial.getTitle());
                            intent.putExtra("day", "" + tutorial.getDay());
                            IntentHelper.prepare(context, intent);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Returns true when the type is in loginRequiredTypes and no user is logged in, after opening
     * the login screen with the route; dispatchRoute then stops.
     */
    private static boolean requireLoginForRoute(Context context, RouteInf routeInf) {
        if (isLoginRequiredType(routeInf.getLink_type()) && !LoginManager.isLoggedIn(context)) {
            LoginVerifyCodeActivity.startWithRoute(context, routeInf);
            return true;
        }
        return false;
    }


    /**
     * Linear scan over the ten listed types; for example, 7 matches and 13 does not.
     */
    private static boolean isLoginRequiredType(int linkType) {
        for (int i = 0; i < loginRequiredTypes.length; i++) {
            if (loginRequiredTypes[i] == linkType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理常见跳转，类似{@link #dispatchRoute}，区别是增加了对URL 是否合法的判断，
     * 并且增加了skipExternalUrl参数，传true 表示 如果是外部链接 直接忽略，不做跳转
     */
    public static boolean handleLink(Context context, String url, boolean skipExternalUrl) {
        // Returns false when the URL is not a route link, cannot be parsed, or is an external
        // type-1 link skipped because skipExternalUrl is true. A skipped "#" link still returns
        // true, counted as handled without navigating. Any dispatched route returns true even if
        // dispatchRoute ends up opening nothing.
        if (!LinkUtil.isRouteLink(url)) {
            return false;
        }

        RouteInf routeInf = parseRoute(url);
        if (routeInf == null) {
            return false;
        }

        if (routeInf.getLink_type() == 1 && routeInf.getIn_app() == 0 && skipExternalUrl) {
            if ("#".equals(routeInf.getLink())) {
                return true;
            }

            return false;
        }
        dispatchRoute(context, routeInf);
        return true;
    }

    /**
     * 生成路由对象
     */
    private static RouteInf parseRoute(String url) {
        // Reads link_type (required), link, category_id, image_url and in_app from the URL's
        // parameters. A missing link_type raises IllegalAccessException and a non-numeric int
        // raises NumberFormatException; both are caught, so the result is null. Missing optional
        // ints become 0, so a URL without in_app yields in_app 0.
        if (!LinkUtil.isRouteLink(url)) {
            return null;
        }
        RouteInf routeInf = null;
        LinkUtil u = LinkUtil.parse(url);
        RouteBean routeBean = new RouteBean();
        String string;
        try {
            routeBean.setLink_type(readIntField(u, "link_type", true));
            string = readStringField(u, "link", false);
            routeBean.setLink(string);
            routeBean.setCategory_id(readIntField(u, "category_id", false));
            routeBean.setImage_url(readStringField(u, "image_url", false));
            routeBean.setIn_app(readIntField(u, "in_app", false));
            routeInf = routeBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return routeInf;
    }

    /**
     * Returns the raw parameter, or null when it is absent; only a required field throws.
     */
    private static String readStringField(LinkUtil u, String fieldName, boolean required) throws IllegalAccessException {
        String string;
        string = u.getParam(fieldName);
        if (string == null) {
            if (required) {
                throw new IllegalAccessException();
            }
        }
        return string;
    }

    /**
     * A missing optional field reads as 0; a present value goes through Integer.parseInt, so "12"
     * gives 12 and "abc" throws.
     */
    private static int readIntField(LinkUtil u, String fieldName, boolean required) throws IllegalAccessException {
        String string;
        int resultInt;
        string = u.getParam(fieldName);
        if (string == null) {
            if (required) {
                throw new IllegalAccessException();
            } else {
                resultInt = 0;
            }
        } else {
            resultInt = Integer.parseInt(string);
        }
        return resultInt;
    }


    /**
     * Returns plain URLs unchanged. A route link returns its decoded link only for type 1 with
     * in_app 0, and null for every other type or an unparseable link.
     */
    public static String resolveInAppLink(String url) {
        if (LinkUtil.isPlainUrl(url)) {
            return url;
        }
        RouteInf routeInf = parseRoute(url);
        if (routeInf == null) {
            return null;
        } else {
            if (routeInf.getLink_type() == 1 && routeInf.getIn_app() == 0) {
                return decodeLink(routeInf.getLink());
            } else {
                return null;
            }
        }
    }


    private static String decodeLink(String codedLink) {
        return LinkUtil.decode(codedLink, false);
    }

    /**
     * Same as handleLink with external links not skipped, so a type-1 link with in_app 0 is
     * dispatched and opens in the web view.
     */
    public static boolean openLink(Context context, String url) {
        return handleLink(context, url, false);
    }

    /**
     * Emits true only when the course detail's own field equals 1; any other value gives false.
     */
    public static Observable<Boolean> isCourseOwned(int id) {
        return RetrofitFactory.defaultService().getCourseDetail(id)
                .map(new Func1<ObjBean<CourseListApiBean>, Boolean>() {
                    @Override
                    public Boolean call(ObjBean<CourseListApiBean> bookBean) {
                        return bookBean.getData().getOwn() == 1;
                    }
                });
    }

    /**
     * Same mapping for a subscription, whose detail request takes the id as a string.
     */
    public static Observable<Boolean> isCategoryOwned(int id) {
        return RetrofitFactory.defaultService().getSubscriptionDetail(String.valueOf(id))
                .map(new Func1<ObjBean<CategoryEntity>, Boolean>() {
                    @Override
                    public Boolean call(ObjBean<CategoryEntity> bookBean) {
                        return bookBean.getData().getOwn() == 1;
                    }
                });
    }

    /**
     * Comment target read from a Gson LinkedTreeMap of route extras, where absent ints read as -1.
     */
    private static class CommentRouteInfo {
        int id;
        int parentId;
        int type;
        String url;
        String nickName;

        /**
         * A null map, null key or absent value gives null; otherwise the result is the value's
         * toString().
         */
        private static String getString(String key, LinkedTreeMap map) {
            return map != null && key != null ? (map.get(key) != null ? map.get(key).toString() : null) : null;
        }

        /**
         * Gson stores JSON numbers in a LinkedTreeMap as Double, so 12.0 becomes 12 and fractions
         * are truncated toward zero. Strings go through StringUtils.toInt, and any other type is
         * cast to int.
         */
        private static int getInt(String key, LinkedTreeMap map) {
            if (map != null && key != null) {
                Object o = map.get(key);
                if (o == null) {
                    return -1;
                }
                if (o instanceof Double) {
                    return new Double((double) o).intValue(); //change value to Integer from Double
                } else if (o instanceof Float) {
                    return new Float((float) o).intValue();//change value to Integer from Float
                } else if (o instanceof String) {
                    return StringUtils.toInt(o.toString()); //change value to Integer from String
                }
                return (int) o;
            }

            return -1;
        }

        public CommentRouteInfo(int id, int parentId, int type, String url, String nickName) {
            this.id = id;
            this.parentId = parentId;
            this.type = type;
            this.url = url;
            this.nickName = nickName;
        }

        /**
         * Reads the keys id, parent_id, type, url and nick_name; any missing int becomes -1 and
         * any missing string becomes null.
         */
        public static CommentRouteInfo parse(LinkedTreeMap map) {
            int id = getInt("id", map);
            int parentId = getInt("parent_id", map);
            int type = getInt("type", map);
            String url = getString("url", map);
            String nickName = getString("nick_name", map);
            return new CommentRouteInfo(id, parentId, type, url, nickName);
        }
    }
}
