/*
 * Hosts the video list for one category. The id is read from the "cat_id" argument, which
 * ActionsAdapter sets when it creates the fragment. Later category changes arrive through
 * flushList rather than through new arguments.
 */
package com.bravira.ui.Video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravira.R;

import java.util.ArrayList;

public class ListFragment extends Fragment {
    public static final String TAG = ListFragment.class.getSimpleName();

    private ViewGroup mContent;
    private ArrayList<View> viewList;
    private long cat_id = 0;
    private VideoListLayout videoListLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContent =
                (ViewGroup) inflater.inflate(R.layout.sandbox, container, false);
        // Arguments must be set before the view is created; without them getArguments returns null
        // and this line throws.
        cat_id = getArguments().getLong("cat_id");

        viewList = new ArrayList<View>();
        videoListLayout = new VideoListLayout(getActivity(), cat_id);
        viewList.add(videoListLayout);

        if (mContent.getChildCount() > 0)
            mContent.removeAllViews();
        mContent.addView(viewList.get(0));
        return mContent;
    }

    /**
     * Does nothing before onCreateView has run, because videoListLayout is still null; the first
     * category then comes only from the arguments.
     */
    public void flushList(long cat_id) {
        if (videoListLayout != null) {
            videoListLayout.flushList(cat_id);
        }
    }

    public interface OnSettingsChangedListener {
        public void onSettingChanged(int intExtra, int valueInt);
    }
}
