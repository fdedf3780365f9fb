/*
 * Logs a user in with an email address and password. The title bar's right button is turned into a
 * link to registration, and a separate link opens password reset. Each time the screen becomes
 * visible, the email field is filled from LocalStore. Submitting first validates the input, then
 * saves the account and posts a LoginRequest with this activity as the listener. On a status of 1,
 * the password is stored, the unread-count and login broadcasts are sent, and the screen closes.
 * Any other status shows the mapped server error.
 */
package com.bravira.ui.loginAndRegsiter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravira.R;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.LoginRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.api.utils.LocalStore;
import com.bravira.service.PushMessageClient;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;

public class LoginActivity extends HTBaseActivity 
{
	private LoginRequest loginRequest = new LoginRequest();
	private EditText etEmail;
	private EditText etPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		titleView.setText(R.string.login);
		
		// The base activity's message area is hidden and its right button is reused for
		// registration.
		flMsg.setVisibility(View.GONE);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.register);
		btnRight.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{				
				UIHelper.startRegister(LoginActivity.this);
			}
		});

		Button btn = (Button) findViewById(R.id.login_button);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitLogin();
			}
		});
	
		etEmail = (EditText)findViewById(R.id.uin_edit_text);
		etPassword = (EditText)findViewById(R.id.blackberry_edit_text);
		
		initForgotPassword();
	}
	
	private void initForgotPassword()
	{
		findViewById(R.id.login_forgot_password).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				UIHelper.startForgetPassword(LoginActivity.this);
			}
			
		});
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		etEmail.setText(LocalStore.shareInstance().getAccount());
	}
	
	private boolean submitLogin()
	{
		boolean result = false;
		String email = etEmail.getText().toString();
		String password = etPassword.getText().toString();
		
		if ( StringUtils.validEmail(email.trim()) == false )
		{
			UIHelper.ToastErrorMessage(this, "邮箱不合法");
		}
		else if ( password.length() < 1 )
		{
			UIHelper.ToastErrorMessage(this, "密码不能为空");
		}
		else
		{			
			// The account is saved before the request is sent, so it persists even when the login
			// fails.
			LocalStore.shareInstance().setAccount(email);
			
			loginRequest.setOnResponseListener(this);
			loginRequest.setEmail(email);
			loginRequest.setPassword(password);
			loginRequest.executePost();
			
			result = true;
		}
	
		
		return result;
	}

	@Override
	public void onStart(BaseResponse response) 
	{
		progressDialog.setMsgText("正在登陆");
		progressDialog.show();		
	}

	@Override
	public void onFailure(BaseResponse response) 
	{
		progressDialog.dismiss();
		UIHelper.ToastErrorMessage(this, "登陆失败\n网络错误");
	}

	@Override
	public void onSuccess(BaseResponse response) 
	{
		progressDialog.dismiss();
		if ( response.getStatus() == 1 )
		{
			// The password is taken from the request object and stored only after a successful
			// login.
			LocalStore.shareInstance().setPassword(loginRequest.getPassword());
			UIHelper.ToastGoodMessage(this, "登陆成功");
			// The count broadcast is sent before the login broadcast, and then the activity
			// finishes.
			PushMessageClient.sendCountMsgBroadcast();
			PushMessageClient.sendLoginBroadcast();
			this.finish();
		}
		else 
		{
			UIHelper.ToastErrorMessage(this, 
					ErrorUtils.getErrorString(response.getError_code(), response.getError_msg()));
		}
	}

}
