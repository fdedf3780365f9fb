/*
 * Builds the settings page for the home pager. It inflates include_settings and routes the login,
 * messages, settings and quit rows to one click handler, which switches on each row's tag. Refresh
 * reads the shared Session to show either the logged-in or the logged-out state. Refresh runs at
 * construction and again whenever the login broadcast registered through PushMessageClient
 * arrives. The messages and settings rows open the login screen for a guest, and quit hides the
 * quit rows and logs out.
 */
package com.bravira.ui.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.service.PushMessageClient;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;

public class SettingsLayout extends LinearLayout implements View.OnClickListener, OnResponseListener {

	public SettingsLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.include_settings, this);

		init();
	}

	private void init() {
		RelativeLayout rl_msg = (RelativeLayout) findViewById(R.id.rl_news);
		// Each row's tag holds its own id, so onClick can switch on it.
		rl_msg.setTag(R.id.rl_news);
		rl_msg.setOnClickListener(this);

		RelativeLayout rl_settings = (RelativeLayout) findViewById(R.id.rl_settings);
		rl_settings.setTag(R.id.rl_settings);
		rl_settings.setOnClickListener(this);

		// Refresh also attaches the listeners for the login and quit rows, so it must run before
		// those rows can respond.
		Refresh();

		// A login that happens elsewhere reaches this page through the broadcast, which calls
		// Refresh.
		PushMessageClient.registerLoginReceiver(new LoginBroadcastReciver());
	}

	public void Refresh() {
		RelativeLayout rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		LinearLayout ll_quit = (LinearLayout) findViewById(R.id.ll_quit);
		RelativeLayout rl_quit = (RelativeLayout) findViewById(R.id.rl_quit);

		// Setting the tag and listener again on each Refresh only replaces the previous ones.
		rl_login.setTag(R.id.rl_login);
		rl_login.setOnClickListener(this);

		ll_quit.setTag(R.id.ll_quit);
		ll_quit.setOnClickListener(this);

		EmojiTextView tvLogin = (EmojiTextView) findViewById(R.id.title_login);
		// A logged-in user sees the quit rows and the "my space" label. A guest sees the login
		// label and no quit rows.
		if (Session.sharedSession().isLogin()) {
			ll_quit.setVisibility(View.VISIBLE);
			rl_quit.setVisibility(View.VISIBLE);

			tvLogin.setText(R.string.my_space);

		} else {
			ll_quit.setVisibility(View.GONE);
			rl_quit.setVisibility(View.GONE);

			tvLogin.setText(R.string.login);

		}
	}

	@Override
	public void onClick(View v) {
		// Tags are Integer ids, so toString followed by valueOf gives the same number back. Every
		// view that routes clicks here must therefore carry an integer tag.
		int id = Integer.valueOf(v.getTag().toString());
		switch (id) {
		case R.id.rl_login:
			if (Session.sharedSession().isLogin()) {
				UIHelper.startProfile(getContext(), Session.sharedSession().getUserid());
			} else {
				UIHelper.startLogin(getContext());
			}
			break;
		case R.id.rl_news:
			if (Session.sharedSession().isLogin()) {
				UIHelper.startMessageHistory(getContext(), null);
			} else {
				UIHelper.startLogin(getContext());
			}
			break;
		case R.id.rl_settings:
			if (Session.sharedSession().isLogin()) {
				UIHelper.startSettings(getContext());
			} else {
				UIHelper.startLogin(getContext());
			}
			break;

		case R.id.ll_quit:

			LinearLayout ll_quit = (LinearLayout) findViewById(R.id.ll_quit);
			RelativeLayout rl_quit = (RelativeLayout) findViewById(R.id.rl_quit);
			EmojiTextView tvLogin = (EmojiTextView) findViewById(R.id.title_login);

			// Applies the same view state as Refresh's logged-out branch before the session is
			// cleared.
			ll_quit.setVisibility(View.GONE);
			rl_quit.setVisibility(View.GONE);
			tvLogin.setText(R.string.login);

			Session.sharedSession().logoutAndClearKey();

			break;

		default:
			break;
		}

	}

	private class LoginBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Re-reads the session each time a login broadcast arrives.
			SettingsLayout.this.Refresh();
		}
	}

	@Override
	public void onStart(BaseResponse resp) {

	}

	@Override
	public void onFailure(BaseResponse resp) {

	}

	@Override
	public void onSuccess(BaseResponse resp) {

	}

}
