/*
 * Reads a system message body: the sender from a nested user object, the text, and the image links
 * kept in reply order.
 */
package com.bravira.api.data.message;

import com.bravira.api.data.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of a system message: sender, text and images.
 */
public class SysMsgContent implements Serializable {

	private static final long serialVersionUID = 3874652069721346032L;

	private UserBaseInfo userInfo;
	private String text;
	private List<String> images = new ArrayList<String>();

	public SysMsgContent(JSONObject obj) throws JSONException {
		// getJSONObject throws JSONException when user is absent or not an object, so, unlike text
		// and images, the sender is required.
		userInfo = new UserBaseInfo(obj.getJSONObject("user"));
		text = obj.optString("text");
		JSONArray arry = obj.optJSONArray("images");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++)
				images.add(arry.optString(i));
		}
	}

	public UserBaseInfo getUserInfo() {
		return userInfo;
	}

	public String getText() {
		return text;
	}

	public List<String> getImages() {
		return images;
	}
}
