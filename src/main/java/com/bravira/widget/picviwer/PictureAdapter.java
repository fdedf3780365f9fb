/*
 * Pager adapter with one page per entry, showing network images with a thumbnail or decoding local
 * files directly. Pages are created lazily, kept per position and reused.
 */
package com.bravira.widget.picviwer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PictureAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();
	private String[] urls;
	
	public PictureAdapter(String[] urls) {
		
		this.urls = urls;
		// Null placeholders make getCount() equal urls.length and let set(position) work.
		for(int i=0;i<urls.length;i++) {
			views.add(null);
		}
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		ImageViewByLoad page = ((ImageViewByLoad)views.get(position));
		if(page==null) {
			page = new ImageViewByLoad(container.getContext());
			views.set(position, page);
		}
		
		String path = urls[position];
		if (path.startsWith("http")) {
			// Appends a size suffix, so "x" becomes "x_160x160.jpeg".
			String thumbUrl = String.format("%s_160x160.jpeg", urls[position]);
			page.loadImage(urls[position],thumbUrl);
		}else{
			Bitmap myBitmap =BitmapFactory.decodeFile(path);  
			page.getImageView().setImageBitmap(myBitmap);  
		}
		
		container.addView(page);
		return page;
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		
		ImageViewByLoad page = (ImageViewByLoad)object;
		// Recycles the bitmap before removal, while the page itself stays stored for reuse.
		page.getImageView().recycle();
		container.removeView((View)object);
    }
}
