/*
 * Reads one sub-category's id, name and count from a JSON object; absent keys give 0 or empty
 * text, and the values are fixed once built.
 */
package com.bravira.api.data.video;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoxCategorySub implements Serializable {

	private static final long serialVersionUID = 1637229853914027441L;

	private long id;
	private String name;
	private long count;

	public VideoxCategorySub(JSONObject obj) throws JSONException {
		id = obj.optLong("id");
		name = obj.optString("name");
		count = obj.optLong("count");
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getCount() {
		return count;
	}
}
