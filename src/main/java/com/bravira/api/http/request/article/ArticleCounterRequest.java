/*
 * Builds the URL that reports a view of one article by its artical_id; nothing is taken from the
 * reply and no post values are added.
 */
package com.bravira.api.http.request.article;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCounterRequest extends AsyncHttpRequest {
    /**
     * Stays 0 when setArtical_id is not called before the URL is built.
     */
    private long artical_id;

    @Override
    public String getRequestURL() {
        StringBuilder sb = new StringBuilder();
        // The id is appended directly, so String.format fills only the leading %s with HOST.
        sb.append("%s/artical/view/counter?artical_id=").append(artical_id);
        return String.format(
                Locale.getDefault(),
                sb.toString(),
                HOST);
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {
    }

    @Override
    public void setRequestPostValue(List<NameValuePair> nvps) {

    }

    public long getArtical_id() {
        return artical_id;
    }

    public void setArtical_id(long artical_id) {
        this.artical_id = artical_id;
    }
}
