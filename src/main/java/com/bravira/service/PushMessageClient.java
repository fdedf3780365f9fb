/*
 * Wraps five app-wide broadcast actions (message count, login, message tip, clear tip, more video)
 * in static pairs of register and send methods, all of which go through the application context. A
 * component registers a receiver for an action, any code then fires the matching send method, and
 * the receiver is later removed with unregisterReceiver. Only the more-video broadcast carries
 * data.
 */
package com.bravira.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.bravira.ui.HTApplication;

public class PushMessageClient {

    public static void registerCountMsgReceiver(BroadcastReceiver receiver )
    {
        // Each register call builds a filter that holds only one action, so a receiver sees only
        // that broadcast unless it is also registered for others.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huati.action.broadcast.countmsg");
        HTApplication.getAppContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * Sent with no extras, so the action string alone is the signal.
     */
    public static void sendCountMsgBroadcast( ) {
        Intent intent = new Intent();
        intent.setAction("com.huati.action.broadcast.countmsg");
        HTApplication.getAppContext().sendBroadcast(intent);

    }

    public static void registerLoginReceiver(BroadcastReceiver receiver )
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huati.action.broadcast.login");
        HTApplication.getAppContext().registerReceiver(receiver, intentFilter);
    }

    public static void sendLoginBroadcast( ) {
        Intent intent = new Intent();
        intent.setAction("com.huati.action.broadcast.login");
        HTApplication.getAppContext().sendBroadcast(intent);

    }

    public static void registerMsgTipReceiver(BroadcastReceiver receiver )
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huati.action.broadcast.msgtip");
        HTApplication.getAppContext().registerReceiver(receiver, intentFilter);
    }

    public static void sendMsgTipBroadcast( ) {
        Intent intent = new Intent();
        intent.setAction("com.huati.action.broadcast.msgtip");
        HTApplication.getAppContext().sendBroadcast(intent);

    }

    public static void registerClearTipReceiver(BroadcastReceiver receiver )
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huati.action.broadcast.cleartip");
        HTApplication.getAppContext().registerReceiver(receiver, intentFilter);
    }

    public static void sendClearTipBroadcast( ) {
        Intent intent = new Intent();
        intent.setAction("com.huati.action.broadcast.cleartip");
        HTApplication.getAppContext().sendBroadcast(intent);

    }

    public static void registerMoreVideoReceiver(BroadcastReceiver receiver )
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huati.action.broadcast.morevideo");
        HTApplication.getAppContext().registerReceiver(receiver, intentFilter);
    }

    public static void sendMoreVideoBroadcast(long cat_id ) {
        Intent intent = new Intent();
        intent.setAction("com.huati.action.broadcast.morevideo");
        // Receivers read the category id as a long under the key "cat_id".
        intent.putExtra("cat_id",cat_id);
        HTApplication.getAppContext().sendBroadcast(intent);

    }


    /**
     * Takes a receiver registered through one of the methods above; Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver)
    {
        HTApplication.getAppContext().unregisterReceiver(receiver);
    }
}
