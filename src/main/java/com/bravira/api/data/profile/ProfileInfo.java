/*
 * Extends the public user fields with level, experience, credits, follow counts, birthday and
 * contact, all read from the same flat JSON object as the base fields.
 */
package com.bravira.api.data.profile;

import com.bravira.api.data.UserBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile: the base user fields plus level, experience, credits and follow counts.
 */
public class ProfileInfo extends UserBaseInfo {

	private static final long serialVersionUID = -552418309733853164L;

	private int level;
	private int exp;
	private int nextExp;
	private long credits;
	private long followingCount;
	private long followerCount;
	private long birthday;
	private String contact;

	public ProfileInfo(JSONObject obj) throws JSONException {
		// The base constructor runs first and reads userID, nick and the other public fields from
		// this same object, so a profile reply carries them beside level and exp rather than in a
		// nested user object.
		super(obj);
		level = obj.optInt("level");
		exp = obj.optInt("exp");
		nextExp = obj.optInt("nextExp");
		credits = obj.optLong("credits");
		followingCount = obj.optLong("followingCount");
		followerCount = obj.optLong("followerCount");
		birthday = obj.optLong("birthday");
		contact = obj.optString("contact");
	}

	public int getLevel() {
		return level;
	}

	public int getExp() {
		return exp;
	}

	public int getNextExp() {
		return nextExp;
	}

	public long getCredits() {
		return credits;
	}

	public long getFollowingCount() {
		return followingCount;
	}

	public long getFollowerCount() {
		return followerCount;
	}

	public long getBirthday() {
		return birthday;
	}

	public String getContact() {
		return contact;
	}
}
