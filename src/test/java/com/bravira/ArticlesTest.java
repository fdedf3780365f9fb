/*
 * Tests the article screens against the Harness server: the home list with its tag radio bar and
 * paging, the category list, and the detail screen. On the detail screen it covers the web view,
 * the praise, favorite and share footer, and behaviour offline. Static helpers read lists through
 * the adapter. They skip header and footer rows either by offset or by keeping only Article items,
 * so pull-to-refresh rows never count. open(row) goes through the home list and follows the detail
 * activity it starts. tap and share call settle() after a click before reading the toast.
 */
package com.bravira;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.bravira.api.data.Session;
import com.bravira.api.data.article.Article;
import com.bravira.ui.article.ArticleCategoryActivity;
import com.bravira.ui.article.ArticleDetailActivity;
import com.bravira.ui.article.ArticleHomeActivity;
import com.bravira.ui.article.ArticleListActivity;
import com.bravira.ui.loginAndRegsiter.LoginActivity;
import com.bravira.utils.UIHelper;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The article home, categories, reading an article, and sharing. */
public class ArticlesTest extends Harness {

	@Test
	public void articleHomeListsPinnedFirstFiltersByTagAndLoadsMore() {
		ArticleHomeActivity home = launch(ArticleHomeActivity.class);
		// Child 0 is the home entry; the server's three categories follow in order.
		assertEquals("[首页, 新闻资讯, 游戏攻略, 影视专题]", texts((RadioGroup) home.findViewById(R.id.cat_radios)).toString());
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.listViewData);
		List<Article> shown = articles(list);
		// The first page holds 21 articles, with the pinned one first. A pull up brings the total
		// to 24, so 3 more arrive.
		assertEquals(21, shown.size());
		assertEquals("本周热点回顾", shown.get(0).getTitle());
		// The row is built through getView, so its layout is checked without scrolling.
		assertNotNull(list.getAdapter().getView(1, null, list).findViewById(R.id.photo));

		pullUp(list);
		assertEquals(24, articles(list).size());

		((RadioGroup) home.findViewById(R.id.cat_radios)).getChildAt(2).performClick();
		settle();
		shown = articles(list);
		assertEquals(8, shown.size());
		assertEquals("新版本上线说明", shown.get(0).getTitle());

