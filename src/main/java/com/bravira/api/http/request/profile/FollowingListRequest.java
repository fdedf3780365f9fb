/*
 * Lists the users a user follows, from the users array, each built as a ProfileInfo by the shared
 * UserListRequest paging.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.data.profile.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关注的人列表
 */
public class FollowingListRequest extends UserListRequest {

	public FollowingListRequest() {
		super("friendship/following/list", "users");
	}

	@Override
	protected Object parseItem(JSONObject obj) throws JSONException {
		return new ProfileInfo(obj);
	}
}
