/*
 * Lets the user change their nickname. The field is length-limited in initViews, and saving from
 * the menu item or a tv_save click trims the text and submits it. On success the nickname is
 * stored in preferences under "nickname_keys", a ProfileUpdatedEvent is posted on the default
 * EventBus, and the screen closes. An empty trimmed name only shows a toast and sends nothing.
 */
package cn.zenrerix.lixin.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.user.ProfileUpdatedEvent;
import cn.zenrerix.lixin.common.base.BaseActivity;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.WindowUtils;

public class SetNickActivity extends BaseActivity {

    @BindView(R.id.et_nick)
    EditText et_nick;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_set_nick);
        mBinder = ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initCustomTitleBar();
        initToolBar();
        initViews(bundle);
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        setTitle("昵称");
        // The activity itself is the click listener, so clicks on the delete icon go to onClick
        // below.
        iv_delete.setOnClickListener(this);
        WindowUtils.limitInput(et_nick, 17, 18, "昵称最多输入8个汉字或16个字符");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_save) {
            submitNick();
        }
        // Saving still falls through to super, whose return value decides whether the item counts
        // as handled.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing leaves the field empty, so saving right afterwards fails the empty
                // check in submitNick.
                et_nick.setText("");
                break;
            case R.id.tv_save:
                submitNick();
                break;
        }
    }

    private void submitNick() {
        // Trimming makes a name made only of spaces count as empty: "  " becomes "" and is
        // rejected. The value is final so that the success callback can store it.
        final String nick = et_nick.getText().toString().trim();
        if (!nick.isEmpty()) {
            RetrofitFactory.defaultService()
                    .updateMemberInfo(nick, "nickname", "")
                    .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                    .subscribe(new ApiSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            onNickSaved((APIBean) o);
                        }

                        public void onNickSaved(APIBean response) {
                            Toast.makeText(mContext, "昵称修改成功", Toast.LENGTH_SHORT).show();
                            PrefsUtil.putString(mContext, "nickname_keys", nick);
                            // The nickname is saved locally and the event is posted only after the
                            // server accepts the change.
                            EventBus.getDefault().post(new ProfileUpdatedEvent());
                            finish();
                        }
                    });
        } else {
            Toast.makeText(mContext, "昵称不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        // Returning false makes the base activity skip the immersive status bar for this screen.
        return false;
    }
}
