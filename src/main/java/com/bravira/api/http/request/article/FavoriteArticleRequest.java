/*
 * Adds an article to favorites or removes it. getRequestURL uses the create endpoint when favorite
 * is true and the destroy endpoint when it is false. The reply is not parsed and no post values
 * are sent.
 */
package com.bravira.api.http.request.article;

import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.api.http.BaseResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteArticleRequest extends AsyncHttpRequest {
    private long artical_id;
    /**
     * Holds the state to request, not the current one; it defaults to false, so a caller that
     * never calls setFavorite sends a destroy request.
     */
    private boolean favorite;

    @Override
    public String getRequestURL() {
        // The create URL is built first and replaced below when favorite is false; for example, id
        // 42 with favorite false gives "HOST/artical/favorite/destroy?artical_id=42".
        String szUrl = String.format(
                Locale.getDefault(),
                "%s/artical/favorite/create?artical_id=%d",
                HOST,
                artical_id);
        if (!favorite) {
            szUrl = String.format(
                    Locale.getDefault(),
                    "%s/artical/favorite/destroy?artical_id=%d",
                    HOST,
                    artical_id);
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

    public long getArtical_id() {
        return artical_id;
    }

    public void setArtical_id(long artical_id) {
        this.artical_id = artical_id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
