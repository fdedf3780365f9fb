/*
 * Drives the card game page in its WebView, with Robolectric running no page scripts. show() adds
 * a history entry for a forward visit, fetches the page text and calls the "Android" interface's
 * setIndex with the argument found in that text. follow() sends the page's first href through the
 * app's WebViewClient and then shows the result. back() sends a back key press. The test checks
 * that the session key is in the first URL, that the header button reloads, and that back returns
 * to the index page, after which a second back finishes the activity even though the WebView could
 * still go back.
 */
package com.bravira;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.bravira.api.data.Session;
import com.bravira.ui.games.GamesActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The card game page in its WebView, its "Android" bridge, refresh and back. */
public class GameTest extends Harness {

	@Test
	public void gamePageReloadsAndBackStepsToTheIndexThenLeaves() throws Exception {
		login("bob@example.com", "bob123");
		GamesActivity game = launch(GamesActivity.class);
		WebView web = (WebView) game.findViewById(R.id.webview);
		String key = Session.sharedSession().getKey();
		// Only the first load carries firstload=1; when back returns to the same index page, its
		// URL (checked after the first back) has only the key.
		assertEquals(server.url() + "/view/game/3card_index?_key=" + key + "&firstload=1", shadowOf(web).getLastLoadedUrl());
		// false because this is a forward load, so the URL goes into the WebView history.
		String page = show(web, false);
		assertTrue(page.contains("Bob"));

		page = follow(web, page);
		assertEquals(server.url() + "/view/game/3card_play?_key=" + key, web.getUrl());
		// The header's right image triggers a reload, which the shadow counts instead of fetching
		// the page again.
		game.findViewById(R.id.sys_header_right_img).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// Two more links lead two pages past the play page, which gives back something to step
		// through.
		page = follow(web, page);
		follow(web, page);
		back(game);
		assertFalse(game.isFinishing());
		assertEquals(server.url() + "/view/game/3card_index?_key=" + key, web.getUrl());
		// true because the page came from history: no new entry is added, but its setIndex call
		// still reaches the interface.
		show(web, true);
		assertTrue(web.canGoBack());
		back(game);
		// The back press on the index page leaves the activity even though canGoBack was just
		// true.
		assertTrue(game.isFinishing());
	}

	/** Shows the WebView's page as it would: a history entry unless it went back, then the page's script calls the "Android" bridge. */
	private static String show(WebView web, boolean wentBack) throws Exception {
		// A back navigation lands on an entry that is already in history, so only forward visits
		// push one.
		if (!wentBack)
			shadowOf(web).pushEntryToHistory(web.getUrl());
		String page = ArticlesTest.fetch(web.getUrl());
		// Captures the word characters inside Android.setIndex("..."); a script with
		// Android.setIndex("ab1") gives "ab1".
		Matcher m = Pattern.compile("Android\\.setIndex\\(\"(\\w+)\"\\)").matcher(page);
		assertTrue(m.find());
		((GamesActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).setIndex(m.group(1));
		return page;
	}

	/** Taps the page's link: the WebView asks the app's client, which keeps it in the WebView. */
	private String follow(WebView web, String page) throws Exception {
		// Only the first href counts; it is a path, so the server URL is put in front of it.
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(m.find());
		// true means the app's client handled the URL; the later getUrl checks show that it loads
		// the URL into this WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + m.group(1)));
		return show(web, false);
	}

	private static void back(GamesActivity game) {
		// Both the down and the up event are sent, as a real key press delivers them.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
