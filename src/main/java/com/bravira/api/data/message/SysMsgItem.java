/*
 * A system message parsed from JSON with its type, creation time and optional structured content.
 */
package com.bravira.api.data.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 系统消息对象</p>
 */
public class SysMsgItem implements Serializable{

	private static final long serialVersionUID = -8772788238904765217L;
	
	private long contentType;//消息类型
	private long createTime;//消息创建时间
	private SysMsgContent content = null;//消息内容
	
	public SysMsgItem(JSONObject obj) throws JSONException{
		// A missing or non-numeric field becomes 0 through optLong.
		contentType = obj.optLong("contentType");
		createTime = obj.optLong("createTime");
		// isNull is true for a missing key and for JSON null, so content stays null in both cases.
		// A value that is not an object still reaches SysMsgContent as null through optJSONObject.
		if(!obj.isNull("content"))
			content = new SysMsgContent(obj.optJSONObject("content"));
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

	public SysMsgContent getContent() {
		return content;
	}

	public void setContent(SysMsgContent content) {
		this.content = content;
	}

	

	
}
