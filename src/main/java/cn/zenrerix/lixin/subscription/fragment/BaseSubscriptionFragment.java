/*
 * Lists the content items of one subscription column, fetched from "sub/sub/content-list" 30 per
 * page. The request parameters come from the fragment arguments and a stored sort preference.
 * After each list is shown, the parsed SubscriptionListEntity is kept so the update-count text and
 * the category poster URL can be refreshed from it. When loading finishes in an AudiosFragment
 * that has a category, the adapter's items become a playlist that is handed to the shared player
 * controller. Login state events trigger a reload, but only while the view exists.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.AudioListFactory;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.live.activity.VideoNewsActivity;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.model.SubscriptionListEntity;
import cn.zenrerix.lixin.subscription.adapter.FreeTrialsAdapter;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.util.PrefsUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  栏目列表
 */

public class BaseSubscriptionFragment extends BaseListFragment {

  protected String title; // 标题
  protected String subId;
  protected int isFree;
  protected int type = 2;
  protected TextView updateView;
  protected SubscriptionListEntity listEntity;

  protected boolean sortEnabled; // 默认不排序
  protected CategoryEntity category;
  protected AudioPlaylist playlist;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The preference is read only in onCreate, so a changed setting affects request order only for
    // a newly created fragment.
    sortEnabled = PrefsUtil.getBoolean(getActivity(), "mqc_private", "sub_view_sort", false);
    Bundle bundle = getArguments();
    if (bundle != null) {
      title = bundle.getString("TITLE");
      subId = bundle.getString("ID");
      isFree = bundle.getInt("GET", 0);
      // A missing TYPE falls back to 2, the same value as the field initializer. A missing OBJ
      // leaves category null, which skips both the playlist step and the poster update.
      type = bundle.getInt("TYPE", 2);
      category = (CategoryEntity) bundle.getSerializable("OBJ");
    }

    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity3) {
      ((BaseActivity3) activity).setQuickControlsEnabled(true);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registration is paired with the unregister call in onDestroyView, so each view lifetime
    // registers exactly once and no events arrive after the view is gone.
    EventBus.getDefault().register(this);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    updateView = (TextView) rootView.findViewById(R.id.tv_update);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(LoginStateEvent event) {
    refreshData();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (!TextUtils.isEmpty(title) && getActivity() != null) {
      getActivity().setTitle(title);
    }
  }

  @Override
  protected void finishLoading() {
    super.finishLoading();

    // 专栏内容是一个播放列表
    if (category != null && this instanceof AudiosFragment) {
      // Each time loading finishes, the playlist is rebuilt from all adapter data and replaces the
      // controller's current playlist.
      playlist = createPlaylist();
      AudioPlayerManager.getInstance().getController().setPlaylist(playlist);
    }
  }

  private AudioPlaylist createPlaylist() {
    return AudioListFactory.createFromSubscriptionList(adapter.getData(),
            category);
  }

  @Override
  public TypeToken<? extends BaseListBean> getListTypeToken() {
    return new TypeToken<SubscriptionListEntity>() {
    };
  }

  @Override
  public HashMap<String, String> getExtraParams() {
    // With sortEnabled true the request sends order "2", and with false it sends "1".
    String order = sortEnabled ? "2" : "1";
    HashMap<String, String> params = new HashMap<>();
    // If the arguments lacked ID, subId is null and is stored as a null map value.
    params.put("sub_id", subId);
    params.put("is_free", String.valueOf(isFree));
    params.put("order", order);
    params.put("type", String.valueOf(type));
    return params;
  }

  /**
   * Writes listEntity.displayNumb() into updateView. It does nothing until showList has stored an
   * entity and initData has found the view.
   */
  protected void sendRequest() {
    if (listEntity != null && updateView != null) {
      updateView.setText(listEntity.displayNumb());
    }
  }

  protected void updateLoginView() {
    if (category != null && listEntity != null) {  // 更新 ICON
      category.setPlayer_poster_url(listEntity.getPlayer_poster_url());
    }
  }

  @Override
  protected void onBeforeRequest() {
    super.onBeforeRequest();
    // Runs after the base preparation so that each page request asks for 30 items.
    page.setLimit(30);
  }

  @Override
  protected void showList(List<?> data) {
    super.showList(data);
    // The cast relies on getListTypeToken parsing responses as SubscriptionListEntity. The two
    // updates below read the entity assigned here.
    listEntity = (SubscriptionListEntity) listBean;
    sendRequest();
    updateLoginView();
  }

  @Override
  protected RecyclerView.ItemDecoration createItemDecoration() {
    return null;
  }

  @Override
  protected BaseRecyclerViewAdapter createAdapter() {
    return new FreeTrialsAdapter(getActivity());
  }

  @Override
  public void onItemClick(ViewGroup parent, View view, final int position) {
    super.onItemClick(parent, view, position);
    SubscriptionEntity entity = (SubscriptionEntity) adapter.getItem(position);
    if (entity == null) {
      return;
    }
    // subId must parse as an int here; a null or non-numeric value makes parseInt throw
    // NumberFormatException.
    VideoNewsActivity.startWithEntity(getActivity(), entity, Integer.parseInt(subId));
    entity.addClickOnce();
    // The click count is bumped after the activity starts, and then every row is redrawn, not only
    // this position.
    adapter.notifyDataSetChanged();
  }


  @Override
  public String getRequestUrl() {
    return "sub/sub/content-list";
  }

}
