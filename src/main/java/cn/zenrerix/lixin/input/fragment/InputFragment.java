/*
 * A chat input bar: a text field that sends through a button or the Enter key, with an optional
 * voice page and emoticon page shown in a pager beneath it. onCreateView reads the arguments
 * bundle to decide which pages to build. Each page's pager position is the size of pages when it
 * was added, so the voice page comes before the emoticon page. The toggle methods choose between
 * switching pages, calling InputPanelController keyboard methods or hiding the pager, while
 * updateInputVisibility swaps the text row and the voice row. The root view and listeners must be
 * set before the view is created, because initInput hands them to the controller and the child
 * pages at that time, and EventBus InputChangeEvent messages update the voice hint and close the
 * bar.
 */
package cn.zenrerix.lixin.input.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.event.input.InputChangeEvent;
import cn.zenrerix.lixin.input.panel.InputPanelController;
import cn.zenrerix.lixin.input.view.ScrollerViewPager;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputFragment extends BaseFragment2 {
    /**
     * A string resource id, not text; getHintText falls back to it when no custom hint is set.
     */
    private final int hintRes = R.string.input_hint;
    /**
     * An integer resource id rather than a length; getMaxLength resolves it to the actual limit
     * whenever maxLength is -1.
     */
    private final int defaultMaxLength = R.integer.max_default_edit;
    /**
     * These view fields are assigned by InputFragment_ViewBinding during ButterKnife.bind and stay
     * null until onCreateView.
     */
    @BindView(R.id.vp_input_info)
    ScrollerViewPager vp_input_info;
    @BindView(R.id.ll_input_write)
    LinearLayout ll_input_write;
    @BindView(R.id.ll_icon)
    LinearLayout ll_icon;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_send_message)
    TextView tv_send_message;
    @BindView(R.id.rl_input_voice)
    RelativeLayout rl_input_voice;
    @BindView(R.id.iv_voice_back)
    ImageView iv_voice_back;
    @BindView(R.id.tv_voice_hint)
    TextView tv_voice_hint;

    /**
     * Pager pages in position order; filled only while initInput runs, before the adapter is
     * attached.
     */
    private List<Fragment> pages = new ArrayList<>();
    /**
     * Sentinels until a page is added: -2 tells openVoiceIfNeeded there is no voice page. With
     * only a voice page, voicePageIndex is 0 and this stays -1, so
     * updateInputVisibility(emoticonsPageIndex) compares -1 with -1, shows the text row and hides
     * the voice row.
     */
    private int emoticonsPageIndex = -1;
    private int voicePageIndex = -2;

    private ImageView emoticonButton;
    private ImageView appsButton;

    private EmotionFragment emoticonFragment;
    private VoiceFragment voiceFragment;

    private View rootView;
    private VoiceResultListener panelListener;
    private VisibilityListener visibilityListener;
    private VoiceListener voiceListener;
    private SendListener sendListener;

    /**
     * Set to true when no arguments bundle is supplied.
     */
    private boolean sendMode;//判断是否为发送模式的输入框 弹出键盘 然后 回车键 软换行 点击有效发送按钮

    private boolean voiceMode;

    private String tag;

    private InputPanelController inputPanel;

    /**
     * -1 tells getMaxLength to use the resource default.
     */
    public InputFragment() {
        maxLength = -1;
    }

    /**
     * 附加窗口到容器
     *
     * @param containerId 容器ID
     * @param beginTran   开启事务
     */
    public InputFragment attachToContainer(int containerId, FragmentTransaction beginTran) {
        // commit() schedules the transaction rather than running it, so setters chained onto the
        // returned fragment in the same call still run before onCreateView.
        beginTran.replace(containerId, this);
        beginTran.commit();
        return this;
    }

    /**
     * 设置根窗口
     *
     * @param rootView 根窗口
     */
    public InputFragment setRootView(View rootView) {
        // The old listener must come off the old root first, because once rootView is reassigned
        // it can no longer be removed from that root's observer. rootView must not be null, since
        // observeKeyboardLayout dereferences it.
        removeKeyboardLayoutListener();
        this.rootView = rootView;
        observeKeyboardLayout();
        return this;
    }

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    private void removeKeyboardLayoutListener() {
        if (rootView != null && keyboardLayoutListener != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = null;
    }

    private void observeKeyboardLayout() {
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can arrive before onCreateView has built the controller and pager,
                // so those are skipped; afterwards each pass reports whether the pager is shown or
                // the panel is visible.
                if (visibilityListener == null || inputPanel == null || vp_input_info == null) {
                    return;
                }
                visibilityListener.onVisibilityChanged(vp_input_info.isShown() || inputPanel.isPanelVisible());
            }
        };
        // With SOFT_INPUT_ADJUST_RESIZE set in initInput, the keyboard opening or closing resizes
        // the window and so triggers this callback.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // context is inherited from BaseFragment2 and must be set here before initInput uses it
        // for dp conversion and icon loading.
        context = getActivity();
        View view = View.inflate(context, R.layout.fragment_input, null);
        ButterKnife.bind(this, view);
        initInput();
        return view;
    }

    private void initInput() {
        // The controller receives the current rootView reference; a later setRootView moves only
        // the layout listener, not this controller.
        inputPanel = new InputPanelController(getActivity(), rootView, et_content, vp_input_info);
        // ADJUST_RESIZE shrinks the window for the keyboard so the layout changes reach the
        // listener above; STATE_ALWAYS_HIDDEN keeps the keyboard closed when the window gains
        // focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Bundle args = getArguments();
        // Absent keys read as false; INPUT_TYPE_EMOTION sets inputHidden, which decides whether
        // the emoticon page and icon are built. Without a bundle the bar has the send button only
        // and no pages.
        if (args != null) {
            tag = args.getString("TAG");
            sendMode = args.getBoolean("INPUT_TYPE_SEND");
            voiceMode = args.getBoolean("INPUT_TYPE_VOICE");
            inputHidden = args.getBoolean("INPUT_TYPE_EMOTION");
            anewVoice = args.getBoolean("INPUT_TYPE_ANEW_VOICE");
        } else {
            sendMode = true;
        }

        initSendMode();
        // Voice is added first, so with both enabled voice is position 0 and emoticons position 1,
        // and their icons appear in that order.
        if (voiceMode) {
            initVoicePage();
        }

        if (inputHidden) {
            initEmoticonPage();
        }

        // The adapter reads pages live, so it must be set after both init methods have filled the
        // list.
        InputPagerAdapter adapter = new InputPagerAdapter
                (getChildFragmentManager());
        vp_input_info.setAdapter(adapter);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_send_message.setSelected(!TextUtils.isEmpty(s.toString()));
            }
        });
        // Hint and length limit set through the public setters before the view existed were only
        // stored; they are applied now.
        et_content.setHint(getHintText());
        applyMaxLength();
        // anewVoice suppresses opening the voice page on start, just as it suppresses the apps
        // icon.
        if (voiceMode && !anewVoice) {
            openVoiceIfNeeded();
        }
    }

    /**
     * When isShowKeyBorder is true this needs inputPanel, so it only works after onCreateView.
     */
    public void updateHint(String hintText, boolean isShowKeyBorder) {
        if (et_content != null) {
            et_content.setHint(hintText);
        }
        if (isShowKeyBorder) {
            inputPanel.showKeyboard();
        }
    }

    private boolean anewVoice;

    private boolean inputHidden;

    /**
     * Exactly one send trigger is installed: the button in send mode, otherwise the Enter key. It
     * touches bound views, so it must run after binding.
     */
    public void initSendMode() {
        if (sendMode) {
            tv_send_message.setVisibility(View.VISIBLE);
            tv_send_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendText();
                }
            });
        } else {
            et_content.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    //判断是否是“回车键”
                    if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        sendText();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void sendText() {
        // Trimmed, so whitespace-only input counts as empty. Nothing happens, not even a toast,
        // when no sendListener is set; the field is not cleared here but through clearInput or a
        // SEND_OVER event.
        String text = et_content.getText().toString().trim();
        if (sendListener != null) {
            if (!TextUtils.isEmpty(text)) {
                if (NetworkUtils.isConnected(context)) {
                    sendListener.onSend(text, true);
                } else {
                    ToastUtil.show("网络不给力");
                }
            } else {
                ToastUtil.show("请勿发送空内容");
            }
        }
    }

    /**
     * The voice page's position is the list size before adding. With anewVoice no apps icon is
     * created, so appsButton stays null and the page cannot be opened from the icon row.
     */
    public void initVoicePage() {
        voicePageIndex = pages.size();
        if (!anewVoice) {
            //appsButton
            appsButton = createIconView(R.drawable.chatting_apps,
                    DensityUtil.dip2px(context, 8F));

            appsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleVoicePage();
                }
            });

            ll_icon.addView(appsButton);
        }

        iv_voice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVoiceBackPressed();
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("TAG", tag);
        // The tag from the arguments is passed on; panelListener and voiceListener are copied into
        // the page now, so setting them later does not reach it.
        voiceFragment = (VoiceFragment) VoiceFragment.newInstance(VoiceFragment.class, bundle);

        voiceFragment.setSubmitListener(panelListener);
        voiceFragment.setStateListener(voiceListener);

        pages.add(voiceFragment);
    }

    private void onVoiceBackPressed() {
        // Returns to the text row with zero panel height; the keyboard request is posted 100 ms
        // later, after these changes are queued.
        adjustPanelHeight(emoticonsPageIndex);
        updateInputVisibility(emoticonsPageIndex);

        iv_voice_back.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputPanel.showKeyboard();
            }
        }, 100);
    }

    private void hideInputPanel() {
        updateInputVisibility(emoticonsPageIndex);
        vp_input_info.setVisibility(View.GONE);
    }

    public void initEmoticonPage() {
        // Same indexing as initVoicePage; sendListener is copied into the page now, so it must be
        // set before onCreateView.
        emoticonsPageIndex = pages.size();

        emoticonButton = createIconView(R.drawable.chatting_emoticons,
                DensityUtil.dip2px(context, 8F));
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEmoticonPage();
            }
        });
        ll_icon.addView(emoticonButton);

        emoticonFragment = (EmotionFragment) EmotionFragment.newInstance(EmotionFragment.class, null);

        emoticonFragment.setSendListener(sendListener);
        pages.add(emoticonFragment);
    }

    public void openVoiceIfNeeded() {
        if (voicePageIndex != -2) {
            toggleVoicePage();
        }
    }

    /**
     * Panel visible: hide the keyboard, then switch to voice, or if voice is already current,
     * reapply its height and rows. Panel hidden but pager visible: switch to voice, or close the
     * pager if voice is already current. Pager hidden: show it on the voice page, reapplying rows
     * when there is no emoticon page.
     */
    private void toggleVoicePage() {
        if (inputPanel.isPanelVisible()) {//显示
            inputPanel.hideKeyboard();
            if (vp_input_info.getCurrentItem() != voicePageIndex) {
                showPage(voicePageIndex);
            } else {
                inputPanel.hideKeyboard();
                adjustPanelHeight(voicePageIndex);
                updateInputVisibility(voicePageIndex);
            }
        } else {//隐藏
            if (vp_input_info.getVisibility() == View.VISIBLE) {
                if (vp_input_info.getCurrentItem() != voicePageIndex) {
                    showPage(voicePageIndex);
                } else {
                    hideInputPanel();
                }
            } else {
                vp_input_info.setVisibility(View.VISIBLE);
                showPage(voicePageIndex);

                if (!inputHidden) {
                    updateInputVisibility(voicePageIndex);
                }
            }
        }
    }

    /**
     * Same decision table as toggleVoicePage, except that with the panel visible the keyboard is
     * left alone when switching pages, and tapping again while the emoticon page shows in a
     * visible pager calls showKeyboard instead of closing the pager.
     */
    public void toggleEmoticonPage() {
        if (inputPanel.isPanelVisible()) {//显示
            if (vp_input_info.getCurrentItem() != emoticonsPageIndex) {
                showPage(emoticonsPageIndex);
            } else {
                inputPanel.hideKeyboard();
                adjustPanelHeight(emoticonsPageIndex);
                updateInputVisibility(emoticonsPageIndex);
            }
        } else {//隐藏
            if (vp_input_info.getVisibility() == View.VISIBLE) {
                if (vp_input_info.getCurrentItem() != emoticonsPageIndex) {
                    showPage(emoticonsPageIndex);
                } else {
                    inputPanel.showKeyboard();
                }
            } else {
                vp_input_info.setVisibility(View.VISIBLE);
                showPage(emoticonsPageIndex);
            }
        }
    }

    //根据待显示的页码调整布局
    private void showPage(int emoticonsPageIndex) {
        // The parameter shadows the field of the same name, so these calls use whichever index was
        // passed, voice or emoticon.
        setCurrentPage(emoticonsPageIndex);
        adjustPanelHeight(emoticonsPageIndex);
        updateInputVisibility(emoticonsPageIndex);
    }

    /**
     * 设置当前页
     *
     * @param pageIndex 页码
     */
    private void setCurrentPage(int pageIndex) {
        // Resizes first; setCurrentItem is skipped when the page is already current and otherwise
        // jumps without smooth scrolling.
        adjustPanelHeight(pageIndex);
        if (vp_input_info.getCurrentItem() != pageIndex) {
            vp_input_info.setCurrentItem(pageIndex, false);
        }
    }

    private ImageView createIconView(int resourceId, int rightPadding) {
        // A 20 dp square icon with the given right margin, 8 dp from both callers; Glide loads the
        // drawable into it asynchronously.
        ImageView iconButton = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtil.dip2px(context, 20F);
        layoutParams.width = DensityUtil.dip2px(context, 20F);
        layoutParams.setMargins(0, 0, rightPadding, 0);
        iconButton.setLayoutParams(layoutParams);
        Glide.with(context).load(resourceId).into(iconButton);
        return iconButton;
    }

    /**
     * Returns false when it consumed the press by closing an open pager or panel, and true when
     * nothing was open and the caller should handle back itself. Leaving the voice page also
     * restores the text row.
     */
    public boolean handleBackPressed() {
        if (vp_input_info.isShown() || inputPanel.isPanelVisible()) {
            if (vp_input_info.getCurrentItem() == voicePageIndex) {
                updateInputVisibility(emoticonsPageIndex);
            }
            vp_input_info.setVisibility(View.GONE);
            inputPanel.hidePanel();
            return false;
        }
        return true;
    }


    /**
     * Serves the prebuilt instances from pages by position through the child fragment manager, so
     * the pages are nested in this fragment.
     */
    class InputPagerAdapter extends FragmentStatePagerAdapter {

        private InputPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /**
     * 更新语音与输入状态
     *
     * @param showPageIndex 显示页码
     */
    private void updateInputVisibility(int showPageIndex) {
        // The voice row shows only for the voice page and only in voice mode; the text row shows
        // only for the emoticon index, so the voice page hides it. applyInputHidden runs only when
        // the emoticon page exists.
        boolean showVoice = showPageIndex == voicePageIndex && voiceMode;
        rl_input_voice.setVisibility(showVoice ? View.VISIBLE : View.GONE);

        boolean showEdit = showPageIndex == emoticonsPageIndex;
        ll_input_write.setVisibility(showEdit ? View.VISIBLE : View.GONE);

        if (showPageIndex == emoticonsPageIndex && inputHidden) {
            inputPanel.applyInputHidden();
        }
    }

    private void adjustPanelHeight(int pageIndex) {
        // The voice page gets a 120 dp panel, every other index 0.
        int panelHeight = DensityUtil.dip2px(context, 120F);
        panelHeight = pageIndex == voicePageIndex ? panelHeight : 0;
        inputPanel.setPanelHeight(panelHeight);
        if (pageIndex == voicePageIndex) {
            // 210 ms later the pager is hidden and shown again in one run, which requests a fresh
            // layout at the new height; it always ends VISIBLE, whatever its state was in between.
            ll_input_write.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp_input_info.setVisibility(View.GONE);
                    vp_input_info.setVisibility(View.VISIBLE);
                }
            }, 210);
        }
    }

    /**
     * @param event 文本改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputChange(InputChangeEvent event) {
        // TEXT shows the voice hint text. SEND_OVER and OVER both close the pager and the panel
        // and return to the text row; SEND_OVER also empties the sent text. Other types are ignored.
        switch (event.getType()) {
            // ThreadMode.MAIN delivers on the main thread, so view updates are allowed whichever
            // thread posted the event; types are matched as exact strings.
            case "TEXT":
                tv_voice_hint.setText(event.getText());
                break;
            case "SEND_OVER":
                clearInput(true);
                break;
            case "OVER":
                // Same steps as clearInput(false), keeping the typed text.
                updateInputVisibility(emoticonsPageIndex);
                if (inputPanel.isPanelVisible()) {
                    inputPanel.hidePanel();
                }
                if (vp_input_info.getVisibility() == View.VISIBLE) {
                    vp_input_info.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With false the text stays; with true the hint is also restored, to the custom text or the
     * resource default. Either way the text row returns and the panel and pager close.
     */
    public void clearInput(boolean clearEdit) {
        if (clearEdit) {
            et_content.setText("");

            et_content.setHint(getHintText());
        }

        updateInputVisibility(emoticonsPageIndex);
        if (inputPanel.isPanelVisible()) {
            inputPanel.hidePanel();
        }
        if (vp_input_info.getVisibility() == View.VISIBLE) {
            vp_input_info.setVisibility(View.GONE);
        }
    }

    public void showVoiceStatus(String path) {
        // Hides the apps icon and hands path to the voice page, each skipped when that icon or
        // page was never built.
        if (appsButton != null) {
            appsButton.setVisibility(View.GONE);
        }
        if (voiceFragment != null) {
            voiceFragment.resetToPrepare();
        }
        if (voiceFragment != null) {
            voiceFragment.deleteVoiceInfo(path);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreateView and removes the listener from the current
        // root.
        EventBus.getDefault().unregister(this);
        removeKeyboardLayoutListener();
        super.onDestroy();
    }

    /**
     * Read live by sendText but copied into the emoticon page during onCreateView, so it should be
     * set before the view is created; every setter returns this for chaining after
     * attachToContainer.
     */
    public InputFragment setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
        return this;
    }

    /**
     * Copied into the voice page in initVoicePage; later changes do not reach it.
     */
    public InputFragment setPanelListener(VoiceResultListener resultListener) {
        this.panelListener = resultListener;
        return this;
    }

    /**
     * Read on every layout pass, so it can be set at any time.
     */
    public InputFragment setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        return this;
    }

    public InputFragment setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
        return this;
    }

    public interface VisibilityListener {
        /**
         * Receives true while the pager is shown or the panel is visible.
         */
        void onVisibilityChanged(boolean hasVisibility);
    }

    public interface VoiceResultListener {
        void onVoiceResult(String path);
    }

    public interface SendListener {
        void onSend(String content, boolean isText);
    }

    public interface VoiceListener {
        void onVoiceAction(int state);
    }

    /**
     * -1 means the resource default; any other value goes into the LengthFilter as is.
     */
    private int maxLength;

    /**
     * Null or empty falls back to the string resource.
     */
    private String hintText;

    public void setHintText(String hintText) {
        // Before onCreateView this only stores the value for initInput.
        this.hintText = hintText;
        if (et_content != null) {
            et_content.setHint(getHintText());
        }
    }

    private String getHintText() {
        return StringUtils.isEmpty(hintText) ? getString(hintRes) : hintText;
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter on the field with a single length filter; pass -1 to return to the
        // resource default.
        this.maxLength = maxLength;
        applyMaxLength();
    }

    private void applyMaxLength() {
        if (et_content != null) {
            InputFilter[] filters = {new InputFilter.LengthFilter(getMaxLength())};
            et_content.setFilters(filters);
        }
    }

    private int getMaxLength() {
        // Resolves the resource on each call, so the fragment must be attached.
        if (maxLength == -1) {
            return getResources().getInteger(defaultMaxLength);
        }
        return maxLength;
    }
}
