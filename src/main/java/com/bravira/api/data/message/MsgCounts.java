/*
 * Reads three unread-message counts from a JSON object keyed by the strings "0", "1" and "2".
 */
package com.bravira.api.data.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 消息未读数</p>
 * <p>Description:
 * 	“0”：所有消息未读数
 * 	“1”：系统消息未读数
 * 	“2”：与我相关消息未读数
 * </p>
 */
public class MsgCounts implements Serializable{

	private static final long serialVersionUID = -5521506415279032604L;
	
	/**所有消息未读数*/
	private long all;
	/**系统消息未读数*/
	private long sys;
	/**与我相关消息未读数*/
	private long reply;
	
	
	public MsgCounts (JSONObject obj) throws JSONException{
		// A null object, like any missing key (optLong gives 0), leaves the matching counts at 0.
		if(obj != null){
			all = obj.optLong("0");
			sys = obj.optLong("1");
			reply = obj.optLong("2");
		}
	}


	public long getAll() {
		return all;
	}


	public long getSys() {
		return sys;
	}


	public long getReply() {
		return reply;
	}


	
}
