/*
 * GridView of face items whose adapter sizes its square cells from the column count: with 7
 * columns, three rows fill the face panel height, otherwise two. Setting the column count passes
 * it to the adapter and redraws. Emoji items show their drawable, other types load a thumbnail
 * from its URL into a NetImageView.
 */
package com.bravira.widget.emoInput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravira.utils.UIHelper;
import com.bravira.widget.NetImageView;

public class FaceGrid extends GridView {

	private FaceGridAdapter adapter = null;
	public FaceGrid(Context context,FaceItem[] data) {
		super(context);
		adapter = new FaceGridAdapter(data);
		setAdapter(adapter);
	}
	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// Guards calls made before the adapter field is assigned, which happens only after the
		// super constructor returns.
		if(adapter!=null){
			adapter.setNumColumns(numColumns);
			adapter.notifyDataSetChanged();
		}
	}

	private static class FaceGridAdapter extends BaseAdapter {

		private FaceItem[] data = null;
		private int mNumColumns = 1;
		/**
		 * Stays 0 until setNumColumns runs, and cells created with that size keep it when they are
		 * reused.
		 */
		private int columnH = 0;
		public FaceGridAdapter(FaceItem[] data) {
			this.data = data;
		}
		
		public void setNumColumns(int numColumns){
			this.mNumColumns = numColumns;
			if(numColumns==7)
				columnH = (FacePanelView.faceViewHeight-FacePanelView.dp_5*2)/3;
			else
				columnH = (FacePanelView.faceViewHeight-FacePanelView.dp_5*2)/2;
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public FaceItem getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FaceItem item = getItem(position);
			if (convertView == null) {
				NetImageView iv = new NetImageView(parent.getContext());
				int dp_6 = UIHelper.dipToPx(parent.getContext(), 6);
				iv.setPadding(dp_6, dp_6, dp_6, dp_6);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setLayoutParams(new AbsListView.LayoutParams(columnH,
						columnH));
				convertView = iv;
			}

			NetImageView iv = (NetImageView) convertView;
			// Stores the item on the cell, so a click handler can get it back from the view.
			iv.setTag(item);
			if(item.faceType==FaceItem.FACE_TYPE.TYPE_EMOJI)
				iv.setImageResource(item.resId);
			else
				iv.loadImage(item.thumburl);
			return convertView;
		}
	}

}
