/*
 * Holds a tag id and name, built either from a JSON object or from a Parcel through CREATOR.
 */
package com.bravira.api.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic tag of a category. Parcelable for the publish screen's "taglist" extra.
 */
public class Tag implements Parcelable, Serializable {

	private static final long serialVersionUID = 5120953476210583359L;

	private long ID;
	private String name;

	public Tag(JSONObject obj) throws JSONException {
		ID = obj.optLong("ID");
		name = obj.optString("name");
	}

	/**
	 * Reads in the same order writeToParcel writes, long then string; changing one order without
	 * the other corrupts the tag.
	 */
	private Tag(Parcel in) {
		ID = in.readLong();
		name = in.readString();
	}

	public long getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(ID);
		dest.writeString(name);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild tags, and newArray sizes the typed
	 * array for a parcelled list.
	 */
	public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
		public Tag createFromParcel(Parcel in) {
			return new Tag(in);
		}

		public Tag[] newArray(int size) {
			return new Tag[size];
		}
	};
}
