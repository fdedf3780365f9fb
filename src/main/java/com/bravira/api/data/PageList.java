/*
 * An ArrayList of untyped items for one page; both constructors start it empty, and the JSON one
 * reads nothing from its argument, so the caller fills it.
 */
package com.bravira.api.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a page_no/page_size list. The page number is kept by the request, and a full page
 * means more may follow, so the reply adds nothing here beyond the items the caller adds.
 */
public class PageList extends ArrayList<Object> {

	private static final long serialVersionUID = 2094631775342161337L;

	public PageList() {
	}

	public PageList(JSONObject obj) throws JSONException {
	}
}
