/*
 * One home feed entry parsed from JSON, whose "type" decides how "info" is read. Type 1 reads
 * "info" as a single topic object and copies the category title into it. Any other type reads
 * "info" as an array of video briefs. Only one of topicItem and videos is set on each entry.
 */
package com.bravira.api.data.index;

import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.data.video.VideoBrief;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageItem {

	private int type;//1 为帖子，其他为视频
	private TopicItem topicItem;//帖子内容
	private TopicCategory category; //分类
	private List<VideoBrief> videos;//视频内容

	public HomePageItem(JSONObject obj) throws JSONException
	{
		type = obj.optInt("type");
		// optJSONObject yields null when "category" is absent or is not an object, and that null
		// is still passed on.
		category = new TopicCategory(obj.optJSONObject("category"));
		if(type == 1){
			topicItem = new TopicItem(obj.optJSONObject("info"));
			// The topic carries its category's title so it can show that title without a separate
			// lookup.
			topicItem.setCategoryName(category.getTitle());
		}else{
			JSONArray arry = obj.optJSONArray("info");
			// A missing or non-array "info" leaves videos null rather than empty, so callers must
			// check for null.
			if(arry != null){
				videos = new ArrayList<VideoBrief>();
				for(int i=0;i<arry.length();i++){
					videos.add(new VideoBrief(arry.optJSONObject(i)));
				}
			}
		}

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TopicItem getTopicItem() {
		return topicItem;
	}

	public void setTopicItem(TopicItem topicItem) {
		this.topicItem = topicItem;
	}

	public List<VideoBrief> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoBrief> videos) {
		this.videos = videos;
	}

	public TopicCategory getCategory() {
		return category;
	}

	public void setCategory(TopicCategory category) {
		this.category = category;
	}
	
	
}
