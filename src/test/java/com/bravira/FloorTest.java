/*
 * Checks the floor home: its three-tab strip and pager, the discovery page's rows, and the me tab
 * logged out and logged in. It also checks the version update dialog shown on launch. tab() clicks
 * a strip child, then searches the pager's children for a view of the expected class. clickAndNext
 * and classOf turn the next started intent into a Class for comparison. The update tests depend on
 * the newest version the Harness server advertises. When it differs from the build's version, the
 * dialog appears, and its buttons start a download, open a browser intent, or do nothing.
 */
package com.bravira;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravira.api.data.Session;
import com.bravira.api.utils.FileUtils;
import com.bravira.api.utils.LocalStore;
import com.bravira.ui.MainActivity.ClassPageLayout;
import com.bravira.ui.MainActivity.DiscoveryLayout;
import com.bravira.ui.MainActivity.FloorActivity;
import com.bravira.ui.MainActivity.SettingsLayout;
import com.bravira.ui.Profile.MessageHistoryActivity;
import com.bravira.ui.Profile.ProfileActivity;
import com.bravira.ui.Profile.ProfileExchangeCenterActivity;
import com.bravira.ui.Settings.SettingsActivity;
import com.bravira.ui.Video.VideoHomeActivity;
import com.bravira.ui.article.ArticleHomeActivity;
import com.bravira.ui.games.GamesActivity;
import com.bravira.ui.loginAndRegsiter.LoginActivity;
import com.bravira.utils.Version;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Floor home (FloorActivity): its three pages, the discovery rows, the me tab with login and quit, the update check. */
public class FloorTest extends Harness {

	/** The stored session outlives a test (LocalStore keeps its preferences), so each test starts and ends logged out. */
	@Before
	@After
	public void loggedOut() {
		// Runs after each test as well, so a test that fails while logged in still leaves the
		// session cleared.
		Session.sharedSession().logoutAndClearKey();
	}

	/** Taps tab {@code i} of the home's tab strip and returns its page, which must be a {@code page}. */
	private static View tab(Activity floor, int i, Class<? extends View> page) {
		// The strip is the first child of homeTabs, and its children are the tab labels in order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) floor.findViewById(R.id.homeTabs)).getChildAt(0);
		strip.getChildAt(i).performClick();
		settle();
		ViewPager vp = (ViewPager) floor.findViewById(R.id.vpListView);
		// The click must move the pager to the same index.
		assertEquals(i, vp.getCurrentItem());
		for (int c = 0; c < vp.getChildCount(); c++)
			if (page.isInstance(vp.getChildAt(c)))
				return vp.getChildAt(c);
		// Reached when no pager child has the expected type.
		throw new AssertionError("no " + page.getSimpleName() + " in the pager");
	}

	private static Class<?> clickAndNext(View page, int id) {
		page.findViewById(id).performClick();
		// Null when the click started nothing. classOf is only called on a real intent.
		Intent next = shadowOf((Activity) page.getContext()).getNextStartedActivity();
		return next == null ? null : classOf(next);
	}

