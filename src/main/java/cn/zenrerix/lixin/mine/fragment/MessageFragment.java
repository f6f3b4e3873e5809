/*
 * Lists the member's messages from "member/message/list" and adds an options-menu action to clear
 * them. After each successful load, onLoadSuccess compares the first item's id with the stored
 * last-read id and saves the first id under a per-user key when it is larger. The clear action
 * either shows a "no messages" dialog or asks for confirmation. On confirmation it stores the
 * first item's id under another per-user key, refreshes, calls the clear-messages API and empties
 * the adapter when that call replies.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.mine.adapter.MineMessageAdapter;
import cn.zenrerix.lixin.mine.api.MessageCenterBean;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 消息中心
 */

public class MessageFragment extends BaseListFragment {

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_message_delete, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == R.id.action_clear) {
			// messageAdapter stays null until createAdapter runs, so an empty or missing list
			// takes the "no messages" path.
			if (messageAdapter == null || messageAdapter.getData() == null || messageAdapter.getData().size() == 0) {
				showNoMessageDialog();
			} else {
				confirmClear();
			}

		}
		// The super result is returned even when the clear action was handled here.
		return super.onOptionsItemSelected(item);
	}

	private MineMessageAdapter messageAdapter;

	@Override
	protected void onLoadSuccess() {
		super.onLoadSuccess();
		if (messageAdapter != null && messageAdapter.getData() != null && messageAdapter.getData().size() != 0) {
			// Only the item at index 0 is compared against the stored id.
			MessageCenterBean.ListBean bean = (MessageCenterBean.ListBean) messageAdapter.getData().get(0);
			String sp_msg_id = PrefsUtil.getLastMessageId(activity);
			// An empty stored value counts as 0, so any positive id counts as new; e.g. stored
			// "12" and first id 15 writes "15", while first id 12 writes nothing.
			int readId = !TextUtils.isEmpty(sp_msg_id) ? Integer.parseInt(sp_msg_id) : 0;
			if (bean.getId() > readId) {
				// Saved as a string under "MINE_MESSAGE_NEW" plus the user id in the "mqc_private"
				// prefs.
				PrefsUtil.putString(activity, "mqc_private", "MINE_MESSAGE_NEW" + PrefsUtil.getUserId(activity), bean.getId() + "");
			}
		}
	}

	@Override
	protected BaseRecyclerViewAdapter createAdapter() {
		messageAdapter = new MineMessageAdapter(activity);
		return messageAdapter;
	}

	@Override
	public TypeToken<? extends BaseListBean> getListTypeToken() {
		return new TypeToken<BaseListBeanImp<MessageCenterBean.ListBean>>() {
		};
	}

	@Override
	public HashMap<String, String> getExtraParams() {
		HashMap<String, String> params = new HashMap<>();
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "member/message/list";
	}

	private void confirmClear() {
		DialogUtil.showDialog(activity, "温馨提示", "您将要清除所有的消息记录，确定现在要清空吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (messageAdapter.getData().size() != 0) {
					// Saved as an int under a different key, "SP_MINE_MESSAGE_ID_KEY" plus the
					// user id, from the first item before anything is cleared.
					PrefsUtil.putInt(activity, "mqc_private", "SP_MINE_MESSAGE_ID_KEY" + PrefsUtil.getUserId(activity), ((MessageCenterBean.ListBean) messageAdapter.getData().get(0)).getId());
					// The refresh starts before the clear request below has answered.
					refreshData();
				}

				// The clear request is sent whether or not the adapter still held items when the
				// dialog was confirmed.
				RetrofitFactory.defaultService().clearMessages()
						.compose(RetrofitFactory.bindLifecycle(lifecycleProvider)).subscribe(new ApiSubscriber<APIBean>() {
					@Override
					public void onNext(APIBean response) {
						// The adapter is emptied only when the API delivers a response through
						// onNext.
						onClearSuccess();
					}
				});
			}
		});
	}

	private void onClearSuccess() {
		messageAdapter.clear();
		dispatchVisibility();
	}

	private void showNoMessageDialog() {
		DialogUtil.showDialog(activity, "温馨提示", "您当前暂无消息", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}
}
