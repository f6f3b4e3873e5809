/*
 * Screen for writing and submitting a question. The user types text, picks a question type from a
 * bottom sheet, attaches images, and may assign a lecturer with voice or text reply and public or
 * anonymous mode. Three requests started in initView fill teacherAdapter, qaTypes and
 * memberWelfare later on; commit and onSelectType check those fields before going on. Images start
 * uploading as soon as they are added, and results are matched by local path. commit leads to
 * showPayDialog, then submitQuestion, which sends everything through the host activity's
 * buyProduct. On success the host activity is finished.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.QA.activity.ImageWatcherActivity;
import cn.zenrerix.lixin.QA.adapter.TeacherAdapter;
import cn.zenrerix.lixin.QA.bean.LecturerBean;
import cn.zenrerix.lixin.QA.bean.QaTypeBean;
import cn.zenrerix.lixin.QA.image.ImageAdapter;
import cn.zenrerix.lixin.QA.image.ImageDialogFragment;
import cn.zenrerix.lixin.QA.image.ImageItem;
import cn.zenrerix.lixin.QA.image.ThumbnailLoader;
import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.QA.view.CustomSwitchView;
import cn.zenrerix.lixin.QA.view.EditTextRestrictView;
import cn.zenrerix.lixin.QA.view.LoadTextView;
import cn.zenrerix.lixin.QA.view.ScrollToRecycleView;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.qa.MessageEvent;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.UserManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiCallback;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.callback.CourseSubmitCallback;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.ui.view.DimmedPopupWindow;
import cn.zenrerix.lixin.util.CourseUtils;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.WindowUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.List;

import rx.Subscriber;

/**
 * 功能：提交问题
 */
