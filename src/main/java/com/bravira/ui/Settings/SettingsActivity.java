/*
 * Shows the settings screen. Two check boxes mirror the sound and vibration flags of the
 * HTMsgRemind held by HTApplication, and each toggle writes the updated object back through
 * LocalStore. The screen also shows the app version and a link that starts the network test.
 */
package com.bravira.ui.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.HTMsgRemind;
import com.bravira.api.data.Session;
import com.bravira.api.utils.LocalStore;
import com.bravira.ui.HTApplication;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.UIHelper;
import com.bravira.utils.Version;

public class SettingsActivity extends HTBaseActivity implements CompoundButton.OnCheckedChangeListener {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		titleView.setText("设置");
		
		CheckBox msg_sound = (CheckBox) findViewById(R.id.msg_sound);
		CheckBox vibration = (CheckBox) findViewById(R.id.vibration);
		// The boxes are set from the stored reminder before the listeners are attached below.
		// Otherwise setChecked would fire onCheckedChanged and rewrite the store.
		HTMsgRemind msgRemind = HTApplication.getMsgRemind();
		msg_sound.setChecked(msgRemind.isMsg_sound());
		vibration.setChecked(msgRemind.isVibration());
		
		msg_sound.setOnCheckedChangeListener(this);
		vibration.setOnCheckedChangeListener(this);
		
		
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("版本:" + Version.getVersionString(this));
		
		TextView tv_net_test = (TextView) findViewById(R.id.tv_net_test);
		tv_net_test.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the diagnostics screen is left to UIHelper.startNetTest, with this
				// activity as the context.
				UIHelper.startNetTest(SettingsActivity.this);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both boxes share this listener: the view id picks which flag changes, and the whole
		// reminder object is saved afterwards, even when the id matches neither box.
		HTMsgRemind msgRemind = HTApplication.getMsgRemind();
		switch (buttonView.getId()) {
		case R.id.msg_sound:
			msgRemind.setMsg_sound(isChecked);
			break;
			case R.id.vibration:
			msgRemind.setVibration(isChecked);
			break;

		default:
			break;
		}
		LocalStore.shareInstance().setMsgRemind(msgRemind);
	}
	
	/**
	 * Ends the session through logoutAndClearKey before closing this screen.
	 */
	private void logOut(){
		Session.sharedSession().logoutAndClearKey();
		finish();
	}
}
