/*
 * Shows one message notification at a time under id 0, using a lazily created singleton that holds
 * the NotificationManager. NotifyMessage does nothing while isShow is set, and cleanNotify cancels
 * id 0 and clears the flag, so the two calls must alternate for a new alert to appear. Sound and
 * vibration follow the user's reminder settings, read from HTApplication on each call.
 */
package com.bravira.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.bravira.R;
import com.bravira.ui.HTApplication;
import com.bravira.ui.MainActivity.FloorActivity;

public class MessageNotification {
    private NotificationManager nm = null;
    /**
     * Set by NotifyMessage and cleared only by cleanNotify; while it is true, further messages are
     * dropped, not queued.
     */
    private boolean isShow = false;
    private static MessageNotification uniqueInstance = null;

    private MessageNotification() {
        nm = (NotificationManager) HTApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static MessageNotification shareInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new MessageNotification();
        }
        return uniqueInstance;
    }

    public void NotifyMessage(CharSequence title, CharSequence msg) {
        if (!isShow) {
            isShow = true;
            Notification nf = new Notification();
            nf.icon = R.drawable.app_icon;
            nf.tickerText = msg;
            nf.flags |= Notification.FLAG_SHOW_LIGHTS;        // 使用LED灯
            nf.ledARGB = Color.GREEN;
            nf.ledOnMS = 5000;  // 闪光时间
            if(HTApplication.getMsgRemind().isMsg_sound()){
                nf.sound = Uri.parse("android.resource://" + HTApplication.getAppContext().getPackageName() + "/" + R.raw.msg);//使用自定义声音
            }
            // The pattern is in milliseconds: wait 0, vibrate 500, pause 500, vibrate 500.
            long[] vibrate = new long[]{0, 500, 500, 500};
            if(HTApplication.getMsgRemind().isVibration()){
                nf.vibrate = vibrate;                            // 使用自定义振动
            }
            Intent intent = new Intent(HTApplication.getAppContext(), FloorActivity.class);
            intent.putExtra("onMessage", 1);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 before this
            // one is created, so a tap opens FloorActivity with onMessage=1.
            PendingIntent pd = PendingIntent.getActivity(HTApplication.getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // A channel's sound and vibration win over the notification's, so each setting has its own channel.
            NotificationChannel ch = new NotificationChannel("msg" + (nf.sound != null) + (nf.vibrate != null), "消息", NotificationManager.IMPORTANCE_DEFAULT);
            ch.setSound(nf.sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            ch.setVibrationPattern(nf.vibrate);
            nm.createNotificationChannel(ch);
            // recoverBuilder copies the legacy fields set above (icon, ticker, lights, sound,
            // vibrate) into a builder, so the channel id, texts and tap intent can be added to
            // them.
            nf = Notification.Builder.recoverBuilder(HTApplication.getAppContext(), nf).setChannelId(ch.getId()).setContentTitle(title).setContentText(msg).setContentIntent(pd).build();
            nm.notify(0, nf);
        }
    }

    public void cleanNotify() {
        Log.i("clean", "Notify");
        nm.cancel(0);                                  // 只取消notification
        isShow = false;
    }
}
