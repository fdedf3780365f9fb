/*
 * Start-up activity that creates the app directory, reads the market ID from its own manifest
 * metadata, and then leaves for the video home screen. If a stored account and password are both
 * present, it first sends a login request and waits for the reply. nRedirectTo counts logins that
 * have not yet answered, and redirectTo navigates only when that count is back to zero. A failed
 * login or a non-success status still leads to the home screen, after an error toast.
 */
package com.bravira.ui.MainActivity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bravira.R;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.LoginRequest;
import com.bravira.api.utils.FileUtils;
import com.bravira.api.utils.LocalStore;
import com.bravira.ui.HTApplication;
import com.bravira.utils.UIHelper;

public class AppStart extends Activity implements OnResponseListener {

	/**
	 * Number of login requests still waiting for a reply; redirectTo acts only when this is 0.
	 */
	private int nRedirectTo = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_start);
		
		FileUtils.BuildAppPath();

		parseMarketID(); 
		
		String account = LocalStore.shareInstance().getAccount();
		String pwd = LocalStore.shareInstance().getPassword();
		// Both stored values must be non-empty. Otherwise no request is sent and navigation
		// happens at once.
		if (account.length() > 0 && pwd.length() > 0) {
			autoLogin(account, pwd);
			nRedirectTo++;
		} else {
			redirectTo();
		}
	}
	
	private void autoLogin(String account,String pwd) {
		LoginRequest login = new LoginRequest();
		login.setEmail(account);
		login.setPassword(pwd);
		login.setOnResponseListener(this);
		login.executePost();
	}
	
	private void redirectTo(){
		if(nRedirectTo==0){
			UIHelper.startVideoHome(AppStart.this);
			finish();
		}
	}
	@Override
	public void onStart(BaseResponse response) {
		
	}
	@Override
	public void onFailure(BaseResponse response) {
		nRedirectTo--;
		redirectTo();
		UIHelper.ToastErrorMessage(AppStart.this, "自动登陆失败");
	}

	@Override
	public void onSuccess(BaseResponse response) {
		nRedirectTo--;
		// Only status 1 counts as success. Any other status redirects the same way but also shows
		// the failure toast.
		if(response.getStatus()==1){
			//登陆成功
			redirectTo();
			return;
		}
		redirectTo();
		UIHelper.ToastErrorMessage(AppStart.this, "自动登陆失败");
	}
	
	private void parseMarketID() {
		PackageManager packageManager = getPackageManager();
		 ActivityInfo actInfo;
		 try {
		  actInfo =
		  packageManager.getActivityInfo(getComponentName(),
		  PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
		 } catch (PackageManager.NameNotFoundException e) {
		  e.printStackTrace();
		  return;
		 }
		 String marketID = null;
		 if (actInfo != null) {
		  // Reads the market_id entry from this activity's meta-data.
		  marketID = actInfo.metaData.getString("market_id");
		 }
		 // The literal "market_id_value" is ignored like a missing key, so HTApplication keeps its
		 // empty default.
		 if (marketID != null && !marketID.equals("market_id_value")) {
			HTApplication.setMarketID(marketID);
		 }
	}
}
