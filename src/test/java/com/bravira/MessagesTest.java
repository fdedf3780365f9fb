/*
 * Checks message counts, notifications, the header badge, the message history and replying. The
 * app keeps the counts, the reminder settings and the MessageNotification singleton in statics, so
 * freshMessageState resets them before each test. loginOnScreen fills in and submits the login
 * form, and poll() sends the count broadcast that the service's timer would send; both settle so
 * the counts are up to date. The history tests find a ViewPager page by its type and its list by
 * id. They count data rows without headers or footers, and search a list by joining the texts of
 * all its views.
 */
package com.bravira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravira.api.data.Session;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.service.MessageNotification;
import com.bravira.service.PushMessageClient;
import com.bravira.service.PushService;
import com.bravira.ui.HTApplication;
import com.bravira.ui.MainActivity.FloorActivity;
import com.bravira.ui.Profile.MessageHistoryActivity;
import com.bravira.ui.Profile.SysMsgLayout;
import com.bravira.ui.Profile.UserMsgLayout;
import com.bravira.ui.Settings.SettingsActivity;
import com.bravira.ui.Topic.CommentTopicActivity;
import com.bravira.ui.Topic.TopicContentActivity;
import com.bravira.ui.Video.VideoHomeActivity;
import com.bravira.ui.loginAndRegsiter.LoginActivity;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** New-message polling, the notification and badge, the message history and replying. */
public class MessagesTest extends Harness {

	@Before
	public void freshMessageState() throws Exception {
		// The app keeps these in statics, which outlive a test's application.
		HTApplication.setMsgCounts(null);
		// Sound and vibration are switched on again, since the notification test expects them and
		// a failed test may not have restored them.
		HTApplication.getMsgRemind().setMsg_sound(true);
		HTApplication.getMsgRemind().setVibration(true);
		// Cleared so the notification helper is built again for this test's application.
		Field f = MessageNotification.class.getDeclaredField("uniqueInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void loginPollsTheCountOfTheStandIn() {
		launch(VideoHomeActivity.class);
		// Launching the home screen starts PushService, which sends the count polls.
		assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		loginOnScreen("alice@example.com", "alice123");
		// After login, this user's total count is 3: 1 system notice and 2 replies.
		assertEquals(3, HTApplication.getMsgCounts().getAll());
		assertEquals(1, HTApplication.getMsgCounts().getSys());
		assertEquals(2, HTApplication.getMsgCounts().getReply());
		server.sendNotice(1, "系统维护通知");
		// The notice sent to user 1 above raises the system count from 1 to 2 once the poll runs.
		poll();
		assertEquals(2, HTApplication.getMsgCounts().getSys());
	}

	@Test
	public void newMessagesNotifyAndTheNotificationOpensTheFloorHome() {
		launch(VideoHomeActivity.class);
		loginOnScreen("alice@example.com", "alice123");
		Notification n = notification();
		assertEquals("新通知", n.extras.getString(Notification.EXTRA_TITLE));
		// The text is built from the total count of 3.
		assertEquals("你有3条新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Uri.parse("android.resource://com.bravira/" + R.raw.msg), n.sound);
		// The vibration pattern has four entries.
		assertEquals(4, n.vibrate.length);
		// The channel has to carry the same sound and vibration as the notification, since on
		// newer Android versions the channel's settings apply.
		NotificationChannel ch = nm().getNotificationChannel(n.getChannelId());
		assertEquals(n.sound, ch.getSound());
		assertTrue(ch.shouldVibrate());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FloorActivity.class.getName(), tap.getComponent().getClassName());
		// Tapping the notification opens FloorActivity with onMessage set to 1.
		assertEquals(1, tap.getIntExtra("onMessage", 0));
		FloorActivity floor = launch(FloorActivity.class, tap);
		// The floor home's badge shows the same total of 3.
		assertEquals("3", ((TextView) floor.findViewById(R.id.tab_msg_tip)).getText().toString());
	}

	@Test
	public void remindersOffGiveASilentNotification() {
		launch(VideoHomeActivity.class);
		// The reminders are switched off in the settings screen before the login, so the
		// notification built after the login has neither sound nor vibration.
		SettingsActivity settings = launch(SettingsActivity.class);
		((CheckBox) settings.findViewById(R.id.msg_sound)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.vibration)).setChecked(false);
		loginOnScreen("alice@example.com", "alice123");
		Notification n = notification();
		assertNull(n.sound);
		assertNull(n.vibrate);
		NotificationChannel ch = nm().getNotificationChannel(n.getChannelId());
		assertNull(ch.getSound());
		// The channel is silent as well, not only the notification.
		assertFalse(ch.shouldVibrate());
		((CheckBox) settings.findViewById(R.id.msg_sound)).setChecked(true);
		((CheckBox) settings.findViewById(R.id.vibration)).setChecked(true);
	}

