/*
 * Tests profiles, following, editing, a user's lists and the exchange centre. The helpers open
 * screens the way the app does, through UIHelper, and then launch the intent it started. row()
 * joins the visible TextViews of one adapter row with '|' after each, so whole rows can be
 * compared exactly, as in "我的粉丝 0人|". tap() and row() count data rows after any list headers, and
 * openFirst goes from a profile menu row to its list screen and taps that list's first row.
 * follow, pullDown and tap all settle, so each step sees the server's response.
 */
package com.bravira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravira.api.data.Session;
import com.bravira.api.data.article.Article;
import com.bravira.api.data.profile.ProfileInfo;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.request.article.FavoriteArticleRequest;
import com.bravira.api.http.request.topic.FavoriteTopicRequest;
import com.bravira.ui.Profile.ProfileActivity;
import com.bravira.ui.Profile.ProfileEditActivity;
import com.bravira.ui.Profile.ProfileExchangeCenterActivity;
import com.bravira.ui.Topic.TopicContentActivity;
import com.bravira.ui.article.ArticleDetailActivity;
import com.bravira.utils.UIHelper;
import com.bravira.widget.dialog.DatePickerDialogAdapter;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Profile, follow, edit, a user's lists, following/followers and the exchange centre. */
public class ProfileTest extends Harness {


