/*
 * Subscribes to or unsubscribes from one category. getRequestURL uses the subscibe path when
 * subscibe is true and the unsubscibe path otherwise, sending cat_id as the cat_ids parameter.
 * Nothing is read from the reply.
 */
package com.bravira.api.http.request.category;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySubscribeRequest extends AsyncHttpRequest {
    private long cat_id;
    /**
     * Holds the state to request and starts false, so unless setSubscibe(true) is called the
     * unsubscribe URL is built.
     */
    private boolean subscibe;

    @Override
    public String getRequestURL() {
        // The single id goes under the parameter name cat_ids; for example, cat_id 3 with subscibe
        // false gives "HOST/category/unsubscibe?cat_ids=3".
        String szUrl = String.format(
                Locale.getDefault(),
                "%s/category/subscibe?cat_ids=%d",
                HOST,
                cat_id);
        if (!subscibe) {
            szUrl = String.format(
                    Locale.getDefault(),
                    "%s/category/unsubscibe?cat_ids=%d",
                    HOST,
                    cat_id);
        }
        return szUrl;
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {

    }

    @Override
    public void setRequestPostValue(List<NameValuePair> nvps) {

    }

    public long getCat_id() {
        return cat_id;
    }

    public void setCat_id(long cat_id) {
        this.cat_id = cat_id;
    }

    public boolean isSubscibe() {
        return subscibe;
    }

    public void setSubscibe(boolean subscibe) {
        this.subscibe = subscibe;
    }
}
