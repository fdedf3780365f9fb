/*
 * Reads one product's name, icon and credit price from a JSON object; an absent credits key reads
 * as 0 and absent strings as empty text, and there are no setters.
 */
package com.bravira.api.data.profile;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product of the exchange centre, priced in credits.
 */
public class GiftInfo implements Serializable {

	private static final long serialVersionUID = 2862937009513961487L;

	private String name;
	private String icon;
	private long credits;

	public GiftInfo(JSONObject obj) throws JSONException {
		name = obj.optString("name");
		icon = obj.optString("icon");
		credits = obj.optLong("credits");
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public long getCredits() {
		return credits;
	}
}