	/** Opens the profile as the app does (UIHelper.startProfile). */
	static ProfileActivity profile(long userid) {
		// UIHelper starts the profile from the application context; the started intent is then
		// taken from the application's shadow and launched.
		UIHelper.startProfile(RuntimeEnvironment.getApplication(), userid);
		return launch(ProfileActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All texts of data row i of a list or grid, as the adapter draws it. */
	static String row(AbsListView lv, int i) {
		// A GridView has no header views, so index i is used as is; in a ListView it is moved past
		// the headers, so i = 0 is the first data row.
		int p = (lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0) + i;
		StringBuilder sb = new StringBuilder();
		texts(lv.getAdapter().getView(p, null, lv), sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		// Only TextViews that are VISIBLE themselves are added, so hidden labels stay out of the
		// row string; the parents' visibility is not checked.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	static void tap(AbsListView lv, int i) {
		int p = (lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0) + i;
		Adapter ad = lv.getAdapter();
		// The row's view, position and id are all passed, so the click listener gets real values
		// whichever of them it reads.
		lv.performItemClick(ad.getView(p, null, lv), p, ad.getItemId(p));
		settle();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listViewData);
	}

	static void pullDown(Activity a) {
		((PullToRefreshListView) list(a)).manualRefresh();
		settle();
	}

	static Intent next(Activity a, Class<?> expected) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Checks which screen the last click started and returns its intent for launching.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps a row of the profile's menu, checks the list screen it opens and taps that list's first row. */
	static Intent openFirst(ProfileActivity p, int menuRow, String title, String firstRow) {
		tap(list(p), menuRow);
		Activity l = follow(p);
		assertEquals(title, text(l, R.id.header_title));
		assertTrue(row(list(l), 0), row(list(l), 0).contains(firstRow));
		tap(list(l), 0);
		// The intent started by the first row is returned without being launched, so the test can
		// check its extras.
		return shadowOf(l).getNextStartedActivity();
	}

	static Activity exchangeCentre() {
		UIHelper.startExchangeCenter(RuntimeEnvironment.getApplication());
		return launch(ProfileExchangeCenterActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static File image() throws Exception {
		File f = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes a real 8x8 PNG, so the picked image is an existing file the edit screen can
			// read.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	static <T extends View> T first(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Depth first: the first match in child order is returned, or null if there is
				// none.
				T t = first(((ViewGroup) v).getChildAt(i), cls);
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	public void anotherUsersProfileShowsTheUserAndFollows() {
		login("alice@example.com", "alice123");
		ProfileActivity p = profile(2);
		assertEquals("Bob", text(p, R.id.tvNick));
		assertEquals("LV1", text(p, R.id.tv_level));
		assertEquals("葫芦:120", text(p, R.id.tv_credits));
		assertEquals(60, ((ProgressBar) p.findViewById(R.id.experience)).getProgress());
		// Row 0 of another user's profile menu says "他的"; row 5 is the follower count, which
		// starts at 0.
		assertEquals("他的话题|", row(list(p), 0));
		assertEquals("我的粉丝 0人|", row(list(p), 5));
		assertEquals("关注", text(p, R.id.txt_follow));

		// Following changes the button label and, after a refresh, raises the follower count to 1.
		p.findViewById(R.id.btn_follow).performClick();
		settle();
		assertEquals("关注成功", toast());
		assertEquals("取消关注", text(p, R.id.txt_follow));
		pullDown(p);
		assertEquals("我的粉丝 1人|", row(list(p), 5));
		// a fresh visit asks the server whether I follow
		assertEquals("取消关注", text(profile(2), R.id.txt_follow));

		// A second click on the same screen unfollows, and the count goes back to 0.
		p.findViewById(R.id.btn_follow).performClick();
		settle();
		assertEquals("取消关注成功", toast());
		pullDown(p);
		assertEquals("我的粉丝 0人|", row(list(p), 5));
	}

	@Test
	public void birthdayPickerHasTheTwentyNinthOfFebruaryInLeapYearsOnly() {
		// February 29 exists in 2024, so the picker shows 2024, 2 and 29.
		DatePickerDialogAdapter picker = new DatePickerDialogAdapter(2024, 2, 29);
		View body = picker.getBodyView(RuntimeEnvironment.getApplication());
		StringBuilder shown = new StringBuilder();
		texts(body, shown);
		assertEquals("2024|2|29|", shown.toString());
		first(body, ImageButton.class).performClick(); // year + 1
		texts(body, shown = new StringBuilder());
		// 2025 has no February 29, so the day is set to 28.
		assertEquals("2025|2|28|", shown.toString());
	}

	@Test
	public void editMyProfileWithNewAvatar() throws Exception {
		login("alice@example.com", "alice123");
		ProfileActivity p = profile(1);
		// On the user's own profile the follow button is hidden and the menu says "我的".
		assertEquals(View.GONE, p.findViewById(R.id.btn_follow).getVisibility());
		assertEquals("我的话题|", row(list(p), 0));
		assertEquals("19", text(p, R.id.sex));
		p.findViewById(R.id.sys_header_right_img).performClick();
		Intent edit = next(p, ProfileEditActivity.class);
		ProfileEditActivity e = launch(ProfileEditActivity.class, edit);
		assertEquals("Alice", text(e, R.id.profile_user_name));
		((TextView) e.findViewById(R.id.profile_user_name)).setText("Alicia");

		e.findViewById(R.id.profile_sex_layout).performClick();
		((MenuDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
		assertEquals("男", text(e, R.id.profile_sex_desc));

		e.findViewById(R.id.profile_birthday_layout).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The birthday moves one year later, and the profile's R.id.sex text goes from 19 to 18.
		first(picker.getWindow().getDecorView(), ImageButton.class).performClick(); // year + 1
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();

		e.findViewById(R.id.profile_user_header).performClick();
		// The avatar click starts an ACTION_PICK for a result; the result passed back points at
		// the PNG file written by image().
		Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));

		e.findViewById(R.id.sys_header_right).performClick();
		settle();
		assertEquals("修改成功", toast());
		// A successful save sets RESULT_OK and finishes the edit screen.
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		assertTrue(e.isFinishing());

		// The profile gets the edit screen's result and reloads.
		shadowOf(p).receiveResult(edit, Activity.RESULT_OK, null);
		settle();
		assertEquals("Alicia", text(p, R.id.tvNick));
		assertEquals("18", text(p, R.id.sex));
		p.findViewById(R.id.sys_header_right_img).performClick();
		ProfileInfo saved = (ProfileInfo) next(p, ProfileEditActivity.class).getSerializableExtra("profile");
		assertEquals(2, saved.getGender());
		// The uploaded avatar is stored under /img/up/ with a numeric .jpg name.
		assertTrue(saved.getAvatar(), saved.getAvatar().matches(".*/img/up/\\d+\\.jpg"));
	}

	@Test
	public void myListsOpenTheirTopicsAndArticles() {
		login("alice@example.com", "alice123");
		// A topic and an article are added to favourites before the profile opens, so the
		// favourite lists have entries; settle waits for both requests.
		FavoriteTopicRequest favTopic = new FavoriteTopicRequest();
		favTopic.setPost_id(5);
		favTopic.setFavorite(true);
		favTopic.execute();
		FavoriteArticleRequest favArticle = new FavoriteArticleRequest();
		favArticle.setArtical_id(2);
		favArticle.setFavorite(true);
		favArticle.execute();
		settle();
		ProfileActivity p = profile(1);

		// Menu rows 0 to 3 are topics, comments, favourite topics and favourite articles; each
		// list's first row opens its item.
		Intent topic = openFirst(p, 0, "我的话题", "山间的日出");
		assertEquals(TopicContentActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(14, ((TopicItem) topic.getSerializableExtra("topic")).getPostID());

		Intent commented = openFirst(p, 1, "我的评论", "可以把照片备份到电脑上再删掉。");
		TopicItem t = (TopicItem) commented.getSerializableExtra("topic");
		// The comment row opens the topic it was posted on, with that topic's category name.
		assertEquals(4, t.getPostID());
		assertEquals("综合讨论", t.getCategoryName());

		Intent favorite = openFirst(p, 2, "我的收藏", "分享几个好用的手机小技巧");
		assertEquals(5, ((TopicItem) favorite.getSerializableExtra("topic")).getPostID());

		Intent article = openFirst(p, 3, "我收藏的文章", "新版本上线说明");
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(2, ((Article) article.getSerializableExtra("article")).getID());
	}

	@Test
	public void followingAndFollowerRowsOpenThoseProfiles() {
		login("alice@example.com", "alice123");
		ProfileActivity p = profile(1);
		assertEquals("我的关注 1人|", row(list(p), 4));
		Intent admin = openFirst(p, 4, "关注列表", "Admin");
		// The followed user's row opens that user's profile, with userid 3.
		assertEquals(3, admin.getLongExtra("userid", 0));
		assertEquals("Admin", text(launch(ProfileActivity.class, admin), R.id.tvNick));

		Intent bob = openFirst(p, 5, "粉丝列表", "Bob");
		assertEquals(ProfileActivity.class.getName(), bob.getComponent().getClassName());
		assertEquals(2, bob.getLongExtra("userid", 0));
	}

	@Test
	public void exchangeCentreShowsGiftsRulesAndMyCredits() {
		login("alice@example.com", "alice123");
		Activity x = exchangeCentre();
		assertEquals("兑换中心", text(x, R.id.header_title));
		GridView gifts = (GridView) x.findViewById(R.id.drama);
		// The centre lists 3 gifts.
		assertEquals(3, gifts.getAdapter().getCount());
		assertEquals("10元话费|1000葫芦|", row(gifts, 0));
		assertTrue(text(x, R.id.vdetail_info).contains("积分可兑换"));

		// The congratulations dialog appears because the gift's cost fits within the credits.
		tap(gifts, 2); // 200 of my 300 credits
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("亲爱的 Alice", d.getTitle().toString());
		assertTrue(d.getMessage().toString().startsWith("恭喜你已经拥有足够葫芦"));
	}

	@Test
	public void anotherUsersListsSayHis() {
		login("alice@example.com", "alice123");
		ProfileActivity p = profile(2);
		String[] titles = {"他的话题", "他的评论", "他的收藏", "他收藏的文章"};
		for (int i = 0; i < titles.length; i++) {
			tap(list(p), i);
			assertEquals(titles[i], text(follow(p), R.id.header_title));
		}
	}

	@Test
	public void giftDialogSaysWhenCreditsAreShort() {
		login("alice@example.com", "alice123");
		// Gift 1 costs 500, more than the 300 credits, so the dialog gives both numbers.
		tap((GridView) exchangeCentre().findViewById(R.id.drama), 1); // 500 of my 300 credits
		assertEquals("该礼品需要(500)葫芦。很遗憾你的葫芦只有(300)。请继续努力哦~",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// After logout the dialog gives an empty name and 0 credits.
		Session.sharedSession().logoutAndClearKey(); // no user: no credits
		tap((GridView) exchangeCentre().findViewById(R.id.drama), 2);
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("亲爱的 ", d.getTitle().toString());
		assertEquals("该礼品需要(200)葫芦。很遗憾你的葫芦只有(0)。请继续努力哦~", d.getMessage().toString());
	}

	@Test
	public void failedSavesKeepTheEditScreen() {
		login("alice@example.com", "alice123");
		ProfileActivity p = profile(1);
		p.findViewById(R.id.sys_header_right_img).performClick();
		ProfileEditActivity e = launch(ProfileEditActivity.class, next(p, ProfileEditActivity.class));
		((TextView) e.findViewById(R.id.profile_user_name)).setText(" ");
		e.findViewById(R.id.sys_header_right).performClick();
		settle();
		assertEquals("昵称不能为空", toast());
		assertFalse(e.isFinishing());
		assertTrue(e.findViewById(R.id.sys_header_right).isEnabled());

		((TextView) e.findViewById(R.id.profile_user_name)).setText("Alicia");
		// With the server stopped, the save shows the network error and the edit screen stays
		// open.
		server.stop();
		e.findViewById(R.id.sys_header_right).performClick();
		settle();
		assertEquals("提交失败，网络错误", toast());
		assertFalse(e.isFinishing());
	}

	@Test
	public void unreachableServerIsReported() {
		login("alice@example.com", "alice123");
		ProfileActivity p = profile(2);
		// Following fails with its own toast, and opening another profile shows the general access
		// error.
		server.stop();
		p.findViewById(R.id.btn_follow).performClick();
		settle();
		assertEquals("关注失败，请稍后重试", toast());

		profile(3);
		assertEquals("访问错误", toast());
	}
}
