/*
 * Reads one article's id, title, link, icon, big image, description and up count from a JSON
 * object with opt getters, so absent keys give empty text or zero.
 */
package com.bravira.api.data.article;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article. A non-empty bigImage makes it the big top row of a list.
 */
public class Article implements Serializable {

	private static final long serialVersionUID = 8866279916426813493L;

	private long ID;
	private String title;
	private String url;
	private String icon;
	private String bigImage;
	private String desc;
	private long upCount;

	public Article(JSONObject obj) throws JSONException {
		ID = obj.optLong("ID");
		title = obj.optString("title");
		url = obj.optString("url");
		icon = obj.optString("icon");
		// An absent bigImage reads as empty text rather than null, so a missing key puts the
		// article in an ordinary row, not the big top one.
		bigImage = obj.optString("bigImage");
		desc = obj.optString("desc");
		upCount = obj.optLong("upCount");
	}

	public long getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public String getBigImage() {
		return bigImage;
	}

	public String getDesc() {
		return desc;
	}

	public long getUpCount() {
		return upCount;
	}
}
