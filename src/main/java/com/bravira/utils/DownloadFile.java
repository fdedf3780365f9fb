/*
 * Downloads a file over HTTP on a background thread into FileUtils.getRootPath() plus the given
 * name, shows a horizontal progress dialog while it runs, and then hands the saved file to the
 * system package installer. The constructor builds the dialog and onPreExecute shows it.
 * doInBackground streams the body to disk and publishes percentages, which onProgressUpdate feeds
 * to the dialog. onPostExecute dismisses the dialog and either shows an error toast or starts the
 * install. The URL must be the first execute argument; a non-200 status or any exception gives a
 * null result.
 */
package com.bravira.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.bravira.api.http.AsyncHttpClient;
import com.bravira.api.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class DownloadFile extends AsyncTask<String, String, String> {

    private ProgressDialog progressDialog = null;
    /**
     * Full target path, fixed at construction; doInBackground writes to it and installApk reads it
     * back, so both always refer to the same file.
     */
    private String appPath;

    private Context cotnext;

    public DownloadFile(Context context, String apkname){
        cotnext = context;
        // The name is appended as is, so any path separator must already end the root path or
        // begin the name.
        appPath = FileUtils.getRootPath() + apkname;

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载...");
        // Not cancelable: the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        FileOutputStream bos = null;
        InputStream bis = null;
        try {
            httpClient = AsyncHttpClient.getHttpClient();
            httpGet = new HttpGet(params[0]);

            HttpResponse response = httpClient.execute(httpGet);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                HttpEntity entity = response.getEntity();
                bos = new FileOutputStream(new File(appPath));
                long lenghtOfFile = entity.getContentLength();
                bis = entity.getContent();

                byte[] buffer = new byte[1024];
                int total = 0;
                int len;
                // Copies in 1024-byte chunks until read returns -1. total*100L does the multiply
                // in long arithmetic so it cannot overflow int. Example: a 2048-byte body with a
                // known length publishes "50" after the first chunk and "100" after the second.
                while((len = bis.read(buffer)) != -1){
                    bos.write(buffer, 0, len);
                    total += len;

                    //计算进度 (-1 when the server gives no length)
                    if (lenghtOfFile > 0)
                        publishProgress(""+(int)( (total*100L) / lenghtOfFile));
                }

                bis.close();
                bos.close();
                // Only this path returns non-null; the finally block still runs after this return.
                return appPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The request is aborted on every path, including after a successful copy.
            if(httpGet != null)
            	httpGet.abort();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Each value is a percentage string from doInBackground; the dialog's default maximum is
        // 100, so it maps straight onto the bar.
        progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        // null: the download failed, and a cut-off or earlier file is not offered for install
        if (result == null) {
            UIHelper.ToastErrorMessage(cotnext, "下载失败");
            return;
        }
        // appPath equals result here, since doInBackground returns nothing else that is non-null.
        installApk(appPath);
    }

    private void installApk(String path){
        // A missing file ends the call silently, with no message.
        if(FileUtils.isExist(path)){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://"+path), "application/vnd.android.package-archive");
            cotnext.startActivity(intent);
        }
    }
}
