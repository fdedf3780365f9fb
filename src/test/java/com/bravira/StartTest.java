/*
 * Drives the app from its launcher entry to the video home and checks what it shows with no
 * account, with a stored account that logs in, and with a wrong stored password, then walks the
 * drawer into a category and checks its sorting and paging. The static helpers read visible texts
 * and tap or scroll lists through Robolectric, and each one that acts calls settle or idles the
 * main looper so the screen has caught up before the next check. Message counts kept in a static
 * are cleared after every test.
 */
package com.bravira;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.api.data.Session;
import com.bravira.api.utils.LocalStore;
import com.bravira.service.PushMessageClient;
import com.bravira.ui.HTApplication;
import com.bravira.ui.MainActivity.AppStart;
import com.bravira.ui.Video.ListFragment;
import com.bravira.ui.Video.VideoHomeActivity;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The start: AppStart with and without a stored account, the video home, its drawer and a category's list. */
public class StartTest extends Harness {

	/** The app keeps the message counts in a static: they stay with the test that got them. */
	@After
	public void forgetMessageCounts() {
		HTApplication.setMsgCounts(null);
	}

	/** Launches the app as the launcher does and follows it to the screen it opens. */
	private static Activity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.bravira", AppStart.class.getName());
		return follow(launch(AppStart.class, launcher));
	}

	/** The visible texts of the views with id {@code id} under {@code root}, in screen order. */
	static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		// A view that is not VISIBLE yields an empty list, so its children are never read even if
		// they are visible themselves; id 0 collects every text view, any other id only the
		// matching ones.
		if (root.getVisibility() != View.VISIBLE)
			return out;
		if (root instanceof TextView && (id == 0 || root.getId() == id))
			out.add(((TextView) root).getText().toString());
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
		return out;
	}

	/** The visible text view under {@code root} that shows {@code text}. */
	static View withText(View root, String text) {
		// Only touchable views are searched, so a label that isn't clickable is never returned
		// even with the same text; on a miss the error lists every visible text.
		for (View v : root.getTouchables())
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
				return v;
		throw new AssertionError("no " + text + " in " + texts(root, 0));
	}

	/** Taps the row of {@code list} that shows {@code text}. */
	static void tapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row, 0).contains(text)) {
				// Child indexes count from the first laid-out row, so the adapter position adds
				// getFirstVisiblePosition: with position 2 first on screen, child 1 is position 3.
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list, 0));
	}

	static void scrollToEnd(AbsListView list) {
		// On an empty list this selects -1; idling the main looper lets the list lay out the rows
		// near the end before anything reads them.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls to the end of the list and lets go, as a user pulling up does. */
	static void pullUp(PullToRefreshListView list) {
		scrollToEnd(list);
		// Reporting the idle scroll state while at the end stands for the user letting go; settle
		// then lets the page request answer.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** A pull up while the network is off; the network is back when it returns. Gives the toast that answered. */
	static String pullUpOffline(PullToRefreshListView list) {
		ConnectivityManager cm = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved before it is removed and put back right after the pull, so
		// the rest of the test runs online again.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pullUp(list);
		shadowOf(cm).setActiveNetworkInfo(online);
		// The toast read here is the one the offline pull left.
		return toast();
	}

	/** The rows of covers a video list shows (3 a row), without the pull header and footer. */
	static int rows(PullToRefreshListView list) {
		// Header and footer views count in the adapter: with 12 videos in rows of 3 the adapter
		// holds 4 rows plus the pull views, and this gives 4.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void launchWithNoStoredAccountShowsVideoHome() {
		Activity home = start();
		assertTrue(home instanceof VideoHomeActivity);
		assertNull(toast());
		// Only the first five drawer titles are compared, so entries after them can change without
		// failing the test.
		List<String> drawer = texts(home.findViewById(R.id.actions), R.id.title);
		assertEquals(Arrays.asList("版块", "热播", "电影", "电视剧", "综艺"), drawer.subList(0, 5));
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.listViewData);
		assertTrue(texts(list, 0).containsAll(Arrays.asList("电影", "孤岛青春", "烟雨追踪", "迷雾之谜")));
		// findViewById returns the first cover in the list, which must hold a BitmapDrawable once
		// start returns.
		ImageView cover = (ImageView) list.findViewById(R.id.imgVideo);
		assertTrue(cover.getDrawable() instanceof BitmapDrawable);
		// The last rows are laid out only after scrolling, so their titles can be read only now.
		scrollToEnd(list);
		assertTrue(texts(list, 0).containsAll(Arrays.asList("女性", "铁骑远航")));
	}

	@Test
	public void aMoreVideoTapBeforeTheCategoriesLoadIsTaken() {
		// With the server stopped the categories never load, and the broadcast must still be
		// handled; the test passes when nothing throws.
		server.stop();
		launch(VideoHomeActivity.class);
		PushMessageClient.sendMoreVideoBroadcast(1);
		settle();
	}

	@Test
	public void launchWithStoredAccountLogsInFirst() {
		LocalStore.shareInstance().setAccount("alice@example.com");
		LocalStore.shareInstance().setPassword("alice123");
		Activity home = start();
		assertTrue(home instanceof VideoHomeActivity);
		assertNull(toast());
		// The automatic login must leave user id 1 in the session and the same key in LocalStore's
		// session info.
		assertEquals(1, Session.sharedSession().getUserid());
		assertEquals(Session.sharedSession().getKey(), LocalStore.shareInstance().getSessionInfo().getKey());
		// the push service's tick: the home asks for the message counts, which needs the session's _key
		PushMessageClient.sendCountMsgBroadcast();
		settle();
		assertEquals(3, HTApplication.getMsgCounts().getAll());
	}

	@Test
	public void launchWithWrongStoredPasswordStillShowsVideoHome() {
		LocalStore.shareInstance().setAccount("alice@example.com");
		LocalStore.shareInstance().setPassword("wrong");
		assertTrue(start() instanceof VideoHomeActivity);
		// A failed automatic login still lands on the home, shows a toast, leaves the session
		// logged out and clears the stored password.
		assertEquals("自动登陆失败", toast());
		assertFalse(Session.sharedSession().isLogin());
		assertEquals("", LocalStore.shareInstance().getPassword());
	}

	@Test
	public void browseCategorySortsAndPages() {
		VideoHomeActivity home = (VideoHomeActivity) start();
		AdapterView<?> drawer = (AdapterView<?>) home.findViewById(R.id.actions);
		// The second tap is made on the same drawer after the first has settled.
		tapRow(drawer, "电影");
		tapRow(drawer, "动作片");
		// The list is read from the view of the fragment found by ListFragment.TAG.
		View page = home.getSupportFragmentManager().findFragmentByTag(ListFragment.TAG).getView();
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.listViewData);
		// hot first, a page of 12 in rows of 3
		ViewGroup firstRow = (ViewGroup) list.getChildAt(list.getHeaderViewsCount());
		assertEquals(Arrays.asList("孤岛青春", "烟雨追踪", "迷雾之谜"), texts(firstRow, R.id.title));
		assertEquals(4, rows(list));

		// Each sort radio is found by its text among the touchable views; after the click settles,
		// the first row's three titles show the new order.
		withText(page.findViewById(R.id.cat_radios), "好评").performClick();
		settle();
		firstRow = (ViewGroup) list.getChildAt(list.getHeaderViewsCount());
		assertEquals(Arrays.asList("雪原传说", "孤岛青春", "山城传说"), texts(firstRow, R.id.title));
		withText(page.findViewById(R.id.cat_radios), "最新").performClick();
		settle();
		firstRow = (ViewGroup) list.getChildAt(list.getHeaderViewsCount());
		assertEquals(Arrays.asList("长河往事", "星海远航", "山城传说"), texts(firstRow, R.id.title));

		// a pull up that failed asks for the same page again
		assertEquals("访问错误", pullUpOffline(list));
		// The repeated pull loads the second page: 12 plus 1 film gives 5 rows, the last holding a
		// single cover.
		pullUp(list);
		assertEquals(5, rows(list));
		scrollToEnd(list);
		List<String> end = texts(list, 0);
		assertTrue(end.contains("长河远航"));
		assertTrue("13 action films: no more pages", end.contains("没有更多了"));
	}
}
