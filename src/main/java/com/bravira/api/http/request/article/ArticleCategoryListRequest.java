/*
 * Fetches one page of article categories. getRequestURL puts the start cursor and count into the
 * query, and parseResponse wraps the returned categories in a TableList set as the response data.
 * parseResponse also overwrites start with the server's "start" value, so a later getRequestURL on
 * the same object sends whatever start the server returned.
 */
package com.bravira.api.http.request.article;

import com.bravira.api.data.TableList;
import com.bravira.api.data.article.ArticleCategory;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCategoryListRequest extends AsyncHttpRequest {
    /**
     * Paging cursor kept as text; parseResponse writes it back, using "0" when the reply lacks it.
     */
    private String start;
    private int count;

    @Override
    public String getRequestURL() {
        StringBuilder sb = new StringBuilder();
        // start and count are appended as text, leaving only the %s placeholder for String.format
        // to fill with HOST; an unset start appears as "null".
        sb.append("%s/artical/category/list?start=").append(start);
        sb.append("&count=").append(count);
        return String.format(
                Locale.getDefault(),
                sb.toString(),
                HOST);
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {
        start = json.optString("start", "0");
        int status = json.optInt("status");
        // Only a status of 1 produces data; any other status, or a missing one (optInt then gives
        // 0), leaves the response data unset.
        if (1 == status) {
            TableList tableList = new TableList(json);

            // Unlike the opt calls above, getJSONArray throws JSONException when "categories" is
            // absent.
            JSONArray jsonArray = json.getJSONArray("categories");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                ArticleCategory object = new ArticleCategory(obj);
                tableList.add(object);
            }

            response.setData(tableList);
            return;
        }
    }

    @Override
    public void setRequestPostValue(List<NameValuePair> nvps) {

    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
