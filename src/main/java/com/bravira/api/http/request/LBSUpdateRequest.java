/*
 * Posts the user's position, taken from the shared LBSUtils service, as a form to
 * /lbs/user/update.
 */
package com.bravira.api.http.request;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.utils.LBSUtils;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for update user latitude and longitude
 */
public class LBSUpdateRequest extends AsyncHttpRequest
{
	@Override
	public String getRequestURL()
	{
		return String.format(Locale.getDefault(), "%s/lbs/user/update", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nvps)
	{
		// The coordinates are read when executePost builds the body, not when the request is
		// created, so they reflect the latest values the service holds.
		nvps.add(new BasicNameValuePair("lat", String.valueOf(LBSUtils.sharedLBSService().getF_lat())));
		nvps.add(new BasicNameValuePair("lng", String.valueOf(LBSUtils.sharedLBSService().getF_lng())));
		// city is always sent as an empty string.
		nvps.add(new BasicNameValuePair("city", ""));
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject json) throws JSONException
	{

	}
}