	@Test
	public void headerBadgeShowsTheCountAndNinetyNinePlusAboveNinetyNine() {
		launch(VideoHomeActivity.class);
		SettingsActivity screen = launch(SettingsActivity.class);
		TextView badge = (TextView) screen.findViewById(R.id.tab_msg_tip);
		// Before login there are no counts, so the badge is hidden.
		assertEquals(View.GONE, badge.getVisibility());
		loginOnScreen("alice@example.com", "alice123");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		// 97 more notices raise the total from 3 to 100, which is over 99, so the badge shows
		// "99+" and not the number.
		for (int i = 0; i < 97; i++)
			server.sendNotice(1, "通知 " + i);
		poll();
		assertEquals("99+", badge.getText().toString());
	}

	@Test
	public void historyOpensOnRepliesAndReadingATypeClearsItsCount() {
		launch(VideoHomeActivity.class);
		SettingsActivity screen = launch(SettingsActivity.class);
		loginOnScreen("alice@example.com", "alice123");
		// The message entry on the settings screen starts the history activity, and follow
		// launches it.
		screen.findViewById(R.id.fl_msg).performClick();
		MessageHistoryActivity history = (MessageHistoryActivity) follow(screen);
		ViewPager vp = (ViewPager) history.findViewById(R.id.vpListView);
		// Replies are among the new messages, so the history opens on the reply page (index 0).
		assertEquals(0, vp.getCurrentItem());
		assertEquals("回复", tabTitle(history, 0));
		// The system tab shows its unread count in parentheses until that tab has been read.
		assertEquals("系统消息(1)", tabTitle(history, 1));
		String replies = texts(list(page(vp, UserMsgLayout.class)));
		assertTrue(replies, replies.contains("Carol") && replies.contains("同感，这是哪个公园？") && replies.contains("拍得真好看，赞一个！"));
		// The trailing space that texts(View) adds after each TextView is why "评论 " can be
		// matched.
		assertTrue(replies, replies.contains("评论 ") && replies.contains("综合讨论"));
		TextView badge = (TextView) screen.findViewById(R.id.tab_msg_tip);
		// Opening the history hides the badge and cancels the notification posted with id 0.
		assertEquals(View.GONE, badge.getVisibility());
		assertNull(shadowOf(nm()).getNotification(0));

		poll();
		// After the replies are read, the next poll counts only the 1 unread system notice.
		assertEquals("1", badge.getText().toString());
		vp.setCurrentItem(1);
		settle();
		// Reading the system page drops the count from its tab title.
		assertEquals("系统消息", tabTitle(history, 1));
		assertTrue(texts(list(page(vp, SysMsgLayout.class))).contains("欢迎加入！发帖前请先阅读版规。"));
	}

