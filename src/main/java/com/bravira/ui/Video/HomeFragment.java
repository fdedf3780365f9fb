/*
 * Hosts the hot-video page that ActionsAdapter shows for HOME_URI. Each onCreateView builds a new
 * VideoClassPageLayout, which requests its first load from its constructor, and places it in the
 * inflated sandbox container.
 */
package com.bravira.ui.Video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravira.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    public static final String TAG = HomeFragment.class.getSimpleName();

    private ViewGroup mContent;
    private ArrayList<View> viewList;
    private VideoClassPageLayout classPageLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContent =
                (ViewGroup) inflater.inflate(R.layout.sandbox, container, false);
        viewList = new ArrayList<View>();
        classPageLayout = new VideoClassPageLayout(getActivity());
        viewList.add(classPageLayout);

        // Clears any children the sandbox layout brings, so the class page becomes the container's
        // only child.
        if (mContent.getChildCount() > 0)
            mContent.removeAllViews();
        mContent.addView(viewList.get(0));

        return mContent;
    }

    public interface OnSettingsChangedListener {
        public void onSettingChanged(int intExtra, int valueInt);
    }
}
