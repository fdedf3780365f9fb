/*
 * A non-scrolling grid of photo cells backed by the photos list, whose trailing entry, with id
 * ADD_PHOTO_DEFAULT, is the add button while the count is below maxPhotoNum. init builds an
 * ArrayAdapter over that same list, and each mutation here then calls refreshPhotos, which re-adds
 * the placeholder if needed and notifies the adapter. getView draws the placeholder as the add
 * icon wired to addPhotoClickListener, and real photos from their URL or a decoded local file.
 * Tapping a photo opens PictureViewerActivity on all photos; a long press offers deletion unless
 * readOnly.
 */
package com.bravira.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bravira.R;
import com.bravira.api.utils.ImageUtils;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;
import com.bravira.widget.picviwer.PictureViewerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoWall extends GridViewNotScroll{

	/**
	 * Used for the adapter, the viewer Intent and the menu dialog.
	 */
	private Context context;
	/**
	 * 表示“添加”图标（按钮）
	 */
	public static final long ADD_PHOTO_DEFAULT = -1;

	/**
	 * 记录所有照片
	 */
	private List<Unit> photos;
	
	/**
	 * 允许最大照片数量
	 */
	private int maxPhotoNum = 1;


	
	/**
	 * Wraps the photos list itself, so list changes show up after notifyDataSetChanged.
	 */
	private ArrayAdapter<Unit> photosAdapter;

	
	/**
	 * Only blocks the long-press delete menu; viewing and the add cell still work.
	 */
	private boolean readOnly=false;

	public PhotoWall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoWall(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Order matters: the list must exist before the adapter wraps it, and the adapter before
	 * refreshPhotos notifies it; with maxPhotoNum still 1, the placeholder is added here.
	 */
	private void init(Context context) {
		this.context = context;
		photos = new ArrayList<Unit>();
		initPhotos();
		refreshPhotos(); 
	}

	/**
	 * Overwrites the last entry instead of appending, taking it to be the placeholder; with
	 * maxPhotoNum 3, [A, +] becomes [A, B], then refreshPhotos makes it [A, B, +]. When the list
	 * holds only real photos, this replaces the last one.
	 */
	public void addPhoto(Unit photo) {
		int lastIndex=0;
		if(photos.size()>0)
		{
			lastIndex=photos.size()-1;
		}
		photos.set(lastIndex, photo); 
		refreshPhotos(); 
	}
	
	/**
	 * refreshPhotos then puts a single placeholder back, provided maxPhotoNum is above 0.
	 */
	public void removeAllPhoto() {
		photos.clear();  
		refreshPhotos(); 
	}
	
	/**
	 * 刷新照片
	 */
	public void refreshPhotos() {
		// An existing placeholder is never removed here, even if the count has reached the limit.
		if (photos.size() < maxPhotoNum) {
			if (photos.size() == 0) {
				Unit addEntry = new Unit();
				addEntry.setId(ADD_PHOTO_DEFAULT);
				photos.add(addEntry);
			} else {
				// Checking only the last item keeps at most one trailing placeholder.
				Unit lastItem = photos.get(photos.size() - 1);
				if (lastItem.getId() != ADD_PHOTO_DEFAULT) {
					Unit addEntry = new Unit();
					addEntry.setId(ADD_PHOTO_DEFAULT);
					photos.add(addEntry); 
				}
			}
		} 
		photosAdapter.notifyDataSetChanged();
		
	}

	/**
	 * 获取所有照片
	 */
	public List<Unit> getPhotos() { 
		return photos;
	}

	/**
	 * 照片点击事件
	 */
	private void onClickPhoto(View iv) {
		// The placeholder has neither a URL nor a path, so it is skipped; a URL wins over a local
		// path.
		List<String> urls = new ArrayList<String>();
		for (Unit unit : photos) {
			if (unit.getUrl() != null)
				urls.add(unit.getUrl());
			else if (unit.getLocalPath() != null)
				urls.add(unit.getLocalPath());
		}
		Intent intent = new Intent(context, PictureViewerActivity.class);
		intent.putExtra("urlArray", urls.toArray(new String[0]));
		// The cell's adapter position; it lines up with urls because the placeholder is last and
		// is the only entry skipped, as long as every real photo has a URL or path.
		intent.putExtra("index", (Integer) iv.getTag());
		context.startActivity(intent);
	}

	private void onLongClickPhoto(View v)
	{
	 
		
		 final  List<MenuItem> menuList = new ArrayList<MenuItem>();
	        menuList.add(new MenuItem(1,"删除该图片"));
	        final MenuDialog dialogMenu = new MenuDialog(context, "选择操作");
	        dialogMenu.setMenuItems(menuList);
	        // Position captured when the menu opens; that entry is removed on delete.
	        final int index=(Integer)v.getTag();
	     	        // 通知事件
	        dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick() {
	            @Override
	            public void onItemClick(MenuItem mItem) {
	                switch ((Integer) mItem.getTag()) {
	                    case 1:
	                        dialogMenu.dismiss();
	            			// Removing from a full list drops the count below the limit, so
	            			// refreshPhotos appends a placeholder again.
	            			photos.remove(index);
	            			refreshPhotos();
	                        break;
 
	                }
	            }
	        });
	        dialogMenu.show();
	}
	
	 
	
	/**
	 * 初始化照片
	 */
	private void initPhotos() {
		// ArrayAdapter fills R.id.tv_id with each Unit's toString(); the image view is then set up
		// by hand.
		photosAdapter=new ArrayAdapter<Unit>(context,R.layout.include_photos_item,R.id.tv_id, photos) 
		{

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewGroup vg=(ViewGroup)super.getView(position, convertView, parent); 
				Unit photo =getItem(position);
				NetImageView iv=(NetImageView)vg.findViewById(R.id.avatar_imageview);
				// Also shows discover_pic at once, so a reused cell does not keep showing the
				// previous photo.
				iv.setDefaultRes(R.drawable.discover_pic); 
				// Position read back by the click and long-click handlers.
				iv.setTag( position );
				if(photo.getId()==ADD_PHOTO_DEFAULT)
				{
					// Drops any URL left from a reused cell so it is not requested again.
					iv.clearImage();
					iv.setImageResource(R.drawable.icon_add_image);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(addPhotoClickListener!=null)
							{
								addPhotoClickListener.onAddPhotoClick();
							}
						}
					});
					
					// Clears a long-press handler left over from a reused cell.
					iv.setOnLongClickListener(null);
				}
				else
				{ 
					if (photo.getUrl() != null)
						 {
							iv.load160X160Image( photo.getUrl());
						}
					else if (photo.getLocalPath() != null) 
					{
						File imgFile = new  File(photo.getLocalPath());
                		
                		if(imgFile.exists()){
                		
                		    // Decoded at full size on every getView call for this cell.
                		    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                		    
                		    if (myBitmap != null) {
                		    	// Scaled to exactly 160x160, so the aspect ratio is not kept; the
                		    	// source bitmap is recycled after scaling, unless it already was
                		    	// 160x160 and scaling handed back the same bitmap.
                		    	Bitmap   newBitMap = Bitmap.createScaledBitmap(myBitmap, 160, 160, true);
                		    	if (newBitMap != myBitmap)
                    				myBitmap.recycle();
                    			Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(newBitMap, 5f);
                    			// The 160x160 intermediate is recycled once the rounded copy
                    			// exists.
                    			newBitMap.recycle();
                    		    
                    		    iv.setImageBitmap(bitmap );
                		    }
                		    
                		}
		                
					}
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							 // 放大图片
			                onClickPhoto(view);
						}
					});
					iv.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							 
							
							 if(!readOnly)  onLongClickPhoto(view);
				                // Returns true even when readOnly, so the long press is always
				                // consumed.
				                return true;
						}
					});
				}
				
			 
				
				return vg;
			}
			
		};
		
		this.setAdapter(photosAdapter);
	}

	/**
	 * 照片结构
	 *
	 */
	public static class Unit {
		/**
		 * -1 is reserved for the add placeholder.
		 */
		private long id;
		private String fid;
		private String url;
		private String localPath;
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getFid() {
			return fid;
		}
		public void setFid(String fid) {
			this.fid = fid;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getLocalPath() {
			return localPath;
		}
		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}
	}
	
	


	/**
	 * 添加图片事件
	 */
	public interface OnAddPhotoClickListener {
		public void onAddPhotoClick();
	}

	private OnAddPhotoClickListener addPhotoClickListener;

	public OnAddPhotoClickListener getAddPhotoClickListener() {
		return addPhotoClickListener;
	}

	public void setAddPhotoClickListener(
			OnAddPhotoClickListener addPhotoClickListener) {
		this.addPhotoClickListener = addPhotoClickListener;
	}

	public int getMaxPhotoNum() {
		return maxPhotoNum;
	}

	/**
	 * Does not refresh; the new limit only applies at the next refreshPhotos.
	 */
	public void setMaxPhotoNum(int maxPhotoNum) {
		this.maxPhotoNum = maxPhotoNum;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	
	
 

}
