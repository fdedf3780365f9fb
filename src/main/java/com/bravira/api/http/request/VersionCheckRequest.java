/*
 * Checks for app updates; it is meant for execute() as a GET, since it has no form fields.
 */
package com.bravira.api.http.request;

import com.bravira.api.data.VersionInfo;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckRequest extends AsyncHttpRequest
{

	@Override
	public String getRequestURL()
	{
		return String.format(Locale.getDefault(), "%s/version/check", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json) throws JSONException
	{
		// Runs whatever the status, so VersionInfo receives error replies as well.
		response.setData(new VersionInfo(json));
	}

}
