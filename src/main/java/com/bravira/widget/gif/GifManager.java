/*
 * Loads GIFs by URL, decodes them off the main thread, caches the decoders and hands them to
 * registered views. Each download first tries the SD copy and otherwise fetches from the network
 * and saves the bytes. A background ticker posts a redraw message about every 100 ms while any
 * view is registered, and a handler advances each live view's frame. A view waiting on a download
 * carries its URL as a tag, which is cleared once it receives a decoder. start() must run before
 * frames advance, and stop() frees every cached decoder and ends the ticker.
 */
package com.bravira.widget.gif;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.bravira.api.http.AsyncHttpClient;
import com.bravira.api.utils.FileUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GifManager {
	
	/**
	 * Soft references let the GC reclaim decoders, so an entry can remain with a cleared referent
	 * and every get() is null-checked.
	 */
	private static Map<String,SoftReference<GifDecoder>> cache = Collections.synchronizedMap(new HashMap<String,SoftReference<GifDecoder>>());
	/**
	 * URLs with a download in flight, which prevents duplicate tasks for the same URL.
	 */
	private static List<String> gifUrls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Weak references keep registration from holding views alive; cleared entries are pruned on
	 * the next redraw.
	 */
	private static List<WeakReference<GifView>> gifViews = Collections.synchronizedList(new LinkedList<WeakReference<GifView>>());
	private static GifManager uniqueInstance = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class, so
	 * nextFrame() runs on that thread.
	 */
	private static final Handler redrawHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Iterator<WeakReference<GifView>> iter = gifViews.iterator();
			while(iter.hasNext()) {
				GifView view = iter.next().get();
				if(view!=null) {
					view.nextFrame();
				}else {
					iter.remove();
				}
			}
		}
	};
	private TimeThread timeThread = null;
	
	/**
	 * Lazily creates the single instance on first call.
	 */
	public static GifManager shareInstance() {
		if(uniqueInstance == null) {
			uniqueInstance = new GifManager();
		}
		return uniqueInstance;
	}
	
	private GifManager() {
		
	}
	
	public void start() {
		// Repeated calls do nothing until stop() resets the field.
		if(timeThread == null) {
			timeThread = new TimeThread();
			timeThread.start();
		}
	}
	
	public void stop() {
		gifUrls.clear();
		gifViews.clear();
		Collection<SoftReference<GifDecoder>> cachedRefs = new ArrayList<SoftReference<GifDecoder>>(cache.values()); // a synchronized copy: a download may store meanwhile
		for(SoftReference<GifDecoder> item : cachedRefs) {
			GifDecoder decoder = null;
			if(item != null) {
				decoder = item.get();
			}
			if(decoder != null) {
				decoder.free();
			}
		}
		cache.clear();
		// The ticker checks the interrupt flag on each pass, so it exits after at most one more
		// sleep.
		if(timeThread != null) {
			timeThread.interrupt();
			timeThread = null;
		}
		System.gc();
	}
	
	private void addGifView(GifView view) {
		boolean isExist = false;
		// Compares by identity, so a view is registered and advanced once per tick.
		for(WeakReference<GifView> it : gifViews) {
			if(it.get() == view) {
				isExist = true;
			}
		}
		if(!isExist) {
			gifViews.add(new WeakReference<GifView>(view));
		}
	}
	
	public void loadGifFile(String url,GifView view) {
		// Tags the view with the URL it waits for, which loadFinished matches later.
		view.setExtendTag(url);
		addGifView(view);
		if(cache.containsKey(url)) {
			GifDecoder gifDecoder = cache.get(url).get();
			if(gifDecoder != null) {
				view.setGifDecoder(gifDecoder);
				view.setExtendTag("");
				return;
			}
		}
		// On a miss or a reclaimed decoder, a download starts unless one is already running, and
		// this view is served later through its tag.
		if(!gifUrls.contains(url)) {
			gifUrls.add(url);
			new DownloadTask().execute(url);//下载图片
		}
	}
	
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			
		}

		protected String doInBackground(String... params) {
			
			String url = params[0];
			String filePath = FileUtils.getGifFilePathByUrl(url);
			try {
				byte[] data = FileUtils.getBytesFromSD(filePath);
				if(data == null) {
					Log.i("download", url);
					data = AsyncHttpClient.getNetFile(url);	
					FileUtils.saveBytesToSD(filePath, data);
				}
				GifDecoder decoder = new GifDecoder();
				// Only a successful decode is cached; a failed one deletes the SD copy so the next
				// attempt downloads again.
				if(decoder.read(data) == GifDecoder.STATUS_OK) {
					cache.put(url, new SoftReference<GifDecoder>(decoder));
				}else {
					FileUtils.deleteFile(filePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs even after an exception, so a failed URL can be requested again.
			gifUrls.remove(url);
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			// Views are notified only when decoding succeeded.
			if(cache.containsKey(result)) {
				loadFinished(result);
			}
		}
	}
	
	private void loadFinished(String url) {
		Iterator<WeakReference<GifView>> iter = gifViews.iterator();
		while(iter.hasNext()) {
			GifView view = iter.next().get();
			if(view==null) continue;
			if(view.getExtendTag().equals(url)) {
				if(cache.containsKey(url)) {
					GifDecoder gifDecoder = cache.get(url).get();
					// Can pass null if the soft reference was cleared meanwhile.
					view.setGifDecoder(gifDecoder);
				}
				view.setExtendTag("");
			}
		}
	}
	
	private class TimeThread extends Thread{
		public void run() {
			Log.i("gif thread", "start");
			while(!Thread.currentThread().isInterrupted()){
				if(!gifViews.isEmpty()) {
					redrawHandler.sendMessage(redrawHandler.obtainMessage());//重绘
					SystemClock.sleep(100);
				}else {
					SystemClock.sleep(100);
				}
			}
			Log.i("gif thread", "stop");
		}
	}
	
}
