/*
 * Shows one article by fetching its details over the network with the id from the launching
 * intent. The response fills the comment counter, the collect state and the share fields, and then
 * the article page loads into the web view. Loading runs on every onResume and again whenever a
 * comment-refresh event arrives, so these fields and the web view setup are refreshed each time.
 * The bottom bar handles comments, collecting, sharing and font size, and text selected in the web
 * view can be copied or shared. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy.
 */
package cn.zenrerix.lixin.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.event.common.CommentRefreshEvent;
import cn.zenrerix.lixin.mine.activity.TheTextShareActivity;
import cn.zenrerix.lixin.model.ArticleDetailBean;
import cn.zenrerix.lixin.model.ShareInfBean;
import cn.zenrerix.lixin.subscription.activity.CommentActivity;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;
import cn.zenrerix.lixin.ui.view.StringPairCallback;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.FontSizePopup;
import cn.zenrerix.lixin.util.ShareUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯详情
 */

public class NewsDetailActivity extends BaseActivity4 {
    @BindView(R.id.webView)
    CustomActionWebView webView;
    @BindView(R.id.progressBar)
    ProgressBar bar;
    /**
     * Section label sent to the text-share screen; it stays null when the type code matches none
     * of the cases in onCreate.
     */
    String subTitle;
    String articleId;
    //文章详情
    ArticleDetailBean article;
    /**
     * These share fields, and the title, summary and detail URL below, stay null until the first
     * successful loadArticle response copies them from the article.
     */
    String shareTitle;
    String shareSummary;
    String imageUrl;
    String shareUrl;