	@Test
	public void historyOpensOnSystemNoticesWhenOnlyTheyAreNew() {
		launch(VideoHomeActivity.class);
		loginOnScreen("carol@example.com", "carol123");
		// The counts are passed as the "msgcounts" extra; this user has only a new system notice,
		// so the history opens on page 1.
		MessageHistoryActivity history = launch(MessageHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageHistoryActivity.class)
				.putExtra("msgcounts", HTApplication.getMsgCounts()));
		ViewPager vp = (ViewPager) history.findViewById(R.id.vpListView);
		assertEquals(1, vp.getCurrentItem());
		// One system notice and no replies for this user.
		assertEquals(1, rows(list(page(vp, SysMsgLayout.class))));
		assertEquals(0, rows(list(page(vp, UserMsgLayout.class))));
	}

	@Test
	public void systemNoticesPageOnToTheEnd() {
		// With the one existing notice, these 24 make 25 system notices for user 1.
		for (int i = 0; i < 24; i++)
			server.sendNotice(1, "通知 " + i);
		loginOnScreen("alice@example.com", "alice123");
		MessageHistoryActivity history = launch(MessageHistoryActivity.class);
		ViewPager vp = (ViewPager) history.findViewById(R.id.vpListView);
		vp.setCurrentItem(1);
		settle();
		ListView list = list(page(vp, SysMsgLayout.class));
		// The first load shows 20 rows.
		assertEquals(20, rows(list));
		scrollToEnd(list);
		// Reaching the end loads the other 5, making 25; scrolling to the end again adds nothing,
		// since none are left.
		assertEquals(25, rows(list));
		assertTrue(texts(list).contains("欢迎加入！发帖前请先阅读版规。"));
		scrollToEnd(list);
		assertEquals(25, rows(list));
	}

	@Test
	public void historyShowsTheErrorWhenTheServerIsDown() {
		loginOnScreen("alice@example.com", "alice123");
		// The server stops after the login, so the history's first request fails and shows the
		// error toast.
		server.stop();
		launch(MessageHistoryActivity.class);
		assertEquals("访问错误", toast());
	}

	@Test
	public void replyToAMessageLandsInTheThreadAndReachesTheOtherUser() {
		loginOnScreen("alice@example.com", "alice123");
		MessageHistoryActivity history = launch(MessageHistoryActivity.class);
		ListView replies = list(page((ViewPager) history.findViewById(R.id.vpListView), UserMsgLayout.class));
		// The newest message first: Carol's comment on Alice's topic 3.
		clickMenu(replies, "查看话题");
		// The "查看话题" item opens the topic screen with the message's topic; the intent is kept and
		// launched later to see the reply in the thread.
		Intent view = shadowOf(history).getNextStartedActivity();
		assertEquals(TopicContentActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(3, ((TopicItem) view.getSerializableExtra("topic")).getPostID());

		clickMenu(replies, "回复");
		// The "回复" item opens the comment screen with the replied-to comment as the "comment"
		// extra.
		CommentTopicActivity reply = (CommentTopicActivity) follow(history);
		CommentItem comment = (CommentItem) reply.getIntent().getSerializableExtra("comment");
		assertEquals("同感，这是哪个公园？", comment.getText());
		((EditText) reply.findViewById(R.id.content_text)).setText("就在城东的滨河公园哦");
		((EditText) reply.findViewById(R.id.tv_patch)).setText(server.captchaFor(Session.sharedSession().getKey()));
		// Sending needs the captcha that the server issued for this session key, entered just
		// above.
		reply.findViewById(R.id.sys_header_right).performClick();
		settle();
		assertEquals("回复成功", toast());
		// A successful reply finishes the comment screen.
		assertTrue(reply.isFinishing());

		// Launching the topic intent from earlier shows the thread with the new reply.
		Activity thread = launch(TopicContentActivity.class, view);
		assertTrue(texts(list(thread)).contains("就在城东的滨河公园哦"));

		launch(VideoHomeActivity.class);
		loginOnScreen("carol@example.com", "carol123");
		// The reply raises the other user's reply count to 1 when she logs in.
		assertEquals(1, HTApplication.getMsgCounts().getReply());
	}

	private void loginOnScreen(String email, String password) {
		LoginActivity a = launch(LoginActivity.class);
		((EditText) a.findViewById(R.id.uin_edit_text)).setText(email);
		((EditText) a.findViewById(R.id.blackberry_edit_text)).setText(password);
		a.findViewById(R.id.login_button).performClick();
		// Waits for the login and the count poll that follows it.
		settle();
	}

	/** What PushService's timer and the login do: the count broadcast. */
	private static void poll() {
		// The same broadcast the service's timer sends; settle lets the counts, the badge and the
		// notification update.
		PushMessageClient.sendCountMsgBroadcast();
		settle();
	}

	/** The user scrolls to the last row and lets go. */
	private static void scrollToEnd(ListView list) {
		// Selects the last row, then reports an idle scroll state, which is when the list checks
		// whether to load more.
		list.setSelection(list.getCount() - 1);
		settle();
		((PullToRefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	private static NotificationManager nm() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Notification notification() {
		// All the tests look for id 0, the id the app posts its message notification with.
		Notification n = shadowOf(nm()).getNotification(0);
		assertNotNull("no notification", n);
		return n;
	}

	private static void clickMenu(ListView list, String item) {
		// Clicks the first data row, after any headers, which opens a MenuDialog.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		// Every item whose text contains the label gets clicked; choosing an item must close the
		// menu.
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (texts(items.getAdapter().getView(i, null, items)).contains(item))
				items.performItemClick(null, i, 0);
		assertFalse(menu.isShowing());
	}

	private static String tabTitle(Activity a, int i) {
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.homeTabs);
		// The tab strip's first child holds one TextView per tab, in tab order.
		return ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(i)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T page(ViewPager vp, Class<T> cls) {
		// Pages are found by type, since a ViewPager's child order need not match page order.
		for (int i = 0; i < vp.getChildCount(); i++)
			if (cls.isInstance(vp.getChildAt(i)))
				return (T) vp.getChildAt(i);
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	private static ListView list(Object parent) {
		// Takes an Activity or a View and looks up the same list id in either.
		return (ListView) (parent instanceof Activity ? ((Activity) parent).findViewById(R.id.listViewData) : ((View) parent).findViewById(R.id.listViewData));
	}

	private static int rows(ListView list) {
		// Only data rows: the adapter's count minus header and footer views.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The texts of all rows the list's adapter gives (headers and footers included). */
	private static String texts(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		return b.toString();
	}

	private static String texts(View v) {
		// Adds a space after each text so that texts from neighbouring views do not run together.
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
