/*
 * Tests the board screens reached from the floor home. These are the subscribed-boards tab, the
 * subscribe, vote and suggest forms, a board's topic list with tags, sort menu and cursor paging,
 * and the tools board. Helpers find views by walking the window's view tree and build data rows
 * through the adapter with the header offset. They join titles or post ids into strings, so a
 * whole list is compared in one assertion. Navigation is checked through the next started intent.
 * When a flow must continue, the activity is launched from that intent. Tests that need a login
 * log in themselves.
 */
package com.bravira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravira.api.data.Session;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.topic.Tag;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.request.topic.PublicTopicRequest;
import com.bravira.ui.MainActivity.ClassPageLayout;
import com.bravira.ui.MainActivity.FloorActivity;
import com.bravira.ui.Special.SpecialListActivity;
import com.bravira.ui.Topic.PublishTopicActivity;
import com.bravira.ui.Topic.TopicContentActivity;
import com.bravira.ui.Topic.TopicListActivity;
import com.bravira.ui.category.CategoryFeedbackActivity;
import com.bravira.ui.category.CategorySubscribeActivity;
import com.bravira.ui.category.CategoryVoteActivity;
import com.bravira.ui.loginAndRegsiter.LoginActivity;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My boards, subscribe, vote, suggest, a board's topics and the tools list. */
public class BoardsTest extends Harness {

	/** Starts logged out: the app's LocalStore singleton keeps the session an earlier test stored. */
	@Before
	public void loggedOut() {
		// Only @Before is used here, so a login left at the end is cleared when the next test
		// starts.
		Session.sharedSession().logoutAndClearKey();
	}


