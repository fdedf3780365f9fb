/*
 * Holds the short form of one video built from a JSON object: its id, name, picture address and
 * release note, each readable and replaceable through getters and setters.
 */
package com.bravira.api.data.video;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoBrief implements Serializable {

	private static final long serialVersionUID = -7627970783726786042L;
	private long videoID;
	private String name;
	private String url;
	private String pubRelease;

	/**
	 * Missing keys leave videoID at 0 and the strings at "", because the opt getters fall back to
	 * defaults. url is read from "pic" and pubRelease from "note".
	 */
	public VideoBrief(JSONObject obj) throws JSONException {
		setVideoID(obj.optLong("videoID"));

		setName(obj.optString("name"));
		setUrl(obj.optString("pic"));
		setPubRelease(obj.optString("note"));
	}

	public long getVideoID() {
		return videoID;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public void setVideoID(long videoID) {
		this.videoID = videoID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPubRelease() {
		return pubRelease;
	}

	public void setPubRelease(String pubRelease) {
		this.pubRelease = pubRelease;
	}

}