		home.findViewById(R.id.show_all).performClick();
		// show_all only starts the category screen; this checks just the intent's target.
		assertEquals(ArticleCategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoryOpensItsArticles() {
		ArticleCategoryActivity cats = launch(ArticleCategoryActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) cats.findViewById(R.id.listViewData);
		// Subtracting header and footer rows leaves the three category rows.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Data row 2 is the third category, whose name the list screen's header must show.
		click(list, 2);
		ArticleListActivity one = (ArticleListActivity) follow(cats);
		assertEquals("影视专题", ((TextView) one.findViewById(R.id.header_title)).getText().toString());
		List<Article> shown = articles((PullToRefreshListView) one.findViewById(R.id.listViewData));
		assertEquals(8, shown.size());
		assertEquals("城市夜景摄影技巧", shown.get(0).getTitle());
	}

	@Test
	public void readArticleCountsTheViewAndAsksForLogin() throws Exception {
		// Row 1 of the home list, the first article after the pinned one.
		ArticleDetailActivity detail = open(1);
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		// The detail page is loaded from the server's article path; this article's id is 2.
		assertEquals(server.url() + "/view/artical/2.html", url);
		// Fetching the page after opening it shows a read count of 1, so opening the detail
		// counted the view.
		assertTrue(fetch(url).contains("阅读 1"));
		assertEquals("赞(3)", ((TextView) detail.findViewById(R.id.footer_praise_title)).getText().toString());

		// Logged out, praise and favorite both start LoginActivity instead of acting.
		detail.findViewById(R.id.footer_praise_icon).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.footer_favorite_icon).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void praiseOnceAndFavoriteToggles() {
		login("alice@example.com", "alice123");
		ArticleDetailActivity detail = open(1);
		// The first praise raises the count from 3 to 4. The second gets the already-praised
		// toast.
		tap(detail, R.id.footer_praise_icon);
		assertEquals("点赞成功", toast());
		assertEquals("赞(4)", ((TextView) detail.findViewById(R.id.footer_praise_title)).getText().toString());
		tap(detail, R.id.footer_praise_icon);
		assertEquals("已经赞过了！", toast());
		tap(detail, R.id.footer_favorite_icon);
		assertEquals("收藏成功", toast());
		// The favorites list is read from the server through the profile's screen, which confirms
		// the favorite was stored.
		assertEquals("[新版本上线说明]", titles(myFavorites(detail)));

		// A fresh detail screen still knows about the praise, so that state comes from the server.
		// This time the favorite tap removes the favorite, leaving the list empty.
		detail = open(1);
		tap(detail, R.id.footer_praise_icon);
		assertEquals("已经赞过了！", toast());
		tap(detail, R.id.footer_favorite_icon);
		assertEquals("取消收藏成功", toast());
		assertEquals("[]", titles(myFavorites(detail)));
	}

	@Test
	public void shareToWeixinAndQzoneReportTheAppsAreMissing() {
		ArticleDetailActivity detail = open(1);
		// Entry 0 shares to WeChat and entry 1 to Qzone. Each answers with its own can't-share
		// toast.
		assertEquals("未安装微信，无法分享", share(detail, 0));
		assertEquals("无法分享到QQ空间", share(detail, 1));
		// the icon is fetched off the UI thread: the pick returns before WeChat is asked
		tap(detail, R.id.footer_share_icon);
		((MenuDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// Before settle() the visible toast is still the Qzone one from the previous share. The
		// WeChat answer appears only after settle().
		assertEquals("无法分享到QQ空间", toast());
		settle();
		assertEquals("未安装微信，无法分享", toast());
	}

	@Test
	public void offlineShowsLoadPraiseAndFavoriteFailuresAndStillShares() {
		login("alice@example.com", "alice123");
		// the pinned article: its row shows the big image, so its icon (a percent-encoded address) is not cached and the share downloads it
		ArticleDetailActivity detail = open(0);
		// With no active network info the app sees itself offline. Praise and favorite then report
		// a network problem.
		ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(detail, R.id.footer_praise_icon);
		assertEquals("点赞失败\n网络问题", toast());
		tap(detail, R.id.footer_favorite_icon);
		assertEquals("收藏失败\n网络问题", toast());
		// Sharing still reaches the WeChat answer while offline.
		assertEquals("未安装微信，无法分享", share(detail, 0));
		// A home screen launched offline shows the category load failure, and its list must not be
		// left refreshing.
		ArticleHomeActivity home = launch(ArticleHomeActivity.class);
		assertEquals("加载分类失败\n网络问题", toast());
		assertFalse(((PullToRefreshListView) home.findViewById(R.id.listViewData)).isRefreshing());
	}

	/** Opens the footer's share menu, picks an entry, and gives the toast that answers. */
	private static String share(Activity detail, int entry) {
		tap(detail, R.id.footer_share_icon);
		MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
		// The menu must hold exactly two entries, so any added or removed share target fails here
		// first.
		assertEquals(2, menu.getListView().getAdapter().getCount());
		menu.getListView().performItemClick(null, entry, entry);
		settle();
		// The pick must close the menu.
		assertFalse(menu.isShowing());
		return toast();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/**
	 * row counts data rows; click() adds the header offset.
	 */
	private ArticleDetailActivity open(int row) {
		ArticleHomeActivity home = launch(ArticleHomeActivity.class);
		click((PullToRefreshListView) home.findViewById(R.id.listViewData), row);
		return (ArticleDetailActivity) follow(home);
	}

	/** My favourite articles, opened as the profile screen's row does. */
	private static List<Article> myFavorites(Activity from) {
		// Uses the current session's user id, so the caller must be logged in.
		UIHelper.startProfileFavoriteArticle(from, Session.sharedSession().getUserid());
		return articles((PullToRefreshListView) follow(from).findViewById(R.id.listViewData));
	}


	static void click(PullToRefreshListView list, int row) {
		// Header rows come first in the adapter, so data row 0 sits at the header count.
		int at = list.getHeaderViewsCount() + row;
		// The clicked view comes from the adapter, because the row may not be laid out on screen.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
	}

	/** Scrolls to the last row and lets the scroll come to rest, as a pull up does. */
	static void pullUp(PullToRefreshListView list) {
		// Selecting the last row, then measuring and laying out at the current size, makes the
		// selection take effect. Only then is the idle scroll state reported.
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/**
	 * Keeps only Article items, which drops header, footer and any other rows.
	 */
	static List<Article> articles(PullToRefreshListView list) {
		List<Article> r = new ArrayList<Article>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof Article) r.add((Article) a.getItem(i));
		return r;
	}

	/**
	 * Formats like List.toString, so an empty list reads "[]".
	 */
	static String titles(List<Article> l) {
		List<String> r = new ArrayList<String>();
		for (Article a : l) r.add(a.getTitle());
		return r.toString();
	}

	/**
	 * Assumes every child of the group is a TextView; any other child fails the cast.
	 */
	static List<String> texts(RadioGroup g) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++) r.add(((TextView) g.getChildAt(i)).getText().toString());
		return r;
	}

	/**
	 * Reads the whole body as UTF-8. readAllBytes needs Java 9 or later.
	 */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
