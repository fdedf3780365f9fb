/*
 * A list of page items that also carries paging state read from a JSON object such as {more: 1,
 * start: 20}. The constructor fills in only the paging fields, so items are added afterwards
 * through the ArrayList methods.
 */
package com.bravira.api.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title:分页时用到的参数对象JSON : {more: 0, start:0} </p>
 */
public class TableList extends ArrayList<Object>{

	private static final long serialVersionUID = 1L;
	private boolean hasMore;
	private long start; 
	private Object extData;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean getHasMore() {
		return hasMore;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}
	
	public TableList(JSONObject obj) throws JSONException{
		// Any nonzero "more" counts as true, so 2 gives true, while 0 or a missing key (optInt
		// gives 0) gives false.
		boolean more = obj.optInt("more")==0?false:true;
		setStart(obj.optLong("start"));
		setHasMore(more);
	}

	public Object getExtData() {
		return extData;
	}

	public void setExtData(Object extData) {
		this.extData = extData;
	}
	
}
