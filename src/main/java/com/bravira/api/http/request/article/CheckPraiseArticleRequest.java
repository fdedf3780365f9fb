/*
 * Asks whether an article has been praised and stores the result in praised, which callers read
 * with isPraised once parseResponse has run. The field changes only when the reply's status is 1,
 * so a failed reply keeps the earlier value, which setPraised can preset.
 */
package com.bravira.api.http.request.article;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPraiseArticleRequest extends AsyncHttpRequest {
    private long artical_id;
    private boolean praised = false;

    @Override
    public String getRequestURL() {
        StringBuilder sb = new StringBuilder();
        // artical_id is appended as text; String.format only substitutes HOST for %s.
        sb.append("%s/artical/praise/check?artical_id=").append(artical_id);
        return String.format(
                Locale.getDefault(),
                sb.toString(),
                HOST);
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {
        int status = json.optInt("status");
        // With any status other than 1, the method returns without touching praised.
        if (1 == status) {
            // An isPraise of 1 means praised; 0, other numbers or a missing key mean not praised.
            praised = (1 == json.optInt("isPraise"));
        }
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

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }
}
