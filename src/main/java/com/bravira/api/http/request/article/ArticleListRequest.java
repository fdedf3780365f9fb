/*
 * Fetches a page of articles in one category, given by cat_id, from a start cursor and a count. On
 * a status of 1, parseResponse builds a TableList and sets it as the response data. The list's
 * first item is the "articalTop" article when the reply has one, followed by every entry of
 * "articals". start is always overwritten with the server's value, defaulting to "0".
 */
package com.bravira.api.http.request.article;

import com.bravira.api.data.TableList;
import com.bravira.api.data.article.Article;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListRequest extends AsyncHttpRequest {
    /**
     * Paging cursor that parseResponse replaces on each reply, so reusing the object carries the
     * server's start into the next URL.
     */
    private String start;
    private int count;
    private long cat_id;

    @Override
    public String getRequestURL() {
        StringBuilder sb = new StringBuilder();
        // Example: start "0", count 20 and cat_id 5 give
        // "HOST/artical/list?start=0&count=20&cat_id=5" once String.format fills %s.
        sb.append("%s/artical/list?start=").append(start);
        sb.append("&count=").append(count);
        sb.append("&cat_id=").append(cat_id);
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
        if (1 == status) {
            TableList tableList = new TableList(json);

            // isNull is true both for a missing key and for JSON null, so the top article is added
            // only when the key holds a non-null value.
            if (!json.isNull("articalTop")) {
                tableList.add(new Article(json.optJSONObject("articalTop")));
            }

            // Throws JSONException if "articals" is missing; setData is then never reached, even
            // if a top article was already added.
            JSONArray jsonArray = json.getJSONArray("articals");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                Article object = new Article(obj);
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

    public long getCat_id() {
        return cat_id;
    }

    public void setCat_id(long cat_id) {
        this.cat_id = cat_id;
    }
}
