/*
 * Reads a category group's id, name and count, then builds one VideoxCategorySub per element of
 * its subs array, in reply order.
 */
package com.bravira.api.data.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video category group of the side menu, with its sub-categories.
 */
public class VideoxCategory implements Serializable {

	private static final long serialVersionUID = -4306771305213374951L;

	private long id;
	private String name;
	private long count;
	private List<VideoxCategorySub> subs = new ArrayList<VideoxCategorySub>();

	public VideoxCategory(JSONObject obj) throws JSONException {
		id = obj.optLong("id");
		name = obj.optString("name");
		count = obj.optLong("count");
		// A missing or non-array subs key leaves the list empty rather than null, so getSubs can
		// always be iterated.
		JSONArray arry = obj.optJSONArray("subs");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++)
				subs.add(new VideoxCategorySub(arry.optJSONObject(i)));
		}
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

	/**
	 * Returns the live list; changes to it show in this group.
	 */
	public List<VideoxCategorySub> getSubs() {
		return subs;
	}
}
