/*
 * Reads the user's nick and credit balance from a JSON object; an absent credits key reads as 0
 * and an absent nick as empty text.
 */
package com.bravira.api.data.profile;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session user's credits, from the product list reply.
 */
public class UserCredits implements Serializable {

	private static final long serialVersionUID = -7100465466129342170L;

	private String nick;
	private long credits;

	public UserCredits(JSONObject obj) throws JSONException {
		nick = obj.optString("nick");
		credits = obj.optLong("credits");
	}

	public String getNick() {
		return nick;
	}

	public long getCredits() {
		return credits;
	}
}
