package com.bravira.ui.MainActivity.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravira.R;
import com.bravira.ui.MainActivity.ClassPageLayout;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

	private static final String HOME_SCHEME = "settings";
	private static final String HOME_AUTHORITY = "home";
	public static final String TAG = HomeFragment.class.getSimpleName();
	public static final Uri HOME_URI = (new android.net.Uri.Builder())
			.scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();
	private ViewGroup mContent;
	/**
	 * Holds only one view; index 0 is the class page that gets added to the container.
	 */
	private ArrayList<View> viewList;
	private ClassPageLayout classPageLayout = null;

	public interface OnSettingsChangedListener {
		void onSettingChanged(int viewId, int isPowerSave);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the container and show the class page in it
		mContent = (ViewGroup) inflater.inflate(R.layout.sandbox, container,
				false);
		viewList = new ArrayList<View>();
		classPageLayout = new ClassPageLayout(getActivity());
		viewList.add(classPageLayout);

		// The freshly inflated sandbox layout may already have children from its XML, so they are
		// cleared and only the class page is shown.
		if (mContent.getChildCount() > 0) {
			mContent.removeAllViews();
		}

		mContent.addView(viewList.get(0));

		return mContent;
	}

	/**
	 * Does nothing until onCreateView has created the class page; after that it delegates to the
	 * layout's own flushList.
	 */
	public void flushList() {
		if (classPageLayout != null) {
			classPageLayout.flushList();
		}
	}

}
