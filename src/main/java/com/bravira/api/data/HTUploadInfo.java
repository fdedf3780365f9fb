/*
 * Reads an upload reply's two strings from a JSON object; each getter returns what was read, and a
 * missing key reads as empty text rather than null.
 */
package com.bravira.api.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload reply: fid (the path of url, sent back as the image id) and the absolute url.
 */
public class HTUploadInfo implements Serializable {

	private static final long serialVersionUID = -1530944371029746183L;

	private String fid;
	private String url;

	public HTUploadInfo(JSONObject obj) throws JSONException {
		fid = obj.optString("fid");
		url = obj.optString("url");
	}

	public String getFid() {
		return fid;
	}

	public String getUrl() {
		return url;
	}
}
