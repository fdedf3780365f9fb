/*
 * Reads a login reply into a session key and the fields of its nested user object; a missing key
 * reads as empty text.
 */
package com.bravira.api.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login reply: {"_key": session key, "user": {userID, role, avatar, ...}}.
 */
public class SessionInfo implements Serializable {

	private static final long serialVersionUID = -2713397614226457301L;

	private String key;
	private long userID;
	private int role;
	private String avatar;

	public SessionInfo(JSONObject obj) throws JSONException {
		key = obj.optString("_key");
		JSONObject user = obj.optJSONObject("user");
		if (user != null) {
			userID = user.optLong("userID");
			role = user.optInt("role");
			avatar = user.optString("avatar");
		} else {
			// With no user object, userID and role keep their zero default and avatar becomes
			// empty text, the same value optString gives for an absent key.
			avatar = "";
		}
	}

	public String getKey() {
		return key;
	}

	public long getUserID() {
		return userID;
	}

	public int getRole() {
		return role;
	}

	public String getAvatar() {
		return avatar;
	}
}
