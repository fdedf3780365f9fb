/*
 * Fetches the full list of topic categories from a URL with no parameters. parseResponse turns
 * each entry of "categories" into a TopicCategory and collects them in a TableList built from the
 * whole reply. It sets that list as the response data without checking any status.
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

public class CategoryListAllRequest extends AsyncHttpRequest {
    @Override
    public String getRequestURL() {
        return String.format(
                Locale.getDefault(),
                "%s/category/list/all",
                HOST);
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {
        // The TableList constructor takes the whole reply object before the items are added below.
        TableList tableList = new TableList(json);

        // A missing "categories" key throws JSONException and leaves the response data unset; an
        // empty array yields an empty list.
        JSONArray jsonArray = json.getJSONArray("categories");
        for (int i = 0; i < jsonArray.length(); i++) {
            // The cast requires every element to be a JSON object; any other element, such as a
            // JSON null, makes it fail with ClassCastException.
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
