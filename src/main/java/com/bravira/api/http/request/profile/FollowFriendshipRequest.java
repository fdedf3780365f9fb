/*
 * Follows or unfollows one user: the follow flag chooses which of two endpoints getRequestURL
 * builds, and the user id goes into the query string. No form fields are sent and the reply body
 * is not read.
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
 * 关注或取消关注用户
 * 
 * 
 */
public class FollowFriendshipRequest extends AsyncHttpRequest {

	/**
	 * 用户ID
	 */
	private long user_id;
	private boolean follow;

	@Override
	public String getRequestURL() {
		String szUrl = String.format(Locale.getDefault(),
				"%s/friendship/follow?user_id=%d", HOST, user_id);
		// The flag defaults to false, so without setFollow(true) the request unfollows; for user
		// 42 and false the path ends in /friendship/unfollow?user_id=42.
		if (!follow) {
			szUrl = String.format(Locale.getDefault(),
					"%s/friendship/unfollow?user_id=%d", HOST, user_id);
		}
		return szUrl;
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {

	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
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

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	
}
