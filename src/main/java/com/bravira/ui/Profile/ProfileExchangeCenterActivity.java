/*
 * Shows the signed-in user's exchange center as two swipeable pages, gifts and rules, under a tab
 * strip. onCreate takes the user id from the session, fires a ProfileScoreRequest with this
 * activity as listener, then sets up the header and the pages. The request callbacks show and
 * dismiss the progress dialog, and a success with status 1 passes the ProductList to fillInfo,
 * which fills the rules page and hands the list to the gift page. fillInfo reads giftLayout and
 * viewRule, which exist only once initTabs has run.
 */
package com.bravira.ui.Profile;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.profile.ProductList;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.profile.ProfileScoreRequest;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.UIHelper;
import com.bravira.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ProfileExchangeCenterActivity extends HTBaseActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager vp;

    private ArrayList<View> viewList;

    private long userid = 0;

    private ProfileScoreRequest mProfileScoreRequest = new ProfileScoreRequest();

    /**
     * Both pages stay null until initTabs builds them; fillInfo writes into them.
     */
    private GiftLayout giftLayout = null;
    private View viewRule = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_exchange);
        userid = Session.sharedSession().getUserid();
        loadData();
        initBar();
        initTabs();
    }

    private void initBar() {
        flMsg.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        // The right header button is hidden; flMsg and btnBack come from the base activity.
        ImageButton imgBtn = (ImageButton) findViewById(R.id.sys_header_right_img);
        imgBtn.setVisibility(View.GONE);
        titleView.setText(R.string.exchange_center);
    }

    private void loadData() {

        mProfileScoreRequest.setUser_id(userid);
        mProfileScoreRequest.setOnResponseListener(this);
        mProfileScoreRequest.execute();
    }

    private void initTabs() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        vp = (ViewPager) findViewById(R.id.vpListView);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);
        tabs.setTextColorResource(R.color.text_color);
        // The 15 dip tab text size is converted to pixels for this screen's density.
        tabs.setTextSize(UIHelper.dipToPx(this, 15));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_green));
        tabs.setIndicatorTextColor(true);
        tabs.setDividerColor(getResources().getColor(R.color.white));
        tabs.setShouldExpand(true);

        // The order of views in this list sets the page order: index 0 is gifts and index 1 is
        // rules, matching TITLES.
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        giftLayout = new GiftLayout(this);
        viewList.add(giftLayout);
        // The rules page reuses the include_video_detail_intro layout, whose vdetail_info text
        // view receives the rule text.
        viewRule = mInflater.inflate(R.layout.include_video_detail_intro,null);
        viewList.add(viewRule);

        vp.setAdapter(new ViewPagerAdapter(viewList));
        // The tab strip gets its labels from the adapter's getPageTitle, so the adapter is
        // attached before the strip is bound.
        tabs.setViewPager(vp);

        vp.setCurrentItem(0);
    }

    private class ViewPagerAdapter extends PagerAdapter{
        public List<View> mListViews;
        /**
         * Indexed by page position, so it must hold at least as many entries as mListViews.
         */
        private final String[] TITLES = { "礼物", "规则" };

        public ViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }
        //移除一个给定位置的页面。适配器有责任从容器中删除这个视图。
        //这是为了确保在finishUpdate(viewGroup)返回时视图能够被移除
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }
        //获得当前界面数
        @Override
        public int getCount() {
            return mListViews.size();
        }
        //初始化position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mListViews.get(position),0);
            // The page view itself is returned as the key, which is why isViewFromObject can
            // compare by identity.
            return mListViews.get(position);
        }
        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    @Override
    public void onStart(BaseResponse response) {
        // The dialog opened here is dismissed in both onFailure and onSuccess.
        progressDialog.show();
    }

    @Override
    public void onFailure(BaseResponse response) {
        progressDialog.dismiss();
        UIHelper.ToastErrorMessage(this, "访问错误");
    }

    @Override
    public void onSuccess(BaseResponse response) {
        progressDialog.dismiss();
        // Any status other than 1 only closes the dialog and leaves both pages unfilled.
        if (response.getStatus() == 1) {
            fillInfo((ProductList)response.getData());
        }
    }

    private void fillInfo(ProductList product)
    {
        TextView info = (TextView)viewRule.findViewById(R.id.vdetail_info);
        // Rule text goes to the rules page, and the whole product list goes to the gift page.
        info.setText(product.getRuleText());
        giftLayout.setGift(product);
    }
}
