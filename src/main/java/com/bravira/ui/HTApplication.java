/*
 * Keeps process-wide state in static fields that any class can read without a Context. onCreate
 * stores the application context and loads the message-reminder object from LocalStore, creating
 * an empty HTMsgRemind when nothing is stored, so getMsgRemind returns non-null after startup. The
 * market ID starts as an empty string and the message counts start as null until other classes
 * call the static setters.
 */
package com.bravira.ui;

import android.app.Application;
import android.content.Context;

import com.bravira.api.data.HTMsgRemind;
import com.bravira.api.data.message.MsgCounts;
import com.bravira.api.utils.LocalStore;

public class HTApplication extends Application {

	public static boolean DEBUG = false;
	
	private static Context context;
	private static String marketID = "";
	
	private static MsgCounts msgCounts = null;
	private static HTMsgRemind msgRemind = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		context = getApplicationContext();
		msgRemind = LocalStore.shareInstance().getMsgRemind();
		if(msgRemind == null)
			msgRemind = new HTMsgRemind();
	}
	
	public static Context getAppContext(){
		return context;
	}
	
	public static HTMsgRemind getMsgRemind() {
		return msgRemind;
	}
	
	public static String getMarketID() {
		return marketID;
	}

	public static void setMarketID(String _marketID) {
		marketID = _marketID;
	}
	
	public static MsgCounts getMsgCounts() {
		return msgCounts;
	}

	public static void setMsgCounts(MsgCounts _msgCounts) {
		msgCounts = _msgCounts;
	}
}
