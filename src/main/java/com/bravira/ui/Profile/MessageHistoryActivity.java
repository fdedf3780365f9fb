/*
 * Builds the two message layouts once, fills the tab titles from the unread counts in the extra,
 * and clears all badge and notification state as soon as the screen is created. The adapter hands
 * out those same layouts and tells both of them which one is current; that notice is what starts a
 * page's first load.
 */
package com.bravira.ui.Profile;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravira.R;
import com.bravira.api.data.message.MsgCounts;
import com.bravira.service.MessageNotification;
import com.bravira.service.PushMessageClient;
import com.bravira.ui.HTApplication;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.UIHelper;
import com.bravira.widget.viewpager.PagerSlidingTabStrip;

/**
 * Message history: replies (tab 0) and system notices (tab 1). It opens on the tab the
 * "msgcounts" extra points to; a page loads when it is first shown.
 */
public class MessageHistoryActivity extends HTBaseActivity {

	private static final String[] TITLES = { "回复", "系统消息" };

	private UserMsgLayout userMsgLayout;
	private SysMsgLayout sysMsgLayout;
	private String[] pageTitles = new String[2];
	/**
	 * The page the layouts were last told is current. It starts at the initial tab, so the first
	 * setPrimaryItem for that page sends no second notice.
	 */
	private int selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_exchange);
		titleView.setText("消息");
		flMsg.setVisibility(View.GONE);

		MsgCounts msgCounts = (MsgCounts) getIntent().getSerializableExtra("msgcounts");
		// A missing extra counts as no unread items, so the screen opens on tab 0 with bare
		// titles.
		long reply = msgCounts == null ? 0 : msgCounts.getReply();
		long sys = msgCounts == null ? 0 : msgCounts.getSys();
		// The notices tab is picked only when there are no replies but some notices: reply 0 with
		// sys 3 opens tab 1, while reply 2 with sys 3 opens tab 0.
		selected = (reply == 0 && sys > 0) ? 1 : 0;
		// The counts show in the tab titles until the page has loaded and set its plain title.
		pageTitles[0] = TITLES[0] + (reply > 0 ? "(" + reply + ")" : "");
		pageTitles[1] = TITLES[1] + (sys > 0 ? "(" + sys + ")" : "");
		// Reading the messages clears the badge and the notification until the next count.
		HTApplication.setMsgCounts(null);
		MessageNotification.shareInstance().cleanNotify();
		PushMessageClient.sendClearTipBroadcast();

		ViewPager vp = (ViewPager) findViewById(R.id.vpListView);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);
		tabs.setTextColorResource(R.color.text_color);
		tabs.setTextSize(UIHelper.dipToPx(this, 15));
		tabs.setIndicatorColor(getResources().getColor(R.color.text_color_green));
		tabs.setIndicatorTextColor(true);
		tabs.setDividerColor(getResources().getColor(R.color.white));
		tabs.setShouldExpand(true);

		// The last argument tells each layout whether it starts as the shown page, matching
		// selected.
		userMsgLayout = new UserMsgLayout(this, tabs, TITLES[0], selected == 0);
		userMsgLayout.setTabIdx(0);
		sysMsgLayout = new SysMsgLayout(this, tabs, TITLES[1], selected == 1);
		sysMsgLayout.setTabIdx(1);

		vp.setAdapter(new ViewPagerAdapter());
		tabs.setViewPager(vp);
		vp.setCurrentItem(selected);
	}

	private class ViewPagerAdapter extends PagerAdapter {

		private View getPage(int position) {
			return position == 0 ? userMsgLayout : sysMsgLayout;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(getPage(position));
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(getPage(position), 0);
			return getPage(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		/**
		 * Called whenever the shown page settles; a page loads the first time it is selected.
		 */
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			// The guard keeps repeated calls for the same page from notifying the layouts again.
			if (position != selected) {
				selected = position;
				userMsgLayout.setPageSelected(position == 0);
				sysMsgLayout.setPageSelected(position == 1);
			}
		}
	}

}
