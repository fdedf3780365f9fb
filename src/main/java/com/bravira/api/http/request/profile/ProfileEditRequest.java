/*
 * Sends profile edits as form fields to the user info update endpoint. The caller fills nick,
 * gender, birthday, avatar file id and contact through the setters before setRequestPostValue
 * copies them into the pair list. The URL carries no parameters, and nothing is placed on the
 * response after the reply.
 */
package com.bravira.api.http.request.profile;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料
 * 
 */
public class ProfileEditRequest extends AsyncHttpRequest {
	/**
	 * 昵称
	 */
	private String nick;
	/**
	 * 性别
	 */
	private int gender;
	/**
	 * 生日
	 */
	private long birthday;
	/**
	 * 头像id
	 */
	private String avatar_fid;
	/**
	 * 联系方式
	 */
	private String contact;

	@Override
	public String getRequestURL() {
		return String.format(Locale.getDefault(),
				"%s/user/info/update", HOST);
	}

	@Override
	public void setRequestPostValue(List<NameValuePair> nameValuePairs) {
		// All five fields are added on every call, so an unset one goes out as its default, null
		// for the strings and 0 for gender and birthday; this request cannot send only the changed
		// fields.
		nameValuePairs.add(new BasicNameValuePair("nick", nick));
		nameValuePairs.add(new BasicNameValuePair("gender", Integer
				.toString(gender)));
		// Long.toString gives plain digits with no grouping or locale, e.g. 19900101 becomes
		// "19900101"; the unit of birthday is whatever the caller stored.
		nameValuePairs.add(new BasicNameValuePair("birthday", Long.toString(birthday)));
		nameValuePairs.add(new BasicNameValuePair("avatar_fid", avatar_fid));
		nameValuePairs.add(new BasicNameValuePair("contact", contact));
	}

	@Override
	public void parseResponse(BaseResponse response, JSONObject jsonObject)
			throws JSONException {
		jsonObject.optInt("status");
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getAvatar_fid() {
		return avatar_fid;
	}

	public void setAvatar_fid(String avatar_fid) {
		this.avatar_fid = avatar_fid;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
