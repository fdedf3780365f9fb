/*
 * Holds the full detail of one video parsed from a JSON object, including its episode list. The
 * constructor copies the plain fields and splits the "source" string into PlayData entries. Fields
 * it never reads, such as categoryID, categoryName, commentFlag, playData, pinyin, letter,
 * subCate, subCateName and mostFlag, stay at their defaults until a setter fills them.
 */
package com.bravira.api.data.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoItem implements Serializable {

	private static final long serialVersionUID = 5932526613534333572L;
	private long itemID;
	private String videoName;
	private long categoryID;
	private String categoryName;

	private String picUrl;
	private String year; // 上映年份
	private String area; // 地区
	private long hit; // 点击
	private int commentFlag; // 评论统计标识
	private String format; // 格式
	private String actor; // 演员
	private String director; // 导演
	private String des; // 描述
	private String playData; // 播放数据
	private String pinyin;
	private String letter;


	private List<PlayData> playDatas;
	private long subCate;
	private String subCateName;
	private int mostFlag;
	private String typeName;

	/**
	 * Keys differ from field names: "videoID" feeds itemID, "pic" feeds picUrl, "tname" feeds
	 * typeName, "hits" feeds hit and "note" feeds format. Missing keys give 0 or "".
	 */
	public VideoItem(JSONObject obj) throws JSONException {
		this.itemID = obj.optLong("videoID");
		this.videoName = obj.optString("name");
		this.picUrl = obj.optString("pic");
		this.year = obj.optString("year");
		this.area = obj.optString("area");
		this.setTypeName(obj.optString("tname"));
		this.hit = obj.optLong("hits");
		this.format = obj.optString("note");
		this.actor = obj.optString("actor");
		this.director = obj.optString("director");
		this.des = obj.optString("des");
		// The list is created before parsing, so it is empty rather than null when "source" has no
		// usable entry.
		this.playDatas = new ArrayList<PlayData>();
		String playdata = obj.optString("source");
		if (playdata != null) {
			// entries are separated by '#', each entry is "name$playUrl"
			String[] data = playdata.split("#");
			// Example: "EP1$u1#EP2$u2" yields two entries, EP1 with u1 and EP2 with u2. An empty
			// source splits into one empty piece, which the length check skips.
			for (String s : data) {
				String[] strArray = s.split("\\$");
				// Pieces without a '$' are dropped, and so is "EP3$", because split discards
				// trailing empty strings. With more than one '$', as in "a$b$c", only a and b are
				// kept.
				if (strArray.length >= 2) {
					PlayData d = new PlayData();
					d.setName(strArray[0]);
					d.setPlayUrl(strArray[1]);
					playDatas.add(d);
				}
			}
		}

	}

	public long getItemID() {
		return itemID;
	}

	public void setItemID(long itemID) {
		this.itemID = itemID;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public long getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(long categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public long getHit() {
		return hit;
	}

	public void setHit(long hit) {
		this.hit = hit;
	}

	public int getCommentFlag() {
		return commentFlag;
	}

	public void setCommentFlag(int commentFlag) {
		this.commentFlag = commentFlag;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getPlayData() {
		return playData;
	}

	public void setPlayData(String playData) {
		this.playData = playData;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public long getSubCate() {
		return subCate;
	}

	public void setSubCate(long subCate) {
		this.subCate = subCate;
	}

	public String getSubCateName() {
		return subCateName;
	}

	public void setSubCateName(String subCateName) {
		this.subCateName = subCateName;
	}

	public int getMostFlag() {
		return mostFlag;
	}

	public void setMostFlag(int mostFlag) {
		this.mostFlag = mostFlag;
	}

	/**
	 * Returns the list held by this item, so changes made by the caller alter this item's
	 * episodes.
	 */
	public List<PlayData> getPlayDatas() {
		return playDatas;
	}

	public void setPlayDatas(List<PlayData> playDatas) {
		this.playDatas = playDatas;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Being a non-static inner class, each PlayData keeps a reference to its VideoItem, so
	 * serializing one entry also serializes the enclosing item.
	 */
	public class PlayData implements Serializable {

		private static final long serialVersionUID = -335294448674141093L;

		private String name;
		private String playUrl;



		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPlayUrl() {
			return playUrl;
		}

		public void setPlayUrl(String playUrl) {
			this.playUrl = playUrl;
		}

	}

}
