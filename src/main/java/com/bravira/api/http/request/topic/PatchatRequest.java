/*
 * Requests the patcha endpoint, which takes no parameters, and stores the reply's url value as the
 * response data.
 */
package com.bravira.api.http.request.topic;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码
 * 
 * 
 */
public class PatchatRequest extends AsyncHttpRequest {

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(), "%s/patcha", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		// opt returns the raw value without turning it into text, and null when url is missing, so
		// callers get an Object that may be null.
		response.setData(jsonObject.opt("url"));
	}

}
