/*
 * Sends a praise call for one article with a numeric flag, both passed as query parameters;
 * nothing is read from the reply.
 */
package com.bravira.api.http.request.article;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseArticleRequest extends AsyncHttpRequest {
    private long artical_id;
    /**
     * Passed unchanged as the flag parameter; this class gives its values no meaning, and it
     * defaults to 0.
     */
    private long flag;

    @Override
    public String getRequestURL() {
        // Example: artical_id 7 and flag 1 produce "HOST/artical/praise?artical_id=7&flag=1".
        return String.format(
                Locale.getDefault(),
                "%s/artical/praise?artical_id=%d&flag=%d",
                HOST,
                artical_id,
                flag);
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

    public long getFlag() {
        return flag;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }
}
