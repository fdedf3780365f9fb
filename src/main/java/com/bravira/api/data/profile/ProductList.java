/*
 * Builds the rule text, the optional user credits and the gift list from a JSON response for
 * points redemption.
 */
package com.bravira.api.data.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 积分兑换的充值，vip，积分对象</p>
 * <p>Description:
 *  ruleText: 积分兑换规则说明
 *  products[]: 商品列表
 *  user: 用户信息，可根据需要提供
 *  </p>
 */
public class ProductList implements Serializable {

	private static final long serialVersionUID = -5306666686259149770L;

	private String ruleText;//积分兑换规则说明
	private List<GiftInfo> gifts;//商品列表
	private UserCredits user = null;//用户信息，可根据需要提供
	
	public List<GiftInfo> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftInfo> gifts) {
		this.gifts = gifts;
	}

	public String getRuleText() {
		return ruleText;
	}

	public void setRuleText(String ruleText) {
		this.ruleText = ruleText;
	}

	public UserCredits getUser() {
		return user;
	}

	public void setUser(UserCredits user) {
		this.user = user;
	}

	
	public ProductList(JSONObject obj) throws JSONException
	{
	
		// optString gives "" when "ruleText" is missing, so the text is never null after parsing.
		ruleText = obj.optString("ruleText");
		// The user stays null when the key is absent or null.
		if(!obj.isNull("user"))
			user = new UserCredits(obj.optJSONObject("user"));
		
		// The gift list is always created, so a missing "products" array gives an empty list and
		// not null.
		gifts = new ArrayList<GiftInfo>();
		JSONArray arry = obj.optJSONArray("products");
		if(arry != null){
			for(int i=0;i<arry.length();i++){
				// A non-object element reaches GiftInfo as null.
				gifts.add(new GiftInfo(arry.optJSONObject(i)));
			}
		}
	}
}
