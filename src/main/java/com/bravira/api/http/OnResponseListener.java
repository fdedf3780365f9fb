/*
 * The callbacks that AsyncHttpRequest delivers through its handler. Default shows a non-cancelable
 * progress dialog on start when the response asks for one, and dismisses it on either outcome.
 */
package com.bravira.api.http;

import android.content.Context;

import com.bravira.widget.dialog.HTProgressDialog;

public interface OnResponseListener
{
	/**
	 * Request failed
	 * 
	 * @param response BaseResponse
	 */
	void onFailure(BaseResponse response);
	
	/**
	 * Request Start
	 * 
	 * @param response BaseResponse
	 */
	void onStart(BaseResponse response);

	/**
	 * Request success
	 * 
	 * @param response BaseResponse
	 */
	void onSuccess(BaseResponse response);

	public class Default implements OnResponseListener
	{
		protected HTProgressDialog dialog;
		public Default(Context context)
		{
			dialog = new HTProgressDialog(context);
			dialog.setCancelable(false);
		}

		@Override
		public void onStart(BaseResponse response)
		{
			if(response.isShowProgress())
				dialog.show();
		}
		
		@Override
		public void onFailure(BaseResponse response)
		{
			// Dismisses even when the dialog was never shown, because showProgress may have been
			// false.
			dialog.dismiss();
		}

		@Override
		public void onSuccess(BaseResponse response)
		{
			dialog.dismiss();
		}
	}
}
