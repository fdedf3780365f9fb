/*
 * Reads a quoted comment's author nick, text and state from a JSON object; absent strings read as
 * empty text, and an absent state reads as 0, not as deleted.
 */
package com.bravira.api.data.topic;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comment a reply quotes. state 2 means it was deleted.
 */
public class RefCommentItem implements Serializable {

	private static final long serialVersionUID = -6265946826393826218L;

	private String nick;
	private String text;
	private int state;

	public RefCommentItem(JSONObject obj) throws JSONException {
		nick = obj.optString("nick");
		text = obj.optString("text");
		state = obj.optInt("state");
	}

	public String getNick() {
		return nick;
	}

	public String getText() {
		return text;
	}

	public int getState() {
		return state;
	}
}
