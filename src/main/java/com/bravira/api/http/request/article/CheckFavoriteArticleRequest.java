/*
 * Asks the server whether one article is a favorite and records the answer in favorite, which
 * callers read through isFavorite after parseResponse has run. Unlike CheckPraiseArticleRequest,
 * this class does not consult status.
 */
package com.bravira.api.http.request.article;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckFavoriteArticleRequest extends AsyncHttpRequest {
    private long artical_id;
    /**
     * Starts false and keeps that value until parseResponse runs.
     */
    private boolean favorite = false;

    @Override
    public String getRequestURL() {
        return String.format(
                Locale.getDefault(),
                "%s/artical/favorite/check?artical_id=%d",
                HOST,
                artical_id);
    }

    @Override
    public void parseResponse(BaseResponse response, JSONObject json)
            throws JSONException {
        // Only 1 counts as a favorite; 0, any other number or a missing "isFavorite" key (optInt
        // gives 0) read as not a favorite.
        favorite = (1 == json.optInt("isFavorite"));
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

    public boolean isFavorite() {
        return favorite;
    }


}
