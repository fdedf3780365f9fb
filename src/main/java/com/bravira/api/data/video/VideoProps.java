/*
 * Reads a filter property's name and its list of value strings, kept in reply order; a missing
 * values array leaves the list empty, and an absent name reads as empty text.
 */
package com.bravira.api.data.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A filter property of a video category (e.g. year or area) and its values.
 */
public class VideoProps implements Serializable {

	private static final long serialVersionUID = 6099311722845617310L;

	private String name;
	private List<String> values = new ArrayList<String>();

	public VideoProps(JSONObject obj) throws JSONException {
		name = obj.optString("name");
		JSONArray arry = obj.optJSONArray("values");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++)
				values.add(arry.optString(i));
		}
	}
}
