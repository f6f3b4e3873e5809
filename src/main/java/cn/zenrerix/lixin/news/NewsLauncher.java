/*
 * Opens the news screens: a two-tab list host, a web view for one article, and a subject page.
 * Both tabs page the same article endpoint and are told apart only by a category_alias extra.
 * Subject detail is fetched from the default Retrofit service first. Its response is unpacked into
 * a Bundle that SubjectListFragment reads back by the same keys, so the key strings on both sides
 * must stay in step.
 */
package cn.zenrerix.lixin.news;

import android.content.Context;
import android.os.Bundle;

import cn.zenrerix.lixin.common.list.TabListHostFragment;
import cn.zenrerix.lixin.common.list.PageConfig;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.model.NewsBean;
import cn.zenrerix.lixin.model.SubjectDetailBean;
import cn.zenrerix.lixin.news.fragment.SubjectListFragment;
import cn.zenrerix.lixin.news.adapter.NewsHeadlineAdapter;
import cn.zenrerix.lixin.util.RxHelper;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class NewsLauncher {

    public static void openNews(Context context) {
        // The second tab's adapter is built with subject mode on, so tapping its rows opens a
        // subject page rather than a web page.
        TabListHostFragment.builder().context(context)
                .title("资讯")
                .addTabItem("头条", new PageConfig("article/article/list", new TypeToken<BaseListBeanImp<NewsBean>>() {
                }, new NewsHeadlineAdapter(context))
                        .putExtra("category_alias", "TOUTIAO"))
                .addTabItem("专题", new PageConfig("article/article/list", new TypeToken<BaseListBeanImp<NewsBean>>() {
                }, new NewsHeadlineAdapter(context, true))
                        .putExtra("category_alias", "TOPIC"))
                .build().launch();
    }

    public static void openDetail(Context context, String url) {
        HashMap<String, Boolean> params = new HashMap<>();
        params.put("webviewNotResizeHeight", false);
        WebViewActivity.start(context, null, url, params);
    }

    public static void openSubjectDetail(final Context context, String subjectId) {
        RxHelper.wrap(RetrofitFactory.defaultService().getSubjectDetail(subjectId))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so the payload is cast to ObjBean here; the
                        // generic parameter is not checked at run time.
                        openSubject((ObjBean) o);
                    }

                    public void openSubject(ObjBean<SubjectDetailBean> bean) {
                        SubjectDetailBean data = bean.getData();
                        Bundle extras = new Bundle();
                        // SubjectListFragment reads categoryId, url and summary, and closes the
                        // screen if categoryId or url is empty.
                        extras.putString("categoryId", data.getId());
                        extras.putString("url", data.getPoster_url());
                        extras.putString("summary", data.getSummary());
                        SimpleBackActivity.startSingleFragment(context, "", SubjectListFragment.class, extras);
                    }
                });
    }
}
