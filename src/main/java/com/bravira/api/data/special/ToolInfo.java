package com.bravira.api.data.special;

import com.bravira.api.data.topic.TopicItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 专题工具对象</p>
 * <p>Description: 
 * 
 * 	ID: 去重ID, 标识相同的工具
 *	title: 名称
 *	linkID: 是帖子ID，如果直接url，那么为 链接地址
 *	downloadUrl: 工具下载地址
 *	</p>
 */
public class ToolInfo implements Serializable{

	private static final long serialVersionUID = -7713958155439052123L;

	private long ID;
	private String title;
	private String linkID;
	private String downloadUrl;
	
	private TopicItem topicItem = null;
	
	public ToolInfo(JSONObject obj) throws JSONException
	{
		ID = obj.optLong("ID");
		title = obj.optString("title");
		linkID = obj.optString("linkID");
		downloadUrl = obj.optString("downloadUrl");
		
		// Any non-empty linkID not starting with "http" (case-sensitive; "https" also matches) is taken
		// as a post ID. A placeholder topic is built holding only that ID and a "..." title. A
		// non-numeric value makes Long.parseLong throw NumberFormatException, not JSONException.
		// A tool with no linkID (only a download address) has no topic.
		if(linkID.length() > 0 && !linkID.startsWith("http")){
			topicItem = new TopicItem(null);
		    topicItem.setPostID(Long.parseLong(linkID));
		    topicItem.setTitle("...");
		}
		
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public TopicItem getTopicItem() {
		return topicItem;
	}

	public void setTopicItem(TopicItem topicItem) {
		this.topicItem = topicItem;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getLinkID() {
		return linkID;
	}

	public void setLinkID(String linkID) {
		this.linkID = linkID;
	}

	
}
