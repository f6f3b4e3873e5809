/*
 * A screen for daily sign-ins and rewards. It shows a sign-in calendar, a streak count, a reward
 * grid, a push-reminder toggle and an optional web page. User taps and EventBus events from its
 * guide dialogs are routed to a SignContract presenter, which reports back through dispatchResult,
 * setupCalendar, showReplenishDialog, showReceiveAllDialog and onLoadError. dispatchResult
 * branches on a result code to update the views. The welfare and selectedDate fields are shared
 * between the sign-in taps and the presenter callbacks, so a tap decides how a later callback is
 * handled.
 */
package cn.zenrerix.lixin.welfare.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity2;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.webview.APIWebView;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.model.PayEvent;
import cn.zenrerix.lixin.util.DateUtils;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.welfare.contract.SignContract;
import cn.zenrerix.lixin.welfare.contract.SignContract.SignView;
import cn.zenrerix.lixin.welfare.adapter.CalendarAdapter;
import cn.zenrerix.lixin.welfare.adapter.GiftAdapter;
import cn.zenrerix.lixin.welfare.bean.CalendarBean;
import cn.zenrerix.lixin.welfare.bean.SignResultBean;
import cn.zenrerix.lixin.welfare.bean.WelfareBean;
import cn.zenrerix.lixin.welfare.bean.WelfareEvent;
import cn.zenrerix.lixin.welfare.receiver.DateChangeReceiver;
import cn.zenrerix.lixin.welfare.guide.GuideDialog;
import cn.zenrerix.lixin.welfare.presenter.SignPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareCenterActivity extends BaseActivity2 implements SignView {
	@BindView(R.id.rv_calendar)
	RecyclerView rv_calendar;
	@BindView(R.id.tv_sign_days)
	TextView tv_sign_days;
	@BindView(R.id.tv_gift_left_days)
	TextView tv_gift_left_days;
	@BindView(R.id.cb_sign_prompt)
	CheckBox cbSignPrompt;
	@BindView(R.id.btn_sign)
	TextView btnSign;
	@BindView(R.id.iv_sign_done)
	ImageView iv_sign_done;
	@BindView(R.id.rv_welfare_gift)
	RecyclerView rv_welfare_gift;
	@BindView(R.id.loading)
	View loadingView;
	@BindView(R.id.refresh)
	View refreshView;
	@BindView(R.id.cl_content)
	View cl_content;
	@BindView(R.id.webView)
	protected APIWebView mWebView;

	/**
	 * Created in initViews and set to null in onDestroy; the delayed runnables check it for null
	 * so they do nothing after teardown.
	 */
	private SignContract presenter;
	/**
	 * Set only by bindWelfare, so it stays null until the first successful home load; onClickSign
	 * and loadAdUrl skip their work while it is null.
	 */
	private WelfareBean welfare;
	private GiftAdapter giftAdapter;
	/**
	 * 用户选择的日期
	 */
	private String selectedDate;
	/**
	 * 日期已经变更，重新刷新页面
	 */
	private boolean dateChanged;

	private DateChangeReceiver dateChangeReceiver = new DateChangeReceiver();

	/**
	 * Posted 500 ms after a successful payment and removed in onDestroy.
	 */
	private Runnable delayedRefresh = new Runnable() {
		@Override
		public void run() {
			if (presenter != null) {
				presenter.onPaySuccess();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_center);
		// Binding must come before initViews, because initViews uses the bound views at once.
		mBinder = ButterKnife.bind(this);
		initCustomTitleBar();
		initToolBar();
		initViews(savedInstanceState);
		EventBus.getDefault().register(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		// Must be paired with unregisterReceiver in onDestroy.
		registerReceiver(dateChangeReceiver, intentFilter);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		presenter = new SignPresenter();
		presenter.bindNetworkCallbacks(this);
		// The content stays hidden until dispatchResult receives code 0, or onLoadError swaps the
		// loading view for the refresh view.
		loadingView.setVisibility(View.VISIBLE);
		cl_content.setVisibility(View.GONE);
		presenter.loadHome();
		setTitle(R.string.welfare_center);
		rv_calendar.setLayoutManager(new GridLayoutManager(WelfareCenterActivity.this, 7));
		rv_welfare_gift.setLayoutManager(new GridLayoutManager(WelfareCenterActivity.this, 4));
		mWebView.setWebViewClient(new APIWebViewClient(mWebView, false));
		mWebView.setTag(R.id.zg_name, "福利中心-完善信息-分享");
		WebViewSettingUtil.initBridge(mWebView);
	}

	@OnClick(R.id.push_layout)
	void onPushLayoutClick() {
		// The checkbox shows the current server state and is only changed by the code-3 response.
		// A tap therefore asks for the opposite value (0 turns reminders off, 1 turns them on),
		// and asks for 1 only if system notifications are allowed; otherwise it shows the settings
		// dialog.
		if (cbSignPrompt.isChecked()) {
			if (presenter != null) {
				presenter.setPushEnabled(0);
			}
		} else {
			boolean enabled = NotificationManagerCompat.from(WelfareCenterActivity.this).areNotificationsEnabled();
			if (enabled) {
				if (presenter != null) {
					presenter.setPushEnabled(1);
				}
			} else {
				DialogUtil.showNotificationSettingDialog(WelfareCenterActivity.this);
			}

		}
	}

	@OnClick(R.id.refresh)
	void onRefreshClick() {
		refreshView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		if (presenter != null) {
			presenter.loadHome();
		}
	}

	@Override
	public void dispatchResult(Object result, int errCode) {
		// Codes handled here: 0 is the home data, 1 and 5 are a sign result, 2 is a received
		// reward id, 3 is the push-setting JSON, and 4 is a make-up sign success. Any other code
		// is ignored.
		switch (errCode) {
			case 0:
				cl_content.setVisibility(View.VISIBLE);
				if (dateChanged) {
					// 页面重新刷新
					dateChanged = false;
					ToastUtil.show(getString(R.string.sign_date_changed));
				}
				bindWelfare((WelfareBean) result);
				loadingView.setVisibility(View.GONE);
				break;
			case 1:
			case 5:
				onSignResult((SignResultBean) result);
				break;
			case 2:
				markRewardReceived(((int) result));
				break;
			case 3:
				try {
					JSONObject obj = new JSONObject(result.toString());
					// Dereferences welfare, so this branch expects a home load to have completed
					// first.
					welfare.is_sign_push = obj.getInt("is_sign_push");
					cbSignPrompt.setChecked(welfare.is_sign_push != 0);
					if (cbSignPrompt.isChecked()) {
						ToastUtil.show(getString(R.string.open_push_success));
					} else {
						ToastUtil.show(getString(R.string.close_push_success));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4: {
				ToastUtil.showResult(getString(R.string.replenish_result_success));
				break;
			}
		}
	}

	/**
	 * Searches linearly for the matching reward id, marks that reward with is_receive 2 and
	 * redraws only its row. If no id matches, nothing changes and no toast is shown.
	 */
	private void markRewardReceived(int reward_id) {
		int i = 0;
		for (WelfareBean.Reward reward : (ArrayList<WelfareBean.Reward>) giftAdapter.getData()) {
			if (reward.reward_id == reward_id) {
				reward.is_receive = 2;
				giftAdapter.notifyItemChanged(i);
				ToastUtil.show(getString(R.string.get_success));
				break;
			}
			i++;
		}
	}

	private void onSignResult(SignResultBean data) {
		// Reloads the home data so the calendar and streak show the new sign-in, then opens the
		// result screen only when data is present.
		if (presenter != null) {
			presenter.loadHome();
		}
		if (data != null) {
			SignedActivity.start(this, data);
		}
	}

	private void bindWelfare(WelfareBean data) {
		this.welfare = data;
		LogUtil.debug(TAG, "WelfareBean:" + welfare.is_sign);
		tv_gift_left_days.setText(getString(R.string.gift_left_days, data.agin_continuity_num));
		String s = getString(R.string.sign_days, data.continuity_num);
		SpannableString ss = new SpannableString(s);
		// Both spans cover index 5 up to, but not including, the last character. For a
		// 10-character string they style indices 5 to 8, so the formatted text must be at least 6
		// characters long.
		ss.setSpan(new AbsoluteSizeSpan(25, true), 5, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fc9153")), 5, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_sign_days.setText(ss);
		if (data.is_sign != 0) {
			iv_sign_done.setVisibility(View.VISIBLE);
			btnSign.setText(R.string.signed_today);
		} else {
			iv_sign_done.setVisibility(View.GONE);
			btnSign.setText(R.string.sign_now);
		}
		cbSignPrompt.setChecked(welfare.is_sign_push != 0);
		// A new adapter is built on every home load, which replaces the grid contents and the
		// click handler.
		setupGiftList((ArrayList<WelfareBean.Reward>) data.signReward);
		loadAdUrl();
	}

	private void setupGiftList(ArrayList<WelfareBean.Reward> signReward) {
		final GiftAdapter adapter = new GiftAdapter(this);
		adapter.setData(signReward);
		rv_welfare_gift.setAdapter(adapter);
		giftAdapter = adapter;
		adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(ViewGroup parent, View view, int position) {
						WelfareBean.Reward item = (WelfareBean.Reward) adapter.getItem(position);
						// A tap asks to receive a reward only when its is_receive is 1 and the
						// presenter reports no pending receivable reward.
						if (item.is_receive == 1
								&& presenter != null && !presenter.hasReceivableReward()) {
							presenter.receiveReward(item.reward_id);
						}
					}
				}
		);
	}

	@OnClick(R.id.tv_refresh)
	void refresh() {
		if (presenter != null) {
			presenter.loadHome();
		}
	}

	@OnClick(R.id.fl_sign)
	void onClickSign() {
		if (presenter != null && welfare != null) {
			String today = welfare.today;
			// Clearing selectedDate marks this request as today's sign-in, which
			// showReplenishDialog relies on.
			selectedDate = null;
			presenter.signForDate(today);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayEvent(PayEvent payEvent) {
		// Payment type 2 calls presenter.onStop. Separately, any successful payment schedules
		// delayedRefresh.
		if (payEvent.type == 2) {
			if (presenter != null) {
				presenter.onStop();
			}
		}
		if (payEvent.paySuccess) {
			rv_welfare_gift.postDelayed(delayedRefresh, 500);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onActionEvent(WelfareEvent event) {
		switch (event.tag) {
			case "sign": {
				// The value is the selectedDate stored as eventValue by showReplenishDialog's
				// dialog.
				String date = event.value.toString();
				presenter.pay(6, date, this);
			}
			break;
			case "open_push":
				try {
					startActivity(new Intent()
							.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
							.setData(Uri.fromParts("package", getPackageName(), null)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "receive":
				if (presenter != null) {
					presenter.receiveAllRewards();
					// This runnable is not kept in a field; it relies on onDestroy having set
					// presenter to null, so a late run does nothing.
					rv_calendar.postDelayed(new Runnable() {
						@Override
						public void run() {
							// the activity may already be destroyed when this runs
							if (presenter != null) {
								presenter.loadHome();
							}
						}
					}, 800);
				}
				break;
			case "refresh":
				LogUtil.debug(TAG, "date changed, refresh welfare");
				refresh();
				break;
		}
	}

	@Override
	public void showReplenishDialog() {
		// A replenish request that arrives after a today sign-in means the server's today differs
		// from welfare.today. The page therefore reloads and sets dateChanged, so the code-0
		// result shows the date-changed toast.
		if (selectedDate == null) {
			// 未点击日历上的日期进行补签, 在该状态下, 日期已变更, 直接刷新页面.
			dateChanged = true;
			refresh();
			return;
		}
		GuideDialog.GuideInfo guideInfo = new GuideDialog.GuideInfo();
		guideInfo.iconRes = R.drawable.sign_supply_pic;
		// Inserts the repair cost as an HTML fragment (see coinsHtml); this needs welfare to be
		// loaded.
		guideInfo.text = getString(R.string.replenish_sign_content, coinsHtml(welfare.repair_coins));
		guideInfo.buttonTextRes = R.string.replenish_sign_now;
		guideInfo.eventTag = "sign";
		guideInfo.eventValue = selectedDate;
		addFragment(GuideDialog.newInstance(guideInfo), "replenish_sign_dialog");
	}


	/**
	 * 加载广告链接
	 */
	private void loadAdUrl() {
		if (welfare != null && !TextUtils.isEmpty(welfare.sign_ad_url)) {
			// 仅当url存在时才加载
			LogUtil.debug(TAG, "详情H5:" + welfare.sign_ad_url);
			// Called from both bindWelfare and onStart, so the page is loaded again each time the
			// screen starts.
			mWebView.loadUrl(welfare.sign_ad_url);
		}

	}

	@Override
	public void showReceiveAllDialog(int count, int getAllCoinsRes) {
		GuideDialog.GuideInfo guideInfo = new GuideDialog.GuideInfo();
		guideInfo.iconRes = R.drawable.sign_get_pic;
		// The string resource is chosen by the caller and formatted with the count. The "receive"
		// event tag comes back to onActionEvent.
		guideInfo.text = getString(getAllCoinsRes, count);
		guideInfo.buttonTextRes = R.string.one_receive_all;
		guideInfo.eventTag = "receive";
		addFragment(GuideDialog.newInstance(guideInfo), "receive_all_dialog");
	}

	@Override
	public void setupCalendar(final ArrayList<CalendarBean> calendar) {
		if (calendar != null) {
			final CalendarAdapter calendarAdapter = new CalendarAdapter(getApplicationContext());
			calendarAdapter.addData(calendar);
			rv_calendar.setAdapter(calendarAdapter);
			calendarAdapter
					.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(ViewGroup parent, View view, int position) {
							CalendarBean item = (CalendarBean) calendarAdapter.getItem(position);
							if (item.isSigned) {
								return;
							}
							// Cell 0 is handled as today's sign-in. Any other unsigned cell starts
							// a make-up sign-in for its date, unless the presenter reports a
							// pending receivable bonus.
							if (position == 0) {
								// 签到
								if (presenter != null) {
									onClickSign();
								}
							} else {
								if (presenter.hasReceivableBonus()) {
									return;
								}
								String date = DateUtils.formatDate(item.date, "yyyy-MM-dd");
								// Stored before the request so that showReplenishDialog can put
								// this date into the dialog's event.
								selectedDate = date;
								presenter.signForDate(date);
							}
						}
					});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadAdUrl();
	}

	private String coinsHtml(int coins) {
		// For example, 30 gives "<font color=#FF8533><big><big>30</big></big></font>".
		return "<font color=#FF8533><big><big>" + coins + "</big></big></font>";
	}

	@Override
	public void showMessage(String message, String interfaceId) {
		ToastUtil.show(message);
	}

	@Override
	public void onLoadError(String message) {
		// Leaves cl_content in its current state; the refresh view's click handler hides itself
		// and reloads.
		refreshView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		if (rv_welfare_gift != null) {
			// Removed before super.onDestroy so that a pending payment refresh cannot run during
			// teardown.
			rv_welfare_gift.removeCallbacks(delayedRefresh);
		}
		super.onDestroy();
		unregisterReceiver(dateChangeReceiver);
		EventBus.getDefault().unregister(this);
		WebViewSettingUtil.destroy(mWebView);
		if (presenter != null) {
			presenter.unregisterEventBus();
			presenter = null;
		}
	}

	/**
	 * 打开福利中心
	 */
	public static void start(Context context) {
		// IntentHelper.prepare is applied to the intent before it is started from the given
		// context.
		Intent intent = new Intent(context, WelfareCenterActivity.class);
		IntentHelper.prepare(context, intent);
		context.startActivity(intent);
	}
}
