/*
 * Drives the account screens under Robolectric. Each test launches an activity through the Harness
 * base, sets EditTexts by id and clicks a button. It then calls settle() and checks the toast,
 * whether the activity is finishing, and the shared Session. The login and register helpers return
 * the toast, so one screen instance can be tried with several inputs in a row. Session state is
 * shared by the whole process, which is why loggedOut runs around every test. The net test helper
 * polls its result view because the diagnostics end on their own schedule.
 */
package com.bravira;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravira.api.data.Session;
import com.bravira.api.utils.LocalStore;
import com.bravira.ui.Settings.NetTestActivity;
import com.bravira.ui.Settings.SettingsActivity;
import com.bravira.ui.loginAndRegsiter.ForgetPasswordActivity;
import com.bravira.ui.loginAndRegsiter.LoginActivity;
import com.bravira.ui.loginAndRegsiter.RegisterActivity;
import com.bravira.utils.Version;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Login, register, forgot password, settings and the net test screens. */
public class AccountTest extends Harness {

	/** The stored session outlives a test (LocalStore keeps its preferences), so each test starts and ends logged out. */
	@Before
	@After
	public void loggedOut() {
		// Because this also runs as @After, a test that fails midway still leaves no login for the
		// next test class.
		Session.sharedSession().logoutAndClearKey();
	}

	/**
	 * Writes the text directly rather than typing it. The id must name an EditText, or the cast
	 * throws.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the login screen, taps login and returns the toast shown. */
	private static String login(LoginActivity a, String email, String password) {
		// The password field's id is blackberry_edit_text. The register screen reuses the same ids
		// for its first two fields.
		type(a, R.id.uin_edit_text, email);
		type(a, R.id.blackberry_edit_text, password);
		a.findViewById(R.id.login_button).performClick();
		settle();
		return toast();
	}

	/**
	 * Like login, with the confirm-password field added. The submit button shares the login_button
	 * id with the login layout.
	 */
	private static String register(RegisterActivity a, String email, String password, String again) {
		type(a, R.id.uin_edit_text, email);
		type(a, R.id.blackberry_edit_text, password);
		type(a, R.id.blackberry_edit_text2, again);
		a.findViewById(R.id.login_button).performClick();
		settle();
		return toast();
	}

