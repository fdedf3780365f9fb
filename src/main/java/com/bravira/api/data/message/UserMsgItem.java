/*
 * A user message parsed from JSON with its type, creation time and optional comment content. It
 * follows the same layout as the system message but holds a CommentItem.
 */
package com.bravira.api.data.message;

import com.bravira.api.data.topic.CommentItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 用户消息对象</p>
 */
public class UserMsgItem implements Serializable{

	private static final long serialVersionUID = -8772788238904765217L;
	
	private long contentType;//消息类型
	private long createTime;//消息创建时间
	private CommentItem content = null;//消息内容
	
	public UserMsgItem(JSONObject obj) throws JSONException{
		// A missing field becomes 0 through optLong rather than throwing.
		contentType = obj.optLong("contentType");
		createTime = obj.optLong("createTime");
		// A missing key or JSON null leaves content null. Any other value that is not an object is
		// passed to CommentItem as null.
		if(!obj.isNull("content"))
			content = new CommentItem(obj.optJSONObject("content"));
	}

	public long getContentType() {
		return contentType;
	}

	public void setContentType(long contentType) {
		this.contentType = contentType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public CommentItem getContent() {
		return content;
	}

	public void setContent(CommentItem content) {
		this.content = content;
	}

	

	
}
