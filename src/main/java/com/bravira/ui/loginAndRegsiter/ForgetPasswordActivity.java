/*
 * Sends a password-reset request for an entered email address and reports the result. A button
 * click validates the address and posts the request, with this activity set as the response
 * listener. The listener callbacks then show and dismiss a progress dialog, and on a status of 1
 * close the screen. One request object is reused for every submit.
 */
package com.bravira.ui.loginAndRegsiter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravira.R;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.PasswordResetRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;

public class ForgetPasswordActivity extends HTBaseActivity 
{
	private PasswordResetRequest resetRequest = new PasswordResetRequest();
	private EditText etEmail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		
		titleView.setText(R.string.forgetPassword);

		Button btn = (Button) findViewById(R.id.forget_button);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitForgetPassword();
			}
		});
	
		etEmail = (EditText)findViewById(R.id.uin_edit_text);
	}
	
	
	/**
	 * Returns true only when the request was posted; validation runs on the trimmed text, but the
	 * untrimmed text is what gets sent.
	 */
	private boolean submitForgetPassword()
	{
		String email = etEmail.getText().toString();
		
		if ( StringUtils.validEmail(email.trim()) == false )
		{
			UIHelper.ToastErrorMessage(this, "邮箱不合法");
		}
		else
		{
			resetRequest.setOnResponseListener(this);
			resetRequest.setMailAddress(email);
			resetRequest.executePost();	
			return true;
		}
		
		return false;
		
	}


	@Override
	public void onStart(BaseResponse response) 
	{		
		progressDialog.setMsgText("正在处理");
		progressDialog.show();
	}


	@Override
	public void onFailure(BaseResponse response) 
	{
		progressDialog.dismiss();
		UIHelper.ToastErrorMessage(this, "失败\n网络错误");		
	}


	@Override
	public void onSuccess(BaseResponse response) 
	{
		progressDialog.dismiss();
		// A response with any status other than 1 still counts as a delivered reply, and its code
		// and message are turned into readable text by ErrorUtils.
		if ( response.getStatus() == 1 )
		{
			UIHelper.ToastGoodMessage(this, "成功,请登陆邮箱找回密码");
			this.finish();
		}
		else 
		{
			UIHelper.ToastErrorMessage(this, 
					ErrorUtils.getErrorString(response.getError_code(), response.getError_msg()));
		}		
	}

}
