/*
 * Builds a category from a JSON object, reading scalar fields with opt getters and turning the
 * moderator and tags arrays into lists of UserBaseInfo and Tag in reply order. The field defaults
 * mean a null object or absent keys leave empty text, zero counts and empty lists, never null.
 */
package com.bravira.api.data;

import com.bravira.api.data.topic.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic category (board). type 2 is a tools board. A null object gives an empty category.
 */
public class TopicCategory implements Serializable {

	private static final long serialVersionUID = -3396512962786135537L;

	private long categoryID;
	private String title = "";
	private String description = "";
	private String icon = "";
	private int type;
	private int isGood;
	private int isSubscribe;
	private int isVoted;
	private long voteCount;
	private long viewCount;
	private long postCount;
	private List<UserBaseInfo> moderator = new ArrayList<UserBaseInfo>();
	private List<Tag> tags = new ArrayList<Tag>();

	public TopicCategory(JSONObject obj) throws JSONException {
		// Returning here keeps every initialiser default, so getters on an empty category return
		// "", 0 and empty lists.
		if (obj == null)
			return;
		categoryID = obj.optLong("categoryID");
		title = obj.optString("title");
		description = obj.optString("description");
		icon = obj.optString("icon");
		type = obj.optInt("type");
		isGood = obj.optInt("isGood");
		isSubscribe = obj.optInt("isSubscribe");
		isVoted = obj.optInt("isVoted");
		voteCount = obj.optLong("voteCount");
		viewCount = obj.optLong("viewCount");
		postCount = obj.optLong("postCount");
		// A missing or non-array moderator key gives null here and leaves the list empty.
		JSONArray arry = obj.optJSONArray("moderator");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++)
				moderator.add(new UserBaseInfo(arry.optJSONObject(i)));
		}
		arry = obj.optJSONArray("tags");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++)
				tags.add(new Tag(arry.optJSONObject(i)));
		}
	}

	public long getCategoryID() {
		return categoryID;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}

	public int getIsGood() {
		return isGood;
	}

	public int getIsSubscribe() {
		return isSubscribe;
	}

	/**
	 * Subscribe state, vote state and vote count are the only fields with setters, so they are the
	 * only ones that can change after parsing.
	 */
	public void setIsSubscribe(int isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public int getIsVoted() {
		return isVoted;
	}

	public void setIsVoted(int isVoted) {
		this.isVoted = isVoted;
	}

	public long getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(long voteCount) {
		this.voteCount = voteCount;
	}

	public long getViewCount() {
		return viewCount;
	}

	public long getPostCount() {
		return postCount;
	}

	/**
	 * Returns the live list, not a copy; adding to it changes this category.
	 */
	public List<UserBaseInfo> getModerator() {
		return moderator;
	}

	public List<Tag> getTags() {
		return tags;
	}
}
