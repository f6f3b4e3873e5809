/*
 * Configures app WebViews, keeps a static registry of them, and installs the JavaScript bridge
 * handlers that let pages open native screens, log in, share, preview or save images and resize
 * the view. config applies the settings and adds the view to the registry; remove takes it out,
 * and reloadAll, reloadMark and notifyLoginResult walk it. Handlers leave one-shot markers in view
 * tags: commentTopic sets the reload mark that reloadMark consumes, and presentLoginDialog stores
 * the callback that notifyLoginResult answers and clears. destroy tears a view down in the order
 * WebView needs.
 */
package cn.zenrerix.lixin.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.zenrerix.lixin.QA.activity.ImageWatcherActivity;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.chatroom.ChatLauncher;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.base.PermissionsManager;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.model.ChatBean;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.LoginResponseBean;
import cn.zenrerix.lixin.model.ShareInfBean;
import cn.zenrerix.lixin.subscription.activity.CommentActivity;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.ShareUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.BitmapDecoder;
import cn.zenrerix.lixin.util.UrlValidator;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.wxapi.WXHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewSettingUtil {


    // 刷新点击评论列表的页面
    public static final String MARK_REPLY = "刷新点击评论列表的页面";
    // 设置 WebView 标示是否刷新, 点击话题后页面刷新
    public static final int webviewKeyReload = R.id.webview_mark;
    // 登录前WebView调起登录后, 登录成功的后的回调
    public static final int webviewKeyLogin = R.id.webview_mark_login;
    // 标记为 false 时不再根据 bodyHeightChanged 调整 WebView 的高度
    public static final int webviewNotResizeHeight = R.id.webview_not_resize_height;
    /**
     * Holds every view passed to config until remove is called; APIWebView calls remove when it is
     * detached from its window.
     */
    private static HashSet<WebView> webViews = new HashSet<>();

    public static boolean isFoUrl(String url) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            String host = httpUrl.host();
            if (host.equals(WebViewConstants.HOST) || host.endsWith("." + WebViewConstants.HOST)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 主要在于userAgentString
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void config(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);// 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);


        //setJavaScriptEnabled:需要加载js将此项设置为true
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        // A stored value of -1 means unset and falls back to 100% text zoom; any other stored
        // value is used as the percentage directly.
        int textSize = PrefsUtil.getInt(webView.getContext(), "SP_TEXT_FONT_SIZE", -1);
        textSize = textSize == -1 ? 100 : textSize;
        webSettings.setTextZoom(textSize);


        // 使http和https有一个表现一致,http 为 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Pages then see the platform user agent followed by " FoApp/1.1.2 (Android)".
        String webViewUserAgentString = webSettings.getUserAgentString();
        webViewUserAgentString = webViewUserAgentString + WebViewConstants.USER_AGENT_MARK;
        webSettings.setUserAgentString(webViewUserAgentString);

        // Registration makes the view a target for reloadAll, reloadMark and notifyLoginResult.
        webViews.add(webView);
    }

    public static void remove(WebView view) {
        if (webViews.contains(view)) {
            webViews.remove(view);
        }
    }

    public static void reloadAll() {
        for (WebView webView : webViews) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    /**
     * Reloads only the views whose reload tag equals mark and clears that tag, so each mark causes
     * at most one reload; views without the tag are untouched.
     */
    public static void reloadMark(String mark) {
        for (WebView webView : webViews) {
            if (webView != null) {
                Object temp = webView.getTag(webviewKeyReload);
                if (temp != null) {
                    if (temp.equals(mark)) {
                        webView.reload();
                        webView.setTag(webviewKeyReload, null);
                    }
                }
            }
        }
    }

    // 登录后通知所有WebView,回调登录结果
    public static void notifyLoginResult(boolean isLoggedIn) {
        for (WebView view : webViews) {
            if (view != null) {
                // The tag holds the callback stored by presentLoginDialog. It is answered once
                // with LoginResponseBean's result and then cleared, so a later login does not
                // answer it again.
                Object temp = view.getTag(webviewKeyLogin);
                if (temp != null) {
                    if (temp instanceof CallBackFunction) {
                        CallBackFunction function = ((CallBackFunction) temp);
                        function.onCallBack(LoginResponseBean.getResult(isLoggedIn));
                        view.setTag(webviewKeyLogin, null);
                    }
                }
            }
        }
    }

    /**
     * Returning true consumes the long press, so the WebView's own long-press handling does not
     * run.
     */
    public static void onLongClick(WebView webView) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    // 添加协议
    public static void initBridge(final BridgeWebView webView) {

        // A null view is ignored; every handler below captures this view and its context, so each
        // acts only on the view it was registered on.
        if (webView == null) return;

        final Context context = webView.getContext();

        // 需要登录的回调
        webView.registerHandler("presentLoginDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 登录
                LoginManager.logout();
                LoginVerifyCodeActivity.start(context);
                // The callback is not answered here; it waits in the login tag until
                // notifyLoginResult reports the outcome.
                webView.setTag(webviewKeyLogin, function);
            }
        });

        webView.registerHandler("tokenHasExpired", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Uses the application context rather than the view's context, and the callback is
                // never answered.
                LoginManager.logoutAndGoHome(MyApplication.getContext());
            }
        });

        // 对话题做出评论
        webView.registerHandler("commentTopic", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {


                try {
                    JSONObject jb = new JSONObject(data);
                    String topicId = jb.optString("topic_id");
                    String topicUrl = jb.optString("topic_url");
                    int topicType = jb.optInt("topic_type");

                    CommentActivity.start(context, topicId, topicType, topicUrl);
                    // Marks this view so that reloadMark(MARK_REPLY) refreshes it once after
                    // commenting.
                    webView.setTag(webviewKeyReload, MARK_REPLY);
                } catch (JSONException e) {
                    ToastUtil.show(e.getMessage());
                }
            }
        });
        // 点击用户在某个话题下的回复
        webView.registerHandler("replyUser", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Nothing happens when LoginManager.checkLogin returns false.
                if (!LoginManager.checkLogin(context)) return;
                try {
                    JSONObject jb = new JSONObject(data);
                    String topicId = jb.optString("topic_id");
                    String topicUrl = jb.optString("topic_url");
                    String nickName = jb.optString("nick_name");
                    int topicType = jb.optInt("topic_type");// TopicType
                    // optInt yields 0 when parent_id is missing or not numeric, and that 0 is
                    // passed on as the comment id.
                    int commentId = jb.optInt("parent_id");
                    CommentActivity.startReply(context, topicId, commentId, nickName, topicType, topicUrl);
                } catch (JSONException e) {
                    // Unlike the other comment handlers, a parse failure here only prints the
                    // stack trace, with no toast.
                    e.printStackTrace();
                }


            }
        });

        // 查看对话题的全部评论
        webView.registerHandler("viewTopicAllComments", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jb = new JSONObject(data);
                    String topicId = jb.optString("topic_id");
                    String topicUrl = jb.optString("topic_url");
                    int topicType = jb.optInt("topic_type");

                    // Takes the same payload as commentTopic but sets no reload mark, so this view
                    // is not refreshed afterwards.
                    CommentActivity.start(context, topicId, topicType, topicUrl);
                } catch (JSONException e) {
                    ToastUtil.show(e.getMessage());
                }
            }
        });

        // 查看自己在某个话题下的所有回复
        webView.registerHandler("viewUserAllReplies", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Requires login like replyUser and opens the same reply screen from the same
                // fields.
                if (!LoginManager.checkLogin(context)) return;

                try {
                    JSONObject jb = new JSONObject(data);
                    String topicId = jb.optString("topic_id");
                    String topicUrl = jb.optString("topic_url");
                    String nickName = jb.optString("nick_name");
                    int topicType = jb.optInt("topic_type");
                    int commentId = jb.optInt("parent_id");
                    CommentActivity.startReply(context, topicId, commentId, nickName, topicType, topicUrl);
                } catch (JSONException e) {
                    ToastUtil.show(e.getMessage());
                }
            }
        });

        // 图片预览,传入图片列表和当前图片
        webView.registerHandler("previewImage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jb = new JSONObject(data);
                    String currentImg = jb.optString("currentImg");
                    // imgList is itself a JSON array encoded as a string and is parsed a second
                    // time below.
                    String imgList = jb.optString("imgList");

                    JSONArray array = new JSONArray(imgList);
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }

                    // For the list [a, b, c] and currentImg b, the viewer opens at index 1; if
                    // currentImg is not in the list it is shown alone.
                    if (list.contains(currentImg)) {
                        ImageWatcherActivity.start(context, list, list.indexOf(currentImg));
                    } else {
                        ImageWatcherActivity.start(context, currentImg);
                    }

                } catch (JSONException e) {
                    ToastUtil.show(e.getMessage());
                }
            }
        });

        // H5文档高度改变，调整webview的高度。
        webView.registerHandler("bodyHeightChanged", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Only a Boolean false under webviewNotResizeHeight stops the resize; a missing
                // tag or any other value lets it go ahead.
                Object tag = webView.getTag(webviewNotResizeHeight);
                if (tag != null && tag instanceof Boolean) {
                    Boolean resize = (Boolean) tag;
                    if (!resize) return; // 标记为 false 时不调整 webView 的高度
                }

                try {
                    JSONObject jsb = new JSONObject(data);
                    String height = jsb.optString("height");
                    LogUtil.debug("webView 的高度=" + height);
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    // The height is treated as dp and scaled by screen density, so 300 on a
                    // density-2.5 screen becomes 750 px; a non-numeric height throws inside the
                    // try and is only logged.
                    lp.height = getHeight(context, Integer.parseInt(height));
                    webView.setLayoutParams(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // 接口Android原生 Toast
        webView.registerHandler("nativeToast", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jb = new JSONObject(data);
                    String content = jb.optString("content");
                    int duration = jb.optInt("duration");// millisecond
                    // Durations above 2000 ms pass 1 to ToastUtil; anything else, including a
                    // missing duration read as 0, passes 0.
                    ToastUtil.show(content, duration > 2000 ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 设置分享弹层内容
        webView.registerHandler("setSharePopup", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    Gson gson = new Gson();
                    // The whole message is mapped onto ShareInfBean; for a view that is not an
                    // APIWebView the result is discarded.
                    ShareInfBean shareInfBean = gson.fromJson(data, ShareInfBean.class);
                    if (webView instanceof APIWebView) {
                        ((APIWebView) webView).setShareInf(shareInfBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // 显示分享弹层
        webView.registerHandler("showSharePopup", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Gson gson = new Gson();
                    ShareInfBean shareInfBean = gson.fromJson(data, ShareInfBean.class);
                    if (webView instanceof APIWebView) {
                        ((APIWebView) webView).setShareInf(shareInfBean);
                        ShareInfBean shareInf = ((APIWebView) webView).getDefaultShareInf();

                        Context activityContext = webView.getContext();
                        // Sharing happens only when the view's context is a BaseActivity4;
                        // otherwise the data is stored and nothing is shown.
                        if (activityContext instanceof BaseActivity4) {
                            // A string under R.id.zg_name is reported as a statistics event before
                            // the share starts.
                            Object tag = webView.getTag(R.id.zg_name);
                            if (tag != null && tag instanceof String) {
                                StatisticsUtil.report((String) tag);
                            }

                            // Page data that parses to an object is shared directly; a null parse
                            // falls back to the default share data through the activity's
                            // shareMessage.
                            if (shareInfBean != null) {
                                ShareUtil.share(activityContext, shareInfBean);
                            } else {
                                ((BaseActivity4) activityContext).shareMessage(shareInf.getTitle(), shareInf.getDesc(), shareInf.getCover(),
                                        shareInf.getLink(), null);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 接口保存图片到手机
        webView.registerHandler("saveFile", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsb = new JSONObject(data);
                    String file = jsb.optString("file");
                    final String name = jsb.optString("name"); // 文件名,不传有默认

                    // ClickGuard throttles repeated saves; a blocked call returns without saving.
                    if (!ClickGuard.isAllowed()) return;


                    // A valid URL is fetched with Glide and saved asynchronously once the bitmap
                    // is ready; anything else goes to BitmapDecoder.decode and is saved at once.
                    if (UrlValidator.isValidUrl(file)) {
                        Glide.with((BaseActivity4) context).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // An empty name is passed as null so that saveBitmap picks the
                                // save without a file name.
                                if (StringUtils.isEmpty(name)) {
                                    saveBitmap(context, bitmap, null);
                                } else {
                                    saveBitmap(context, bitmap, name);
                                }
                            }
                        });
                    } else {

                        if (StringUtils.isEmpty(name)) {
                            saveBitmap(context, BitmapDecoder.decode(file), null);
                        } else {
                            saveBitmap(context, BitmapDecoder.decode(file), name);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        // 打开新的页面
        webView.registerHandler("pushWebUrl", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String url = "";
                try {
                    JSONObject jb = new JSONObject(data);

                    url = jb.optString("url");
                    if (StringUtils.isEmpty(url)) {
                        return;
                    }
                    // The activity always gets this fixed title, whatever page asked for it.
                    WebViewActivity.start(context, "福利中心-完善信息", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 打开测评小程序课程评价页面
        webView.registerHandler("openMiniProgramEvaluationEnjoy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reads the cached global config; the built-in survey path applies unless the
                // config supplies a non-empty one.
                ConfigManager.loadGlobalConfigCached().subscribe(new ApiSubscriber<GlobalConfigBean>() {
                    @Override
                    public void onNext(GlobalConfigBean data) {
                        GlobalConfigBean.MiniBean mini = data.getMiniprogram();
                        String path = "pages/survey/home/index";
                        if (mini != null && StringUtils.isNotEmpty(mini.getSurvey_home_path())) {
                            path = mini.getSurvey_home_path();
                        }
                        WXHelper.openMinApp(context, path);
                    }
                });
            }
        });

        // 打开互动聊天室
        webView.registerHandler("openInteractChatRoom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ChatBean bean = new Gson().fromJson(data, ChatBean.class);
                // A null parse result, for example from empty data, is ignored.
                if (bean == null) return;
                ChatLauncher.launchChat(context, bean);
            }
        });

        // This replaces any chrome client set before initBridge, so a caller that wants its own
        // must set it afterwards.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {

                // Page console output goes to the debug log, and the default handling still runs.
                LogUtil.debug("WebViewConsole" + message.message());
                return super.onConsoleMessage(message);
            }
        });
    }

    /**
     * Saves only when the context is a BaseActivity4, which the storage permission request needs;
     * for any other context the bitmap is dropped. The save runs as the callback given to
     * requestPermissionsCustom, and a null name selects the save without a file name.
     */
    private static void saveBitmap(Context context, final Bitmap bitmap, final String name) {
        if (context instanceof BaseActivity4) {
            BaseActivity4 activity = (BaseActivity4) context;

            HashSet<PermissionsManager.PermissionsType> permissionsTypes = new HashSet<>();
            permissionsTypes.add(PermissionsManager.PermissionsType.storage);
            activity.requestPermissionsCustom(permissionsTypes, new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isEmpty(name)) {
                        BitmapDecoder.save(context, bitmap);
                    } else {
                        BitmapDecoder.save(context, bitmap, name);
                    }
                }
            });
        }
    }

    /**
     * dp 转像素
     */
    private static int getHeight(Context context, int height) {
        // Density scales dp to pixels and the product is truncated, so 101 dp at density 1.5
        // becomes 151 px.
        final float distance = context.getResources().getDisplayMetrics().density;
        return (int) (height * distance);
    }

    /**
     * Loading is stopped and JavaScript disabled first, then the view is detached from its parent
     * before destroy, since WebView.destroy expects the view to be out of the layout. Detaching an
     * attached APIWebView also drops it from the registry through onDetachedFromWindow. Anything
     * thrown by destroy is logged, not propagated.
     */
    public static void destroy(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {
                LogUtil.debug(ex.getMessage());
            }
        }
    }

    /**
     * Resets text zoom to 100%, replacing the preference-based value that config set.
     */
    public static void setFontSizeDefault(WebView view) {
        view.getSettings().setTextZoom(100);
    }
}
