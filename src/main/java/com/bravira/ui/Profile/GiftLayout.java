/*
 * A LinearLayout that shows the gifts of a ProductList in a grid and, when one is tapped, opens a
 * dialog saying whether the user's credits cover that gift's price. setGift has to be called after
 * the constructor: it stores the user's nick and credit balance, which onItemClick reads later,
 * and binds a GiftAdapter to the grid. Each grid cell carries its GiftInfo as its view tag, and
 * the click handler gets the tapped gift from there.
 */
package com.bravira.ui.Profile;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.profile.GiftInfo;
import com.bravira.api.data.profile.ProductList;
import com.bravira.utils.StringUtils;
import com.bravira.widget.NetImageView;

import java.util.List;

public class GiftLayout extends LinearLayout implements AdapterView.OnItemClickListener {
	private String nick;
	/**
	 * Balance set by the last setGift; it stays 0 when the data has no user, so any gift with a
	 * positive price gets the shortfall message.
	 */
	private long myCredits = 0;
	private class GiftAdapter extends BaseAdapter{
		private List<GiftInfo> objs;
		public GiftAdapter(List<GiftInfo> objs)
		{
			this.objs = objs;
		}
		@Override
		public int getCount() {
			return objs.size();
		}
		@Override
		public Object getItem(int position) {
			return objs.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Item ids are not used; the click handler reads the gift from the cell's tag instead.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused without inflating again; only new cells inflate the item
			// layout, and every cell gets its image, name and price bound again below.
			RelativeLayout item = (RelativeLayout) convertView;
			if(item == null){
				item = new RelativeLayout(parent.getContext());
				LayoutInflater.from(parent.getContext()).inflate(R.layout.include_gift_item, item);
			}
			
			GiftInfo info = (GiftInfo)getItem(position);
			NetImageView image = (NetImageView)item.findViewById(R.id.imgGift);
			image.load160X160Image(info.getIcon());
			
			TextView title = (TextView)item.findViewById(R.id.title);
			title.setText(info.getName());
			
			TextView credits = (TextView)item.findViewById(R.id.credits);
			// Only the price number is wrapped in a colored font tag; the unit word after it keeps
			// the default text color.
			credits.setText(Html.fromHtml("<font color='#D62841'>"+info.getCredits()+"</font>葫芦"));
			
			// onItemClick depends on this tag to find the gift; a cell without it is ignored.
			item.setTag(info);
			return item;
		}	
	}
	public GiftLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.include_video_detail_drama, this);
	}
	
	public void setGift(ProductList data){
		// A missing user gives a balance of 0 and an empty nick, which is then shortened by
		// getLimitString with a limit of 10 before it goes into the dialog title.
		myCredits = (data.getUser() == null)?0:data.getUser().getCredits();
		nick = (data.getUser() == null)?"":data.getUser().getNick();
		nick = StringUtils.getLimitString(nick, 10);
		List<GiftInfo> gifts = data.getGifts();
		GridView gift = (GridView)findViewById(R.id.drama);
		gift.setAdapter(new GiftAdapter(gifts));
		gift.setOnItemClickListener(this);
		gift.setSelector(getContext().getResources().getDrawable(R.drawable.bglistitem_selector_topic));
		gift.setBackgroundColor(getContext().getResources().getColor(R.color.white));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		GiftInfo data = (GiftInfo)view.getTag();
		if(data!=null){
			
			String title = "亲爱的 "+nick;
			String msg;
			// Example: with a balance of 150, a gift costing 100 gets the "enough" message; with a
			// balance of 50, the message quotes both the price 100 and the balance 50.
			if(myCredits >= data.getCredits())
				msg = "恭喜你已经拥有足够葫芦换取该礼物。请加QQ(10000000)联系葫芦哥兑换哦。";
			else
				msg = "该礼品需要("+data.getCredits()+")葫芦。很遗憾你的葫芦只有("+myCredits+")。请继续努力哦~";
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getContext());
			builder.setTitle(title);
			builder.setCancelable(true);
			builder.setMessage(msg);
			// Both buttons have null listeners, so either one just closes the dialog.
			builder.setPositiveButton("确定",
					null);
			builder.setNeutralButton(
					"取消",
					null);
			builder.show();
			
		}
	}

}
