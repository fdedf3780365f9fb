/*
 * Keeps one lazily created Session that caches the current SessionInfo in memory and mirrors it to
 * LocalStore. setSessionInfo writes both copies, and getSessionInfo reloads from LocalStore
 * whenever the in-memory copy is null. The accessors return 0 or "" when no session can be found.
 * clear drops both copies, and logoutAndClearKey also deletes the stored password.
 */
package com.bravira.api.data;

import android.util.Log;

import com.bravira.api.utils.LocalStore;

public class Session {

	private static Session uniqueInstance = null;
	
	public static Session sharedSession() 
	{
		if(uniqueInstance == null) 
			uniqueInstance = new Session();
		return uniqueInstance;
	}
	
	
	private SessionInfo sessionInfo = null;
	
	
	public void logoutAndClearKey() 
	{
		sharedSession().clear();
		LocalStore.shareInstance().delPassword();
	}
	
	
	public void setSessionInfo(SessionInfo si) 
	{
		sessionInfo = si;
		// A null argument clears only the memory copy, so the next getSessionInfo call reloads
		// whatever LocalStore still holds.
		if( si != null )
		{
			LocalStore.shareInstance().setSessionInfo(si);
		}

	}

	
	/**
	 * 如果session为空，则从缓存中获取一次
	 * @return
	 */
	public SessionInfo  getSessionInfo()
	{
		if( sessionInfo == null )
		{
			sessionInfo = LocalStore.shareInstance().getSessionInfo();
			Log.d("[session]","local key: "+sessionInfo);
		}
		return sessionInfo;
	}
	
	public long getUserid()
	{
		SessionInfo sInfo = getSessionInfo();
		return sInfo==null?0:sInfo.getUserID();
	}
	
	public int getRole()
	{
		SessionInfo sInfo = getSessionInfo();
		return sInfo==null?0:sInfo.getRole();
	}
	
	public String getKey()
	{
		SessionInfo sInfo = getSessionInfo();
		return sInfo==null?"":sInfo.getKey();
	}
	
	/**
	 * 获取用户头像
	 * @return
	 */
	public String getAvatar()
	{
		SessionInfo sInfo = getSessionInfo();
		return sInfo==null?"":sInfo.getAvatar();
	}
	
	/**
	 * 
	 * 检查用户是否登陆
	 * 
	 * @return
	 */
	public boolean isLogin()
	{
		SessionInfo sInfo = getSessionInfo();
		// A user ID of 0 or below counts as logged out, the same as having no session.
		return sInfo == null || sInfo.getUserID() <= 0?false:true;
	}

	
	public void clear()
	{
		sessionInfo = null;
		LocalStore.shareInstance().delSessionInfo();
	}

}
