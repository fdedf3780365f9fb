/*
 * Wraps one private preferences file behind a lazily created single instance; every setter commits
 * immediately. The session is stored as four separate keys and rebuilt into the JSON shape
 * SessionInfo is constructed from. Only the presence of session_key decides whether a session
 * exists.
 */
package com.bravira.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravira.api.data.HTMsgRemind;
import com.bravira.api.data.SessionInfo;
import com.bravira.ui.HTApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings kept across starts in SharedPreferences: login account and password, the session,
 * message reminders and the skipped update version.
 */
public class LocalStore {

	private static LocalStore uniqueInstance = null;
	private SharedPreferences sp;

	private LocalStore() {
		// The application context is used, so the instance does not hold on to any screen.
		sp = HTApplication.getAppContext().getSharedPreferences("local_store", Context.MODE_PRIVATE);
	}

	public static LocalStore shareInstance() {
		if (uniqueInstance == null)
			uniqueInstance = new LocalStore();
		return uniqueInstance;
	}

	public String getAccount() {
		return sp.getString("account", "");
	}

	public void setAccount(String account) {
		sp.edit().putString("account", account).commit();
	}

	public String getPassword() {
		return sp.getString("password", "");
	}

	public void setPassword(String password) {
		sp.edit().putString("password", password).commit();
	}

	public void delPassword() {
		sp.edit().remove("password").commit();
	}

	/**
	 * The stored session, or null when there is none.
	 */
	public SessionInfo getSessionInfo() {
		// Only session_key is checked; any of the other three keys that is missing falls back to
		// its default below.
		if (!sp.contains("session_key"))
			return null;
		try {
			// The nesting is the one SessionInfo reads: "_key" at the top, and userID, role and
			// avatar under "user".
			JSONObject user = new JSONObject();
			user.put("userID", sp.getLong("session_userid", 0));
			user.put("role", sp.getInt("session_role", 0));
			user.put("avatar", sp.getString("session_avatar", ""));
			JSONObject json = new JSONObject();
			json.put("_key", sp.getString("session_key", ""));
			json.put("user", user);
			return new SessionInfo(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public void setSessionInfo(SessionInfo info) {
		// All four keys go through one editor and one commit, so they are written together.
		sp.edit().putString("session_key", info.getKey()).putLong("session_userid", info.getUserID())
				.putInt("session_role", info.getRole()).putString("session_avatar", info.getAvatar()).commit();
	}

	public void delSessionInfo() {
		// Removing session_key is what makes getSessionInfo return null afterwards.
		sp.edit().remove("session_key").remove("session_userid").remove("session_role").remove("session_avatar")
				.commit();
	}

	public HTMsgRemind getMsgRemind() {
		HTMsgRemind remind = new HTMsgRemind();
		// Both reminders default to on when they have never been set.
		remind.setMsg_sound(sp.getBoolean("msg_sound", true));
		remind.setVibration(sp.getBoolean("vibration", true));
		return remind;
	}

	public void setMsgRemind(HTMsgRemind remind) {
		sp.edit().putBoolean("msg_sound", remind.isMsg_sound()).putBoolean("vibration", remind.isVibration()).commit();
	}

	public String getSKipVersion() {
		// null, not an empty string, means no version has been skipped.
		return sp.getString("skip_version", null);
	}

	public void setSKipVersion(String version) {
		sp.edit().putString("skip_version", version).commit();
	}

	public long getSKipVersionTime() {
		return sp.getLong("skip_version_time", 0);
	}

	public void setSKipVersionTime(long time) {
		sp.edit().putLong("skip_version_time", time).commit();
	}
}
