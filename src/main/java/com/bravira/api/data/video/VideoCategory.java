/*
 * Parses one category response into its id and name, plus lists of filter properties and video
 * briefs. Each list entry is built by handing the matching JSON object to VideoProps or
 * VideoBrief.
 */
package com.bravira.api.data.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategory implements Serializable {

	private static final long serialVersionUID = 8310543915637927150L;
	private long cateID;

	private String name;
	private List<VideoProps> videoProps; // 过滤属性
	private List<VideoBrief> videos;

	public VideoCategory(JSONObject obj) throws JSONException {

		// The "category" object is required: it is used without a null check, so a response
		// lacking it fails here.
		JSONObject cat = obj.optJSONObject("category");
		setCateID(cat.optLong("id"));
		setName(cat.optString("name"));

		// Both lists are created even when their JSON arrays are absent, so the getters return
		// empty lists rather than null until a setter replaces them.
		videoProps = new ArrayList<VideoProps>();
		JSONArray arry = obj.optJSONArray("props");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++) {
				videoProps.add(new VideoProps(arry.optJSONObject(i)));
			}
		}

		videos = new ArrayList<VideoBrief>();
		arry = obj.optJSONArray("videos");
		if (arry != null) {
			for (int i = 0; i < arry.length(); i++) {
				videos.add(new VideoBrief(arry.optJSONObject(i)));
			}
		}

	}

	public long getCateID() {
		return cateID;
	}

	public void setCateID(long cateID) {
		this.cateID = cateID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<VideoProps> getVideoProps() {
		return videoProps;
	}

	public void setVideoProps(List<VideoProps> videoProps) {
		this.videoProps = videoProps;
	}

	public List<VideoBrief> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoBrief> videos) {
		this.videos = videos;
	}

}
