/*
 * Two-level image cache keyed by URL: bitmaps are held in memory through soft references (plain
 * and rounded-corner copies), backed by files on disk, and fetched over HTTP when both miss. The
 * load methods tag a view with the URL it waits for and serve memory hits at once; otherwise
 * loadImageFromNetwork registers the view and starts at most one pool task per URL. That task
 * tries disk, then network, saves to disk and memory, and posts message 1 to a LoadHandler. On the
 * handler's thread, LoadHandler shows the bitmap in every registered view still tagged with that
 * URL, then frees the URL for later downloads.
 */
package com.bravira.api.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravira.api.http.AsyncHttpClient;
import com.bravira.api.utils.FileUtils;
import com.bravira.api.utils.ImageUtils;
import com.bravira.api.utils.ThreadPool;
import com.bravira.widget.NetImageView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageCache {
    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure, so a key
     * can be present while get() yields null.
     */
    private static Map<String, SoftReference<Bitmap>> cache = Collections
            .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    
    private static Map<String, SoftReference<Bitmap>> roundCache = Collections
    		.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /**
     * Views waiting on a download; weak references avoid keeping discarded views alive, and one
     * view may appear once per load call.
     */
    private static List<WeakReference<NetImageView>> imageViews = Collections.synchronizedList(new LinkedList<WeakReference<NetImageView>>());
    
    //记录当前正在下载的图片文件路径,防止重复下载
    private static List<String> imageUrls = Collections.synchronizedList(new ArrayList<String>());
        
    /**
     * Created lazily by shareInstance and reused by every caller.
     */
    private static ImageCache uniqueInstance = null;
    /**
     * 10 * 1000 ms, the delay resetPurgeTimer waits before purging both memory maps.
     */
    private static final int DELAY_BEFORE_PURGE = 10 * 1000;
    
    private ImageCache() {
    }

    public static ImageCache shareInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new ImageCache();
        }
        return uniqueInstance;
    }

    /**
     * Returns null both when no entry exists and when the soft referent has already been cleared.
     */
    public Bitmap getBitmapFromCache(String id) {
        SoftReference<Bitmap> item = cache.get(id);
        Bitmap bmp = null;

        if (item != null) {
            bmp = item.get();
        }

        return bmp;
    }
    
    /**
     * Returns the rounded copy stored for id, or builds one from bitmap with ImageUtils and stores
     * it for later calls.
     */
    public Bitmap getRoundedBitmapFromCache(String id, Bitmap bitmap, float roundPx) {
    	SoftReference<Bitmap> item = roundCache.get(id);
    	Bitmap bmp = null;

        if (item != null) {
            bmp = item.get();
        }
        
        if (bmp == null) {
        	bmp = ImageUtils.getRoundedCornerBitmap(bitmap, roundPx);
        	roundCache.put(id, new SoftReference<Bitmap>(bmp));
        }
        
        return bmp;
    }
    
	/**
	 * Runs on a pool thread; the bitmap is recycled and then its entry removed, so
	 * getBitmapFromCache cannot hand it out afterwards; roundCache is not touched.
	 */
	public void recycle(final String id) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				SoftReference<Bitmap> item = cache.get(id);
				Bitmap bmp = null;
				if (item != null) {
					bmp = item.get();
				}
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
				cache.remove(id);
				System.gc();
				Log.i("recycle bitmap", id);
			}
		};
		ThreadPool.execute(runnable);
	}
	
	/**
	 * Recycles every still-reachable bitmap in both maps and then empties them.
	 */
	public static void oomClear() {
		Collection<SoftReference<Bitmap>> snapshot = new ArrayList<SoftReference<Bitmap>>(cache.values()); // a synchronized copy: a pool thread may store meanwhile
		Iterator<SoftReference<Bitmap>> it = snapshot.iterator();
		while (it.hasNext()) {
			Bitmap bmp = null;
			SoftReference<Bitmap> item = it.next();
			if (item != null) {
				bmp = item.get();
			}
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		cache.clear();

		snapshot = new ArrayList<SoftReference<Bitmap>>(roundCache.values()); // a synchronized copy: a pool thread may store meanwhile
		it = snapshot.iterator();
		while (it.hasNext()) {
			Bitmap bmp = null;
			SoftReference<Bitmap> item = it.next();
			if (item != null) {
				bmp = item.get();
			}
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		roundCache.clear();
		System.gc();
	}

    /**
     * 从硬盘获取图片, 并加入到高速缓存中
     */
    public Bitmap getBitmapFromDisk(String id) {
        Bitmap bmp = null;
        // The disk location is derived from the URL by FileUtils, so the same URL always maps to
        // the same file.
        String cacheFile = FileUtils.getImageFilePathByUrl(id);
        if (FileUtils.isExist(cacheFile)) {
            byte[] data = FileUtils.getBytesFromSD(cacheFile);
            if (data != null) {
                bmp = ImageUtils.decodeByteArray(data);
            }
        }
        
        // Only successful decodes are cached; a missing file or failed decode returns null and
        // leaves memory unchanged.
        if (bmp != null) {
            cache.put(id, new SoftReference<Bitmap>(bmp));
        }
        return bmp;
    }
    
    /**
     * A defaultBitmapResid of 0 means no placeholder; roundPx above 0 requests a rounded-corner
     * copy.
     */
    public void loadImage(NetImageView imageView, 
    		int defaultBitmapResid,
    		String url,
    		float roundPx) {
    	
        // The tag lets LoadHandler match this view to a finished download; if the view is reused
        // for another URL, the tag changes and the older download no longer overwrites it.
        imageView.setExtendTag(url);
        if (defaultBitmapResid != 0) {
            imageView.setImageResource(defaultBitmapResid);
        }
        Bitmap cachedBitmap = getBitmapFromCache(url);
        if (cachedBitmap != null) {
        	if (roundPx > 0) {
	            imageView.setImageBitmap(getRoundedBitmapFromCache(url, cachedBitmap, roundPx));
        	} else {
        		imageView.setImageBitmap(cachedBitmap);
        	}
            // An empty tag marks the view as served, so a download still running for this URL
            // skips it.
            imageView.setExtendTag("");
        } else {
            loadImageFromNetwork(imageView,
                    url,
                    new LoadHandler(url, roundPx),
                    null);
        }
    }

    /**
     * Placeholder order is the resource id, then the thumbnail; the download is never rounded and
     * reports progress to the view's listener.
     */
    public void loadImageByProgess(NetImageView imageView, 
    		String imageUrl, 
    		String thumbUrl,
    		int defaultBitmapResid) {
    	
    	imageView.setExtendTag(imageUrl);
        Bitmap cachedBitmap = getBitmapFromCache(imageUrl);
        NetImageView.OnImageLoadProgress imageLoadProgress = imageView.getOnImageLoadProgress();
        
        if (imageLoadProgress != null) {
        	// onStart fires whether or not the image is already in memory.
        	imageLoadProgress.onStart();
        }
        
        if (cachedBitmap == null) {
        	if (defaultBitmapResid != 0) {
        		imageView.setImageResource(defaultBitmapResid);
        	} else if (thumbUrl != null) {
        		// The thumbnail is read only from disk, never downloaded, and is stored in memory
        		// under thumbUrl.
        		Bitmap bmpDefault = getBitmapFromDisk(thumbUrl);
        		if (bmpDefault != null) {
        			imageView.setImageBitmap(bmpDefault);
        		}
        	}
        	loadImageFromNetwork(imageView, 
                    imageUrl,
                    new LoadHandler(imageUrl, 0), 
                    new ProgressHandler(imageLoadProgress));
        } else {
        	imageView.setImageBitmap(cachedBitmap);
        	if (imageLoadProgress != null) {
        		imageLoadProgress.onFinished(cachedBitmap);
        	}
        }
    }
    
    private void loadImageFromNetwork(NetImageView imageView,
            final String urlString,
            final Handler completeHandler,
            final Handler progressHandler) {
    	// The view is registered even when its URL is already downloading, so the running task
    	// serves this view too.
    	imageViews.add(new WeakReference<NetImageView>(imageView));
    	// Only the first caller's task runs, so only its completeHandler gets the message and its
    	// roundPx applies to every view waiting on that URL.
    	if (!imageUrls.contains(urlString)) {
    		imageUrls.add(urlString);
    		Runnable runnable = new Runnable() {
                @Override
                public void run() {
                	Bitmap bitmap = null;
                    // The disk copy is checked on the worker thread before any network request.
                    bitmap = getBitmapFromDisk(urlString);
                    if (bitmap == null) {
                    	byte[] data = null;
	                    if (progressHandler == null) {
		                    data = AsyncHttpClient.getNetFile(urlString);
	                    } else {
	                    	data = AsyncHttpClient.getNetFile(urlString, progressHandler);
	                    }
		            	if (data != null) {
		            		bitmap = ImageUtils.decodeByteArray(data);
			            	if (bitmap != null) {
				                // The file is written only when the bytes decode, so undecodable
				                // responses are not cached on disk.
				                String cacheFile = FileUtils
                                        .getImageFilePathByUrl(urlString);
	                            FileUtils.saveBytesToSD(cacheFile, data);
			            	}
		            	}
		            	
		                if (bitmap != null) {
		                	cache.put(urlString, new SoftReference<Bitmap>(bitmap));
		                } else {
		                	Log.i("error", "download error");
		                }
                    }

                    // Sent on every outcome, with a null bitmap on failure, so LoadHandler always
                    // runs and removes the URL from imageUrls.
                    completeHandler.obtainMessage(1, bitmap)
                            .sendToTarget();
                }
            };
            ThreadPool.execute(runnable);
    	}
    }

    /**
     * 重置内存缓存清理定时
     */
    private void resetPurgeTimer() {
        // Removing first means repeated calls move the purge to 10 s after the latest call instead
        // of queuing several purges.
        purgeHandler.removeCallbacks(purger);
        purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
    }

    /**
     * Handler() binds to the Looper of the thread that first calls shareInstance, so that thread
     * must have one.
     */
    private final Handler purgeHandler = new Handler();

    private final Runnable purger = new Runnable() {
        public void run() {
            Log.i("图片缓存", String.format(Locale.getDefault(), "清理图片内存缓存 %d", cache.size()));
            
            oomClear();
        }
    };

    /**
     * Runs on the thread whose Looper the handler was bound to when loadImage created it.
     */
    static class LoadHandler extends Handler {
        private String url;
        private float roundPx;
        
        public LoadHandler() {
        }

        public LoadHandler(String url, float roundPx) {
            this.url = url;
            this.roundPx = roundPx;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            Iterator<WeakReference<NetImageView>> it = imageViews.iterator();

            Bitmap bitmap = (Bitmap) msg.obj;
            Bitmap bmpRound = null;
            if (bitmap != null) {
            	
            	// The rounded copy is built once and shown in every matching view, while
            	// onFinished still receives the unrounded bitmap.
            	if (roundPx > 0) {
                	bmpRound = ImageCache.shareInstance().getRoundedBitmapFromCache(url, bitmap, roundPx);
                }
            	
                while (it.hasNext()) {
                    WeakReference<NetImageView> reference = it.next();
                    NetImageView imageView = reference.get();
                    if (imageView != null) {
                        // Views retargeted to another URL or already served keep their entries and
                        // are skipped.
                        if (imageView.getExtendTag().equals(url)) {
                        	NetImageView.OnImageLoadProgress imageLoadProgress = imageView.getOnImageLoadProgress();
                        	if (bmpRound != null) {
                        		imageView.setImageBitmap(bmpRound);
                        		if (imageLoadProgress != null) {
                            		imageLoadProgress.onFinished(bitmap);
                            	}
                        	} else {
                        		imageView.setImageBitmap(bitmap);
                        		if (imageLoadProgress != null) {
                            		imageLoadProgress.onFinished(bitmap);
                            	}
                        	}
                            
                        	imageView.setExtendTag("");
                            it.remove(); //维持弱引用
                        }
                    } else {
                        it.remove(); //维持弱引用
                    }
                }
            } else {
            	Log.d("bitmap null", url);
            	// A failed download lets its waiting views go, so a retry registers them once again.
            	while (it.hasNext()) {
            		NetImageView imageView = it.next().get();
            		if (imageView == null || imageView.getExtendTag().equals(url)) {
            			if (imageView != null && imageView.getOnImageLoadProgress() != null) {
            				imageView.getOnImageLoadProgress().onFinished(null);
            			}
            			it.remove();
            		}
            	}
            }

            // Cleared last, on success and failure alike, so a later load of this URL can start a
            // fresh download.
            imageUrls.remove(url);
        }

    }
    
    /**
     * Forwards msg.what to the listener as the percent done; with a null listener the messages are
     * dropped.
     */
    static class ProgressHandler extends Handler {

        private NetImageView.OnImageLoadProgress imageLoadProgress;
        
        public ProgressHandler(NetImageView.OnImageLoadProgress imageLoadProgress) {
            this.imageLoadProgress = imageLoadProgress;
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int percent = msg.what;
            if (imageLoadProgress != null) {
            	imageLoadProgress.onProgress(percent);
            }
        }
    }
}
