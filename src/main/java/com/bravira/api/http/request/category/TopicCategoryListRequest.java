/*
 * Sends a request to the category list path with no query or post fields, then turns every element
 * of the reply's categories array into a TopicCategory in a TableList, which it sets as the
 * response data.
 */
package com.bravira.api.http.request.category;

import com.bravira.api.data.TableList;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the categories the user subscribed to (defaults when logged out), with no paging.
 */
public class TopicCategoryListRequest extends AsyncHttpRequest {
    @Override
    public String getRequestURL() {
        return String.format(
                Locale.getDefault(),
                "%s/category/list",
                HOST);
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {
        TableList tableList = new TableList(json);

        // No status check comes first: getJSONArray throws JSONException when categories is
        // absent, so a reply without it never sets data.
        JSONArray jsonArray = json.getJSONArray("categories");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = (JSONObject) jsonArray.opt(i);
            TopicCategory object = new TopicCategory(obj);
            tableList.add(object);
        }

        response.setData(tableList);
    }

    @Override
    public void setRequestPostValue(List<NameValuePair> nvps) {

    }
}