	@Test
	public void loginChecksInputAndShowsTheServersMessageForAWrongPassword() {
		LoginActivity a = launch(LoginActivity.class);
		// All three attempts use one screen. The first two fail the email-format and
		// empty-password checks. The third passes both checks and gets the server's
		// wrong-credentials message.
		assertEquals("邮箱不合法", login(a, "alice", "alice123"));
		assertEquals("密码不能为空", login(a, "alice@example.com", ""));
		assertEquals("邮箱或密码错误", login(a, "alice@example.com", "wrong"));
		// No attempt succeeded, so there is no session and the login screen stays open.
		assertFalse(Session.sharedSession().isLogin());
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerCreatesTheUserLogsInAndTheUserCanLogInAgain() {
		LoginActivity login = launch(LoginActivity.class);
		// The header's right button leads to registration. follow() gives the RegisterActivity
		// that the click started.
		login.findViewById(R.id.sys_header_right).performClick();
		RegisterActivity reg = (RegisterActivity) follow(login);
		// A successful register both finishes the screen and leaves the new user logged in.
		assertEquals("注册成功", register(reg, "dave@example.com", "dave123", "dave123"));
		assertTrue(reg.isFinishing());
		assertTrue(Session.sharedSession().isLogin());
		// The id is kept to prove that a later login with the same credentials reaches the same
		// account.
		long id = Session.sharedSession().getUserid();

		// Logging out first makes the next login a real request, not an already-open session.
		Session.sharedSession().logoutAndClearKey();
		assertEquals("登陆成功", login(launch(LoginActivity.class), "dave@example.com", "dave123"));
		assertEquals(id, Session.sharedSession().getUserid());
	}

	@Test
	public void registerChecksInputAndRefusesATakenEmail() {
		RegisterActivity a = launch(RegisterActivity.class);
		// Each case trips exactly one check: bad email, empty password, mismatched confirmation,
		// then an address the server already holds.
		assertEquals("邮箱不合法", register(a, "dave@", "dave123", "dave123"));
		assertEquals("密码不能为空", register(a, "dave@example.com", "", ""));
		assertEquals("两次输入的密码不一致", register(a, "dave@example.com", "dave123", "dave124"));
		// The address is already registered on the test server. So even a one-character password
		// that passes the local checks gets the taken-email answer.
		assertEquals("该邮箱已被注册", register(a, "alice@example.com", "x", "x"));
		assertFalse(Session.sharedSession().isLogin());
		assertFalse(a.isFinishing());
	}

	@Test
	public void forgotPasswordSendsTheResetForAKnownEmail() {
		LoginActivity login = launch(LoginActivity.class);
		// The forgot-password link on the login screen starts the reset screen, read back with
		// follow().
		login.findViewById(R.id.login_forgot_password).performClick();
		ForgetPasswordActivity a = (ForgetPasswordActivity) follow(login);
		type(a, R.id.uin_edit_text, "bob@example.com");
		a.findViewById(R.id.forget_button).performClick();
		settle();
		// A known address gets the success toast, and the reset screen closes itself.
		assertEquals("成功,请登陆邮箱找回密码", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void forgotPasswordChecksTheEmailAndShowsTheServersMessage() {
		ForgetPasswordActivity a = launch(ForgetPasswordActivity.class);
		// An address with no domain fails the local format check before any request is made.
		type(a, R.id.uin_edit_text, "nobody");
		a.findViewById(R.id.forget_button).performClick();
		settle();
		assertEquals("邮箱不合法", toast());
		// A well-formed but unknown address passes the format check and gets the server's
		// not-registered message. The screen stays open.
		type(a, R.id.uin_edit_text, "nobody@example.com");
		a.findViewById(R.id.forget_button).performClick();
		settle();
		assertEquals("该邮箱未注册", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void settingsSaveSoundAndVibrationAndShowTheVersion() {
		SettingsActivity a = launch(SettingsActivity.class);
		// The version label is the prefix plus Version.getVersionString, so it follows the build.
		assertEquals("版本:" + Version.getVersionString(a), ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
		CheckBox sound = (CheckBox) a.findViewById(R.id.msg_sound);
		CheckBox vibration = (CheckBox) a.findViewById(R.id.vibration);
		// The starting states are recorded rather than assumed, because LocalStore may hold values
		// from earlier runs.
		boolean s = sound.isChecked(), v = vibration.isChecked();
		// Only sound is toggled. Finishing makes the next launch read the values back from
		// storage.
		sound.performClick();
		a.finish();

		a = launch(SettingsActivity.class);
		// After relaunch, sound is flipped and vibration is unchanged.
		assertEquals(!s, ((CheckBox) a.findViewById(R.id.msg_sound)).isChecked());
		assertEquals(v, ((CheckBox) a.findViewById(R.id.vibration)).isChecked());
		((CheckBox) a.findViewById(R.id.vibration)).performClick();
		// Vibration was toggled without a relaunch, so LocalStore must already hold both changes.
		assertEquals(!s, LocalStore.shareInstance().getMsgRemind().isMsg_sound());
		assertEquals(!v, LocalStore.shareInstance().getMsgRemind().isVibration());
	}

	/** Taps a net test button and waits for the test to write its end into tv_result. */
	private static String runNetTest(NetTestActivity a, int button) throws InterruptedException {
		a.findViewById(button).performClick();
		TextView tv = (TextView) a.findViewById(R.id.tv_result);
		// A 30 s cap keeps a hung diagnostic from stalling the suite. On timeout the partial text
		// is returned, and the caller's assertions fail on it.
		long deadline = System.currentTimeMillis() + 30000;
		// The loop waits for both the completion text and the re-enabled button, so the next
		// button is never pressed while a test is still running.
		while (!(tv.getText().toString().contains("诊断完成") && a.findViewById(button).isEnabled())
				&& System.currentTimeMillis() < deadline) {
			// Idling the main looper delivers UI updates posted from the diagnostic. The sleep
			// gives its background work time to go on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		return tv.getText().toString();
	}

	@Test
	public void netTestButtonsReportThatTheirHostsDoNotAnswer() throws Exception {
		SettingsActivity settings = launch(SettingsActivity.class);
		settings.findViewById(R.id.tv_net_test).performClick();
		NetTestActivity a = (NetTestActivity) follow(settings);

		// The ping has to finish, but never with exit: 0, because its host does not answer.
		String ping = runNetTest(a, R.id.btn_ping);
		assertTrue(ping, ping.endsWith("诊断完成!"));
		assertFalse(ping, ping.contains("exit: 0"));

		String download = runNetTest(a, R.id.btn_download);
		assertTrue(download, download.startsWith("开始进行下载诊断"));
		// The download and image tests each report an UnknownHostException for their own host. The
		// ping's ending uses an ASCII exclamation mark, and these two use the full-width one. Each
		// assertion matches exactly.
		assertTrue(download, download.contains("UnknownHostException: floor.app.example"));
		assertTrue(download, download.endsWith("诊断完成！"));

		String cdn = runNetTest(a, R.id.btn_cdn);
		assertTrue(cdn, cdn.startsWith("开始进行图片诊断"));
		assertTrue(cdn, cdn.contains("UnknownHostException: cdn.app.example"));
		assertTrue(cdn, cdn.endsWith("诊断完成！"));
	}
}
