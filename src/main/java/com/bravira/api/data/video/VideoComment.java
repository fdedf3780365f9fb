/*
 * Models one comment on a video, either filled from a JSON object or built empty and populated
 * through setters. The JSON constructor reads the id, time, state, sequence and text, and nests a
 * UserBaseInfo and a RefCommentItem when they are present. userID, userNick and the topic links
 * are left for callers to set.
 */
package com.bravira.api.data.video;

import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.UserBaseInfo;
import com.bravira.api.data.topic.RefCommentItem;
import com.bravira.api.data.topic.TopicItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频评论
 */
public class VideoComment implements Serializable {

	private static final long serialVersionUID = 8919356559450795678L;

	private long commentID;
	private long userID;
	private String userNick;
	private String text;
	private long createTime;
	private long seq;

	private TopicCategory topicCategory = null;
	private TopicItem topicItem = null;
	private UserBaseInfo userInfo = null;
	private RefCommentItem refComment;
	private int state;

	/**
	 * Leaves every field at its default: zero ids and state, null strings and null nested objects.
	 */
	public VideoComment() {
	}

	/**
	 * Absent numeric keys yield 0 and an absent "text" yields "", through the opt getters'
	 * defaults.
	 */
	public VideoComment(JSONObject obj) throws JSONException {
		this.commentID = obj.optLong("commentID");
		this.createTime = obj.optLong("createTime");
		this.state = obj.optInt("state");
		this.seq = obj.optLong("seq");
		this.text = obj.optString("text");

		// isNull is true both for a missing key and for an explicit JSON null, so in either case
		// userInfo stays null and callers must check it before use.
		if (!obj.isNull("user")) {
			this.userInfo = new UserBaseInfo(obj.optJSONObject("user"));
		}
		// Same rule as the user block: refComment stays null unless the key holds a value.
		if (!obj.isNull("refComment")) {
			this.refComment = new RefCommentItem(obj.optJSONObject("refComment"));
		}
	}

	public TopicCategory getTopicCategory() {
		return topicCategory;
	}

	public void setTopicCategory(TopicCategory topicCategory) {
		this.topicCategory = topicCategory;
	}

	public TopicItem getTopicItem() {
		return topicItem;
	}

	public void setTopicItem(TopicItem topicItem) {
		this.topicItem = topicItem;
	}

	public long getCommentID() {
		return commentID;
	}

	public void setCommentID(long commentID) {
		this.commentID = commentID;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getSeq() {
		return seq;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

	public UserBaseInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserBaseInfo userInfo) {
		this.userInfo = userInfo;
	}

	public RefCommentItem getRefComment() {
		return refComment;
	}

	public void setRefComment(RefCommentItem refComment) {
		this.refComment = refComment;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