    String title;
    String summary;
    String detailUrl;

    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.ll_size)
    LinearLayout ll_size;
    @BindView(R.id.del_num)
    TextView del_num;
    @BindView(R.id.del_bt_2)
    ImageView del_bt_2;

    String type;          //文章类型
    int commentCount;     //评论数
    /**
     * 0 means not collected and any other value means collected; it changes locally only after a
     * successful collect request.
     */
    int collected;        //收藏
    String categoryId;    //分类
    /**
     * Share data last read from the web view by share(); null means the web view offered none.
     */
    ShareInfBean shareInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("详情");
        articleId = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("mType");

        // Without an id nothing can be fetched, so the screen closes; the return also skips the
        // listeners and EventBus registration, which onDestroy's isRegistered check allows for.
        if (StringUtils.isEmpty(articleId)) {
            finish(); return;
        }

        // A missing type falls back to a value that none of the cases below match, so subTitle
        // stays null.
        if (TextUtils.isEmpty(type)) {
            type = "咨询";
        }
        switch (type) {
            case "13" : subTitle = "头条"; break;
            case "8"  : subTitle = "宝典"; break;
            case "7"  : subTitle = "内参"; break;
            case "18" : subTitle = "大单"; break;
            case "10" : subTitle = "模板"; break;
        }
        ll_comment.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_size.setOnClickListener(this);
        // Registration lets CommentsRefreshEvent receive CommentRefreshEvent posts; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_detail;
    }

    /**
     * Called only from loadArticle's success callback, so article, the URL and the share fields
     * are already set; because that callback runs on every load, the clients and bridges are set
     * up and the page is loaded again each time.
     */
    private void initWebView() {
        final List<String> list = new ArrayList<>();
        list.add("复制");
        list.add("分享");

        webView.setWebViewClient(new APIWebViewClient(webView));
        WebViewSettingUtil.initBridge(webView);
        webView.setActionList(list);
        webView.addJsBridge();
        // Callback ids are the action labels added to list above, so the case strings must match
        // them exactly.
        webView.setActionSelectListener(new StringPairCallback() {
            @Override
            public void onResult(String id, String content) {
                switch (id) {
                    case "复制":
                        trackEvent("立心宝典-复制",title,articleId);
                        // Uses the older text ClipboardManager API; the service lookup can return
                        // null, and in that case the copy and the toast are skipped.
                        final android.text.ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        if(cmb!=null){
                            cmb.setText(content);
                            Toast.makeText(mContext,"已复制到剪切板", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "分享":
                        // Passes the selected text, the section label, the article title and the
                        // share URL to the text-share screen.
                        Intent intent = new Intent(mContext, TheTextShareActivity.class);
                        intent.putExtra("content",content);
                        intent.putExtra("sub_title",subTitle);
                        intent.putExtra("title",article.getTitle());
                        intent.putExtra("share_url",shareUrl);
                        startActivity(intent);
                        break;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // bar may already be cleared by unbinding when a late progress callback arrives.
                if(bar==null)return;
                // At 100 the bar is hidden; any lower value shows it again when needed and updates
                // it, so a reload makes the bar visible again.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //   加载网页
        webView.loadUrl(detailUrl);
        // Default share data built from the article's share fields, with no fifth value.
        webView.setDefaultShareInf(new ShareInfBean(shareTitle,shareSummary,imageUrl, shareUrl, null));
    }

    private void loadArticle() {
        // articleId is parsed as a decimal int for the request.
        int id = Integer.parseInt(articleId);
        RetrofitFactory.defaultService().getArticleDetail(id)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ObjBean<ArticleDetailBean> bean =(ObjBean<ArticleDetailBean>)o;
                        article = bean.getData();
                        // When the server sends no comment count, commentCount keeps its previous
                        // value, which is 0 on the first load.
                        if (article.getComments() != null) {
                            commentCount = Integer.parseInt(article.getComments());
                        }
                        if (commentCount == 0){
                            del_num.setVisibility(View.GONE);
                        }else{
                            del_num.setVisibility(View.VISIBLE);
                            // Counts of 1000 and up are shown in whole thousands, rounded down:
                            // 2500 gives 2500 / 1000 = 2 and the text ·2k+, while 999 shows ·999.
                            if(commentCount >= 1000){
                                int thousand = commentCount / 1000;
                                del_num.setText("·" + thousand + "k+");
                            }else {
                                del_num.setText("·" + commentCount);
                            }
                        }
                        title = article.getTitle();
                        summary = article.getSummary();
                        collected = article.getIs_collect();
                        shareTitle = article.getShare_title();
                        shareSummary = article.getShare_summary();
                        imageUrl = article.getImage_url();
                        shareUrl = article.getShare_url();
                        categoryId = article.getCategory_id();
                        detailUrl = article.getDetail_url();
                        // The icon's selected state mirrors collected: 0 is unselected, anything
                        // else is selected.
                        if (collected == 0) {
                            del_bt_2.setSelected(false);
                        } else {
                            del_bt_2.setSelected(true);
                        }
                        // Runs last so that the web view setup sees every field copied above.
                        initWebView();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment:
                trackEvent("立心宝典-评论",title,articleId);
                // The comment screen opens only for a logged-in user, only after the article has
                // loaded, and only when ClickGuard.allowClick() returns true.
                if (LoginManager.checkLogin(mContext) && article != null) {
                    if(ClickGuard.allowClick()) {
                        CommentActivity.start(mContext, articleId,1,article.getComment_url());
                    }
                }
                break;
            case R.id.ll_collect:
                trackEvent("立心宝典-收藏",title,articleId);
                StatisticsUtil.onEvent("收藏");
                if (LoginManager.checkLogin(mContext)) {
                    // collected 0 sends a collect request; any other value sends an uncollect
                    // request.
                    if (collected == 0) {
                        toggleCollect(true);
                    } else {
                        toggleCollect(false);
                    }
                }
                break;
            case R.id.ll_share:
                trackEvent("立心宝典-分享",title,articleId);
                StatisticsUtil.onEvent("分享");
                share();
                break;
            case R.id.ll_size:
                trackEvent("立心宝典-字号调整",title,articleId);
                if(ClickGuard.allowClick()) FontSizePopup.show(NewsDetailActivity.this,webView);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the article on every resume, including the first one after onCreate, so the
        // counter and collect state are refreshed when the user returns to this screen.
        loadArticle();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy(); the isRegistered check covers the
        // early finish in onCreate, which returns before registering.
        WebViewSettingUtil.destroy(webView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void share() {
        // Share info held by the web view takes priority; otherwise the article's share fields go
        // to shareMessage with a null last argument.
        shareInfo = webView.getShareInfBean();
        if(shareInfo != null){
            ShareUtil.share(mContext,shareInfo);
        }else {
            shareMessage(shareTitle, shareSummary, imageUrl, shareUrl,null);
        }
    }

    private void toggleCollect(final boolean collect) {
        // the article may not be loaded yet
        if (article == null) {
            return;
        }
        // An article without an id cannot be collected, so the click does nothing.
        String id = article.getId();
        if (StringUtils.isEmpty(id)) {
            return;
        }
        int action = collect ? 1 : 2; // 1收藏 2取消收藏
        // Sends the action, the numeric article id and the login token; state changes only in
        // onNext, so a failed request leaves the icon and collected as they were.
        RetrofitFactory.defaultService().collectArticle(action, Integer.parseInt(article.getId()), LoginManager.getToken(mContext)).compose(RetrofitFactory.bindLifecycle(mLifecycleProvider)).subscribe(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                APIBean bean =(APIBean)o;
                // On success collected becomes 1 for a collect or 0 for an uncollect, which is
                // what onClick checks on the next tap; the posted CollectEvent passes the change
                // to any subscribers.
                collected = collect ? 1 : 0;
                del_bt_2.setSelected(collect);
                ToastUtil.show(collect ? "收藏成功" : "取消收藏");
                EventBus.getDefault().post(new CollectEvent(34));
            }
        });
    }

    /**
     * Delivered on the main thread whenever a CommentRefreshEvent is posted; reloading the article
     * refreshes the comment counter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentsRefreshEvent(CommentRefreshEvent event) {
       loadArticle();
    }

    /**
     * Each tracked action sends the article title and id under the keys 标题 and ID with the given
     * event name; title is still null before the first load.
     */
    private void trackEvent(String eventName,String title,String id){
        HashMap<String, String> props = new HashMap<>();
        props.put("标题", title);
        props.put("ID", id);
        StatisticsUtil.onEvent(eventName,props);
    }
}
