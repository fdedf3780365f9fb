/*
 * Collects free-text feedback, checks its trimmed length, and posts it through a
 * CategoryFeedbackRequest whose callbacks return to this activity as its response listener. The
 * header's right button calls submit, which validates the text, disables the button and shows the
 * progress dialog before submitContent sends the request. onFailure and onSuccess close the dialog
 * and re-enable the button, and a successful status sets RESULT_OK and finishes the screen.
 */
package com.bravira.ui.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bravira.R;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.category.CategoryFeedbackRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.UIHelper;

public class CategoryFeedbackActivity extends HTBaseActivity {
	
	private EditText tv_detail;
	/**
	 * One request object is reused for every submit, and submitContent resets its type, text and
	 * listener before each post.
	 */
	private CategoryFeedbackRequest categoryFeedbackRequest = new CategoryFeedbackRequest();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catetory_feedback);
        
        titleView.setText("板块建议");
        flMsg.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("提交");
        btnRight.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				submit();
			}
		});
        
        // tv_detail is only available after setContentView, and submit relies on it having been
        // assigned here.
        tv_detail = (EditText) findViewById(R.id.content_text);

    }
    
    private void submit(){
		String detail = tv_detail.getText().toString();
		// Length is measured on the trimmed text, so "   abc   " counts as 3 characters and is
		// rejected even though its raw length is 9; accepted lengths run from 10 to 200 inclusive.
		if (detail.trim().length() < 10) {
			UIHelper.ToastErrorMessage(this, "内容不能少于10个字符");
			return;
		}
		if (detail.trim().length() > 200) {
			UIHelper.ToastErrorMessage(this, "内容不能多于200个字符");
			return;
		}
		// Disabling the button blocks repeated taps from posting duplicates while a request is
		// pending; only onFailure and onSuccess turn it back on.
		btnRight.setEnabled(false);
		this.progressDialog.setMsgText("正在提交");
		this.progressDialog.show();
		UIHelper.hideInputMethod(tv_detail);
		
		submitContent();
	}
    
    private void submitContent() {
		// The text is sent as typed, untrimmed, because trimming was used only for the length
		// check; request type 1 lets onSuccess recognise this response.
		String detail = tv_detail.getText().toString();
		categoryFeedbackRequest.setRequestType(1);
		categoryFeedbackRequest.setText(detail);
		categoryFeedbackRequest.setOnResponseListener(this);
		categoryFeedbackRequest.executePost();
	}

	@Override
	public void onStart(BaseResponse response) {
		this.progressDialog.setMsgText("提交内容");
		this.progressDialog.show();
	}
	
	@Override
	public void onFailure(BaseResponse response) {
		this.progressDialog.dismiss();
		UIHelper.ToastErrorMessage(this, "提交失败，网络错误");
		btnRight.setEnabled(true);
	}
	
	@Override
	public void onSuccess(BaseResponse response) {
		// Responses with any other request type are ignored, leaving the dialog and the button as
		// they are.
		if (response.getRequestType() == 1) {
			this.progressDialog.dismiss();
			btnRight.setEnabled(true);
			// Status 1 means the post was accepted; any other status shows the text ErrorUtils
			// builds from the error code and message, and the screen stays open for another try.
			if (response.getStatus() == 1) {
				UIHelper.ToastGoodMessage(this, "提交成功");
				this.setResult(Activity.RESULT_OK);
				CategoryFeedbackActivity.this.finish();
			} else {
				UIHelper.ToastErrorMessage(this, ErrorUtils.getErrorString(response.getError_code(), response.getError_msg()));
			}
		}
	}
}
