/*
 * Downloads voice files by URL on the thread pool into files from FileUtils, skipping the network
 * when the file exists, then posts DOWN_FINISHED with the URL to the caller's Handler. A URL
 * already in flight is ignored, so that second caller's handler gets no message.
 */
package com.bravira.api.cache;

import android.os.Handler;

import com.bravira.api.http.AsyncHttpClient;
import com.bravira.api.utils.FileUtils;
import com.bravira.api.utils.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceCache {
	private static List<String> voiceUrls = Collections.synchronizedList(new ArrayList<String>());
    private static VoiceCache uniqueInstance = null;
    public final static int DOWN_FINISHED = 1;
    
    private VoiceCache() {
    }

    public static VoiceCache shareInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new VoiceCache();
        }
        return uniqueInstance;
    }

    public boolean CheckLocalVoiceFile(String id) {
        String cacheFile = FileUtils.getVoiceFilePathByUrl(id);
        return FileUtils.isExist(cacheFile);
    }
    
    public void loadVoice(String url,
    		final Handler completeHandler) {
    	loadVoiceFromNetwork(url, completeHandler, null);
	}
    
    private void loadVoiceFromNetwork(final String urlString, 
    		final Handler completeHandler,
    		final Handler progressHandler) {
    	// The contains and add calls guard against duplicates only between finished checks,
    	// keeping one task per URL at a time.
    	if (!voiceUrls.contains(urlString)) {
    		voiceUrls.add(urlString);
    		Runnable runnable = new Runnable() {
                @Override
                public void run() {
                	boolean isExist = CheckLocalVoiceFile(urlString);
                	byte[] data = null;
                	if (!isExist) {
	                    if (progressHandler == null) {
		                    data = AsyncHttpClient.getNetFile(urlString);
	                    } else {
	                    	data = AsyncHttpClient.getNetFile(urlString, progressHandler);
	                    }
		            	if (data != null) {
			                String cacheFile = FileUtils
                                    .getVoiceFilePathByUrl(urlString);
	                        FileUtils.saveBytesToSD(cacheFile, data);
		            	}
                	}
                	
                	// Removed before notifying, so a handler reacting to the message can request
                	// the same URL again.
                	voiceUrls.remove(urlString);

                	// Sent even when the download failed or the file already existed, so the
                	// receiver can call CheckLocalVoiceFile to learn whether the file is present.
                	completeHandler.obtainMessage(DOWN_FINISHED, urlString)
                            .sendToTarget();
                	
                }
            };
            ThreadPool.execute(runnable);
    	}
    }
}
