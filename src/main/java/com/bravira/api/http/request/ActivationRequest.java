/*
 * Posts an activation code to /sys/code/activate. Nothing is parsed beyond the status, code and
 * msg that AsyncHttpRequest already reads.
 */
package com.bravira.api.http.request;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActivationRequest extends AsyncHttpRequest
{

	private String code;
	
	@Override
	public String getRequestURL()
	{
		return String.format(Locale.getDefault(), "%s/sys/code/activate", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps) 
	{
		// The field is read only when executePost builds the form, so setCode must be called
		// before then.
		nvps.add(new BasicNameValuePair("code", code));
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json) {}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
