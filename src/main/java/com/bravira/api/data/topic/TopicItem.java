/*
 * Builds a topic from a JSON object: scalar fields through opt getters, images in reply order, and
 * the author and category as nested objects that stay null when their key is absent or JSON null.
 * The category's title is copied into categoryName while parsing, so the name stays readable when
 * no category object exists. Only the id, title and category name have setters.
 */
package com.bravira.api.data.topic;

import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic (post). Times are epoch milliseconds; state 3 means locked. A null object gives an
 * empty topic to be filled through the setters.
 */
public class TopicItem implements Serializable {

	private static final long serialVersionUID = 3151783462364935271L;

	private long postID;
	private String title = "";
	private String detail = "";
	private List<String> images = new ArrayList<String>();
	private UserBaseInfo userInfo = null;
	private long commentCount;
	private long createTime;
	private long activeTime;
	private int isGood;
	private int isNotice;
	private int isWeight;
	private int score;
	private String scoreTxt = "";
	private int state;
	private long tagID;
	private TopicCategory category = null;
	private String categoryName = "";

	public TopicItem(JSONObject obj) throws JSONException {
		// Returning here keeps the initial values: empty strings, an empty image list, zero
		// counts, and a null author and category.
		if (obj == null)
			return;
		postID = obj.optLong("postID");
		title = obj.optString("title");
		detail = obj.optString("detail");
		JSONArray arry = obj.optJSONArray("images");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++)
				images.add(arry.optString(i));
		}
		if (!obj.isNull("user"))
			userInfo = new UserBaseInfo(obj.optJSONObject("user"));
		commentCount = obj.optLong("commentCount");
		createTime = obj.optLong("createTime");
		activeTime = obj.optLong("activeTime");
		isGood = obj.optInt("isGood");
		isNotice = obj.optInt("isNotice");
		isWeight = obj.optInt("isWeight");
		score = obj.optInt("score");
		scoreTxt = obj.optString("scoreTxt");
		state = obj.optInt("state");
		tagID = obj.optLong("tagID");
		// categoryName is taken once from the category title; a later setCategoryName changes only
		// the name, never the category object.
		if (!obj.isNull("category")) {
			category = new TopicCategory(obj.optJSONObject("category"));
			categoryName = category.getTitle();
		}
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public List<String> getImages() {
		return images;
	}

	public UserBaseInfo getUserInfo() {
		return userInfo;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getActiveTime() {
		return activeTime;
	}

	/**
	 * True only for the value 1; 0, an absent key or any other number such as 2 gives false. The
	 * same holds for isNotice and isWeight.
	 */
	public boolean isGood() {
		return isGood == 1;
	}

	public boolean isNotice() {
		return isNotice == 1;
	}

	public boolean isWeight() {
		return isWeight == 1;
	}

	public int getScore() {
		return score;
	}

	public String getScoreTxt() {
		return scoreTxt;
	}

	public int getState() {
		return state;
	}

	public long getTagID() {
		return tagID;
	}

	/**
	 * Null when the reply had no category, in which case categoryName keeps its empty default
	 * until it is set.
	 */
	public TopicCategory getCategory() {
		return category;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
