/*
 * Lets the user change their password. Tapping save reads the three inputs and rejects an empty
 * original password. It then passes the new and confirmation fields to
 * WindowUtils.checkPasswordInput and sends the update only when that returns an empty hint. While
 * the request runs a progress dialog is shown. Success hides it, shows a toast and closes the
 * screen; an error only hides it.
 */
package cn.zenrerix.lixin.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.util.WindowUtils;

public class ChangePasswordActivity extends BaseActivity4 {
    @BindView(R.id.et_original_pwd)
    EditText et_original_pwd;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;
    @BindView(R.id.et_affirm_pwd)
    EditText et_affirm_pwd;
    @BindView(R.id.tv_save)
    TextView tv_save;

    /**
     * Snapshots of the three inputs, taken on each save tap. changePassword reads newPassword and
     * originalPassword from these fields, so validateAndSubmit must fill them before it calls
     * changePassword.
     */
    String originalPassword;
    String newPassword;
    String confirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    private void validateAndSubmit() {
        originalPassword = et_original_pwd.getText().toString();
        newPassword = et_new_pwd.getText().toString();
        confirmPassword = et_affirm_pwd.getText().toString();

        // length() <= 0 only catches the empty string, so an original password made of spaces
        // passes this check.
        if (originalPassword.length() <= 0) {
            et_original_pwd.requestFocus();
            Toast.makeText(mContext, "原密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // a non-empty result means the new password input was rejected
        String hint = WindowUtils.checkPasswordInput(et_new_pwd, et_affirm_pwd);
        if (!hint.equals("")) {
            return;
        }
        changePassword();
    }

    private void changePassword() {
        showDialog("", true);
        // The generic member-info update carries the new password as the value and "password" as
        // the field key. The old password goes as the third argument, which the other updates in
        // this package leave empty.
        RetrofitFactory.defaultService().updateMemberInfo(newPassword, "password", originalPassword)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        // The result arrives as a plain Object and is cast to APIBean. Its content
                        // is not read; reaching onNext is taken as success.
                        onPasswordChanged((APIBean) obj);
                    }

                    public void onPasswordChanged(APIBean response) {
                        hideDialog();
                        Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError() {
                        // The base error handling runs first. Then the dialog opened by showDialog
                        // is hidden so it does not stay up after a failed request.
                        super.onError();
                        hideDialog();
                    }
                });
    }
}
