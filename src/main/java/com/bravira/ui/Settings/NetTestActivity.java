/*
 * Runs three network checks from a diagnostics screen: a five-probe ping of DOMAIN, and timed HTTP
 * downloads of DOWNLOAD and CDN. Each button starts an AsyncTask whose onPreExecute disables all
 * three buttons and resets the result view, and whose onPostExecute enables them again, so a click
 * cannot start a second test while one is running. The ping result comes back as a string. The
 * download writes its progress and errors to the view itself through a main-thread Handler, while
 * a Timer thread reads dataLen as the download loop increases it.
 */
package com.bravira.ui.Settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.ui.MainActivity.HTBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络诊断工具
 */
public class NetTestActivity extends HTBaseActivity {

	private static final String DOMAIN = "floor.app.example";

	private static final String APP_NAME = "";

	/**
	 * The download test URL is built from the same host that the ping test probes.
	 */
	private static final String DOWNLOAD =
	 "http://" + DOMAIN + "/download.hlx";

	private static final String CDN = "http://cdn.app.example/avatar/1/201403/22/691419d2cc0586cfa8b12150bbc6adbe.jpg";
	
	private Timer timer;
	private volatile int dataLen; // counted by the download thread, read by the timer thread
	private TextView tv;
	private Button btnPing, btnDownload,btnCDN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_net_test);
		setTitle(String.format("%s网络诊断工具", APP_NAME));
		btnPing = (Button) findViewById(R.id.btn_ping);
		btnDownload = (Button) findViewById(R.id.btn_download);
		btnCDN = (Button) findViewById(R.id.btn_cdn);
		tv = (TextView) findViewById(R.id.tv_result);
		tv.setMovementMethod(new ScrollingMovementMethod());

		btnPing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new PingTask().execute(0);
			}
		});

		btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DownloadTask().execute(0);
			}
		});
		
		btnCDN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CDNTask().execute(0);
			}
		});
	}

	/**
	 * Runs the system ping command, waits for it to end, and returns its exit code followed by its
	 * output lines; I/O or interrupt failures are thrown to the caller.
	 */
	private String ping(String ip) throws IOException, InterruptedException {
		StringBuffer echo = new StringBuffer();
		InputStream ins = null;
		Process proc = Runtime.getRuntime().exec("ping -c 5 " + ip);
		proc.waitFor();
		int exit = proc.exitValue();
		echo.append("exit: " + exit + "\n\n");

		// Exit code 0 means the ping succeeded, so standard output holds the report; any other
		// code switches to the error stream, which carries the failure text.
		if (exit == 0) {
			ins = proc.getInputStream();
		} else {
			ins = proc.getErrorStream();
		}

		BufferedReader buffer = new BufferedReader(new InputStreamReader(ins));
		String line = "";
		while ((line = buffer.readLine()) != null) {
			echo.append(line + "\n");
		}
		buffer.close();
		proc.destroy();

		return echo.toString();
	}

	private void download(String strUrl) {
		// Both the timer thread and the AsyncTask worker that calls this method post through this
		// Handler, because the TextView may only be changed on the main thread.
		final Handler handler = new Handler(getMainLooper());
		final long startTime = System.currentTimeMillis();
		timer = new Timer();
		// Reports the average transfer speed once per second
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				
				long gap = System.currentTimeMillis() - startTime;
				// This is the average speed since the start, not the speed over the last second:
				// for example, 204800 counted after 2000 ms gives 204800 / 1024 / 2.0 = 100, shown
				// as 100 KB/s.
				final double speed = dataLen / 1024.0 / (gap / 1000.0);
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						tv.append(String.format("\n%d KB/s", (long)speed));
					}
				});
			}
		};
		
		// The first report waits one second, so gap is never zero in the division above.
		timer.schedule(task, 1000, 1000);
		
		BufferedReader reader = null;
		try {	
			URL url = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// This is a plain GET with no request body; connecting may wait 5 s and each read 60 s
			// before a timeout exception reaches the catch below.
			conn.setDoOutput(false);
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(60 * 1000);
			
			
			final int respCode = conn.getResponseCode();
			// On any non-200 status the code and the server's error body are shown, and the early
			// return still passes through finally, which stops the timer.
			if (respCode != HttpURLConnection.HTTP_OK) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						tv.append(String.format("\nResponse Code: %s\n", respCode));
					}
				});
				
				reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				final StringBuilder sb = new StringBuilder();
				char[] buffer = new char[1024];
				int count = -1;
				while ((count = reader.read(buffer, 0, buffer.length)) != -1) {
					sb.append(buffer, 0, count);
				}
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						tv.append("\n" + sb.toString() + "\n");
					}
				});
				
				return;
			}
			
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			char[] buffer = new char[1024];
			int count = -1;
			
			while ((count = reader.read(buffer, 0, buffer.length)) != -1) {
				// Only the running total is kept and the content itself is discarded, since the
				// test measures throughput.
				dataLen += count;
			}
			
		} catch (final Exception e) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					tv.append(e.toString());
				}
			});
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			// Cancelling stops further speed reports, and resetting dataLen makes the next test
			// count from zero, because the field lasts beyond each run.
			timer.cancel();
			dataLen = 0;
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					tv.append("\n\n诊断完成！");
				}
			});
		}
	}

	private class PingTask extends AsyncTask<Object, Integer, String> {

		@Override
		protected void onPreExecute() {
			btnPing.setEnabled(false);
			btnCDN.setEnabled(false);
			btnDownload.setEnabled(false);
			tv.setText("正在诊断，请稍候...\n");
		}

		@Override
		protected String doInBackground(Object... params) {
			String output = "";
			try {
				// Any exception is turned into text, so onPostExecute always has something to
				// display.
				output = ping(DOMAIN);
			} catch (Exception e) {
				output = e.toString();
			}
			return output;
		}

		@Override
		protected void onPostExecute(String result) {
			btnPing.setEnabled(true);
			btnDownload.setEnabled(true);
			btnCDN.setEnabled(true);
			// setText replaces the waiting message with the full ping report.
			tv.setText(result);
			tv.append("\n\n诊断完成!");
		}
	}

	private class DownloadTask extends AsyncTask<Object, Integer, Void> {

		@Override
		protected void onPreExecute() {
			btnPing.setEnabled(false);
			btnCDN.setEnabled(false);
			btnDownload.setEnabled(false);
			tv.setText("开始进行下载诊断...\n");
		}

		@Override
		protected Void doInBackground(Object... params) {
			try {
				// download writes its results and errors to the view itself, so nothing is
				// returned, and onPostExecute only re-enables the buttons.
				download(DOWNLOAD);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			btnPing.setEnabled(true);
			btnDownload.setEnabled(true);
			btnCDN.setEnabled(true);
		}
	}
	
	private class CDNTask extends AsyncTask<Object,Integer, Void>{

		@Override
		protected void onPreExecute() {
			btnPing.setEnabled(false);
			btnCDN.setEnabled(false);
			btnDownload.setEnabled(false);
			tv.setText("开始进行图片诊断...\n");
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			try {
				// This follows the same steps as DownloadTask, pointed at the single image file in
				// CDN.
				download(CDN);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			btnPing.setEnabled(true);
			btnDownload.setEnabled(true);
			btnCDN.setEnabled(true);
		}
		
	}
	
}
