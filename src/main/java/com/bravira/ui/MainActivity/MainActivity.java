/*
 * Hosts the app's three-page home screen: initTabs puts the category, discovery and settings
 * layouts into a ViewPager, and its adapter gives the tab strip one title per page. The title
 * bar's right button opens category subscription. When another activity returns RESULT_OK, the
 * category page reloads its list. Back moves the user to the launcher instead of finishing the
 * activity. Helper methods ask the server for a different app version, offering an in-app or
 * browser download, and for unread message counts, which are stored app-wide, shown as a
 * notification and broadcast.
 */
package com.bravira.ui.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.bravira.R;
import com.bravira.api.data.VersionInfo;
import com.bravira.api.data.message.MsgCounts;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.VersionCheckRequest;
import com.bravira.api.http.request.message.MessageCountRequest;
import com.bravira.service.MessageNotification;
import com.bravira.service.PushMessageClient;
import com.bravira.ui.HTApplication;
import com.bravira.utils.DownloadFile;
import com.bravira.utils.UIHelper;
import com.bravira.utils.Version;
import com.bravira.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends HTBaseActivity {

	private ViewPager vp;
	private PagerSlidingTabStrip tabs;

	private ArrayList<View> viewList;

	/**
	 * Set back to true every time Back sends the user to the home screen.
	 */
	private boolean isCheckUpdate = true;

	/**
	 * Holds the latest version check request, and each autoCheckUpdate call replaces it.
	 */
	private VersionCheckRequest versionCheckRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first because initBar and initTabs look up views inside it.
		setContentView(R.layout.activity_main);

		initBar();

		initTabs();

	}

	private void initBar() {

		ImageButton imgBtn = (ImageButton) findViewById(R.id.sys_header_flright_img);

		imgBtn.setImageResource(R.drawable.titlebar_add_icon);
		imgBtn.setVisibility(View.VISIBLE);

		imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.startCategorySubscribe(MainActivity.this);
			}
		});

		titleView.setText("葫芦侠三楼");
		titleView.setPadding(15, 0, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child activity that finishes with RESULT_OK
		// reloads the category list. The null check covers a result arriving before initTabs has
		// created the layout.
		if (resultCode == Activity.RESULT_OK) {
			if (cateLayout != null) {
				cateLayout.flushList();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("MainActivity", "onStart");
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the activity stays alive underneath the launcher
		// rather than being destroyed.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME); // 跳到桌面，不关闭

		startActivity(home);
		isCheckUpdate = true;

	}

	private void autoCheckUpdate() {
		// check update.
		versionCheckRequest = new VersionCheckRequest();
		versionCheckRequest.setOnResponseListener(new OnResponseListener() {
			@Override
			public void onStart(BaseResponse resp) {

			}

			@Override
			public void onSuccess(BaseResponse resp) {
				// Status 1 is the only response that is acted on. The prompt appears whenever the
				// server's version string differs from the installed one, not only when it is
				// newer: server "1.2" against local "1.3" still prompts, because compareTo gives a
				// non-zero result.
				if (resp.getStatus() == 1) {
					VersionInfo verInfo = (VersionInfo) resp.getData();
					if (verInfo.getNewVersion().compareTo(Version.getVersionString(MainActivity.this)) != 0) {
						update(verInfo.getMessage(), verInfo.getAddress());
					}
				}
			}

			@Override
			public void onFailure(BaseResponse resp) {

			}

		});
		versionCheckRequest.execute();
	}

	private void update(String szMessage, final String szUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本更新");
		// The dialog cannot be dismissed by Back or an outside tap, so the user must pick one of
		// the three buttons.
		builder.setCancelable(false);
		builder.setMessage(szMessage);
		builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Downloads szUrl in the background with DownloadFile, saving it under the name
				// huati.apk.
				new DownloadFile(MainActivity.this, "huati.apk").execute(new String[] { szUrl });
			}
		});
		builder.setNeutralButton("浏览器下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UIHelper.openUrl(MainActivity.this, szUrl);
			}
		});
		// This button only closes the dialog.
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// The response can arrive after the activity has started finishing, and showing a dialog
		// on a finishing activity's window can fail.
		if (!this.isFinishing()) {
			builder.show();
		}
	}

	private ClassPageLayout cateLayout = null;
	private DiscoveryLayout disLayout = null;
	private SettingsLayout settingsLayout = null;

	private void MessageNew(MsgCounts msgCounts) {

		// A null or zero total returns early, so the app-wide counts stored earlier stay as they
		// were.
		if (msgCounts == null || 0 == msgCounts.getAll()) {
			return;
		}

		HTApplication.setMsgCounts(msgCounts);

		// The total is formatted into the notification text with the default locale, e.g. getAll()
		// of 3 puts "3" into the message.
		String szMsg = String.format(Locale.getDefault(), "你有%d条新消息", msgCounts.getAll());
		MessageNotification.shareInstance().NotifyMessage("新通知", szMsg);

		PushMessageClient.sendMsgTipBroadcast();
	}

	private void startMessageCountReq() {
		MessageCountRequest messageCountRequest = new MessageCountRequest();
		messageCountRequest.setOnResponseListener(new OnResponseListener() {
			@Override
			public void onStart(BaseResponse resp) {

			}

			@Override
			public void onSuccess(BaseResponse resp) {

				if (resp.getStatus() == 1) {
					MsgCounts msgCounts = (MsgCounts) resp.getData();
					// Null data counts as 0, so it never reaches MessageNew.
					long cnt = (msgCounts == null) ? 0 : msgCounts.getAll();
					Log.i("消息数量", Long.toString(cnt));
					if (cnt > 0) {
						MessageNew(msgCounts);
					}
				}
			}

			@Override
			public void onFailure(BaseResponse resp) {
			}
		});
		messageCountRequest.execute();
	}

	/**
	 * Serves a fixed list of page views. The TITLES entries must match the order of viewList, and
	 * a fourth page would make getPageTitle index past the end of the array.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		public List<View> mListViews;
		private final String[] TITLES = { "版块", "发现", "设置" };

		public ViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}

	private void initTabs() {
		vp = (ViewPager) findViewById(R.id.vpListView);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);

		tabs.setTextColorResource(R.color.text_color);
		// Converts 15 dp to pixels for the current screen density.
		tabs.setTextSize(UIHelper.dipToPx(this, 15));
		tabs.setIndicatorColor(getResources().getColor(R.color.text_color_green));

		tabs.setIndicatorTextColor(true);
		tabs.setDividerColor(getResources().getColor(R.color.white));
		tabs.setShouldExpand(true);

		viewList = new ArrayList<View>();
		cateLayout = new ClassPageLayout(this);
		disLayout = new DiscoveryLayout(this);
		settingsLayout = new SettingsLayout(this);

		viewList.add(cateLayout);
		viewList.add(disLayout);
		viewList.add(settingsLayout);

		vp.setAdapter(new ViewPagerAdapter(viewList));
		// The adapter is set before this call so the strip can read the page count and titles.
		tabs.setViewPager(vp);
		vp.setCurrentItem(0);
	}

	// 获取新消息提示Broadcast

	private class CountMsgReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast it receives starts a new message count request.
			Log.i(CountMsgReciver.class.getSimpleName(), "onReceive");

			// 拉取消息数量
			startMessageCountReq();
		}

	}

}
