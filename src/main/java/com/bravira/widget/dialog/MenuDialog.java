/*
 * Shows a titled list of menu items in a translucent, title-less dialog and reports the item a
 * user picks to an OnMenuItemClick callback. setMenuItems builds the whole content view, so it
 * must run before getListView returns anything but null or any pick can arrive. A touch that
 * reaches the root layout dismisses the dialog.
 */
package com.bravira.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravira.R;

import java.util.List;

public class MenuDialog extends Dialog implements AdapterView.OnItemClickListener{
	private Context context;
	private String title;
	private ListView listView;
	private Object tag;
	private MenuItemArrayAdapter adapter;
	private OnMenuItemClick onMenuItemClick;
	public MenuDialog(Context context,String title){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.title = title;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setMenuItems(List<MenuItem> menuitems){
		adapter = new MenuItemArrayAdapter(context, R.layout.listitem_dialog, menuitems);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_menu, (ViewGroup)findViewById(R.id.dialog_layout_root));
		setContentView(layout);
		
		TextView textView = (TextView)layout.findViewById(R.id.dialog_menu_title);
		textView.setText(title);
		
		listView = (ListView)layout.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Returning false leaves the touch unconsumed after the dismiss, so other handlers still
		// receive it.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag(){
		return tag;
	}
	public ListView getListView(){
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		MenuItem menuItem = adapter.getItem(position);
		if(onMenuItemClick != null)
			onMenuItemClick.onItemClick(menuItem);
	}
	
	public OnMenuItemClick getOnMenuItemClick() {
		return onMenuItemClick;
	}

	public void setOnMenuItemClick(OnMenuItemClick onMenuItemClick) {
		this.onMenuItemClick = onMenuItemClick;
	}

	public interface OnMenuItemClick{
		public void onItemClick(MenuItem menuItem);
	}

}
