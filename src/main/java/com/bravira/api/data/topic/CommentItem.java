/*
 * Builds one comment from a JSON object: scalar fields through opt getters, image links into a
 * list, and the author, quoted comment, topic and category as nested objects. Those four stay null
 * unless their key is present and not JSON null, so callers must check them before use.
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
 * A comment (floor) of a topic. state 2 means deleted. In profile and message lists it also
 * carries its topic ("post") and that topic's category.
 */
public class CommentItem implements Serializable {

	private static final long serialVersionUID = -4977453395373361265L;

	private long commentID;
	private String text;
	private long seq;
	private long createTime;
	private int state;
	private int score;
	private String scoreTxt;
	private List<String> images = new ArrayList<String>();
	private UserBaseInfo userInfo = null;
	private RefCommentItem refComment = null;
	private TopicItem topicItem = null;
	private TopicCategory topicCategory = null;

	public CommentItem(JSONObject obj) throws JSONException {
		commentID = obj.optLong("commentID");
		text = obj.optString("text");
		seq = obj.optLong("seq");
		createTime = obj.optLong("createTime");
		state = obj.optInt("state");
		score = obj.optInt("score");
		scoreTxt = obj.optString("scoreTxt");
		// Image links are kept in reply order; a missing or non-array images key leaves the list
		// empty.
		JSONArray arry = obj.optJSONArray("images");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++)
				images.add(arry.optString(i));
		}
		// isNull is true for both an absent key and an explicit JSON null, so either case keeps
		// userInfo null.
		if (!obj.isNull("user"))
			userInfo = new UserBaseInfo(obj.optJSONObject("user"));
		if (!obj.isNull("refComment"))
			refComment = new RefCommentItem(obj.optJSONObject("refComment"));
		if (!obj.isNull("post"))
			topicItem = new TopicItem(obj.optJSONObject("post"));
		// The category is built from the comment's own category key, separate from any category
		// inside the post object.
		if (!obj.isNull("category"))
			topicCategory = new TopicCategory(obj.optJSONObject("category"));
	}

	public long getCommentID() {
		return commentID;
	}

	public String getText() {
		return text;
	}

	public long getSeq() {
		return seq;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getState() {
		return state;
	}

	public int getScore() {
		return score;
	}

	public String getScoreTxt() {
		return scoreTxt;
	}

	public List<String> getImages() {
		return images;
	}

	public UserBaseInfo getUserInfo() {
		return userInfo;
	}

	public RefCommentItem getRefComment() {
		return refComment;
	}

	public TopicItem getTopicItem() {
		return topicItem;
	}

	/**
	 * Null when the reply had no category key, even if getTopicItem returns a topic that has its
	 * own category.
	 */
	public TopicCategory getTopicCategory() {
		return topicCategory;
	}
}
