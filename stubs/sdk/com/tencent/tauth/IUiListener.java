// Stands in for the callback interface of Tencent's QQ/Qzone share SDK (not served).
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
