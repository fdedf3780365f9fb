/*
 * Reads one user's public fields from a flat JSON object; every key is optional, so a missing one
 * becomes 0 or empty text. ProfileInfo extends it and reads its own fields from the same object.
 */
package com.bravira.api.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public part of a user. gender 1 female, 2 male; role 0 normal, 1 admin, 2 special;
 * identityColor 0 means no honour badge.
 */
public class UserBaseInfo implements Serializable {

	private static final long serialVersionUID = 4410956163570982287L;

	private long userID;
	private String nick;
	private String avatar;
	private int gender;
	private int age;
	private int role;
	private int identityColor;
	private String identityTitle;

	/**
	 * The object must not be null: every field is read from it directly, unlike TopicCategory,
	 * which accepts null.
	 */
	public UserBaseInfo(JSONObject obj) throws JSONException {
		userID = obj.optLong("userID");
		nick = obj.optString("nick");
		avatar = obj.optString("avatar");
		gender = obj.optInt("gender");
		age = obj.optInt("age");
		role = obj.optInt("role");
		identityColor = obj.optInt("identityColor");
		identityTitle = obj.optString("identityTitle");
	}

	public long getUserID() {
		return userID;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public int getRole() {
		return role;
	}

	public int getIdentityColor() {
		return identityColor;
	}

	public String getIdentityTitle() {
		return identityTitle;
	}
}
