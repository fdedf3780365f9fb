/*
 * Loads the details of one category, given by cat_id, and parses the whole reply as a single
 * TopicCategory that becomes the response data.
 */
package com.bravira.api.http.request.category;

import com.bravira.api.data.TopicCategory;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCategoryRequest extends AsyncHttpRequest {
    /**
     * Read only when the URL is built; for example, 9 gives "HOST/category/info?cat_id=9".
     */
    private long cat_id;

    @Override
    public String getRequestURL() {
        return String.format(
                Locale.getDefault(),
                "%s/category/info?cat_id=%d",
                HOST,
                cat_id);
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {
        // The reply object itself, not a nested key, is passed to TopicCategory, and no status is
        // checked before the data is set.
        TopicCategory topicCategory = new TopicCategory(json);
        response.setData(topicCategory);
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
