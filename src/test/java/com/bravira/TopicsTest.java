/*
 * Logs in through the harness, opens a board's topic list with the category fetched by
 * TopicCategoryRequest, and from there drives the publish, thread, comment, reply and edit
 * screens, checking toasts, menus, photo walls and what the server keeps. Screens are reached by
 * tapping and then taking the started Intent with follow; back hands a finished child's result
 * code and Intent to the parent that started it. Menus are read from the latest dialog shown, and
 * every helper that acts calls settle so requests and their callbacks are done before the next
 * check.
 */
package com.bravira;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravira.api.data.Session;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.topic.Tag;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.category.TopicCategoryRequest;
import com.bravira.ui.Topic.CommentTopicActivity;
import com.bravira.ui.Topic.ModifyTopicActivity;
import com.bravira.ui.Topic.PublishTopicActivity;
import com.bravira.ui.Topic.TopicContentActivity;
import com.bravira.ui.Topic.TopicListActivity;
import com.bravira.ui.loginAndRegsiter.LoginActivity;
import com.bravira.widget.PhotoWall;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;
import com.bravira.widget.picviwer.PictureViewerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Topics: publish, read a thread and its menus, comment and reply, edit, photos and emoji. */
public class TopicsTest extends Harness {


	/** A board's list as the boards screen opens it, with the category the app reads from /category/info. */
	static TopicListActivity board(long id) {
		// A one-element array lets the anonymous listener hand the category out; if the request
		// fails it stays null and the list is opened with a null category.
		final TopicCategory[] c = new TopicCategory[1];
		TopicCategoryRequest r = new TopicCategoryRequest();
		r.setCat_id(id);
		r.setOnResponseListener(new OnResponseListener() {
			public void onStart(BaseResponse b) { }
			public void onFailure(BaseResponse b) { }
			public void onSuccess(BaseResponse b) { c[0] = (TopicCategory) b.getData(); }
		});
		r.execute(false);
		// settle lets the request answer, so onSuccess has filled c[0] before the launch reads it.
		settle();
		return launch(TopicListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class).putExtra("category", c[0]));
	}

	/** Opens a topic from its board's list. */
	static TopicContentActivity thread(TopicListActivity list, String title) {
		ListView lv = list(list);
		tap(lv, row(lv, title));
		// follow gives the screen the row tap started, cast to the topic screen.
		return (TopicContentActivity) follow(list);
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listViewData);
	}

	/** The row of a list that shows text, laid out as on screen (null when none). */
	static View row(ListView lv, String text) {
		// populateItems lays out the rows though no frame was drawn; only laid-out rows are
		// searched, and null comes back when none shows the text.
		shadowOf(lv).populateItems();
		for (int i = 0; i < lv.getChildCount(); i++)
			if (shows(lv.getChildAt(i), text))
				return lv.getChildAt(i);
		return null;
	}

	static boolean shows(View v, String text) {
		// Matches a substring of any shown text view, so a row counts when one of its texts
		// contains the text; isShown also needs every ancestor visible.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	static void tap(ListView lv, View row) {
		// The adapter position comes from the row view itself; the id passed is always 0.
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		settle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the whole text in one call rather than typing it key by key.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void submit(Activity a) {
		// The header's right button is the send action on the publish, comment and edit screens
		// alike.
		a.findViewById(R.id.sys_header_right).performClick();
		settle();
	}

	/** What the captcha picture shows for the logged-in user. */
	String captcha() {
		// The answer is looked up by the session's key, so it only matches once a user is logged
		// in.
		return server.captchaFor(Session.sharedSession().getKey());
	}

	/** An answer the captcha picture doesn't show. */
	String wrongCaptcha() {
		// Gives 0000 unless the captcha is 0000, then 1111, so the answer never matches.
		return captcha().equals("0000") ? "1111" : "0000";
	}

	/** Taps the wall's add entry and answers the gallery pick as Android does: a file Uri in the result Intent. */
	static void addPhoto(Activity a, int rgb) throws Exception {
		PhotoWall wall = (PhotoWall) a.findViewById(R.id.photo_container);
		// The add entry is the wall's last child; clicking its image starts a gallery pick for a
		// result.
		wall.getChildAt(wall.getChildCount() - 1).findViewById(R.id.avatar_imageview).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap b = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888); // the size a wall shows: scaling keeps the same bitmap
		b.eraseColor(rgb);
		// The file name carries the colour in hex, so each colour writes its own file: Color.RED,
		// 0xFFFF0000, gives pickedffff0000.jpg.
		File f = new File(a.getFilesDir(), "picked" + Integer.toHexString(rgb) + ".jpg");
		try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
		// The result is delivered against the very Intent the screen started, with RESULT_OK and
		// the file Uri as its data.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		settle();
	}

	/** The photos a wall shows (its add entry left out). */
	static List<PhotoWall.Unit> photos(View wall) {
		List<PhotoWall.Unit> l = new ArrayList<PhotoWall.Unit>();
		// A wall that is not shown gives an empty list; the add entry is told apart by its id.
		if (wall.isShown())
			for (PhotoWall.Unit u : ((PhotoWall) wall).getPhotos())
				if (u.getId() != PhotoWall.ADD_PHOTO_DEFAULT)
					l.add(u);
		return l;
	}

	/** Hands the closed screen's result back to the screen that started it. */
	static void back(Activity parent, Activity child) {
		// The child must have finished itself; its result code and Intent are then delivered
		// against the parent's next started-for-result Intent, which this pops from the parent's
		// queue.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	static MenuDialog menu() {
		// Casts whatever dialog was shown last, so a MenuDialog must be the latest when this is
		// called.
		return (MenuDialog) ShadowDialog.getLatestDialog();
	}

	static List<String> items() {
		List<String> l = new ArrayList<String>();
		// Titles come from the adapter, so items not laid out on screen are included too.
		ListView lv = menu().getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((MenuItem) lv.getAdapter().getItem(i)).getTitle());
		return l;
	}

	static void choose(String title) {
		assertTrue(menu().isShowing());
		int i = items().indexOf(title);
		assertTrue(title + " not in " + items(), i >= 0);
		// The click goes by position with a null view; the position is the title's index in the
		// adapter.
		menu().getListView().performItemClick(null, i, 0);
		settle();
	}

	/** Taps a floor and returns the items of the menu it opens. */
	static List<String> floorMenu(TopicContentActivity t, String text) {
		tap(list(t), row(list(t), text));
		// The floor tap opens the menu, which items then reads as the latest dialog.
		return items();
	}

	/**
	 * Publishes with a tag, title, content and one photo, is refused once on the captcha, adds a
	 * second photo and then succeeds; the board's new row shows a picture mark and the thread
	 * shows both photos at upload URLs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: decoding a picked photo needs java.io opened
	public void publishTopic() throws Exception {
		login("alice@example.com", "alice123");
		TopicListActivity list = board(1);
		list.findViewById(R.id.btn_publish).performClick();
		PublishTopicActivity pub = (PublishTopicActivity) follow(list);
		assertTrue(pub.findViewById(R.id.rl_patcha).isShown());
		GridView tags = (GridView) pub.findViewById(R.id.tags);
		assertEquals("分享", text(tags.getChildAt(2), R.id.tag));
		tags.performItemClick(tags.getChildAt(2), 2, 0);
		// rows bound again highlight the tapped tag alone, a recycled highlighted row included
		View chosen = tags.getAdapter().getView(2, null, tags);
		int white = pub.getResources().getColor(R.color.white);
		assertEquals(white, ((TextView) chosen.findViewById(R.id.tag)).getCurrentTextColor());
		// Binding position 0 into the highlighted view must reset its text colour rather than keep
		// it white.
		assertNotEquals(white, ((TextView) tags.getAdapter().getView(0, chosen, tags).findViewById(R.id.tag)).getCurrentTextColor());
		type(pub, R.id.title_Text, "周末去哪里拍照");
		type(pub, R.id.content_text, "推荐几个适合拍照的地方吧");
		addPhoto(pub, Color.RED);
		// a refused first try uploads the first photo; the retry also uploads the one added after it
		type(pub, R.id.tv_patch, wrongCaptcha());
		submit(pub);
		assertEquals("验证码错误", toast());
		addPhoto(pub, Color.GREEN);
		// Both photos stay on the wall after the refusal, so the retry has two to upload.
		assertEquals(2, photos(pub.findViewById(R.id.photo_container)).size());
		type(pub, R.id.tv_patch, captcha());
		submit(pub);
		assertEquals("发布成功", toast());
		// back delivers the publish screen's result to the list, which must then show the new
		// topic.
		back(list, pub);

		View row = row(list(list), "周末去哪里拍照");
		assertTrue(row.findViewById(R.id.iv_tu).isShown());
		TopicContentActivity t = thread(list, "周末去哪里拍照");
		List<PhotoWall.Unit> shown = photos(row(list(t), "推荐几个适合拍照的地方吧").findViewById(R.id.photoWall));
		assertEquals(2, shown.size());
		for (PhotoWall.Unit u : shown)
			assertTrue(u.getUrl(), u.getUrl().startsWith(server.url() + "/img/up/"));
	}

	@Test
	public void publishChecksAndCaptcha() throws Exception {
		login("alice@example.com", "alice123");
		TopicListActivity list = board(1);
		list.findViewById(R.id.btn_publish).performClick();
		PublishTopicActivity pub = (PublishTopicActivity) follow(list);
		submit(pub);
		assertEquals("未选择标签", toast());
		GridView tags = (GridView) pub.findViewById(R.id.tags);
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		// The padded title has 5 characters but 3 once trimmed, and is refused as shorter than 4.
		type(pub, R.id.title_Text, " 四个字 ");
		submit(pub);
		assertEquals("标题不能少于4个字符", toast());
		type(pub, R.id.title_Text, "有人一起去爬山吗");
		// Two characters, under the 5 the content needs.
		type(pub, R.id.content_text, "周六");
		submit(pub);
		assertEquals("内容不能少于5个字符", toast());
		type(pub, R.id.content_text, "周六早上八点出发");
		submit(pub);
		assertEquals("验证码不能为空", toast());

		// a wrong answer: the server refuses (106) and the screen shows a new captcha
		ImageView picture = (ImageView) pub.findViewById(R.id.iv_patch);
		Object before = picture.getDrawable();
		type(pub, R.id.tv_patch, wrongCaptcha());
		submit(pub);
		assertEquals("验证码错误", toast());
		assertFalse(pub.isFinishing());
		// The picture must hold a different drawable object, so a new captcha picture replaced the
		// refused one.
		assertNotSame(before, picture.getDrawable());

		// the network fails while posting: the screen stays, ready to try again
		server.stop();
		type(pub, R.id.tv_patch, captcha());
		submit(pub);
		assertEquals("提交失败，网络错误", toast());
		assertFalse(pub.isFinishing());
		assertTrue(pub.findViewById(R.id.sys_header_right).isEnabled());

		// no captcha, no posting: the screen closes
		list.findViewById(R.id.btn_publish).performClick();
		pub = (PublishTopicActivity) follow(list);
		assertEquals("网络问题\n验证失败，不能发贴\n请重试", toast());
		assertTrue(pub.isFinishing());
	}

	/**
	 * A reader who is not the author favorites the topic, checks the floors, then uses each
	 * floor's menu to copy, report and share.
	 */
	@Test
	public void readThread() throws Exception {
		login("carol@example.com", "carol123");
		TopicContentActivity t = thread(board(1), "今天天气真好");
		assertEquals("综合讨论", text(t.getWindow().getDecorView(), R.id.header_title));
		assertTrue(shows(t.findViewById(R.id.listViewData), "今天天气真好，出去走走拍了几张照片"));
		View first = row(list(t), "公园里的花都开了");
		assertEquals("Alice", text(first, R.id.nick));
		assertEquals(2, photos(first.findViewById(R.id.photoWall)).size());
		View bob = row(list(t), "拍得真好看");
		assertEquals("2楼", text(bob, R.id.floor));
		// The second floor's author carries the moderator flag.
		assertTrue(bob.findViewById(R.id.moderator_flag).isShown());
		View reply = row(list(t), "就在城东的滨河公园");
		assertEquals("4楼", text(reply, R.id.floor));
		// A reply floor shows the quoted nickname and text in retcontent, apart from its own
		// content.
		assertEquals("回复 Bob\n拍得真好看，赞一个！", text(reply, R.id.retcontent));
		assertEquals("1/1", text(t.getWindow().getDecorView(), R.id.btn_page));

		t.findViewById(R.id.sys_header_right_img).performClick();
		settle();
		assertEquals("收藏成功", toast());
		// The header icon must now be the checked favorite drawable, compared by the resource it
		// was created from.
		assertEquals(R.drawable.ic_favorite_checked, shadowOf(((ImageView) t.findViewById(R.id.sys_header_right_img)).getDrawable()).getCreatedFromResId());

		assertEquals(Arrays.asList("评论", "举报", "分享到社交网络", "复制"), floorMenu(t, "公园里的花都开了"));
		choose("复制");
		assertEquals("已复制", toast());
		ClipboardManager cm = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the floor's whole content on the clipboard.
		assertEquals("公园里的花都开了，分享给大家看看。", cm.getPrimaryClip().getItemAt(0).getText().toString());
		floorMenu(t, "公园里的花都开了");
		choose("举报");
		// Report opens a second menu of reasons; choosing one sends the report.
		choose("垃圾广告");
		assertEquals("举报成功，等待处理", toast());
		floorMenu(t, "公园里的花都开了");
		choose("分享到社交网络");
		choose("分享到微信朋友圈");
		// Sharing ends in a toast here because the target app is not installed.
		assertEquals("未安装微信，无法分享", toast());

		// A comment floor's menu offers reply instead of comment and has no share entry.
		assertEquals(Arrays.asList("回复", "举报", "复制"), floorMenu(t, "拍得真好看"));
		choose("举报");
		assertEquals(Arrays.asList("垃圾广告", "色情消息", "人身攻击"), items());
		choose("人身攻击");
		assertEquals("举报成功，等待处理", toast());

		// a guest's favorite asks for a login first
		Session.sharedSession().logoutAndClearKey();
		t.findViewById(R.id.sys_header_right_img).performClick();
		// The click starts the login screen instead of sending a favorite.
		assertEquals(LoginActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A moderator's menu for the first floor adds move, lock, edit and delete entries; the test
	 * locks and unlocks the topic, deletes a floor and then the whole topic.
	 */
	@Test
	public void moderateThread() throws Exception {
		login("bob@example.com", "bob123");
		TopicListActivity list = board(1);
		TopicContentActivity t = thread(list, "今天天气真好");
		assertEquals(Arrays.asList("评论", "举报", "分享到社交网络", "移动话题", "锁定主题", "编辑话题", "删除话题", "复制"), floorMenu(t, "公园里的花都开了"));
		choose("锁定主题");
		assertEquals("操作成功", toast());
		// After locking, the same menu offers unlock in place of lock.
		assertTrue(floorMenu(t, "公园里的花都开了").contains("解锁主题"));
		// The menu is closed so the next dialog shown is a fresh one.
		menu().dismiss();

		// a locked topic takes no comments
		t.findViewById(R.id.btn_comment).performClick();
		CommentTopicActivity c = (CommentTopicActivity) follow(t);
		type(c, R.id.content_text, "锁定后还能评论吗");
		type(c, R.id.tv_patch, captcha());
		submit(c);
		assertEquals("该帖子已被锁定", toast());
		// The refusal keeps the comment screen open.
		assertFalse(c.isFinishing());

		floorMenu(t, "公园里的花都开了");
		choose("解锁主题");
		assertTrue(floorMenu(t, "公园里的花都开了").contains("锁定主题"));
		menu().dismiss();

		assertEquals(Arrays.asList("回复", "举报", "删除", "复制"), floorMenu(t, "同感，这是哪个公园"));
		choose("删除");
		assertEquals("操作成功", toast());
		// A deleted floor keeps its numbered row but shows the deleted-content view, so its old
		// text is found on no row.
		View gone = row(list(t), "3楼");
		assertTrue(gone.findViewById(R.id.delcontent).isShown());
		assertFalse(shows(gone, "同感"));
		assertNull(row(list(t), "同感"));

		floorMenu(t, "公园里的花都开了");
		choose("删除话题");
		assertEquals("删除成功", toast());
		assertTrue(t.isFinishing());
		// Relaunching with the same Intent loads the topic again; the server answers that it no
		// longer exists and no floor is listed.
		TopicContentActivity again = launch(TopicContentActivity.class, t.getIntent());
		assertEquals("内容不存在", toast());
		assertNull(row(list(again), "公园里的花都开了"));
	}

	/**
	 * Opens the comment screen and then a reply, checks their headers and quotes, posts a reply
	 * with an emoji and a photo after one refused upload, and checks the new floor.
	 */
	@Test
	public void commentAndReplyWithEmoji() throws Exception {
		login("carol@example.com", "carol123");
		TopicContentActivity t = thread(board(1), "今天天气真好");
		t.findViewById(R.id.btn_comment).performClick();
		CommentTopicActivity c = (CommentTopicActivity) follow(t);
		assertEquals("评论话题", text(c.getWindow().getDecorView(), R.id.header_title));
		assertEquals("评论 Alice", text(c.getWindow().getDecorView(), R.id.quote_nick_text));
		// A comment on the topic carries no comment extra.
		assertNull(c.getIntent().getSerializableExtra("comment"));
		c.finish();
		// Finishing the comment screen and popping its start Intent leaves the reply screen's
		// Intent as the next one follow finds.
		shadowOf(t).getNextStartedActivityForResult();

		floorMenu(t, "拍得真好看");
		choose("回复");
		c = (CommentTopicActivity) follow(t);
		assertEquals("回复评论", text(c.getWindow().getDecorView(), R.id.header_title));
		assertEquals("回复 Bob", text(c.getWindow().getDecorView(), R.id.quote_nick_text));
		assertEquals("拍得真好看，赞一个！", text(c.getWindow().getDecorView(), R.id.quote_text));
		type(c, R.id.content_text, "短");
		submit(c);
		assertEquals("内容不能少于5个字符", toast());
		// The escape is one emoji, written as a surrogate pair, after the text.
		type(c, R.id.content_text, "我也想去看看\uD83D\uDE04");
		addPhoto(c, Color.BLUE);
		type(c, R.id.tv_patch, captcha());
		// an emptied photo is refused by the server: its error shows, and the retry posts
		File photo = new File(photos(c.findViewById(R.id.photo_container)).get(0).getLocalPath());
		byte[] jpeg = Files.readAllBytes(photo.toPath());
		// Emptying the picked file makes its upload reach the server with no bytes; the saved
		// bytes are written back for the retry.
		Files.write(photo.toPath(), new byte[0]);
		submit(c);
		assertEquals("没有收到文件", toast());
		Files.write(photo.toPath(), jpeg);
		submit(c);
		assertEquals("回复成功", toast());
		back(t, c);

		View floor = row(list(t), "我也想去看看");
		// The reply becomes the fifth floor and quotes the replied floor just as floor 4 does.
		assertEquals("5楼", text(floor, R.id.floor));
		assertEquals("Carol", text(floor, R.id.nick));
		assertEquals("回复 Bob\n拍得真好看，赞一个！", text(floor, R.id.retcontent));
		assertEquals(1, photos(floor.findViewById(R.id.photoWall)).size());
		// the emoji shows as one image the size of the text
		TextView content = (TextView) floor.findViewById(R.id.content);
		ImageSpan[] faces = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
		assertEquals(1, faces.length);
		// The emoji's drawable must be as wide as the text size, cast to int.
		assertEquals((int) content.getTextSize(), faces[0].getDrawable().getBounds().width());
	}

	@Test
	public void editTopic() throws Exception {
		login("alice@example.com", "alice123");
		TopicContentActivity t = thread(board(1), "今天天气真好");
		// The author's own menu has no report entry.
		assertEquals(Arrays.asList("评论", "分享到社交网络", "编辑话题", "删除话题", "复制"), floorMenu(t, "公园里的花都开了"));
		choose("编辑话题");
		ModifyTopicActivity m = (ModifyTopicActivity) follow(t);
		assertEquals("今天天气真好，出去走走拍了几张照片", text(m.getWindow().getDecorView(), R.id.title_Text));
		assertEquals("公园里的花都开了，分享给大家看看。", text(m.getWindow().getDecorView(), R.id.content_text));
		List<PhotoWall.Unit> kept = photos(m.findViewById(R.id.photo_container));
		assertEquals(2, kept.size());
		// The two kept URLs are saved so their order can be compared after the edit.
		List<String> urls = Arrays.asList(kept.get(0).getUrl(), kept.get(1).getUrl());
		addPhoto(m, Color.YELLOW);
		type(m, R.id.content_text, "公园里的花都开了，又补了一张。");
		submit(m);
		assertEquals("修改成功", toast());
		back(t, m);

		View first = row(list(t), "又补了一张");
		List<PhotoWall.Unit> shown = photos(first.findViewById(R.id.photoWall));
		assertEquals(3, shown.size());
		// Kept photos keep their URLs and order; the added photo comes last with an upload URL.
		assertEquals(urls, Arrays.asList(shown.get(0).getUrl(), shown.get(1).getUrl()));
		assertTrue(shown.get(2).getUrl().startsWith(server.url() + "/img/up/"));
	}

	@Test
	public void viewAndRemovePhotos() throws Exception {
		TopicContentActivity t = thread(board(1), "今天天气真好");
		PhotoWall wall = (PhotoWall) row(list(t), "公园里的花都开了").findViewById(R.id.photoWall);
		wall.getChildAt(1).findViewById(R.id.avatar_imageview).performClick();
		Intent open = shadowOf(t).getNextStartedActivity();
		String[] urls = open.getStringArrayExtra("urlArray");
		assertEquals(2, urls.length);
		// Tapping the second photo sends every URL with index 1, so the viewer opens on that
		// photo.
		assertEquals(1, open.getIntExtra("index", -1));
		PictureViewerActivity viewer = launch(PictureViewerActivity.class, open);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.vpBody);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// a thread's photos can't be removed
		int dialogs = ShadowDialog.getShownDialogs().size();
		wall.getChildAt(0).findViewById(R.id.avatar_imageview).performLongClick();
		// A long press on a thread's photo opens no dialog, so the count of shown dialogs stays
		// the same.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// a wall being edited takes up to 4 photos, and a long press removes one
		ArrayList<Tag> none = new ArrayList<Tag>();
		PublishTopicActivity pub = launch(PublishTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
				.putExtra("cat_id", 3L).putParcelableArrayListExtra("taglist", none));
		PhotoWall edit = (PhotoWall) pub.findViewById(R.id.photo_container);
		for (int rgb : new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.CYAN})
			addPhoto(pub, rgb);
		shadowOf(edit).populateItems();
		// Four photos give four children, so a full wall shows no add entry.
		assertEquals(4, edit.getChildCount());
		assertEquals(4, photos(edit).size());
		String green = photos(edit).get(1).getLocalPath();
		edit.getChildAt(0).findViewById(R.id.avatar_imageview).performLongClick();
		choose("删除该图片");
		assertEquals(3, photos(edit).size());
		// Removing the first photo shifts the rest: green, at index 1, moves to 0, and the add
		// entry returns as the fourth unit.
		assertEquals(green, photos(edit).get(0).getLocalPath());
		shadowOf(edit).populateItems();
		assertEquals(4, edit.getChildCount());
		assertEquals(PhotoWall.ADD_PHOTO_DEFAULT, edit.getPhotos().get(3).getId());
		// a picked photo opens from its local file
		edit.getChildAt(0).findViewById(R.id.avatar_imageview).performClick();
		viewer = launch(PictureViewerActivity.class, shadowOf(pub).getNextStartedActivity());
		pager = (ViewPager) viewer.findViewById(R.id.vpBody);
		// The viewer's first page must hold a drawable decoded from the picked local file.
		assertNotNull(((ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getDrawable());
	}
}
