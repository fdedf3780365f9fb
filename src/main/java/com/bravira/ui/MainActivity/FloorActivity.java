/*
 * Hosts the main screen: a header without a back button and a ViewPager of three prebuilt page
 * views (ClassPageLayout, DiscoveryLayout, SettingsLayout) bound to a PagerSlidingTabStrip. On
 * creation it registers a receiver whose broadcasts trigger a server message-count request, starts
 * PushService, and raises a notification for any cached nonzero count. A successful count request
 * funnels into the same MessageNew path. The first onStart, and the next onStart after each back
 * press, asks the server for its version and shows a non-cancelable update dialog when it differs
 * from the installed one. Back press sends the user to the home screen instead of finishing.
 */
package com.bravira.ui.MainActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bravira.R;
import com.bravira.api.data.VersionInfo;
import com.bravira.api.data.message.MsgCounts;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.VersionCheckRequest;
import com.bravira.api.http.request.message.MessageCountRequest;
import com.bravira.service.MessageNotification;
import com.bravira.service.PushMessageClient;
import com.bravira.service.PushService;
import com.bravira.ui.HTApplication;
import com.bravira.utils.DownloadFile;
import com.bravira.utils.UIHelper;
import com.bravira.utils.Version;
import com.bravira.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FloorActivity extends HTBaseActivity {
    /**
     * Starts true so the first onStart checks for an update; onStart clears it and onBackPressed
     * sets it again, so a check runs at most once per return from the home screen.
     */
    private boolean isCheckUpdate = true;
    /**
     * Kept as a field so onActivityResult can refresh the category list; it is null until initTabs
     * runs in onCreate.
     */
    private ClassPageLayout cateLayout = null;
    private DiscoveryLayout disLayout = null;
    private SettingsLayout settingsLayout = null;
    private PagerSlidingTabStrip tabs = null;
    private ViewPager vp = null;
    private ArrayList<View> viewList = null;
    private VersionCheckRequest versionCheckRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first: HTBaseActivity builds the framework layout and inflater
        // there, and its overridden setContentView places activity_main inside that framework.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initBar();
        initTabs();
        PushMessageClient.registerCountMsgReceiver(new CountMsgReciver());
        PushService.startService(HTApplication.getAppContext());
        // Shows a notification right away when the application already holds a nonzero message
        // count; MessageNew ignores null or zero.
        MessageNew(HTApplication.getMsgCounts());
    }

    private void initBar() {
        ImageButton imgBtn = (ImageButton) findViewById(R.id.sys_header_flright_img);
        imgBtn.setImageResource(R.drawable.titlebar_add_icon);
        imgBtn.setVisibility(View.VISIBLE);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startCategorySubscribe(FloorActivity.this);
            }
        });
        ImageButton img_btn_back = (ImageButton) findViewById(R.id.sys_header_back);
        // The base class shows the back button and wires the back area to finish(); the main
        // screen hides the button and removes that click listener, so tapping the header's left
        // side does nothing.
        img_btn_back.setVisibility(View.GONE);
        RelativeLayout head_reback =(RelativeLayout) findViewById(R.id.rl_header_back);
        head_reback.setOnClickListener(null);
        titleView.setPadding(15,0,0,0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: every RESULT_OK result reloads the category page list.
        if (RESULT_OK == resultCode) {
            if(cateLayout!=null){
                cateLayout.flushList();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("MainActivity", "onStart");
        if (isCheckUpdate) {
            autoCheckUpdate();
            isCheckUpdate = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Launching the home category with NEW_TASK moves the user to the launcher and leaves this
        // activity alive, where the default back action would finish it.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        // Re-arms the update check for the next onStart when the user comes back.
        isCheckUpdate = true;
    }

    /**
     * Builds a fresh VersionCheckRequest on each call and stores it in the field; the start and
     * failure callbacks are empty, so a failed check is silent.
     */
    private void autoCheckUpdate() {
        versionCheckRequest = new VersionCheckRequest();
        versionCheckRequest.setOnResponseListener(new OnResponseListener() {
            @Override
            public void onStart(BaseResponse response) {
            }

            @Override
            public void onFailure(BaseResponse response) {

            }

            @Override
            public void onSuccess(BaseResponse response) {
                if(response.getStatus()==1){
                    VersionInfo verInfo = (VersionInfo) response.getData();
                    // Only equality suppresses the dialog: any nonzero comparison result, in
                    // either direction, leads to update().
                    if(verInfo.getNewVersion().compareTo(Version.getVersionString(FloorActivity.this)) != 0){
                        update(verInfo.getMessage(),verInfo.getAddress());
                    }

                }
            }
        });
        versionCheckRequest.execute();
    }

    /**
     * Offers three choices: "马上更新" downloads szUrl in-app into a file named huati.apk via
     * DownloadFile, "浏览器下载" opens szUrl with UIHelper.openUrl, and "下次再说" only closes the dialog.
     * setCancelable(false) forces one of the three.
     */
    private void update(String szMessage, final String szUrl) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新")
                .setCancelable(false)
                .setMessage(szMessage)
                .setPositiveButton("马上更新",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new DownloadFile(FloorActivity.this, "huati.apk").execute(szUrl);
                            }
                        })
                .setNeutralButton("浏览器下载",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIHelper.openUrl(FloorActivity.this,szUrl);
                    }
                })
                .setNegativeButton("下次再说",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }

                        });
        // The version response can arrive after the activity has begun finishing; showing a dialog
        // then would attach it to a window that is going away.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * message count is not zero.
     */
    private void MessageNew(MsgCounts msgCounts) {

        // Acts only on a non-null, nonzero total: it stores the counts in HTApplication, posts a
        // notification titled "新通知" whose text reads "你有5条新消息" for a total of 5, then sends the
        // message-tip broadcast.
        if (msgCounts!=null&&0L!=msgCounts.getAll()){
            HTApplication.setMsgCounts(msgCounts);
            String szMsg = String.format(Locale.getDefault(),"你有%d条新消息",msgCounts.getAll());
            MessageNotification.shareInstance().NotifyMessage("新通知",szMsg);
            PushMessageClient.sendMsgTipBroadcast();
        }
    }

    /**
     * Runs each time CountMsgReciver fires; only a status of 1 with a positive total reaches
     * MessageNew, and failures are ignored.
     */
    private void startMessageCountReq(){
        /**
         * get message counts from server.
         */
        MessageCountRequest messageCountRequest = new MessageCountRequest();
        messageCountRequest.setOnResponseListener(new OnResponseListener() {
            @Override
            public void onStart(BaseResponse response) {

            }

            @Override
            public void onFailure(BaseResponse response) {

            }

            @Override
            public void onSuccess(BaseResponse response) {
                if(response.getStatus()==1){
                    MsgCounts msgCounts = (MsgCounts)response.getData();
                    // A null payload counts as zero, so it never reaches MessageNew.
                    long count = msgCounts==null?0:msgCounts.getAll();
                    Log.i("消息数量", Long.toString(count));
                    if( count > 0 ){
                        MessageNew(msgCounts);
                    }
                }
            }
        });
        messageCountRequest.execute();
    }

    /**
     * The three page views are built once and live as long as the activity; the adapter only
     * attaches and detaches them.
     */
    private void initTabs() {
        vp = (ViewPager) findViewById(R.id.vpListView);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);
        tabs.setTextColorResource(R.color.text_color);
        tabs.setTextSize(UIHelper.dipToPx(this, 15));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_green));
        tabs.setIndicatorTextColor(true);
        tabs.setDividerColor(getResources().getColor(R.color.white));
        tabs.setShouldExpand(true);

        viewList = new ArrayList<View>();

        cateLayout = new ClassPageLayout(this);
        disLayout = new DiscoveryLayout(this);
        settingsLayout = new SettingsLayout(this);

        // Insertion order fixes tab order and must match ViewPagerAdapter.TITLES: index 0 is the
        // category page, 1 discovery, 2 settings.
        viewList.add(cateLayout);
        viewList.add(disLayout);
        viewList.add(settingsLayout);

        vp.setAdapter(new ViewPagerAdapter(viewList));
        // The strip is bound after the adapter is set, so it can read the page count and titles
        // from it.
        tabs.setViewPager(vp);
        vp.setCurrentItem(0);
    }

    /**
     * Each broadcast it receives starts a new message-count request; onCreate registers it through
     * PushMessageClient.
     */
    private class CountMsgReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("CountMsgReciver", "onReceive");
            startMessageCountReq();
        }

    }

    /**
     * Pages a fixed list of views without inflating anything; each position maps to the same View
     * instance every time.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        public List<View> mListViews;

        /**
         * Holds exactly three titles, so getPageTitle would throw for a fourth view added to the
         * list without a matching title here.
         */
        private final String[] TITLES = { "版块", "发现", "设置" };

        public ViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * The view is removed from the pager but stays in mListViews, so instantiateItem can add
         * the same instance back later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
