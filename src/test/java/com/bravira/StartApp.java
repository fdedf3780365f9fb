/*
 * Launches the app from a launcher Intent, follows screen to screen until follow returns null,
 * then prints every visible non-empty text of the last screen and draws its window into
 * target/screen.png. An account given as system properties is written into LocalStore before the
 * launch, so the start finds it there.
 */
package com.bravira;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravira.api.utils.LocalStore;
import com.bravira.ui.MainActivity.AppStart;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part (Robolectric stands in for Android) and no more. Run with
 * {@code mvn -q test -Dtest=StartApp}; -Demail=... -Dpassword=... stores an account first, as a
 * returning user has. Prints the screen the app lands on and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends Harness {
	@Test
	public void start() throws Exception {
		System.out.println("backend stand-in at " + server.url());
		// Only the email property switches this on; a missing password is stored as an empty
		// string.
		if (System.getProperty("email") != null) {
			LocalStore.shareInstance().setAccount(System.getProperty("email"));
			LocalStore.shareInstance().setPassword(System.getProperty("password", ""));
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.bravira", AppStart.class.getName());
		Activity screen = launch(AppStart.class, launcher);
		// Each pass swaps in the screen the current one started; the loop ends on the first screen
		// that starts nothing.
		for (Activity next; (next = follow(screen)) != null;)
			screen = next;
		View root = screen.getWindow().getDecorView();
		System.out.println("landed on " + screen.getClass().getName() + (toast() != null ? ", toast: " + toast() : ""));
		print(root);
		// createBitmap refuses a zero width or height, so a window that was never laid out still
		// gets a 1 by 1 bitmap.
		Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
		// Pops the landing screen's next started Intent, if any, so its queue is left empty.
		shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Walks the tree depth first: a view that is not VISIBLE hides its whole subtree, and empty
	 * texts are skipped.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
