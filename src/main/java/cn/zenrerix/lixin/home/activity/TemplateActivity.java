/*
 * Shows one template article and manages downloading its file: each onResume fetches the article
 * details, stores them in fields, loads the detail page into the WebView, and then builds the
 * bottom bar with title, price, download count and a circular download button. The button's
 * behaviour depends on downloadState, which updateProgressUi sets from stored TemplateDownload
 * records (refreshDownloadState) and from FileDownloader callbacks filtered by downUrl. An idle
 * tap goes through the storage permission, a file-size request, a download popup, and then either
 * a purchase, a coin top-up or a direct download. A finished file can be sent to other apps
 * through a FileProvider URI. Collect, comment, share and font-size actions in the bottom bar go
 * through onClick.
 */
package cn.zenrerix.lixin.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.AnimatedBaseFragment;
import cn.zenrerix.lixin.common.glide.ssl.SslHttpClient;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.event.common.CommentRefreshEvent;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.activity.MyDownloadActivity;
import cn.zenrerix.lixin.download.bean.TemplateDownload;
import cn.zenrerix.lixin.download.view.MineProgressCircleView;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.mine.activity.MineBalanceActivity;
import cn.zenrerix.lixin.mine.activity.TheTextShareActivity;
import cn.zenrerix.lixin.model.ArticleDetailBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.ShareInfBean;
import cn.zenrerix.lixin.subscription.activity.CommentActivity;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;
import cn.zenrerix.lixin.ui.view.DimmedPopupWindow;
import cn.zenrerix.lixin.ui.view.StringPairCallback;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.FloatingViewHelper;
import cn.zenrerix.lixin.util.FontSizePopup;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.ShareUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class TemplateActivity extends AnimatedBaseFragment implements 
											OnDownloadFileChangeListener, OnFileDownloadStatusListener {
	/**
	 * Compared against tips in updatePriceView; only these two values let a free template hide its
	 * price text.
	 */
	private final int typeNone = 0;
	private final int typeDefault =1;
	/**
	 * These numbers line up with the state values that updateProgressUi receives and stores in
	 * downloadState, where the code writes them as literals.
	 */
	final int stateIdle = 0;
	final int stateDownloading = 1;
	final int statePaused = 2;
	final int stateDownloaded = 3;
	final int stateFailed = 4;
	final int stateCompleted = 5;
	String placeholderText = "";
	@BindView(R.id.ll_size)
	LinearLayout ll_size;
	@BindView(R.id.ll_comment)
	LinearLayout ll_comment;
 	@BindView(R.id.ll_share)
 LinearLayout ll_share;
 	@BindView(R.id.ll_collect)
 LinearLayout ll_collect;
 	@BindView(R.id.del_num)
 TextView del_num;
 	@BindView(R.id.del_bt_2)
 ImageView del_bt_2;
 	@BindView(R.id.webView)
 	CustomActionWebView webView;
	@BindView(R.id.mine_template_ll_down)
 LinearLayout mine_template_ll_down;
 	@BindView(R.id.mine_progress)
 MineProgressCircleView mine_progress;
 	@BindView(R.id.mine_template_tv_buy_down)
 TextView mine_template_tv_buy_down;
 	@BindView(R.id.mine_template_tv_down_number)
 TextView mine_template_tv_down_number;
 	@BindView(R.id.mine_template_tv_price)
 TextView mine_template_tv_price;
 	@BindView(R.id.mine_template_tv_title)
 TextView mine_template_tv_title;
 	@BindView(R.id.mine_template_tv_time)
 TextView mine_template_tv_time;
 	@BindView(R.id.mine_toast_layout)
 LinearLayout mine_toast_layout;
 	@BindView(R.id.mine_template_rl_tip)
 RelativeLayout mine_template_rl_tip;
 	@BindView(R.id.progressBar)
 ProgressBar bar;
 	/**
 	 * Created in initViews2 around mine_toast_layout.
 	 */
 	FloatingViewHelper toastHelper;
	/**
	 * Read from the launch intent; loadArticle parses it with Integer.parseInt, so it must hold a
	 * decimal integer.
	 */
	String templateId;
	String type;
	String detailUrl;
	String shareTitle;
	String shareSummary;
	String imageUrl;
	String shareUrl;
	String categoryId;
	String price;
	String createdAt;
	String clicks;
	/**
	 * URL of the first down_url entry whose type is 5; hasDownUrl records whether one was found,
	 * and the download code paths return early or hide the bar without it.
	 */
	String downUrl;
	int isCollect;
	int tips;
	int isBuy;
	int commentCount;
	/**
	 * Set to true only when the article reports is_buy == 1, and nothing in this class sets it
	 * back to false.
	 */
	boolean bought =  false;
	boolean hasDownUrl = false;
	DimmedPopupWindow downPopup;
	/**
	 * Content length from fetchFileSize; 0 or less means unknown, so a download tap fetches the
	 * size again before showing the popup.
	 */
	private long fileSize;
	/**
	 * Label shown on the download button in the idle state; updatePriceView sets it from the paid
	 * or free status.
	 */
	private String statusText = "";
	/**
	 * downloadRecord is the stored download for this URL owned by the current user;
	 * pendingDownload is one for the same URL with another owner, which startDownload offers to
	 * relink.
	 */
	private TemplateDownload downloadRecord;
	private TemplateDownload pendingDownload;
	String title;
	String summary;
	ArticleDetailBean article;
	String subTitle;
	ShareInfBean shareInfo;
	/**
	 * The id and type go in as extras, and onCreate reads them back under the same keys;
	 * IntentHelper.prepare runs on the intent before it is started.
	 */
	public static void start(Context context, String TemplateId, String type) {
		Intent intent = new Intent(context, TemplateActivity.class);
		intent.putExtra("", TemplateId);
		intent.putExtra("TYPE", type);
		IntentHelper.prepare(context, intent);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		templateId = this.getIntent().getStringExtra("");
		// type must not be null here, because a switch on a null String throws
		// NullPointerException.
		type = this.getIntent().getStringExtra("TYPE");
		// subTitle is later passed to TheTextShareActivity; a type code not listed leaves it null.
		switch (type) {
			case "13":
				subTitle = "";
				break;
			case "10":
				subTitle = "";
				break;
			case "7":
				subTitle = "";
				break;
			case "8":
				subTitle = "";
				break;
			case "18":
				subTitle = "";
				break;
		}
		// All four bottom-bar buttons are routed to onClick, which dispatches on the view id.
		ll_comment.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_size.setOnClickListener(this);
		// Subscribes CommentsRefreshEvent; the matching unregister is in onDestroy.
		EventBusUtils.register(this);
	}

	/**
	 * 触发webView加载
	 */
	private void initWebView() {
		// Labels for the WebView's text-selection menu; the selected label comes back as the key
		// in the StringPairCallback below, with the selected text as the value.
		List<String> list = new ArrayList<>();
		list.add("");
		list.add("");
		WebViewSettingUtil.initBridge(webView);
		webView.setWebViewClient(new APIWebViewClient(webView, false));
		webView.setActionList(list);
		webView.addJsBridge();
		webView.setActionSelectListener(new StringPairCallback() {
			@Override
			public void onResult(String key, String value) {
				// The action key picks the branch: one copies the selected text to the clipboard,
				// the other sends it with the title, subtitle and share URL to
				// TheTextShareActivity.
				if (key.equals("")) {
					trackEvent("立心模板-复制", title,templateId);
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(value);
					Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_LONG).show();
				} else if (key.equals("")) {
				Intent intent = new Intent(mContext, TheTextShareActivity.class);
				intent.putExtra("content", value);
				intent.putExtra("sub_title", subTitle);
				// article is non-null here, since initWebView is only called from onNext after
				// article has been assigned.
				intent.putExtra("title", article.getTitle());
				intent.putExtra("share_url", shareUrl);
				startActivity(intent);
				}

			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Returns early if the bound progress bar field is null, so late progress
				// callbacks do nothing.
				if(bar==null){
					return;
				}
				// At 100 the bar is hidden; any lower value shows it again, so a new page load
				// brings the bar back.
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
		// detailUrl and the share fields were filled by onNext just before this call.
		webView.loadUrl(detailUrl);
		// Fallback share data; share() uses the page's own share info from getShareInfBean when
		// there is one.
		webView.setDefaultShareInf(new ShareInfBean(shareTitle,shareSummary,imageUrl,shareUrl,null));
	}

	private void loadArticle() {
		// The request is tied to the lifecycle provider, and parseInt throws NumberFormatException
		// if templateId is not numeric.
		RetrofitFactory.defaultService().getArticleDetail(Integer.parseInt(templateId))
				.compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
				.subscribe(new ApiSubscriber<ObjBean<ArticleDetailBean>>() {


					@Override
					public void onFinish() {
						// These calls read hasDownUrl, downUrl, title, price, tips and bought, so
						// they depend on onNext having filled those fields first.
						if (LoginManager.isLoggedIn(mContext))
							loadUserInfo();

						initViews2();
						refreshDownloadState();
						registerDownloadListeners();
						updatePriceView();
						mine_template_rl_tip.setVisibility(View.VISIBLE);
					}

					@Override
					public void onNext(ObjBean<ArticleDetailBean> articleDetailBean) {
						article = articleDetailBean.getData();
						if(article.getComments()!=null){
							// When the comments field is null, commentCount keeps its value from
							// the previous load.
							commentCount = Integer.parseInt(article.getComments());
						}
						if (commentCount == 0) {
							del_num.setVisibility(View.GONE);
						} else {
							del_num.setVisibility(View.VISIBLE);
							// Counts of 1000 and above are shown divided by 1000 with integer
							// division, e.g. 2500 shows "2" and 999 shows "999".
							if (commentCount >= 1000) {
								int x= commentCount/1000;
								del_num.setText(x + "");
							} else {
								del_num.setText(commentCount + "");
							}
						}
						title = article.getTitle();
						summary = article.getSummary();
						isCollect = article.getIs_collect();
						shareTitle = article.getShare_title();
						shareSummary = article.getShare_summary();
						imageUrl = article.getImage_url();
						shareUrl = article.getShare_url();
						categoryId = article.getCategory_id();
						price = article.getPrice();
						createdAt = article.getCreated_at();
						clicks = article.getClicks();
						isBuy = article.getIs_buy();
						tips = article.getTips();
						detailUrl = article.getDetail_url();

						// Takes the first list entry whose type parses to 5; parseInt throws if an
						// entry's type is not numeric.
						if (article.getDown_url() != null
								&& article.getDown_url().getList() != null) {
                            for (ArticleDetailBean.DownUrlBean.ListBean item : article.getDown_url().getList()) {
                                if (Integer.parseInt(item.getType()) == 5) {
                                    downUrl = item.getUrl();
                                    hasDownUrl = true;
                                    break;
                                }
                            }
                        }
						// Prefetches the size without a popup so a later download tap can open the
						// popup at once from the stored fileSize.
						if (hasDownUrl)
							fetchFileSize(downUrl, false);
						if (isBuy == 1) {
							bought = true;
						}
						// The collect icon's selected state mirrors isCollect; toggleCollect keeps
						// both in step after a change.
						if(isCollect == 0){
							del_bt_2.setSelected(false);
						}else{
							del_bt_2.setSelected(true);
						}
						
						// The page loads last, once detailUrl and the share fields are set.
						initWebView();
					}
				});
	}

	@Override
	public String getPageTitle2() {
		// Returns the template id; buyOrDownload passes it to getProductInfo as the product
		// identifier.
		return templateId;
	}

	@Override
	public void paySucceed(PayRequestBean bean) {
		// After the base class handles a successful payment, the download starts right away.
		super.paySucceed(bean);
		ToastUtil.show("购买成功，开始下载");
		startDownload();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_collect:
			trackEvent("立心模板-收藏", title,templateId);
			StatisticsUtil.onEvent("");
			// checkLogin gates the action; isCollect 0 means not collected, so the tap collects,
			// and any other value uncollects.
			if (LoginManager.checkLogin(mContext)) {
				if (isCollect == 0) {
					toggleCollect(true);
				} else {
					toggleCollect(false);
				}

			}
			break;
		case R.id.ll_comment:
			trackEvent("立心模板-评论", title,templateId);
			if (LoginManager.checkLogin(mContext)) {
				// article is null until the first detail load has delivered data, so an early tap
				// does nothing.
				if(article!=null){
					CommentActivity.start(mContext, templateId, 1, article.getComment_url());
				}
			}

			break;
		case R.id.ll_share:
			trackEvent("立心模板-分享", title,templateId);
			StatisticsUtil.onEvent("");
			share();
			break;
		case R.id.ll_size:
			trackEvent("立心模板-字号调整", title,templateId);
			// ClickGuard throttles repeated taps so the popup does not open several times.
			if (ClickGuard.isClickAllowed())
				FontSizePopup.showFontSizePopup(this, webView);
			break;
		}

	}

	/**
	 * Called from the load's onFinish and undone in onDestroy; the listeners receive events for
	 * every file, which the callbacks below filter by downUrl.
	 */
	private void registerDownloadListeners() {
		FileDownloader.registerDownloadFileChangeListener(this);
		FileDownloader.registerDownloadStatusListener(this);
	}

	private void unregisterDownloadListeners() {
		FileDownloader.unregisterDownloadFileChangeListener(this);
		FileDownloader.unregisterDownloadStatusListener(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限请求的回调，判断返回的grantResult中是否包含拒绝的项目
        switch (requestCode) {
            // 123 matches the request code used in onDownloadClick; a grant resumes the same path
            // as an already-granted permission.
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (fileSize > 0)
                        showDownloadPopup(fileSize);
                    else
                        fetchFileSize(downUrl, true);
                } else {
                    // Permission Denied
                    Toast.makeText(mContext, "请开启存储权限后重试", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
	}

	/**
	 * Carries fetchFileSize results from OkHttp's background thread to the main thread: 0 opens
	 * the download popup with fileSize, 1 shows a failure toast, and nothing happens when mContext
	 * is null.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mContext == null) return;
			switch (msg.what) {
				case 0:
					showDownloadPopup(fileSize);
					break;
				case 1:
					ToastUtil.show("获取文件大小失败");
					break;
				default:
			}
		}
	};

	private void fetchFileSize(String url, final boolean showPopup) {
		// An unparseable URL returns silently without sending any message, so the user gets
		// neither popup nor toast.
		HttpUrl httpUrl = HttpUrl.parse(url);
		if (httpUrl == null) return;

		OkHttpClient client = SslHttpClient.getClient();
		Request request = new Request.Builder().url(url).build();
		// enqueue runs the call asynchronously and calls back on an OkHttp thread, which is why
		// results go through handler instead of touching views directly.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// OkHttp reports -1 when the length is unknown; it is clamped to 0 only when a
				// popup was asked for, and a prefetch keeps the raw value.
				fileSize = response.body().contentLength();
				if (showPopup) {
					if (fileSize < 0)
						fileSize = 0;
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * 同步下载状态，更新进度条
	 */
	private void refreshDownloadState() {
		// Without a download URL there is nothing to match stored records against.
		if (!hasDownUrl)
			return;
String currentUserId;
		List<TemplateDownload> downloadList = DownloadManager.getInstance().findByUrl(TemplateDownload.class, downUrl);
		currentUserId = PrefsUtil.getUserId(this);
// With no logged-in user id, both cached records are cleared before the lookup.
if (TextUtils.isEmpty(currentUserId)) {
	downloadRecord = null;
	pendingDownload = null;
}
		// No stored record for this URL shows the idle button.
		if (downloadList == null || downloadList.size() == 0) {
			downloadRecord = null;
			pendingDownload = null;
			updateProgressUi(0, 0, 0);
			return;
		} else {
			// The first record owned by the current user wins and stops the scan; each
			// non-matching record seen before it overwrites pendingDownload. Example: owners [B,
			// A, C] with current user A give pendingDownload = B and downloadRecord = A.
			for (TemplateDownload download : downloadList) {
				if (currentUserId.equals(download.getUserId())) {
					downloadRecord = download;
					break;
				} else {
					pendingDownload = download;
				}
			}
		}

		if (downloadRecord == null) {
			updateProgressUi(0, 0, 0);
			return;
		}

		// Stored status codes map to button states: 0, 7 and 8 give state 4; 1 to 4 and 9 give
		// downloading (1) with sizes; 5 gives downloaded (3); 6 gives paused (2); any other code
		// gives idle (0).
		switch (downloadRecord.getStatus()) {
			case 0:
				updateProgressUi(4, 0, 0);
				break;
			case 1:
				updateProgressUi(1, downloadRecord.getFileSize(), downloadRecord.getDownloadedSize());
				break;
			case 2:
				updateProgressUi(1, downloadRecord.getFileSize(), downloadRecord.getDownloadedSize());
				break;
			case 3:
				updateProgressUi(1, downloadRecord.getFileSize(), downloadRecord.getDownloadedSize());
				break;
			case 4:
				updateProgressUi(1, downloadRecord.getFileSize(), downloadRecord.getDownloadedSize());
				break;
			case 5:
				updateProgressUi(3, 0, 0);
				break;
			case 6:
				updateProgressUi(2, downloadRecord.getFileSize(), downloadRecord.getDownloadedSize());
				break;
			case 7:
				updateProgressUi(4, 0, 0);
				break;
			case 8:
				updateProgressUi(4, 0, 0);
				break;
			case 9:
				updateProgressUi(1, downloadRecord.getFileSize(), downloadRecord.getDownloadedSize());
				break;
			default:
				updateProgressUi(0, 0, 0);
				break;
		}
	}

	/**
	 * Last state passed to updateProgressUi; onDownloadClick dispatches on it, and updatePriceView
	 * only rewrites the button label while it is 0.
	 */
	int downloadState = 0;

	/**
	 * States 1 and 2 turn the byte counts into a percentage, e.g. 512000 of 2048000 bytes gives
	 * 25; when downloaded exceeds the total, the percentage is left as it was. With both values 0
	 * the float division gives NaN, which the int cast turns into 0.
	 */
	private void updateProgressUi(int state, long fileSize, long dialog_progress) {
		downloadState = state;
		// The label defaults to statusText, so states with no label of their own fall back to the
		// paid or free text.
		String btnText = statusText;
		switch (state) {
			case 0:
				mine_progress.setState(0);
				btnText = statusText;
				break;
			case 1:
				mine_progress.setState(1);
				btnText = "";
				if (dialog_progress > fileSize)
					break;
				long progressMax = fileSize;
				float downloaded = (float) dialog_progress;
				float total = (float) progressMax;
				float percent = (downloaded / total) * 100;
				LogUtil.debug("123", "dialog_progress=" + dialog_progress + ",progressMax=" + progressMax + ",position=" + (int) percent);
				mine_progress.setProgress((int) percent);
				break;
			case 2:
				mine_progress.setState(2);
				btnText = "";
				if (dialog_progress > fileSize)
					break;
				long progressMax2 = fileSize;
				float downloaded2 = (float) dialog_progress;
				float total2 = (float) progressMax2;
				float percent2 = (downloaded2 / total2) * 100;
				mine_progress.setProgress((int) percent2);
				break;
			case 3:
				mine_progress.setState(3);
				btnText = "";
				break;
			case 4:
				mine_progress.setState(0);
				btnText = "";
				break;
			// Same look as state 3 plus a long toast; only the completed callback passes 5, and
			// onDownloadClick treats 5 like 3.
			case 5:
				mine_progress.setState(3);
				btnText = "";
				ToastUtil.showLong("");
				break;
			default:
				mine_progress.setState(0);
				btnText = statusText;
				break;
		}
		mine_template_tv_buy_down.setText(btnText);
	}

	private void initViews2() {
		mine_template_tv_title.setText(title);
		mine_template_tv_time.setText(createdAt);
		initToastView();
		toastHelper = new FloatingViewHelper(this, mine_toast_layout);
		// Price and button are hidden when there is no download URL; the button's visibility is
		// set again from hasDownUrl after its listener is attached.
		if (!hasDownUrl) {
			mine_template_ll_down.setVisibility(View.GONE);
			mine_template_tv_price.setVisibility(View.GONE);
		}
		mine_template_ll_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDownloadClick();
			}
		});
		mine_template_ll_down.setVisibility(hasDownUrl ? View.VISIBLE : View.GONE);
		String num;
		if(TextUtils.isEmpty(clicks)){
			num = "0";
		}else{
			num = clicks;
		}
		// The article's clicks value is shown as the count, with "0" when it is empty.
		mine_template_tv_down_number.setText("" + num);
	}

	private void initToastView() {
		// The floating view gets the template image when imageUrl is set; tapping it opens the
		// downloads list at index 1 and hides the view.
		mine_toast_layout.setAlpha(0.9f);
		ImageView mine_down_img = (ImageView) mine_toast_layout.findViewById(R.id.mine_down_img);
		if(imageUrl!=null){
			Glide.with(this).load(imageUrl).into(mine_down_img);
		}

		mine_toast_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDownloadActivity.start(mContext, 1);
				mine_toast_layout.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Shown when the price exceeds the user's coins; confirming dismisses it and opens the balance
	 * screen.
	 */
	private void showBuyCoinsPopup() {
		View mPopView = View.inflate(mContext, R.layout.pop_pay_info, null);
		final DimmedPopupWindow popup = new DimmedPopupWindow(mContext, mPopView);
		popup.showAtBottom(this);
		TextView pp_title = (TextView) mPopView.findViewById(R.id.pp_title);
		pp_title.setText("");
		TextView pp_check_tips = (TextView) mPopView.findViewById(R.id.pp_check_tips);
		pp_check_tips.setText("");
		Button pp_bt_sure = (Button) mPopView.findViewById(R.id.pp_bt_sure);
		pp_bt_sure.setText("");
		Button pp_bt_cancel = (Button) mPopView.findViewById(R.id.pp_bt_cancel);
		pp_bt_cancel.setText("");
		pp_bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				popup.dismiss();
				MineBalanceActivity.start(mContext, "");
			}
		});
		pp_bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	/**
	 * Builds and shows the bottom download popup: a bought template hides the price row, otherwise
	 * the price decides between the free and paid info text; the user's coin count and the
	 * formatted size are shown too.
	 */
	private void showDownloadPopup(long size) {
		View mPopView = View.inflate(mContext, R.layout.pop_down_detail, null);
		downPopup = new DimmedPopupWindow(mContext, mPopView);
		ImageView img_cancel = (ImageView) mPopView.findViewById(R.id.img_cancel);
		TextView tv_title = (TextView) mPopView.findViewById(R.id.tv_title);
		TextView tv_size = (TextView) mPopView.findViewById(R.id.tv_size);
		TextView tv_info = (TextView) mPopView.findViewById(R.id.tv_info);
		View mine_details_viwe_gone = (View) mPopView.findViewById(R.id.mine_details_viwe_gone);
		RelativeLayout mine_details_rl_gone = (RelativeLayout) mPopView.findViewById(R.id.mine_details_rl_gone);
		TextView mine_details_tv_price = (TextView) mPopView.findViewById(R.id.mine_details_tv_price);
		TextView mine_details_tv_buy_down = (TextView) mPopView.findViewById(R.id.mine_details_tv_buy_down);
		if (bought) {
			mine_details_rl_gone.setVisibility(View.GONE);
			mine_details_viwe_gone.setVisibility(View.GONE);
			tv_info.setText("立心模板下载");
		} else {
			// Double.parseDouble throws for a non-numeric price here, while updatePriceView
			// catches that case.
			if (Double.parseDouble(price) == 0) {
				mine_details_tv_price.setVisibility(View.INVISIBLE);
				tv_info.setText("立心模板免费下载");
			} else {
				mine_details_tv_price.setText("" + price);
				tv_info.setText("立心模板付费下载");
			}
		}
		mine_details_tv_buy_down.setText("" + userInfo.getCoins());
		tv_size.setText(FileSizeUtil.formatSize(size));
		TextView tv_down = (TextView) mPopView.findViewById(R.id.tv_down);
		tv_title.setText(title);
		tv_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ClickGuard on the view stops a double tap from running buyOrDownload twice.
				if (ClickGuard.isClickAllowed(v)) {
					trackEvent("立心模板-立即下载", title,templateId);
					buyOrDownload();
					downPopup.dismiss();
				}
			}
		});
		img_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downPopup.dismiss();
			}
		});
		downPopup.showAtBottom(this);

	}

	/**
	 * A bought or free template downloads at once; otherwise a price above the coin balance opens
	 * the top-up popup, and an affordable one starts getProductInfo with this page's id and
	 * subtitle, after which paySucceed starts the download.
	 */
	private void buyOrDownload() {
		if(bought||Float.parseFloat(price)==0){
			startDownload();
		}else{
			if (Float.parseFloat(price) > userInfo.getCoins()) {
				showBuyCoinsPopup();
			} else {
				getProductInfo(getPageTitle2(),getPageSubtitle(),null);
			}
		}
	}





	private void onDownloadClick() {
		// Without an access token the user is sent to the login screen and this screen finishes.
		if (TextUtils.isEmpty(PrefsUtil.getAccessToken(this))) {
			ToastUtil.show("");
			LoginVerifyCodeActivity.start(mContext);
			finish();
			return;
		}
		// The download flow reads userInfo for the coin balance, so taps do nothing until it is
		// set.
		if (userInfo == null) {
			return;
		}

		switch (downloadState) {
			case 0:
				if (!ClickGuard.isClickAllowed())
	                return;
	            
	            // With storage permission granted, a known size opens the popup at once; otherwise
	            // the size is fetched first and the handler opens the popup. Without permission,
	            // the same path continues in onRequestPermissionsResult.
	            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					if (fileSize > 0)
						showDownloadPopup(fileSize);
					else
						fetchFileSize(downUrl, true);
	            }else {
                    // 申请存储权限，结果在onRequestPermissionsResult中处理
                	ActivityCompat.requestPermissions(TemplateActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},123);              
                }
				break;
			case 1:
				// Pause and resume are keyed by downUrl; the resulting FileDownloader callbacks
				// update the button, not these calls.
				DownloadManager.getInstance().pause(downUrl);
				break;
			case 2:
				DownloadManager.getInstance().resume(downUrl);
				break;
			// Downloaded (3) and completed (5) both send the stored file through a share chooser.
			case 3:
				shareFile("", "——发送到——");
				trackEvent("立心模板-发送邮箱", title,templateId);
				break;
			case 5:
				shareFile("", "——发送到——");
				trackEvent("立心模板-发送邮箱", title,templateId);
				break;
			default:
				break;

		}
	}

	/**
	 * 通过intent跳转
	 *
	 * @param subject
	 *            邮件分享的主题
	 * @param chooserTitle
	 *            选择器标题
	 */
	public void shareFile(String subject, String chooserTitle) {
		// Uses the first stored TemplateDownload with this URL, whatever its owner, and shares its
		// local path.
		TemplateDownload templateDownload = DataSupport.where("url=?", downUrl).findFirst(TemplateDownload.class);
		String path = templateDownload.getPath();
		File file = new File(path);// 实例化文件对象
		// The authority string must match the FileProvider declared in the app manifest, or
		// getUriForFile throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(mContext, "cn.zenrerix.lixin.FileProvider", file);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("application/msword");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		Intent chooser = Intent.createChooser(intent, chooserTitle);
		mContext.startActivity(chooser);
	}

	/**
	 * On confirmation the other user's record is bound to the current user, then
	 * refreshDownloadState reloads the records; a toast appears when a record now belongs to the
	 * current user.
	 */
	private void confirmLinkLocalDownload() {
		DialogUtil.showConfirmDialog(this, "本地已有下载文件，是否关联？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DownloadManager.getInstance().bindToUser(pendingDownload, PrefsUtil.getUserId(getApplicationContext()));
				refreshDownloadState();
				if (downloadRecord != null)
					ToastUtil.show("");
			}
		});
	}

	/**
	 * A record under another owner is offered for relinking instead of starting a second download
	 * of the same URL; otherwise a new record with zeroed status and sizes is added for the
	 * current user.
	 */
	private void startDownload() {
		if (pendingDownload != null) {
			confirmLinkLocalDownload();
		} else {
			DownloadManager.getInstance().add(new TemplateDownload(PrefsUtil.getUserId(getApplicationContext()), 0,
											   title, imageUrl, 0,
											   0L, 0L, downUrl, null,templateId));
		}
	}

	/**
	 * 根据付费情况刷新价格
	 */
	private void updatePriceView() {
		// A bought template shows no price and no price icon.
		if (bought) {
			mine_template_tv_price.setText("");
			mine_template_tv_price.setCompoundDrawables(null, null, null, null);
			statusText = "";
		} else {
			boolean free = false;
			// An unparseable price leaves free false, so the template is treated as paid.
			try {
				free = Float.parseFloat(price) == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For tips 0 or 1, a free template hides the price text and icon; any other tips value
			// always shows the price string.
			if (tips == typeNone || tips == typeDefault) {

				if (free) {
					mine_template_tv_price.setText("");
					mine_template_tv_price.setCompoundDrawables(null, null, null, null);
				} else {
					mine_template_tv_price.setText(price);

				}
			} else {
				mine_template_tv_price.setText(price);
			}
			statusText = free ? "" : "";
		}
		// The label is only written in the idle state so an active download's label is not
		// replaced.
		if (downloadState == 0)
			mine_template_tv_buy_down.setText(statusText);
	}

	/**
	 * 文件下载状态回调
	 *
	 * @param downloadFileInfo
	 *            下载文件的信息
	 */
	@Override
	public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
		// FileDownloader reports every file to registered listeners, so each callback first checks
		// that the event is for this template's URL; waiting, preparing, prepared and downloading
		// all show state 1.
		if (downUrl != null && downUrl.equals(downloadFileInfo.getUrl())) {
			updateProgressUi(1, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
		}
	}

	@Override
	public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
		if (downUrl != null && downUrl.equals(downloadFileInfo.getUrl())) {
			updateProgressUi(1, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
		}
	}

	@Override
	public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
		if (downUrl != null && downUrl.equals(downloadFileInfo.getUrl())) {
			updateProgressUi(1, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
		}
	}

	@Override
	public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
		if (downUrl != null && downUrl.equals(downloadFileInfo.getUrl())) {
			updateProgressUi(1, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
		}
	}

	@Override
	public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
		if (downUrl != null && downUrl.equals(downloadFileInfo.getUrl())) {
			// Paused shows state 2, whose progress ring keeps the downloaded percentage.
			updateProgressUi(2, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
		}
	}

	@Override
	public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
		if (downUrl != null && downUrl.equals(downloadFileInfo.getUrl())) {
			// The stored record is reloaded first, then state 5 sets the completed look and shows
			// the toast.
			refreshDownloadState();
			updateProgressUi(5, 0, 0);
		}
	}

	@Override
	public void onFileDownloadStatusFailed(String s,
										   DownloadFileInfo downloadFileInfo,
										   FileDownloadStatusFailReason failReason) {
		// A failure without file info is only logged.
		if (downloadFileInfo == null) {
			LogUtil.debug("123", failReason.toString());
			return;
		}
		if (downUrl != null && downUrl.equals(downloadFileInfo.getUrl())) {
			// Failure shows state 4: the idle ring with an empty label.
			updateProgressUi(4, 0, 0);
		}
	}

	/**
	 * FileDownloader文件改变监听
	 */
	@Override
	public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {

	}

	@Override
	public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

	}

	@Override
	public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
		// After deletion the stored records are read again, which normally returns the button to
		// idle.
		if (downUrl != null && downUrl.equals(downloadFileInfo.getUrl())) {
			refreshDownloadState();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_template;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from login, payment or comments reloads the article
		// and the download state.
		loadArticle();
	}
	

	@Override
	protected void onDestroy() {
		// Releases the WebView and both listener registrations before the base class teardown.
		WebViewSettingUtil.destroy(webView);
		unregisterDownloadListeners();
		EventBusUtils.unregister(this);
		super.onDestroy();
	}
	public void share() {
		// Page-provided share data takes precedence over the article's own share fields.
		shareInfo = webView.getShareInfBean();
		if (shareInfo != null) {
			ShareUtil.share(mContext, shareInfo);
		} else {
			shareMessage(shareTitle, shareSummary, imageUrl, shareUrl, null);
		}
	}
	/**
	 * Sends type 1 to collect and 2 to uncollect; local state, icon and toast change only after
	 * the server call succeeds, and then a CollectEvent is posted for other screens.
	 */
	private void toggleCollect(final boolean toCollect) {
		if (article == null || StringUtils.isBlank(article.getId())) {
			return;
		}
		int type = toCollect ? 1 : 2;
		RetrofitFactory.defaultService().collectArticle(type, Integer.parseInt(article.getId()), LoginManager.getToken(mContext))
				.compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
				.subscribe(new ApiSubscriber<APIBean>() {

					@Override
					public void onNext(APIBean info) {
						isCollect = toCollect ? 1 : 0;
						del_bt_2.setSelected(toCollect);
						ToastUtil.show(toCollect ? "" : "");
						EventBus.getDefault().post(new CollectEvent(34));
					}
				});
	}
	@Override
	public String getPageSubtitle() {
		return "article";
	}

	/**
	 * Delivered on the main thread; reloading the article brings in the new comment count.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void CommentsRefreshEvent(CommentRefreshEvent event) {
		loadArticle();
	}
	/**
	 * Sends a statistics event with the given id, attaching the title and resource id in a map.
	 */
	private void trackEvent(String id, String title,String resourceId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("", title);
		map.put("",resourceId);
		StatisticsUtil.onEvent(id, map);
	}
	
}
