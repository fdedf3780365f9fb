/*
 * Checks whether one user is followed: setUser_id picks the user placed in the query string, and
 * after the reply is parsed isFollow reports the result, since nothing is placed on the response
 * object.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询是否关注用户
 * 
 * 
 */
public class CheckFriendshipRequest extends AsyncHttpRequest {

	/**
	 * 用户ID
	 */
	private long user_id;
	/**
	 * Written only by parseResponse and false until a reply arrives; callers cannot set it.
	 */
	private boolean follow;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/friendship/check?user_id=%d", HOST, user_id);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		int friendship = jsonObject.optInt("friendship");
		// Only friendship equal to 1 counts as followed; 0, any other number or a missing key
		// gives false.
		follow = (friendship == 1);
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public boolean isFollow() {
		return follow;
	}

	
}
