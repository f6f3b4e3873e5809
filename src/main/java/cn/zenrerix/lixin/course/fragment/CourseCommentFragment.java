/*
 * Hosts a bridged web page inside a swipe-to-refresh container; the URL and a tag come from the
 * fragment arguments. onCreateView binds the views, makes pull-to-refresh reload the page, sets up
 * the WebView and starts the refresh indicator; chromeClient turns the indicator off when progress
 * reaches 100. setupWebView registers a handler the page can call, which opens a bottom popup only
 * when the tag is "CourseIntro". It then loads the URL if LinkUtil accepts it; otherwise it shows
 * a toast and finishes the host activity.
 */
package cn.zenrerix.lixin.course.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.ui.view.DimmedPopupWindow;
import cn.zenrerix.lixin.ui.view.ProgressWebView;
import cn.zenrerix.lixin.util.LinkUtil;
import cn.zenrerix.lixin.util.LogUtil;

public class CourseCommentFragment extends BaseFragment2{

    @BindView(R.id.webView)
    protected ProgressWebView mProgressFrame;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.scrollView)
    protected NestedScrollView mScrollView;
    protected BridgeWebView webView;
    /**
     * Read from the arguments in setupWebView; the bridge handler compares it with a fixed name
     * each time the page calls it.
     */
    private String tag;

    protected WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view,int newProgress){
            if( newProgress==100 ){
                // mSwipeRefresh is set to null when the view bindings are released, so a late
                // progress callback must check it first.
                if( mSwipeRefresh!=null ) mSwipeRefresh.setRefreshing(false);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage){
            LogUtil.debug("WebViewConsole",consoleMessage.message());
            // Returning false lets the WebView's default console handling run as well.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        activity = getActivity();
        rootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);

        mSwipeRefresh.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                webView.reload();
            }
        });
        initWebView();
        // Shows the indicator for the first load; chromeClient clears it once progress reaches
        // 100.
        mSwipeRefresh.setRefreshing(true);
        return rootView;
    }

    @Override
    public View getEmptyView(){
        return mScrollView;
    }

    public void initWebView(){
        webView = mProgressFrame.getWebView();
        setupWebView();
    }
    private void setupWebView(){
        WebViewSettingUtil.initBridge( webView );
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new APIWebViewClient(webView));
        webView.registerHandler("showLessonServiceTerms", new BridgeHandler(){
            @Override
            public void handler(String data,CallBackFunction function){
                // The data and callback arguments are not used; the popup opens only when the tag
                // matches.
                if( "CourseIntro".equals(tag))showPromiseWindow();
            }
        });
        Bundle bundle = getArguments();
        // Without arguments there is no URL, so the host activity is closed instead of showing a
        // blank page.
        if( bundle==null ){
            CustomToast.INSTANCE.showToast("地址未传入");
            if( getActivity()!=null ) getActivity().finish();
            return;
        }
        String url = bundle.getString("URL");
        tag = bundle.getString("TAG");
        // The URL loads only when LinkUtil.matchLink returns non-null for it.
        if( LinkUtil.matchLink(url)!=null ){
            LogUtil.debug("符合规则的跳转链接:url="+url);
            webView.loadUrl(url);
        }else{
            CustomToast.INSTANCE.showToast( "地址错误:url="+url );
            if( getActivity()!=null ) getActivity().finish();
        }
    }
    public void showPromiseWindow(){
        final View layout=View.inflate( getContext(),R.layout.course_promise_window,null );
        TextView dismiss=(TextView)layout.findViewById( R.id.server_promise_dismiss );
        // popupWindow is final so the anonymous click listener can capture it and close the popup
        // from the dismiss label.
        final DimmedPopupWindow popupWindow=new DimmedPopupWindow(getContext(),layout);
        dismiss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtBottom(getActivity());
    }
    @Override
    protected int getLayoutId(){
        return R.layout.layout_webview_progress_2;
    }
}
