/*
 * Lists the users following a user, parsing each entry of the users array as a ProfileInfo through
 * UserListRequest.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.profile.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的粉丝列表
 */
public class FollowerListRequest extends UserListRequest {

	public FollowerListRequest() {
		super("friendship/follower/list", "users");
	}

	@Override
	protected Object parseItem(JSONObject obj) throws JSONException {
		return new ProfileInfo(obj);
	}
}
