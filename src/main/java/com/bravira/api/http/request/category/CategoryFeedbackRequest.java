/*
 * Submits free-text feedback by placing it, URL-encoded, in the query of the feedback create URL;
 * the reply is ignored.
 */
package com.bravira.api.http.request.category;

import android.net.Uri;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFeedbackRequest extends AsyncHttpRequest {
    /**
     * Set through setText before getRequestURL, which is the only place it is read.
     */
    private String text;

    @Override
    public String getRequestURL() {
        // Uri.encode escapes spaces, '&', '=' and similar characters so the text stays a single
        // query value; for example, "a b&c" becomes "a%20b%26c".
        return String.format(
                Locale.getDefault(),
                "%s/feedback/create?text=%s",
                HOST,
                Uri.encode(text));
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {

    }

    @Override
    public void setRequestPostValue(List<NameValuePair> nvps) {

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
