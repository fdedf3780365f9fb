// Stands in for Tencent's QQ/Qzone share SDK (com.tencent.tauth.Tencent), which is not served:
// only the members QzoneService calls. QQ is never installed here, so every share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	private Tencent() {
	}

	/**
	 * Ignores appId and context, unlike the SDK, which ties the instance to that app id.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	// Like the SDK, the listener is called back on the main thread.
	public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "QQ is not installed", null));
			}
		});
	}
}
