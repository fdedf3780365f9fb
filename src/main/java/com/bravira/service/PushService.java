/*
 * Runs as a background service that, while started, fires the message-count broadcast every two
 * minutes when a session key exists. onCreate schedules a Timer task and onDestroy cancels the
 * Timer. startService and stopService are the entry points, and binding is not supported.
 */
package com.bravira.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bravira.api.data.Session;
import com.bravira.api.utils.HTLogger;

import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {

    private Timer heartTimer;

    private TimerTask task;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        heartTimer = new Timer();

        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Catching Throwable keeps one failure from ending the Timer thread, which
                    // would stop all later runs.
                    heartTask();
                } catch (Throwable e) {
                    Log.d("[checkAndReconnect]", "error", e);
                }
            }
        };

        // The first run comes 120000 ms (two minutes) after creation, then one every 120000 ms.
        heartTimer.schedule(task, 120000, 120000);
        HTLogger.Write("[checkAndReconnectTimer]", "init");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        heartTimer.cancel();
    }


    private long heartTask() {

        // An empty session key skips the broadcast for that tick.
        if(Session.sharedSession().getKey().length() > 0) {
            PushMessageClient.sendCountMsgBroadcast();
        }

        return 10000;

    }

    private static Intent newIntnet(Context context) {
        return new Intent( context, PushService.class);
    }

    public static void startService(Context context) {
        Log.i("pushService", "start");
        context.startService(newIntnet(context));
    }

    public static void stopService(Context context) {
        Log.i("pushService", "stop");
        context.stopService(newIntnet(context));
    }

}
