/*
 * Drives the video screens under Robolectric against the seeded data of the in-memory server. The
 * helpers run in a fixed order: search types a keyword and taps search, tapCover clicks one cover
 * in a result row of three, openDetail chains these and follows the started detail, and comments
 * switches that detail to its third tab. writeComment opens the composer the detail started,
 * submits it, and hands the composer's result back to the detail. Each test asserts on the
 * expected titles, hit counts, floors and toasts, which are worked out from the server's seed
 * formulas.
 */
package com.bravira;

import static com.bravira.StartTest.pullUp;
import static com.bravira.StartTest.pullUpOffline;
import static com.bravira.StartTest.rows;
import static com.bravira.StartTest.scrollToEnd;
import static com.bravira.StartTest.tapRow;
import static com.bravira.StartTest.texts;
import static com.bravira.StartTest.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.api.data.Session;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.ui.Video.CommentVideoActivity;
import com.bravira.ui.Video.VideoDetailActivity;
import com.bravira.ui.Video.VideoDetailComment;
import com.bravira.ui.Video.VideoHomeActivity;
import com.bravira.ui.Video.VideoSearchActivity;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Video search, detail, playing an episode, and the video's comments (video 18 孤岛往事 has one by Bob). */
public class VideoTest extends Harness {


	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The keyword goes through the same path whether it is blank or real, so the validation cases
	 * use this helper too.
	 */
	private static void search(Activity search, String keyword) {
		type(search, R.id.search_key, keyword);
		search.findViewById(R.id.btn_search).performClick();
		settle();
	}

	/** Taps the {@code i}th cover of a 3-a-row grid. */
	private static void tapCover(ViewGroup grid, int i) {
		((AdapterView<?>) grid).performItemClick(grid.getChildAt(i), i, 0);
		settle();
	}