public class QACommentFragment extends BaseFragment2 implements
	CustomSwitchView.StateChangeListener, EditTextRestrictView.MaxLengthListener {

	/**
	 * Submit button; submitQuestion also returns it as the load view of the buyProduct callback.
	 */
	@BindView(R.id.tv_commit)
	LoadTextView tv_commit;
	/**
	 * Question text source; its length callbacks drive the counter in tv_num.
	 */
	@BindView(R.id.ed_content)
	EditTextRestrictView ed_content;
	@BindView(R.id.tv_num)
	TextView tv_num;
	/**
	 * Shows ll_assign and decides whether the question is assigned to the selected lecturer and
	 * priced.
	 */
	@BindView(R.id.switch_assign)
	CustomSwitchView switch_assign;
	/**
	 * On means voice reply (price type 1); off means text reply (price type 0).
	 */
	@BindView(R.id.switch_type)
	CustomSwitchView switch_type;
	/**
	 * On sends is_anonymous "0"; off sends "1".
	 */
	@BindView(R.id.switch_public)
	CustomSwitchView switch_public;
	@BindView(R.id.tv_type)
	TextView tv_type;
	@BindView(R.id.tv_type_info)
	TextView tv_type_info;
	@BindView(R.id.tv_state)
	TextView tv_state;
	@BindView(R.id.tv_state_info)
	TextView tv_state_info;
	/**
	 * Bubble showing the clicked lecturer's major skill; any scroll of the lecturer list hides it.
	 */
	@BindView(R.id.rl_hint_bubble)
	RelativeLayout rl_hint_bubble;
	@BindView(R.id.tv_teacher_info)
	TextView tv_teacher_info;
	/**
	 * Pointer of the hint bubble; it is replaced with a mirrored bitmap when the bubble has to be
	 * pushed left.
	 */
	@BindView(R.id.iv_angle)
	ImageView iv_angle;
	@BindView(R.id.rv_images)
	RecyclerView rv_images;
	/**
	 * Horizontal lecturer list whose scroll callbacks move or hide the hint bubble.
	 */
	@BindView(R.id.rv_teacher)
	ScrollToRecycleView rv_teacher;
	@BindView(R.id.ll_assign)
	LinearLayout ll_assign;
	/**
	 * Loading cover that is hidden once the lecturer list arrives.
	 */
	@BindView(R.id.fl_load)
	FrameLayout fl_load;
	@BindView(R.id.tv_assign)
	TextView tv_assign;
	@BindView(R.id.tv_help)
	TextView tv_help;
	/**
	 * Progress shown until the question types arrive.
	 */
	@BindView(R.id.pb_load)
	ProgressBar pb_load;
	@BindView(R.id.tv_qa_type)
	TextView tv_qa_type;

	private ImageAdapter imageAdapter;
	/**
	 * Created lazily and kept, because the camera result reads its camera file after the dialog
	 * has closed.
	 */
	private ImageDialogFragment imageDialogFragment;
	private TeacherAdapter teacherAdapter;
	private boolean firstTimeOpen;
	/**
	 * Stays null until the global config arrives; while it is null, isFreeForMember returns false.
	 */
	private GlobalConfigBean.MemberWelfareBean memberWelfare;
	/**
	 * Stays -1 until a lecturer is clicked; positionHintBubble shows the bubble only when this is
	 * 0 or more.
	 */
	private int hintPosition =  -1;
	/**
	 * Anchor and text are kept so the bubble can be placed again after a smooth scroll settles.
	 */
	private View hintAnchor;
	private String hintText;
	/**
	 * Set when showHintBubble starts a smooth scroll, and cleared by the first idle scroll state
	 * after it.
	 */
	private boolean hintPending;
	/**
	 * Null until loadQaTypes delivers, and onSelectType refuses to open while it is null.
	 */
	private List<QaTypeBean> qaTypes;
	/**
	 * Required by commit, and its id becomes class_id in the submission.
	 */
	private QaTypeBean selectedQaType;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_qa_commit;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs initView only after the base class has handled the created view.
		initView(savedInstanceState);
	}

	/**
	 * 初始化View
	 *
	 * @param savedInstanceState 存储的状态
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		if (getActivity() != null) {
			// Keeps the keyboard hidden on entry and pans the window instead of resizing it when
			// the keyboard opens.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		// Routes clicks, switch changes and text length changes to this fragment's own callbacks.
		tv_help.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		ed_content.setTextChangeListener(this);
		switch_assign.setStateChangeListener(this);
		switch_type.setStateChangeListener(this);
		switch_public.setStateChangeListener(this);

		// The three requests run independently, so each dependent field can still be null when the
		// user acts.
		loadLecturers();
		loadQaTypes();
		loadGlobalConfig();
		initLists();

		// The notice opens by itself until its button is pressed once, which writes false under
		// the same key.
		firstTimeOpen = PrefsUtil.getBoolean(context, "FIRST_TIME_OPEN", true);
		if (firstTimeOpen) showMustKnowDialog();
	}

	private void loadGlobalConfig() {
		// Errors are ignored and memberWelfare stays null; commit calls this again to retry.
		ConfigManager.loadGlobalConfigCached()
			.subscribe(new Subscriber() {
				@Override
				public void onNext(Object o) {
					onGlobalConfigLoaded((GlobalConfigBean) o);
				}

				public void onGlobalConfigLoaded(GlobalConfigBean configBean) {
					memberWelfare = configBean.getMember_welfare();
				}

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
				}
			});
	}

	//初始化列表
	private void initLists() {
		// Five-column grid for image thumbnails plus the add tile.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
		rv_images.setLayoutManager(gridLayoutManager);
		rv_images.setNestedScrollingEnabled(false);
		imageAdapter = new ImageAdapter(context);

		imageAdapter.setOnImageActionListener(new ImageAdapter.OnImageActionListener() {
			@Override
			public void onImageAction(int pos, boolean isAdd) {
				// The add tile opens the picker; any other tile opens the viewer at that position
				// with all image paths.
				if (isAdd) showImagePicker();
				else ImageWatcherActivity.start(context, imageAdapter.getImagePaths(), pos);
			}
		});
		rv_images.setAdapter(imageAdapter);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_teacher.setLayoutManager(linearLayoutManager);
		rv_teacher.setNestedScrollingEnabled(false);
		rv_teacher.setScrollStateChanged(new ScrollToRecycleView.ScrollStateListener() {
			@Override
			public void onStateChanged(int state) {
				// Once the smooth scroll from showHintBubble stops, the bubble is measured against
				// the anchor's new position.
				if (state == RecyclerView.SCROLL_STATE_IDLE && hintPending) {
					if (hintAnchor != null && hintText != null) {
						positionHintBubble(hintAnchor, hintText);
					}
					hintPending = false;
				}
			}
		});
		rv_teacher.setRecyclerScrollListener(new ScrollToRecycleView.ScrollListener() {
			@Override
			public void onScrolled(int dx, int dy) {
				// A scrolled anchor no longer matches the bubble's margins, so the bubble is
				// hidden rather than moved.
				if (rl_hint_bubble.getVisibility() == View.VISIBLE) {
					rl_hint_bubble.setVisibility(View.GONE);
				}
			}
		});
	}


	/**
	 * view的点击事件
	 *
	 * @param view 被点击的view
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_commit:
				commit();
				break;
			case R.id.tv_help:
				showMustKnowDialog();
				break;
		}
	}

	/**
	 * 开关状态变化的回调
	 *
	 * @param v        开关view
	 * @param newState 开关的当前状态 true开启，false关闭
	 */
	@Override
	public void onStateChanged(View v, boolean newState) {
		switch (v.getId()) {
			case R.id.switch_assign:
				ll_assign.setVisibility(newState ? View.VISIBLE : View.GONE);
				break;
			case R.id.switch_type:
				tv_type.setText(newState ? "语音回复" : "文字回复");
				tv_type_info.setText(newState
					? context.getResources().getString(R.string.ask_tips_member1) :
					context.getResources().getString(R.string.ask_tips_member));
				// Switching reply type changes which price the lecturer list uses; the null check
				// covers a lecturer list that has not loaded yet.
				if (teacherAdapter != null) teacherAdapter.setPriceType(newState ? 1 : 0);
				break;
			case R.id.switch_public:
				tv_state.setText(newState ? "公开提问" : "匿名提问");
				tv_state_info.setText(newState
					? context.getResources().getString(R.string.ask_tips_public) :
					context.getResources().getString(R.string.ask_tips_public1));
				break;
		}
	}

	@Override
	public void onLengthChanged(int len) {
		// The counter shows one less than the max ems; with getMaxEms() returning 201 and 12
		// characters typed, it reads "12/200".
		String desc = len + "/" + (ed_content.getMaxEms() - 1);
		tv_num.setText(desc);
	}

	//展示图片选择对话框
	private void showImagePicker() {
		if (imageDialogFragment == null) {
			imageDialogFragment = new ImageDialogFragment();
		}
		// The callback fragment is set after show, so the picker's results come back to this
		// fragment's onActivityResult.
		if (getActivity() != null)
			imageDialogFragment.show(getActivity().getSupportFragmentManager(), "DIALOG");
		imageDialogFragment.setCallbackFragment(this);
	}

	/**
	 * 图片选择结果
	 *
	 * @param requestCode 请求码
	 * @param resultCode  结果码
	 * @param data        图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK are ignored here and only passed on to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 195:
					// Request 195 carries a content URI, which is turned into a file path.
					Uri uri = data.getData();
					String path = ImageLoader.getPathFromUri(context, uri);
					addImage(path);
					break;
				case 196:
					// Request 196 reads the camera file from the same dialog instance that started
					// the capture.
					String path1 = imageDialogFragment.getCameraFile().getAbsolutePath();
					addImage(path1);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示所选的图片
	 *
	 * @param path 图片的本地路径
	 */
	private void addImage(String path) {
		// Paths are compared exactly; a repeat path gets a toast and is neither added nor
		// uploaded.
		for (int i = 0; i < imageAdapter.getImages().size(); i++) {
			if (path.equals(((ImageItem) imageAdapter.getImages().get(i)).getPath())) {
				CustomToast.INSTANCE.showToast("请不要上传重复的图片！");
				return;
			}
		}
		// The item is added with state 0 before uploading, and later updates find it by this local
		// path.
		ImageItem imageItem = new ImageItem(ThumbnailLoader.createThumbnail(path), path, "", 0);
		imageAdapter.addImage(imageItem);
		uploadImage(path);
	}

	/**
	 * 上传图片
	 *
	 * @param url 图片的本地路径
     */
	public void uploadImage(final String url) {
		// Each compression writes a new cache file named with System.nanoTime(), so repeated picks
		// do not overwrite each other.
		String compressPath = ImageLoader.compress(url,
			context.getCacheDir().getAbsolutePath() + File.separator + "compressPic_" + System.nanoTime() + ".jpg", 70);

		final File pictureFile = new File(compressPath);

		long size = pictureFile.length();
		// The limit is checked on the compressed file: 10 * 1024 * 1024 = 10,485,760 bytes;
		// anything larger marks the item -2 and is not sent.
		if (size > 10 * 1024 * 1024) {
			CustomToast.INSTANCE.showToast("文件超出限定大小");
			imageAdapter.setImageState(-2, url);
			return;
		}

		CourseUtils.uploadFile(pictureFile, lifecycleProvider, new CourseSubmitCallback() {
			@Override
			public void onSuccess(ObjBean objBean) {
				super.onSuccess(objBean);
				// The response data is a map, and its "url" entry is stored with state 1 against
				// the local path.
				String remoteUrl = ((LinkedTreeMap) objBean.getData()).get("url").toString();
				imageAdapter.setImageResult(1, url, remoteUrl);
			}

			@Override
			public void onFailure() {
				super.onFailure();
				// A failed upload marks the item with state -3.
				imageAdapter.setImageState(-3, url);
			}
		});
	}

	//加载可提问讲师的列表
	private void loadLecturers() {
		// The request runs on the io scheduler, delivers on the main thread and is bound to the
		// fragment lifecycle.
		RetrofitFactory.defaultService()
			.getLecturerList("")
			.subscribeOn(rx.schedulers.Schedulers.io())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.compose(bindToLifecycle())
			.subscribe(new ApiSubscriber() {
				@Override
				public void onNext(Object o) {
					onLecturersLoaded((ObjBean) o);
				}

				public void onLecturersLoaded(ObjBean<LecturerBean> teachers) {
					List<LecturerBean.ListBean> list = teachers.getData().getList();
					// A later load only replaces the list; the first load creates the adapter,
					// with its price type taken from the current switch state.
					if (teacherAdapter != null) {
						teacherAdapter.setTeachers(list);
					} else {
						teacherAdapter = new TeacherAdapter(context, list);
						teacherAdapter.setPriceType(switch_type.isChecked() ? 1 : 0);
						teacherAdapter.setOnItemClickListener(new TeacherAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int pos) {
								// With no selected lecturer the message is empty, which makes
								// showHintBubble hide the bubble.
								String message = teacherAdapter.getSelectedTeacher() == null ? ""
									: teacherAdapter.getSelectedTeacher().getMajor_skill();
								showHintBubble(view, message, pos);
							}
						});
						rv_teacher.setAdapter(teacherAdapter);
					}
					fl_load.setVisibility(View.GONE);
				}
			});
	}

	//提交内容
	private void commit() {
		// Checks run in order: text, question type, then a selected lecturer if the question is
		// assigned.
		if (checkContentEmpty()) return;
		if (selectedQaType == null) { CustomToast.INSTANCE.showToast("请先选择问题类型"); return; }
		if (switch_assign.isChecked()) {
			if (teacherAdapter == null ||
				teacherAdapter.getSelectedTeacher() == null) {
				showNoTeacherDialog();
				return;
			}
			// The reload runs in the background, and the dialog opens right away; with
			// memberWelfare still null it shows the paid wording.
			if (memberWelfare == null) {
				CustomToast.INSTANCE.showToast("网络异常");
				loadGlobalConfig();
			}
			showPayDialog(true);
		} else {
			showPayDialog(false);
		}
	}

	//如果未选择老师则显示对话框
	private void showNoTeacherDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("系统提示");
		builder.setMessage("您开启了指定问答，但未选择回答律师，请选择后重试");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	//第一次进入显示的弹窗
	private void showMustKnowDialog() {
		final Dialog dialog = new Dialog(context);
		View showView = View.inflate(context, R.layout.wenda_ask_must_know, null);
		View ll_title = showView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		dialog.setContentView(showView);

		TextView title = (TextView) showView.findViewById(R.id.title);
		TextView text = (TextView) showView.findViewById(R.id.text);
		TextView button = (TextView) showView.findViewById(R.id.button);
		title.setText("问答须知");
		text.setText(getResources().getString(R.string.ask_tips_editor));
		// Re-read so the button wording matches whether the notice has ever been acknowledged.
		firstTimeOpen = PrefsUtil.getBoolean(context, "FIRST_TIME_OPEN", true);
		if (firstTimeOpen) {
			button.setText("我知道了,下次不再提示");
		} else {
			button.setText("我知道了");
		}

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pressing the button always clears the flag, so initView stops opening this
				// dialog.
				PrefsUtil.putBoolean(context, "FIRST_TIME_OPEN", false);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 显示支付信息弹窗
	 *
	 * @param isAssign true 指定回答; false 普通问答
	 */
	public void showPayDialog(boolean isAssign) {
		// Nothing opens until the lecturer list has loaded, even for an unassigned question.
		if (teacherAdapter == null) return;
		View contentView;
		LecturerBean.ListBean teacher = teacherAdapter.getSelectedTeacher();
		contentView = View.inflate(context, R.layout.pop_pay_info, null);
		TextView tv_check_tips = (TextView) contentView.findViewById(R.id.pp_check_tips);
		TextView tv_check_tips2 = (TextView) contentView.findViewById(R.id.pp_check_tips2);
		TextView tv_check_tips3 = (TextView) contentView.findViewById(R.id.pp_check_tips3);
		TextView pp_bt_sure = (TextView) contentView.findViewById(R.id.pp_bt_sure);
		TextView pp_bt_cancel = (TextView) contentView.findViewById(R.id.pp_bt_cancel);
		TextView pp_title = (TextView) contentView.findViewById(R.id.pp_title);
		pp_title.setText("提交问答");
		pp_bt_sure.setText(isAssign ? "确认" : "确认提交");
		pp_bt_cancel.setText("取消");

		// For an unassigned question tips[2] stays null, and its view is hidden.
		String[] tips = new String[3];
		String level = UserManager.getInstance().getMemberLevel();
		if (isAssign) {
			// The member level string is parsed as an int; levels "1", "2" and "3" get the labels
			// V, R and X.
			if (isFreeForMember(Integer.valueOf(level))) {
				String member = level.equals("1") ? "V" : level.equals("2") ? "R" : level.equals("3") ? "X" : "普通";
				tips[0] = "您是" + member + "级别会员";
				tips[1] = "当前向" + teacher.getNick_name() + "发起指定问答";
				tips[2] = "可享受免费提问";
			} else {
				tips[0] = "您向" + teacher.getNick_name() + "发起了一个指定问答";
				tips[1] = "由" + teacher.getNick_name() + "做出" + (teacherAdapter.getPriceType()
										== 1 ? "语音回复" : "文字回复");
				// Price type 1 quotes the voice price, otherwise the text price.
				tips[2] = "需支付" + (teacherAdapter.getPriceType() == 1 ? teacher.getVoice_price()
					: teacher.getText_price()) + "立心值";
			}
		} else {
			tips[0] = "当前为普通问答";
			tips[1] = "选择指定回答可以得到更专业的答案";
		}
		tv_check_tips2.setVisibility(View.VISIBLE);
		tv_check_tips3.setVisibility(isAssign ? View.VISIBLE : View.GONE);
		tv_check_tips.setText(tips[0]);
		tv_check_tips2.setText(tips[1]);
		tv_check_tips3.setText(tips[2]);

		final DimmedPopupWindow popupWindow = new DimmedPopupWindow(context, contentView);
		pp_bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before submitting, so a second confirm cannot come from the
				// same popup.
				popupWindow.dismiss();
				submitQuestion();
			}
		});
		pp_bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtBottom(getActivity());
	}


	/**
	 * True only when the config is loaded and the free_products of level 1 (V), 2 (R) or 3 (X)
	 * contain "qa_ask"; every other level is false.
	 */
	public boolean isFreeForMember(int level) {
		if (memberWelfare == null) return false;
		switch (level) {
			case 1:
				return memberWelfare.getV().getFree_products().contains("qa_ask");
			case 2:
				return memberWelfare.getR().getFree_products().contains("qa_ask");
			case 3:
				return memberWelfare.getX().getFree_products().contains("qa_ask");
			default:
				return false;
		}
	}

	private boolean checkContentEmpty() {
		// Text is trimmed, so whitespace-only input counts as empty and focus returns to the
		// editor.
		if (ed_content.getText().toString().trim().length() == 0) {
			CustomToast.INSTANCE.showToast("内容不能为空哦");
			ed_content.requestFocus();
			return true;
		}
		return false;
	}

	private void submitQuestion() {
		LecturerBean.ListBean selectedTeacher = teacherAdapter.getSelectedTeacher();
		// 提交问题
		final String content = ed_content.getText().toString().trim();
		PayParamsBean.ParamsBean excessbean = new PayParamsBean.ParamsBean();
		// The price is worked out again here. An assigned, non-free question sends the lecturer's
		// voice price (type 1) or text price as a string; every other case sends "0".
		String price = switch_assign.isChecked()
										&& !isFreeForMember(Integer.valueOf(UserManager.getInstance().getMemberLevel())) ? String.valueOf(
			teacherAdapter.getPriceType() == 1 ? selectedTeacher.getVoice_price() :
				selectedTeacher.getText_price()) : "0";
		excessbean.setPrice(price);
		excessbean.setContent(content);
		excessbean.setClass_id(selectedQaType.getId());
		// The public switch is inverted into the anonymity flag.
		excessbean.setIs_anonymous(switch_public.isChecked() ? "0" : "1");
		// The replier is the selected lecturer's id only when assigned; otherwise it is "0".
		excessbean.setReplier_id(switch_assign.isChecked() ? String.valueOf(selectedTeacher.getId()) : "0");
		// Voice is requested only when the question is assigned and the type switch is on.
		excessbean.setReply_type(switch_assign.isChecked() && switch_type.isChecked() ? "1" : "0");

		if (imageAdapter != null) {
			excessbean.setItems(imageAdapter.getUploadItems());
		}

		// The product key "qa_ask" is the same key isFreeForMember looks for; the call below needs
		// the host context to be a BaseActivity4.
		PayParamsBean params = new PayParamsBean(6, "qa_ask", "0");
		params.setParams(excessbean);

		((BaseActivity4)context).buyProduct(params, new ApiCallback() {
			@Override
			public void onNext(Object o) {
				onPaySuccess((ObjBean) o);
			}

			public void onPaySuccess(ObjBean<PayRequestBean> payRequestBeanObjBean) {
				// Any successful purchase response ends the screen through onSubmitSuccess.
				onSubmitSuccess();
			}

			@Override
			public LoadTextView getLoadView() {
				return tv_commit;
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void onSubmitSuccess() {
		// Posts a MessageEvent with null content so other subscribers can react, then closes the
		// host activity.
		org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(null));
		if (getActivity() != null)	getActivity().finish();
	}

	//确定气泡显示的位置
	private void showHintBubble(View view, String message, int pos) {
		// An empty message hides the bubble and leaves the saved anchor and text unchanged.
		if (view == null || TextUtils.isEmpty(message)) {
			rl_hint_bubble.setVisibility(View.GONE);
			return;
		} else {
			hintAnchor = view;
			hintText = message;
			hintPosition = pos;
		}
		int screenWidth = WindowUtils.getScreenWidth((Activity) context);
		int maxWidth = view.getWidth() + WindowUtils.getViewX(view);
		int scrollX = maxWidth - screenWidth;
		// A left edge off-screen triggers a smooth scroll, with placement repeated on idle;
		// position 0 is not scrolled. A right overflow scrolls by the excess instead, e.g. screen
		// 1080, x 900 and width 300 give 1200, so 120 is added.
		if (WindowUtils.getViewX(view) < 0) {
			if (pos > 0) {
				hintPending = true;
				rv_teacher.smoothScrollToPosition(pos);
			}
		} else {
			if (maxWidth > screenWidth) {
				int oldScrollX = rv_teacher.computeHorizontalScrollOffset();
				rv_teacher.scrollTo(oldScrollX + scrollX, 0);
			}
		}
		positionHintBubble(hintAnchor, hintText);
	}

	//摆正气泡的位置
	private void positionHintBubble(View view, String message) {
		// Right-aligns the bubble when the text would overflow the screen, otherwise left-aligns
		// it with the anchor. Example at one pixel per dp: screen 360, text 120 wide, x 250,
		// anchor width 60 and arrow 24 give a compare length of 380, which overflows. The text
		// margin becomes 210 and the arrow margin 236. Since 210 - 236 = -26 is at most 24 + 8,
		// the text margin becomes 202.
		tv_teacher_info.setText(message);

		int padding = 20;
		int margin = 8;
		int screenWidth = WindowUtils.getScreenWidth((Activity) context);
		int angleWidth = iv_angle.getWidth();
		int width = view.getWidth();
		int preLen = WindowUtils.getViewX(view);

		int padding2 = DensityUtil.dip2px(context, padding);
		int textInitWidth = DensityUtil.dip2px(context, 100);
		int textPadding = tv_teacher_info.getPaddingLeft() + tv_teacher_info.getPaddingRight();
		// The text width is never below 100dp, so short skills still give a bubble of fixed size.
		int textLen = measureTextWidth(message, tv_teacher_info.getTextSize(), textInitWidth);
		int textWidth = textLen + textPadding;
		tv_teacher_info.getLayoutParams().width = textWidth;

		int compareLen = preLen + textWidth + DensityUtil.dip2px(context, 10);
		if (compareLen > screenWidth) {
			// Before the first layout the arrow reports width 0, so 24dp is assumed.
			if (angleWidth == 0) {
				angleWidth = DensityUtil.dip2px(context, 24);
			}
			int textPreLen = screenWidth - textWidth - padding2 - DensityUtil.dip2px(context, 10);
			int leftMargin = preLen + width / 2 - (padding2 + angleWidth);
			Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.icon_angle)).getBitmap();
			iv_angle.setImageBitmap(flipBitmap(bitmap));

			if (textPreLen - leftMargin <= angleWidth + DensityUtil.dip2px(context, margin)) {
				textPreLen = textPreLen - DensityUtil.dip2px(context, margin);
			}
			((RelativeLayout.LayoutParams)tv_teacher_info.getLayoutParams()).leftMargin = textPreLen;
			((RelativeLayout.LayoutParams)iv_angle.getLayoutParams()).leftMargin = leftMargin;
		} else {
			((RelativeLayout.LayoutParams)tv_teacher_info.getLayoutParams()).leftMargin = preLen;
			// When nothing overflows, the text starts at the anchor's x and the unflipped arrow
			// sits 20dp right of the anchor's center.
			iv_angle.setImageDrawable(getResources().getDrawable(R.drawable.icon_angle));
			((RelativeLayout.LayoutParams)iv_angle.getLayoutParams()).leftMargin = preLen + width / 2 + padding2;
		}
		rl_hint_bubble.setVisibility(View.GONE);
		// Visible only after some lecturer click has set hintPosition.
		rl_hint_bubble.setVisibility(hintPosition >= 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 翻转图片
	 */
	private Bitmap flipBitmap(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, src.getConfig());
		Paint pt = new Paint();
		Canvas canvas = new Canvas(bitmap);
		Matrix matrix = new Matrix();
		// A scale of -1 mirrors the x axis; postTranslate by the width shifts the mirrored image
		// back into 0..width, so x = 0 lands at the right edge.
		matrix.setScale(-1, 1);
		matrix.postTranslate(width, 0);//关键步骤
		canvas.drawBitmap (src, matrix, pt);
		return bitmap;
	}


	public int measureTextWidth(String text, float textSize, int defaultWidth) {
		// Null or empty text returns the default; otherwise the measured width is raised to at
		// least the default, e.g. a default of 300 with text measuring 180 gives 300, and 420
		// gives 420.
		if (text == null || TextUtils.isEmpty(text))
			return defaultWidth;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		int textWidth = (int) paint.measureText(text);
		if (textWidth <= defaultWidth) return defaultWidth;
		return textWidth;
	}

	@OnClick(R.id.rl_select_type)
	public void onSelectType() {
		if (qaTypes == null) {
			CustomToast.INSTANCE.showToast("加载未完成 !");
			return;
		}
		final android.support.design.widget.BottomSheetDialog bottomSheetDialog =
			new android.support.design.widget.BottomSheetDialog(context);
		View view = getLayoutInflater().inflate(R.layout.dialog_comment_select, null);

		RecyclerView rv_select = (RecyclerView) view.findViewById(R.id.rv_select);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		// More than six types caps the list at 270dp plus 6 pixels, so longer lists scroll inside
		// the sheet.
		if (qaTypes.size() > 6) {
			rv_select.getLayoutParams().height = DensityUtil.dip2px(context, 270) + 6;
		}

		rv_select.setLayoutManager(new LinearLayoutManager(context));
		SelectAdapter mAdapter = new SelectAdapter(context, qaTypes);
		mAdapter.setOnItemClickListener(new SelectAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, Object data) {
				// The picked item becomes selectedQaType, and its class_name is shown in
				// tv_qa_type.
				selectedQaType = (QaTypeBean) data;
				tv_qa_type.setText(selectedQaType.getClass_name());
				bottomSheetDialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
			}
		});
		rv_select.setAdapter(mAdapter);
		bottomSheetDialog.setContentView(view);
		bottomSheetDialog.show();
	}

	private void loadQaTypes() {
		// Unlike loadLecturers, no schedulers are set here; the stream is only bound through
		// lifecycleProvider. qaTypes is assigned only in onNext.
		RetrofitFactory
				.defaultService()
				.getQaClassList()
				.compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
				.subscribe(new ApiSubscriber() {
					@Override
					public void onNext(Object o) {
						onQaTypesLoaded((ObjBean) o);
					}

					public void onQaTypesLoaded(ObjBean<BaseListBeanImp<QaTypeBean>> qaTypeBeen) {
						qaTypes = qaTypeBeen.getData().getList();
						pb_load.setVisibility(View.GONE);
					}
				});
	}
}
