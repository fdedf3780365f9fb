/*
 * Plays one voice clip at a time through a static MediaPlayer owned by a lazily created singleton.
 * Remote URLs go to VoiceCache with this Handler as the target, and the finished-download message
 * plays the cached file. Each stop, completion or error releases the player and fires the pending
 * callback once.
 */
package com.bravira.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravira.api.cache.VoiceCache;
import com.bravira.api.utils.FileUtils;
import com.bravira.ui.HTApplication;

public class VoicePlayer extends Handler implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {


	public interface PlayerCallBack {

		void onStart();

		void onCompletion();
	}

	/**
	 * Static, so at most one player exists; playLocal and stop release it before replacing or
	 * dropping it.
	 */
	private static MediaPlayer player = null;

	private static VoicePlayer uniqueInstance = null;

	private ProximitySensor proximitySensor = null;

	private		PlayerCallBack	playerCallBack	= null;

	private VoicePlayer() {
		proximitySensor = new ProximitySensor(HTApplication.getAppContext());
	}

	public static VoicePlayer shareInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new VoicePlayer();
		}
		return uniqueInstance;
	}

	/**
	 * msg.obj holds the remote URL, which FileUtils maps to the local file that VoiceCache saved.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 语音下载完成后播放本地文件
		if (msg.what == VoiceCache.DOWN_FINISHED) {
			String path = FileUtils.getVoiceFilePathByUrl((String) msg.obj);
			playLocal(path);
		}
	}

	private void playLocal(String path) {
		try {

			// Started before playback; stop turns it off only when a player exists.
			proximitySensor.start();

			// a download that finishes while another voice plays replaces it
			if (player != null) {
				player.stop();
				player.release();
			}
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setDataSource(path);
			// prepare blocks until the file is ready; any failure goes to stop, which reports
			// completion to the callback.
			player.prepare();
			player.start();

			dispatchStart();
		}
		catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	private void dispatchStart() {
		if (playerCallBack != null) {
			playerCallBack.onStart();
		}

		Log.i("VoicePlayer", "dispatchStart");
	}

	/**
	 * Clears the callback after calling it, so a later stop does not report the same clip twice.
	 */
	private void dispatchCompletion() {
		Log.i("VoicePlayer", "dispatchCompletion");
		if (playerCallBack != null) {
			playerCallBack.onCompletion();
		}
		playerCallBack = null;
	}

	public void play(String audioUrl, PlayerCallBack cb) {

		// Ends the current clip first, so its callback gets onCompletion before cb replaces it.
		stop();

		playerCallBack = cb;

		if (audioUrl.startsWith("http://")) {
			VoiceCache.shareInstance().loadVoice(audioUrl, this);
		}
		else {
			playLocal(audioUrl);
		}
	}

	public void stop() {
		if (player != null) {
				player.stop();
				player.release();
			player = null;

			proximitySensor.stop();
		}

		dispatchCompletion();
			playerCallBack = null;

	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}
}
