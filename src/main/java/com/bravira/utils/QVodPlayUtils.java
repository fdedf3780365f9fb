/*
 * Opens an episode URL through whatever app handles viewing it; when no app resolves the intent,
 * an error toast is shown instead of starting one.
 */
package com.bravira.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravira.R;

/**
 * Hands an episode URL to the external player app.
 */
public class QVodPlayUtils {

	public static void play(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			UIHelper.ToastErrorMessage(context, context.getString(R.string.toast_play_video_hint));
		} else {
			UIHelper.openUrl(context, url);
		}
	}
}
