/*
 * Registers an account from an e-mail and a password typed twice. submitRegister checks the fields
 * in order and sends the request only when all of them pass; onStart, onFailure and onSuccess then
 * drive the progress dialog and report the result. On success the credentials are stored locally,
 * two broadcasts go out and the screen closes.
 */
package com.bravira.ui.loginAndRegsiter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bravira.R;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.RegisterRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.api.utils.LocalStore;
import com.bravira.service.PushMessageClient;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;

/**
 * Registers a new account by e-mail and password, then stays logged in as that user.
 */
public class RegisterActivity extends HTBaseActivity
{
	private RegisterRequest registerRequest = new RegisterRequest();
	private EditText etEmail;
	private EditText etPassword;
	private EditText etRePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		titleView.setText(R.string.register);
		flMsg.setVisibility(View.GONE);

		etEmail = (EditText) findViewById(R.id.uin_edit_text);
		etPassword = (EditText) findViewById(R.id.blackberry_edit_text);
		etRePassword = (EditText) findViewById(R.id.blackberry_edit_text2);

		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRegister();
			}
		});
	}

	private void submitRegister()
	{
		// The e-mail is trimmed, but the password is kept exactly as typed, so spaces count toward
		// it and must match in both fields.
		String email = etEmail.getText().toString().trim();
		String password = etPassword.getText().toString();

		// The checks stop at the first failure, which is the only error shown.
		if ( StringUtils.validEmail(email) == false )
		{
			UIHelper.ToastErrorMessage(this, "邮箱不合法");
		}
		else if ( password.length() < 1 )
		{
			UIHelper.ToastErrorMessage(this, "密码不能为空");
		}
		else if ( !password.equals(etRePassword.getText().toString()) )
		{
			UIHelper.ToastErrorMessage(this, "两次输入的密码不一致");
		}
		else
		{
			// Set on each submit, before executePost, so the callbacks below reach this screen.
			registerRequest.setOnResponseListener(this);
			registerRequest.setEmail(email);
			registerRequest.setPassword(password);
			registerRequest.executePost();
		}
	}

	@Override
	public void onStart(BaseResponse response)
	{
		progressDialog.setMsgText("正在注册");
		progressDialog.show();
	}

	@Override
	public void onFailure(BaseResponse response)
	{
		progressDialog.dismiss();
		UIHelper.ToastErrorMessage(this, "注册失败\n网络错误");
	}

	@Override
	public void onSuccess(BaseResponse response)
	{
		progressDialog.dismiss();
		if ( response.getStatus() == 1 )
		{
			// The request has stored the new session, as a login does.
			LocalStore.shareInstance().setAccount(registerRequest.getEmail());
			LocalStore.shareInstance().setPassword(registerRequest.getPassword());
			UIHelper.ToastGoodMessage(this, "注册成功");
			PushMessageClient.sendCountMsgBroadcast();
			PushMessageClient.sendLoginBroadcast();
			this.finish();
		}
		else
		{
			// Any status other than 1 shows the server's error text, and the screen stays open for
			// another try.
			UIHelper.ToastErrorMessage(this,
					ErrorUtils.getErrorString(response.getError_code(), response.getError_msg()));
		}
	}

}