	/** Searches for {@code name} and opens the first result's detail. */
	private static VideoDetailActivity openDetail(String name) {
		Activity search = launch(VideoSearchActivity.class);
		search(search, name);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.listViewData);
		// The child index skips the list's header views: the first data row holds the three top
		// results, and cover 0 is the hottest match.
		tapCover((ViewGroup) list.getChildAt(list.getHeaderViewsCount()), 0);
		// The cast fails if the tap started anything other than the detail screen.
		return (VideoDetailActivity) follow(search);
	}

	/** The comment list of a detail, opened through its third tab. */
	private static PullToRefreshListView comments(VideoDetailActivity detail) {
		// The tab is found by its label, but the pager must still land on page index 2, which the
		// next assertion checks.
		withText(detail.findViewById(R.id.detailTabs), "评论").performClick();
		settle();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vpListView);
		assertEquals(2, pager.getCurrentItem());
		// Pager children need not be in page order, so the comment page is found by its type
		// rather than by child index.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof VideoDetailComment)
				return (PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.listViewData);
		throw new AssertionError("no comment page");
	}

	/** Taps a menu row of the dialog the last tap opened. */
	private static void tapMenu(String title) {
		// The cast fails if the latest dialog is not the MenuDialog that the row tap opened.
		MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
		tapRow(menu.getListView(), title);
	}

	/** Writes {@code text} in the composer {@code from} started and submits it; hands its result back as the system does. */
	private static CommentVideoActivity writeComment(Activity from, String text) {
		// Peeking leaves the intent queued, and this same Intent is the request that receiveResult
		// later matches the result to.
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		CommentVideoActivity composer = (CommentVideoActivity) follow(from);
		submit(composer, text);
		// Robolectric does not call onActivityResult on its own. A composer that finished after a
		// successful submit therefore has its result code delivered to the starting screen here,
		// while a rejected submit leaves the composer open and sends nothing.
		if (composer.isFinishing())
			shadowOf(from).receiveResult(request, shadowOf(composer).getResultCode(), null);
		settle();
		return composer;
	}

	private static void submit(CommentVideoActivity composer, String text) {
		type(composer, R.id.content_text, text);
		// The header's right button is the submit button.
		composer.findViewById(R.id.sys_header_right).performClick();
		settle();
	}

	@Test
	public void searchFromTheHeaderFindsByNameOrDirectorAndPages() {
		Activity home = launch(VideoHomeActivity.class);
		home.findViewById(R.id.sys_header_right_img).performClick();
		// Tapping the header icon must start the search screen; follow returns whatever activity
		// home started.
		Activity search = follow(home);
		assertTrue(search instanceof VideoSearchActivity);

		// "远" is in 6 titles (…远航) and the director 郑远's name: 14 films, hottest first
		search(search, "远");
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.listViewData);
		ViewGroup firstRow = (ViewGroup) list.getChildAt(list.getHeaderViewsCount());
		// With seed hits of 1000 + (i*7919) % 5000, index 29 (孤岛远航) has 5651, index 34 (烟雨往事) has
		// 5246 and index 22 (烟雨青春) has 5218, which together fill the first row.
		assertEquals(Arrays.asList("孤岛远航", "烟雨往事", "烟雨青春"), texts(firstRow, R.id.title));
		// Twelve results per page at three covers per row give 4 rows.
		assertEquals(4, rows(list));
		// a pull up that failed ends its refresh and asks for the same page again
		assertEquals("搜索出错", pullUpOffline(list));
		pullUp(list);
		// The second page brings the remaining 2 of the 14 films, which make a fifth row.
		assertEquals(5, rows(list));
		scrollToEnd(list);
		List<String> end = texts(list, 0);
		// The lowest-hit matches, 晨光远航 (1433) and 长河远航 (1028), end the list ahead of the no-more
		// footer.
		assertTrue(end.containsAll(Arrays.asList("晨光远航", "长河远航", "没有更多了")));

		// Scrolling back to the top makes the first data row a child again, so its cover can be
		// tapped.
		list.setSelection(0);
		settle();
		tapCover((ViewGroup) list.getChildAt(list.getHeaderViewsCount()), 0);
		// This takes the started intent without launching it, so only the target class and the
		// serialized VideoBrief extra are checked.
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("孤岛远航", ((VideoBrief) next.getSerializableExtra("videobrief")).getName());
	}

	@Test
	public void searchNeedsAKeywordAndSaysWhenNothingMatches() {
		Activity search = launch(VideoSearchActivity.class);
		// A keyword made only of spaces is refused with a prompt instead of being searched.
		search(search, "   ");
		assertEquals("请输入搜索条件", toast());
		// No name, actor or director contains this keyword, so the page comes back empty and the
		// list stays at 0 rows.
		search(search, "不存在的片名");
		assertEquals("没有搜到相关影片", toast());
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.listViewData);
		assertEquals(0, rows(list));
	}

	@Test
	public void detailShowsTheVideoAndItsEpisodes() {
		// Opening the detail requests it once. Video 18 (index 17) is seeded with 1000 + (17*7919)
		// % 5000 = 5623 hits, so it shows 5624.
		VideoDetailActivity detail = openDetail("孤岛往事");
		assertEquals("孤岛往事", text(detail, R.id.vdetail_title));
		// The actors are stored as 李娜|陈静 and shown separated by spaces.
		assertEquals("主演 : 李娜 陈静", text(detail, R.id.vdetail_actor));
		assertEquals("导演 : 吴晓", text(detail, R.id.vdetail_director));
		assertEquals("类型 : 海外剧", text(detail, R.id.vdetail_type));
		// Video 18 is an overseas series (sub 22), so its area is areas[2 + 17 % 3] = 韩国 and its
		// year is 2005 + 17 % 10 = 2012.
		assertEquals("地区 : 韩国/2012", text(detail, R.id.vdetail_area));
		assertEquals("点击 : 5624", text(detail, R.id.vdetail_hit));
		assertEquals("孤岛往事：一部韩国海外剧，由吴晓执导。", text(detail, R.id.vdetail_info));
		assertTrue(((ImageView) detail.findViewById(R.id.vdetail_img)).getDrawable() instanceof BitmapDrawable);
		assertEquals(Arrays.asList("简介", "剧集", "评论"), texts(detail.findViewById(R.id.detailTabs), 0));
		// A TV series gets 3 + i % 4 episodes, which is 4 for index 17, with one button each.
		assertEquals(Arrays.asList("第1集", "第2集", "第3集", "第4集"), texts(detail.findViewById(R.id.drama), 0));

		// each visit counts
		assertEquals("点击 : 5625", text(openDetail("孤岛往事"), R.id.vdetail_hit));
	}

	@Test
	public void anEpisodeGoesToThePlayer() {
		VideoDetailActivity detail = openDetail("孤岛往事");
		// The same episode view is clicked before and after a player is registered, so both
		// outcomes come from one button.
		View episode2 = withText(detail.findViewById(R.id.drama), "第2集");
		episode2.performClick();
		// Nothing resolves the VIEW intent yet, so the screen only shows a toast and starts no
		// activity.
		assertEquals("没有可用的播放器", toast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		ComponentName player = new ComponentName("com.example.player", "com.example.player.PlayActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registering the component alone does not make it match; the filter below lets it accept
		// a VIEW of an http URL in the default category.
		pm.addActivityIfNotPresent(player);
		IntentFilter plays = new IntentFilter(Intent.ACTION_VIEW);
		plays.addCategory(Intent.CATEGORY_DEFAULT);
		plays.addDataScheme("http");
		pm.addIntentFilterForActivity(player, plays);
		episode2.performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The second episode's URL is the second #-separated entry of the video's source string.
		assertEquals(Uri.parse("http://media.example/v/18/2.mp4"), play.getData());
	}

	@Test
	public void commentOnAVideo() {
		login("alice@example.com", "alice123");
		VideoDetailActivity detail = openDetail("孤岛往事");
		PullToRefreshListView list = comments(detail);
		// Bob's seeded comment has seq 1, which is shown as 1楼.
		assertTrue(texts(list, 0).containsAll(Arrays.asList("Bob", "1楼", "这部剧的结局很意外，推荐！")));

		// The comment button sits inside the list, and its click starts the composer that
		// writeComment follows.
		list.findViewById(R.id.toComment).performClick();
		CommentVideoActivity composer = writeComment(detail, "画面很美，值得一看 www.example.com");
		assertEquals("评论电影", text(composer, R.id.header_title));
		assertEquals("提交成功", toast());
		scrollToEnd(list);
		// The new comment's seq is the count of video 18's comments once it is stored, which is 2,
		// hence 2楼.
		assertTrue(texts(list, 0).containsAll(Arrays.asList("Alice", "2楼", "画面很美，值得一看 www.example.com")));

		// a role-2 user's web address is a link from the row's first binding; that row recycled for Alice's links nothing
		login("carol@example.com", "carol123");
		list.findViewById(R.id.toComment).performClick();
		writeComment(detail, "影评见 www.example.com/review");
		scrollToEnd(list);
		// Adapter positions include the header views, so the last comment sits just before the
		// footers. Passing null to getView forces a freshly bound row.
		int carol = list.getAdapter().getCount() - list.getFooterViewsCount() - 1;
		View row = list.getAdapter().getView(carol, null, list);
		assertEquals(1, ((TextView) row.findViewById(R.id.content)).getUrls().length);
		row = list.getAdapter().getView(carol - 1, row, list);
		assertEquals(0, ((TextView) row.findViewById(R.id.content)).getUrls().length);
	}

	@Test
	public void replyToAComment() {
		login("alice@example.com", "alice123");
		VideoDetailActivity detail = openDetail("孤岛往事");
		PullToRefreshListView list = comments(detail);
		// Tapping someone else's comment opens the menu, and its 回复 entry starts the composer in
		// reply mode.
		tapRow(list, "这部剧的结局很意外，推荐！");
		tapMenu("回复");
		CommentVideoActivity composer = writeComment(detail, "同意，结局没想到");
		assertEquals("回复评论", text(composer, R.id.header_title));
		assertEquals("回复 Bob", text(composer, R.id.quote_nick_text));
		scrollToEnd(list);
		// The reply carries Bob's comment id, so its row quotes Bob above the quoted text.
		assertTrue(texts(list, 0).containsAll(Arrays.asList("同意，结局没想到", "回复 Bob\n这部剧的结局很意外，推荐！")));
	}

	@Test
	public void deleteOwnComment() {
		login("alice@example.com", "alice123");
		VideoDetailActivity detail = openDetail("孤岛往事");
		PullToRefreshListView list = comments(detail);
		list.findViewById(R.id.toComment).performClick();
		writeComment(detail, "我要删掉这一条");

		scrollToEnd(list);
		tapRow(list, "我要删掉这一条");
		tapMenu("删除");
		scrollToEnd(list);
		// The server marks a deleted comment with state 2 rather than removing it, so the row
		// stays and shows the placeholder text.
		List<String> shown = texts(list, 0);
		assertFalse(shown.contains("我要删掉这一条"));
		assertTrue(shown.contains("此评论已经删除"));
	}

	@Test
	public void commentMenusAndTheComposersChecks() {
		login("alice@example.com", "alice123");
		VideoDetailActivity detail = openDetail("孤岛往事");
		PullToRefreshListView list = comments(detail);
		// someone else's comment: reply or report, no delete
		tapRow(list, "这部剧的结局很意外，推荐！");
		assertEquals(Arrays.asList("回复", "举报"), texts(((MenuDialog) ShadowDialog.getLatestDialog()).getListView(), R.id.textview));

		list.findViewById(R.id.toComment).performClick();
		CommentVideoActivity composer = (CommentVideoActivity) follow(detail);
		// Trimmed, this is 3 characters, below the minimum of 5, so the composer stays open.
		submit(composer, "  太短了  ");
		assertEquals("内容不能少于5个字符", toast());
		assertFalse(composer.isFinishing());

		// offline: the failure reaches the screen and the button can be tapped again
		ConnectivityManager cm = (ConnectivityManager) composer.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app sees itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit(composer, "没有网络的时候");
		assertEquals("提交失败，网络错误", toast());
		assertTrue(composer.findViewById(R.id.sys_header_right).isEnabled());
		assertFalse(composer.isFinishing());
	}
}