	/** The boards tab of the floor home. */
	static ListView boards(Activity floor) {
		// The boards page is found by its ClassPageLayout type from the decor view, so the pager's
		// child order does not matter.
		return find(floor.getWindow().getDecorView(), ClassPageLayout.class).findViewById(R.id.listViewData);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> cls) {
		// A depth-first, pre-order search: the root itself counts, and the first match in child
		// order wins.
		if (cls.isInstance(v))
			return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null)
					return t;
			}
		// Returns null when nothing matches. boards() would then throw on findViewById.
		return null;
	}

	/** Data row i as the adapter draws it. */
	static View row(ListView lv, int i) {
		// The row is inflated fresh, with no convertView, so it shows the adapter's current data.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int rows(ListView lv) {
		// Only data rows are counted: the adapter count minus headers and footers.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * Every title is followed by '|', so two boards read "a|b|".
	 */
	static String titles(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(lv); i++)
			sb.append(text(row(lv, i), R.id.title)).append('|');
		return sb.toString();
	}

	/**
	 * Uses the same header offset as row(), so the view and the position passed to the listener
	 * agree.
	 */
	static void clickRow(ListView lv, int i) {
		int p = lv.getHeaderViewsCount() + i;
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, 0);
	}

	/**
	 * Robolectric removes the intent it returns, so each call gives the next started activity, or
	 * null.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the board in row i of the boards tab, as the user does. */
	static Activity openBoard(int i) {
		Activity floor = launch(FloorActivity.class);
		clickRow(boards(floor), i);
		return follow(floor);
	}

	@Test
	public void myBoardsListsTheSubscribedBoardsAndOpensOne() {
		Activity floor = launch(FloorActivity.class);
		ListView lv = boards(floor);
		// The four subscribed boards come in server order. Only row 0 shows the iv_tu image.
		assertEquals("综合讨论|影视交流|游戏天地|工具专区|", titles(lv));
		assertEquals("大家一起聊聊天", text(row(lv, 0), R.id.description));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.iv_tu).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.iv_tu).getVisibility());

		clickRow(lv, 1);
		Intent open = next(floor);
		assertEquals(TopicListActivity.class.getName(), open.getComponent().getClassName());
		// The board travels as a serializable category extra; row 1 is board id 2.
		assertEquals(2, ((TopicCategory) open.getSerializableExtra("category")).getCategoryID());
		// Row 3, the tools board, opens a SpecialListActivity instead of the topic list.
		clickRow(lv, 3);
		assertEquals(SpecialListActivity.class.getName(), next(floor).getComponent().getClassName());
	}

	@Test
	public void subscribeTogglesTheMarkAndTheBoardsTabFollows() {
		login("alice@example.com", "alice123");
		Activity floor = launch(FloorActivity.class);
		// The header image starts the subscribe screen. The intent is kept so the result can be
		// delivered against it.
		floor.findViewById(R.id.sys_header_flright_img).performClick();
		Intent req = next(floor);
		Activity sub = launch(CategorySubscribeActivity.class, req);
		ListView lv = (ListView) sub.findViewById(R.id.listViewData);
		// The subscribe list shows all five boards, including the fifth, which is not subscribed
		// and so shows the add icon.
		assertEquals("综合讨论|影视交流|游戏天地|工具专区|摄影爱好|", titles(lv));
		View photo = row(lv, 4);
		assertEquals(R.drawable.ic_common_add, shadowOf(((ImageView) photo.findViewById(R.id.img_subscribe)).getDrawable()).getCreatedFromResId());

		// This subscribes the fifth board and unsubscribes the first. Row 4 is rebuilt after
		// settle() to see the check icon.
		photo.findViewById(R.id.rl_subscribe).performClick();
		row(lv, 0).findViewById(R.id.rl_subscribe).performClick();
		settle();
		assertEquals(R.drawable.ic_common_check, shadowOf(((ImageView) row(lv, 4).findViewById(R.id.img_subscribe)).getDrawable()).getCreatedFromResId());

		sub.finish();
		// The result is handed to the floor by hand, using the subscribe screen's own result code.
		shadowOf(floor).receiveResult(req, shadowOf(sub).getResultCode(), null);
		settle();
		// The reloaded tab has lost the first board and gained the fifth at the end.
		assertEquals("影视交流|游戏天地|工具专区|摄影爱好|", titles(boards(floor)));
	}

	@Test
	public void voteCountsOncePerUser() {
		login("alice@example.com", "alice123");
		Activity sub = launch(CategorySubscribeActivity.class);
		// The subscribe screen's header button leads to the vote screen.
		sub.findViewById(R.id.sys_header_right).performClick();
		Activity vote = follow(sub);
		ListView lv = (ListView) vote.findViewById(R.id.listViewData);
		assertEquals("动漫同好|数码科技|", titles(lv));
		assertEquals("12", text(row(lv, 0), R.id.vote_count));

		// One vote raises the first candidate from 12 to 13.
		row(lv, 0).findViewById(R.id.rl_subscribe).performClick();
		settle();
		assertEquals("13", text(row(lv, 0), R.id.vote_count));

		// A new vote screen reads 13 from the server. A second vote by the same user is refused,
		// and the count does not move.
		ListView again = (ListView) launch(CategoryVoteActivity.class).findViewById(R.id.listViewData);
		assertEquals("13", text(row(again, 0), R.id.vote_count));
		row(again, 0).findViewById(R.id.rl_subscribe).performClick();
		settle();
		assertEquals("已经投过啦~", toast());
		assertEquals("13", text(row(again, 0), R.id.vote_count));
	}

	@Test
	public void suggestSendsTheTextAndSaysSo() {
		login("alice@example.com", "alice123");
		Activity vote = launch(CategoryVoteActivity.class);
		vote.findViewById(R.id.sys_header_right).performClick();
		Activity form = follow(vote);
		// spaces and '&' must reach the server whole; undecoded, the text would exceed its 200 characters
		((EditText) form.findViewById(R.id.content_text)).setText("希望开一个 读书 & 写作 版块，大家可以在这里交流最近读过的好书和写作心得。");
		// Submitting is the header's right button; success finishes the form.
		form.findViewById(R.id.sys_header_right).performClick();
		settle();
		assertEquals("提交成功", toast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void suggestRefusesTooShortTooLongAndShowsTheServerError() {
		Activity form = launch(CategoryFeedbackActivity.class);
		EditText text = (EditText) form.findViewById(R.id.content_text);
		View submit = form.findViewById(R.id.sys_header_right);
		// The text is 11 characters with the spaces but 7 without, so this refusal shows the
		// minimum is checked on trimmed text.
		text.setText("  太短了，九个字  ");
		submit.performClick();
		assertEquals("内容不能少于10个字符", toast());
		// 201 copies of one character, one over the limit. Both refusals come as toasts with no
		// settle(), from checks made before any request.
		text.setText(new String(new char[201]).replace('\0', '书'));
		submit.performClick();
		assertEquals("内容不能多于200个字符", toast());

		// Exactly 200 characters passes both local checks. The server is then asked and answers
		// that a login is required, so the form stays open.
		text.setText(new String(new char[200]).replace('\0', '书'));
		submit.performClick();
		settle();
		assertEquals("请先登录", toast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void boardTopicsShowTheHeaderPinnedFirstAndOpenATopic() {
		Activity list = openBoard(0);
		ListView lv = (ListView) list.findViewById(R.id.listViewData);
		View screen = list.getWindow().getDecorView();
		// The header shows the board's heat and topic count, its moderators and its description.
		assertEquals("热度 1 | 话题 8", text(screen, R.id.hot_today_num));
		assertEquals("版主:Bob、", text(screen, R.id.moderator));
		assertEquals("简介:大家一起聊聊天", text(screen, R.id.description));
		// Posts 1 and 2 lead, labelled as notice and pinned. The rest follow in the server's
		// default order.
		assertEquals("1,2,4,3,8,7,6,5,", ids(lv));
		assertEquals("公告", text(row(lv, 0), R.id.tv_topic));
		assertEquals("置顶", text(row(lv, 1), R.id.tv_topic));

		// Data row 2 is post 4, matching the third id in the string.
		clickRow(lv, 2);
		Intent open = next(list);
		assertEquals(TopicContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4, ((TopicItem) open.getSerializableExtra("topic")).getPostID());

		list.findViewById(R.id.btn_publish).performClick();
		Intent publish = next(list);
		assertEquals(PublishTopicActivity.class.getName(), publish.getComponent().getClassName());
		// The publish intent carries the board id as a long and the board's three tags as
		// parcelables.
		assertEquals(1, publish.getLongExtra("cat_id", 0));
		ArrayList<Tag> tags = publish.getParcelableArrayListExtra("taglist");
		assertEquals("闲聊", tags.get(0).getName());
		assertEquals(3, tags.size());
	}

	@Test
	public void tagsFilterAndTheMenuResortsTheTopics() {
		Activity list = openBoard(0);
		ListView lv = (ListView) list.findViewById(R.id.listViewData);
		RadioGroup bar = (RadioGroup) list.findViewById(R.id.cat_radios);
		// The bar has four buttons. Child 2 is a tag, and clicking child 0 afterwards brings back
		// the full list before sorting.
		assertEquals(4, bar.getChildCount());
		assertEquals("求助", ((RadioButton) bar.getChildAt(2)).getText().toString());
		bar.getChildAt(2).performClick();
		settle();
		// Only posts 4 and 8 carry that tag.
		assertEquals("4,8,", ids(lv));
		bar.getChildAt(0).performClick();
		settle();

		filter(list, "按发布时间排列");
		// Sorted by publish time, 1 and 2 still lead, and the rest run from 8 down to 3.
		assertEquals("1,2,8,7,6,5,4,3,", ids(lv));
		// The filter label takes the chosen entry's title.
		assertEquals("按发布时间排列", text(list.getWindow().getDecorView(), R.id.tv_filter));
		filter(list, "只显示本版精华");
		// This menu entry keeps only the board's featured posts, 3 and 5.
		assertEquals("3,5,", ids(lv));
	}

	@Test
	public void pullingUpLoadsTheNextPageByTheCursorUntilTheEnd() {
		login("alice@example.com", "alice123");
		// Board 1 starts with 8 topics, and 13 more make 21: one past the first page of 20.
		publish(13);
		Activity list = openBoard(0);
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.listViewData);
		assertEquals(20, rows(lv));
		pullUp(lv);
		// The pull up fetches the single row after the cursor.
		assertEquals(21, rows(lv));
		// at the end nothing more is asked for, though a newer topic would shift one into the next page
		publish(1);
		// Still 21, because after the last page nothing more is requested.
		pullUp(lv);
		assertEquals(21, rows(lv));
	}

	@Test
	public void aRefreshCallsItsListenerOnceAndCanEndInsideIt() {
		// Built on its own, outside any activity, to test only the refresh contract.
		final PullToRefreshListView lv = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		// A one-element array lets the anonymous listener count its calls.
		final int[] calls = {0};
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				calls[0]++;
			}
		});
		// manualRefresh calls the listener once.
		lv.manualRefresh();
		// a tap while refreshing starts no second refresh
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(1, calls[0]);
		// a listener that completes at once leaves the list done
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				lv.onRefreshComplete();
			}
		});
		// The listener ends the refresh inside its own callback, so isRefreshing must be false
		// once manualRefresh returns.
		lv.manualRefresh();
		assertFalse(lv.isRefreshing());
	}

	@Test
	public void toolsNeedLoginThenOpenTheTopicOrTheUrl() {
		// Row 3 of the boards tab is the tools board.
		Activity tools = openBoard(3);
		ListView lv = (ListView) tools.findViewById(R.id.listViewData);
		assertEquals("刷机助手|清理大师|截图工具|录屏工具|", titles(lv));
		// Logged out, the learn button shows the login-first toast and starts LoginActivity.
		row(lv, 0).findViewById(R.id.btn_learn).performClick();
		assertEquals("请登陆后使用!", toast());
		assertEquals(LoginActivity.class.getName(), next(tools).getComponent().getClassName());

		login("alice@example.com", "alice123");
		row(lv, 0).findViewById(R.id.btn_learn).performClick();
		// Logged in, the first tool's learn button opens topic 1.
		Intent topic = next(tools);
		assertEquals(TopicContentActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(1, ((TopicItem) topic.getSerializableExtra("topic")).getPostID());
		// the placeholder topic names no board: the header shows the loaded thread's board
		assertEquals("综合讨论", text(launch(TopicContentActivity.class, topic).getWindow().getDecorView(), R.id.header_title));
		// The second tool's learn button opens an article page. The download buttons open per-tool
		// paths built on server.url(). The fourth tool still gets its own path.
		row(lv, 1).findViewById(R.id.btn_learn).performClick();
		assertEquals(server.url() + "/view/artical/8.html", next(tools).getDataString());
		row(lv, 2).findViewById(R.id.btn_down).performClick();
		assertEquals(server.url() + "/download/tool-3.apk", next(tools).getDataString());
		row(lv, 3).findViewById(R.id.btn_down).performClick(); // a tool with no linkID
		assertEquals(server.url() + "/download/tool-4.apk", next(tools).getDataString());
	}

	@Test
	public void boardsTabShowsAnErrorWhenTheServerIsDown() {
		// With the server stopped before launch, the boards request fails and shows the
		// access-error toast.
		server.stop();
		launch(FloorActivity.class);
		assertEquals("访问错误", toast());
	}

	/**
	 * Post ids come from the adapter items rather than the views, each followed by a comma.
	 */
	static String ids(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(lv); i++)
			sb.append(((TopicItem) lv.getAdapter().getItem(lv.getHeaderViewsCount() + i)).getPostID()).append(',');
		return sb.toString();
	}

	/** Picks an entry of the board's filter menu. */
	static void filter(Activity list, String title) {
		list.findViewById(R.id.btn_filter).performClick();
		ListView items = ((MenuDialog) ShadowDialog.getLatestDialog()).getListView();
		// Every entry with a matching title is clicked, so a duplicate title would be picked
		// twice.
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle()))
				items.performItemClick(items.getAdapter().getView(i, null, items), i, 0);
		settle();
	}

	/** Publishes n topics in board 1 with the app's request, as the logged-in user. */
	void publish(int n) {
		for (int i = 0; i < n; i++) {
			// Each topic needs the captcha the test server gives for the current session key, so
			// the caller must be logged in first.
			PublicTopicRequest r = new PublicTopicRequest();
			r.setCat_id(1);
			r.setTitle("分页测试话题 " + i);
			r.setDetail("用来凑满第一页的内容");
			r.setPatcha(server.captchaFor(Session.sharedSession().getKey()));
			r.executePost(false);
		}
		settle();
	}

	/** Scrolls to the last row and lets the list stop there, as a user's pull up does. */
	static void pullUp(PullToRefreshListView lv) {
		// Idling the main looper lets the selection's layout run before the idle scroll state is
		// reported.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}
}
