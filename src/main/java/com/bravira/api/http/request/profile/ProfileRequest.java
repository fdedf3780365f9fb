/*
 * Fetches a user's basic profile for the id in the query string and builds a ProfileInfo from the
 * whole reply object.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.profile.ProfileInfo;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户基本资料
 * 
 * 
 */
public class ProfileRequest extends AsyncHttpRequest {

	/**
	 * 用户ID
	 */
	private long user_id;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/user/info?user_id=%d", HOST, user_id);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		ProfileInfo object = null;
		// Uses the status already stored on the response rather than one read from this JSON; any
		// status but 1 stores null, so earlier data on the response is replaced, not kept.
		if (response.getStatus() == 1) {
			object = new ProfileInfo(jsonObject);
		}

		response.setData(object);
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

}