	private static Class<?> classOf(Intent i) {
		try {
			// Resolves the started activity's class so tests compare Class objects. A class that
			// can't be found becomes an unchecked error.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void floorHomeShowsThreePagesAndDiscoveryRowsOpenTheirScreens() {
		// Advertising the build's own version means no update dialog appears in this test.
		server.setNewestVersion(Version.getVersionString(org.robolectric.RuntimeEnvironment.getApplication()));
		FloorActivity floor = launch(FloorActivity.class);
		ViewGroup strip = (ViewGroup) ((ViewGroup) floor.findViewById(R.id.homeTabs)).getChildAt(0);
		assertEquals(3, strip.getChildCount());
		assertEquals("版块", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("发现", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals("设置", ((TextView) strip.getChildAt(2)).getText().toString());
		// Tabs are visited out of order, so each index is checked against its page type
		// independently.
		tab(floor, 2, SettingsLayout.class);
		tab(floor, 0, ClassPageLayout.class);
		View discovery = tab(floor, 1, DiscoveryLayout.class);
		// rl_card opens the games screen and rl_gift opens the exchange center.
		assertEquals(ArticleHomeActivity.class, clickAndNext(discovery, R.id.rl_article));
		assertEquals(VideoHomeActivity.class, clickAndNext(discovery, R.id.rl_video));
		assertEquals(GamesActivity.class, clickAndNext(discovery, R.id.rl_card));
		assertEquals(ProfileExchangeCenterActivity.class, clickAndNext(discovery, R.id.rl_gift));
	}

	@Test
	public void meTabLoggedOutOffersLoginForEveryRow() {
		View me = tab(launch(FloorActivity.class), 2, SettingsLayout.class);
		// Logged out, the label offers login, quit is hidden, and all three rows lead to
		// LoginActivity.
		assertEquals("登陆", text(me, R.id.title_login));
		assertEquals(View.GONE, me.findViewById(R.id.ll_quit).getVisibility());
		assertEquals(LoginActivity.class, clickAndNext(me, R.id.rl_login));
		assertEquals(LoginActivity.class, clickAndNext(me, R.id.rl_news));
		assertEquals(LoginActivity.class, clickAndNext(me, R.id.rl_settings));
	}

	@Test
	public void loginFromMeTabShowsMySpaceAndQuitLogsOut() {
		FloorActivity floor = launch(FloorActivity.class);
		View me = tab(floor, 2, SettingsLayout.class);
		me.findViewById(R.id.rl_login).performClick();
		LoginActivity login = (LoginActivity) follow(floor);
		((EditText) login.findViewById(R.id.uin_edit_text)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.blackberry_edit_text)).setText("alice123");
		login.findViewById(R.id.login_button).performClick();
		settle();
		assertEquals("登陆成功", toast());
		assertTrue(login.isFinishing());
		// Login stores the account and sets the session; the seeded user's id is 1.
		assertEquals("alice@example.com", LocalStore.shareInstance().getAccount());
		assertEquals(1, Session.sharedSession().getUserid());

		// The same me view is checked again without reopening the tab, so it must update itself
		// after login.
		assertEquals("我的空间", text(me, R.id.title_login));
		assertEquals(View.VISIBLE, me.findViewById(R.id.ll_quit).getVisibility());
		me.findViewById(R.id.rl_login).performClick();
		Intent profile = shadowOf(floor).getNextStartedActivity();
		assertEquals(ProfileActivity.class, classOf(profile));
		// The profile intent carries the user id as a long extra.
		assertEquals(1, profile.getLongExtra("userid", 0));
		assertEquals(MessageHistoryActivity.class, clickAndNext(me, R.id.rl_news));
		assertEquals(SettingsActivity.class, clickAndNext(me, R.id.rl_settings));

		// Quit clears the session and the stored password. It also restores the login label and
		// hides quit again.
		me.findViewById(R.id.ll_quit).performClick();
		assertFalse(Session.sharedSession().isLogin());
		assertEquals("", LocalStore.shareInstance().getPassword());
		assertEquals("登陆", text(me, R.id.title_login));
		assertEquals(View.GONE, me.findViewById(R.id.ll_quit).getVisibility());
		assertEquals(LoginActivity.class, clickAndNext(me, R.id.rl_settings));
	}

	private static AlertDialog updateDialog() {
		// The latest alert dialog must exist, be showing, and carry the update title.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		assertEquals("版本更新", shadowOf(d).getTitle().toString());
		return d;
	}

	/** Waits (up to 15 s) for the update download to answer: the installer started, or a toast. */
	private static void awaitDownload(Activity floor) throws InterruptedException {
		// Waits at most 15 s. peekNextStartedActivity does not remove the intent, so the caller
		// can still read it.
		long deadline = System.currentTimeMillis() + 15000;
		while (toast() == null && shadowOf(floor).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	@Test
	public void updateNowDownloadsTheServedApkAndOffersItForInstall() throws Exception {
		FloorActivity floor = launch(FloorActivity.class);
		AlertDialog d = updateDialog();
		// The message names the server's newest version, 2.0.
		assertTrue(shadowOf(d).getMessage().toString().contains("2.0"));
		// Any earlier file is removed, so the checks below see only this download.
		File apk = new File(FileUtils.getRootPath() + "huati.apk");
		apk.delete();

		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitDownload(floor);
		Intent install = shadowOf(floor).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file: 32768 bytes starting with 'P','K', the
		// ZIP signature an APK begins with.
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		byte[] b = Files.readAllBytes(apk.toPath());
		assertEquals(32768, b.length);
		assertEquals('P', b[0]);
		assertEquals('K', b[1]);
	}

	@Test
	public void aFailedUpdateDownloadSaysSoAndInstallsNoEarlierFile() throws Exception {
		FloorActivity floor = launch(FloorActivity.class);
		AlertDialog d = updateDialog();
		// A two-byte file already sits at the download path. With the server stopped the download
		// fails, and that file must not be offered for install.
		Files.write(new File(FileUtils.getRootPath() + "huati.apk").toPath(), new byte[] { 'P', 'K' });
		server.stop();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitDownload(floor);
		assertNull(shadowOf(floor).getNextStartedActivity());
		assertEquals("下载失败", toast());
	}

	@Test
	public void updateDialogOffersBrowserAndLaterAndStaysAwayWhenVersionsMatch() {
		FloorActivity floor = launch(FloorActivity.class);
		// The neutral button opens the server's apk address in a browser intent.
		updateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		settle();
		Intent browser = shadowOf(floor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url() + "/download/app-2.0.apk", browser.getDataString());

		floor = launch(FloorActivity.class);
		AlertDialog d = updateDialog();
		// The negative button closes the dialog and starts nothing.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(d.isShowing());
		assertNull(shadowOf(floor).getNextStartedActivity());

		// The build's version is advertised and the recorded dialogs are reset, so a null latest
		// dialog proves none appeared on this launch.
		server.setNewestVersion(Version.getVersionString(floor));
		ShadowAlertDialog.reset();
		launch(FloorActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
