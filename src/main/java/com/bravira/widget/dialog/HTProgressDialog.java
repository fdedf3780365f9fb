/*
 * Builds a title-less dialog from progress_dialog on a transparent window, so only the layout's
 * own background shows. Outside taps don't dismiss it, and setMsgText changes its message.
 */
package com.bravira.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.bravira.R;

/**
 * Small waiting dialog (progress_dialog): a spinner and a message.
 */
public class HTProgressDialog extends Dialog {
	private TextView msgText;

	public HTProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		msgText = (TextView) findViewById(R.id.msgTextView);
	}

	public void setMsgText(String msg) {
		msgText.setText(msg);
	}
}
