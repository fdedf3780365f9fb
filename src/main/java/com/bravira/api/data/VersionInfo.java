/*
 * Reads a version check reply into the new version, message, address and update type; absent
 * strings read as empty text.
 */
package com.bravira.api.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version check reply. updateType: 0 none, 1 optional, 2 forced.
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 7730265118932452207L;

	private String newVersion;
	private String message;
	private String address;
	private int updateType;

	public VersionInfo(JSONObject obj) throws JSONException {
		newVersion = obj.optString("newVersion");
		message = obj.optString("message");
		address = obj.optString("address");
		// A reply without updateType reads as 0, the same value as a reply saying no update is
		// needed.
		updateType = obj.optInt("updateType");
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getMessage() {
		return message;
	}

	public String getAddress() {
		return address;
	}

	public int getUpdateType() {
		return updateType;
	}
}
