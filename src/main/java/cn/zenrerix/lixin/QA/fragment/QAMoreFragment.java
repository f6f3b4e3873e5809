/*
 * Shows the reply thread under one Q&A comment by loading "qa/comment/list" with qa_id and
 * parent_id, and posts replies through an InputFragment bar. initView fills the fields from the
 * arguments in one of two modes, direct ids when "IS_ASSIGN" is set or an "INFO" bean otherwise,
 * and then lets super.initView build the adapter. The "QA_IS_ASSIGN", "IS_OVERDUE" and
 * "IS_CAN_LOOK" flags decide whether the bar is shown. Pull-to-refresh, login changes and
 * ErrorEvent reload the list, and a posted reply reloads it too.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.zenrerix.lixin.QA.adapter.QAItemMoreAdapter;
import cn.zenrerix.lixin.QA.bean.QAApiListCommentBean;
import cn.zenrerix.lixin.QA.bean.QASendCommentBean;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.event.qa.ErrorEvent;
import cn.zenrerix.lixin.event.qa.QAEvent;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.input.fragment.InputFragment;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QAMoreFragment extends BaseListFragment {
    /**
     * True when the arguments give the ids directly; false when the ids are read from a comment
     * bean.
     */
    private boolean assigned;
    private String qaId, parentId, publicFlag;
    private QAApiListCommentBean.ListBean listBean;
    /**
     * canLook stays true in non-assigned mode because only assigned mode reads it; qaAssigned only
     * decides whether the input bar may be left out.
     */
    private boolean canLook = true, overdue = false, qaAssigned;
    @BindView(R.id.rl_info) RelativeLayout rl_info;
    private InputFragment inputFragment;

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        // The constructor depends on the mode. assigned, qaId, parentId, listBean and publicFlag
        // are all filled in initView before super.initView runs.
        return assigned? new QAItemMoreAdapter(activity, qaId, parentId) : new QAItemMoreAdapter(activity, parentId, listBean, publicFlag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_recycle;
    }

    @Override
    public void initView(Bundle paras) {
        Bundle bundle = getArguments();
        if (bundle != null){
            assigned = bundle.getBoolean("IS_ASSIGN");
            qaAssigned = bundle.getBoolean("QA_IS_ASSIGN");
            if (assigned){
                qaId = bundle.getString("QA_ID");
                parentId = bundle.getString("QA_PARENT_ID");
                canLook = bundle.getBoolean("IS_CAN_LOOK");
            } else {
                listBean = (QAApiListCommentBean.ListBean) bundle.getSerializable("INFO");
                if (listBean != null){
                    qaId = listBean.getQa_id() + "";
                    parentId = listBean.getId() + "";
                } else {
                    qaId = "0";
                    parentId = "0";
                }
                publicFlag = bundle.getString("IS_PUBLIC");
            }
            // Read in both modes.
            overdue = bundle.getBoolean("IS_OVERDUE");
        }
        // The bar is left out only when qaAssigned is set and the thread is overdue or cannot be
        // looked at.
        if (qaAssigned){
            if (!overdue && canLook){
                showInputBar();
            }
        } else {
            showInputBar();
        }
        // Registered before super.initView runs; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.initView(paras);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the comment list and also has the adapter fetch detail data for qaId.
                refreshData();
                if (adapter != null){
                    ((QAItemMoreAdapter)adapter).httpDetailInfo(qaId);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ErrorEvent event){
        // Code 101 shows the input bar instead of reloading; each such event builds a new
        // InputFragment and replaces the field.
        if (event.getCode() != 101){
            refreshData();
        } else {
            showInputBar();
        }
    }

    @Override
    public boolean handleBackPress() {
        if (inputFragment != null) {
            // When the input fragment returns false, the press counts as handled and super is not
            // asked; when it returns true, super decides.
            return !inputFragment.handleBackPressed() || super.handleBackPress();
        }
        return super.handleBackPress();
    }

    @Override
    public void onDestroy() {
        ((QAItemMoreAdapter)adapter).onVoiceStop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event){
        refreshData();
        if (adapter != null){
            ((QAItemMoreAdapter)adapter).httpDetailInfo(qaId);
        }
    }

    private void showInputBar() {
        // Each call attaches a new InputFragment into R.id.fl_bar with rl_info as its root view;
        // the flags turn on send and emotion input and turn off voice input.
        FragmentTransaction supportFragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("INPUT_TYPE_SEND", true);
        bundle.putBoolean("INPUT_TYPE_VOICE", false);
        bundle.putBoolean("INPUT_TYPE_EMOTION", true);
        inputFragment = (InputFragment) InputFragment.instantiate(InputFragment.class, bundle);
        inputFragment.attachToContainer(R.id.fl_bar, supportFragmentManager)
                .setRootView(rl_info)
                .setSendListener(new InputFragment.SendListener() {
                    @Override
                    public void onSend(String content, boolean clear) {
                        // Nothing is sent when checkLogin returns false; the statistics record
                        // needs listBean, so it is written only in non-assigned mode.
                        if (!LoginManager.checkLogin(activity)) return;
                        if (listBean != null){
                            StatisticsUtil.recordQaComment(qaId, listBean.getContent(), "问答-评论");
                        }
                        sendComment(content, clear);
                    }
                });
    }

    private void sendComment(String content, final boolean clear) {
        // Gson turns the content, qaId and parentId into the JSON body of the request.
        QASendCommentBean qaSendCommentBean = new QASendCommentBean(content, qaId, parentId);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(qaSendCommentBean);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonStr);
        RetrofitFactory.defaultService().commitComment(requestBody)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean knotListBean) {
                        ToastUtil.show("发送成功");
                        // On success the list reloads and the input is cleared as the clear flag
                        // says; only assigned mode posts QAEvent(1).
                        refreshData();
                        inputFragment.clearInput(clear);
                        if (assigned){
                            EventBus.getDefault().post(new QAEvent(1));
                        }
                    }
                });

    }

    @Override
    public String getRequestUrl() {
        return "qa/comment/list";
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<QAApiListCommentBean.ListBean>>() {};
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        // Appending "" turns a null id into the text "null" rather than leaving the parameter out.
        params.put("qa_id", qaId + "");
        params.put("parent_id", parentId + "");
        return params;
    }
}
