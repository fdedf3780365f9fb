/*
 * Casts a vote for one category by sending cat_id in the query of the vote URL; no data is taken
 * from the reply.
 */
package com.bravira.api.http.request.category;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryVoteRequest extends AsyncHttpRequest {
    /**
     * Stays 0 if setCat_id is not called before getRequestURL.
     */
    private long cat_id;

    @Override
    public String getRequestURL() {
        // Example: cat_id 12 gives "HOST/category/vote?cat_id=12".
        return String.format(
                Locale.getDefault(),
                "%s/category/vote?cat_id=%d",
                HOST,
                cat_id);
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
}
