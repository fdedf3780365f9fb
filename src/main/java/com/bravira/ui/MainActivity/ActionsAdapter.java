/*
 * Supplies the rows of a navigation menu list from three parallel resource arrays (titles, link
 * strings, icons) indexed by the same position. Each link string is parsed as a Uri, and its
 * scheme picks the row layout and whether the row can be clicked. updateContent takes a chosen Uri
 * and either starts an activity through UIHelper or shows the home fragment in R.id.content. It
 * records currentUri and the fragment tag so the next switch can hide the previous fragment.
 * flushList forwards a refresh to the HomeFragment kept from that switch.
 */
package com.bravira.ui.MainActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.ui.MainActivity.fragment.HomeFragment;
import com.bravira.utils.UIHelper;

public class ActionsAdapter extends BaseAdapter {

	public static final String STATE_URI = "state:uri";
	public static final String STATE_FRAGMENT_TAG = "state:fragment_tag";

	private static final String SETTINGS_SCHEME = "settings";
	private static final String VIDEO_SCHEME = "settings";
	private static final String GAMES_SCHEME = "settings";
	private static final String ARTICLE_SCHEME = "settings";
	private static final String MESSAGE_SCHEME = "settings";
	private static final String PROFILE_SCHEME = "settings";
	
	private static final String VIDEO_AUTHORITY = "video";
	private static final String GAMES_AUTHORITY = "games";
	private static final String ARTICLE_AUTHORITY = "article";
	private static final String MESSAGE_AUTHORITY = "message";
	private static final String PROFILE_AUTHORITY = "profile";
	private static final String SETTINGS_AUTHORITY = "settings";

	/**
	 * updateContent compares the Uri it receives to these with equals, so a link must match the
	 * scheme and authority exactly, with nothing after them, to select an action.
	 */
	public static final Uri ARTICLE_URI = new Uri.Builder().scheme(ARTICLE_SCHEME).authority(ARTICLE_AUTHORITY).build();
	public static final Uri VIDEO_URI = new Uri.Builder().scheme(VIDEO_SCHEME).authority(VIDEO_AUTHORITY).build();
	public static final Uri MESSAGE_URI = new Uri.Builder().scheme(MESSAGE_SCHEME).authority(MESSAGE_AUTHORITY).build();
	public static final Uri PROFILE_URI = new Uri.Builder().scheme(PROFILE_SCHEME).authority(PROFILE_AUTHORITY).build();
	public static final Uri SETTINGS_URI = new Uri.Builder().scheme(SETTINGS_SCHEME).authority(SETTINGS_AUTHORITY).build();	
	public static final Uri GAMES_URI = new Uri.Builder().scheme(GAMES_SCHEME).authority(GAMES_AUTHORITY).build();
	
	

	/**
	 * Must cover every value getItemViewType can return (0, 1, 2), because ListView keeps a
	 * separate recycling pool for each view type.
	 */
	private static final int VIEW_TYPES_COUNT = 3;
	private static final int VIEW_TYPE_CATEGORY = 0;
	private static final int VIEW_TYPE_SETTINGS = 1;
	private static final int VIEW_TYPE_SITES = 2;

	private final LayoutInflater mInflater;
	private final String[] mTitles;
	private final String[] mUrls;
	/**
	 * Resource IDs are copied out of the TypedArray so it can be recycled. Entry i pairs with
	 * mTitles[i] and mUrls[i], so the three arrays must have the same length and order.
	 */
	private final int[] mIcons;

	/**
	 * Set only when updateContent shows the home fragment; while it is null, flushList does
	 * nothing.
	 */
	private HomeFragment mHomeFragement = null;
	/**
	 * Starts as the home Uri, so a first updateContent call with HOME_URI skips the hide step.
	 */
	private Uri currentUri = HomeFragment.HOME_URI;
	private String currentContentFragmentTag = null;
	
	public ActionsAdapter(Context context) {
		mInflater = LayoutInflater.from(context);

		Resources res = context.getResources();
		mTitles = res.getStringArray(R.array.actions_names);
		mUrls = res.getStringArray(R.array.actions_links);

		TypedArray iconsArray = res.obtainTypedArray(R.array.actions_icons);
		final int count = iconsArray.length();
		mIcons = new int[count];
		for (int i = 0; i < count; i++) {
			// An entry that is not a resource is stored as 0.
			mIcons[i] = iconsArray.getResourceId(i, 0);
		}
		iconsArray.recycle();
	}

	@Override
	public int getCount() {
		// The row count comes from the links array, but getView also indexes mTitles and mIcons at
		// the same position, so those arrays must be at least as long.
		return mUrls.length;
	}

	@Override
	public Uri getItem(int position) {
		return Uri.parse(mUrls[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);

		// ListView only passes back a convertView of the same view type, so a category layout is
		// never reused for a menu row or the other way round.
		if (convertView == null) {
			if (type == VIEW_TYPE_CATEGORY) {
				convertView = mInflater.inflate(R.layout.category_list_item, parent, false);
			} else {
				convertView = mInflater.inflate(R.layout.listitem_nav_menu, parent, false);
			}
		}

		if (type != VIEW_TYPE_CATEGORY) {
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView text = (TextView) convertView.findViewById(R.id.title);
			icon.setImageResource(mIcons[position]);
			text.setText(mTitles[position]);
		} else {
			TextView text = (TextView) convertView.findViewById(R.id.title);
			// Category headers are upper-cased with the default locale, which is why the lint
			// check is suppressed, and they show no icon.
			text.setText(mTitles[position].toUpperCase());
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPES_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		Uri uri = Uri.parse(mUrls[position]);
		String scheme = uri.getScheme();
		return "category".equals(scheme) ? VIEW_TYPE_CATEGORY : SETTINGS_SCHEME.equals(scheme) ? VIEW_TYPE_SETTINGS
				: VIEW_TYPE_SITES;
	}

	@Override
	public boolean isEnabled(int position) {
		// Category headers act as non-clickable separators.
		return getItemViewType(position) != VIEW_TYPE_CATEGORY;
	}

	public void updateContent(Uri uri,	FragmentActivity context) {
		if(ARTICLE_URI.equals(uri)) {
			UIHelper.startArticleMain(context);
		} else if(VIDEO_URI.equals(uri)) {
			UIHelper.startVideoHome(context);
		} else if(MESSAGE_URI.equals(uri)) {
			UIHelper.startMessageHistory(context,null);
		} else if(PROFILE_URI.equals(uri)) {
			UIHelper.startProfile(context, Session.sharedSession().getUserid());
		} else {
			if (SETTINGS_URI.equals(uri)) {
				UIHelper.startSettings(context);
			} else if(GAMES_URI.equals(uri)) {
				UIHelper.startGames(context);
			} 
			
			// 以下是tag页面
	        final FragmentManager fm = context.getSupportFragmentManager();
	        final FragmentTransaction tr = fm.beginTransaction();

	        // When switching to a different Uri, the fragment under the previous tag is hidden
	        // rather than removed, so it keeps its state.
	        if (!currentUri.equals(uri) ) {
	            final Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
	            if (currentFragment != null) {
	                tr.hide(currentFragment);
	            }
	        }
	
	        if (HomeFragment.HOME_URI.equals(uri) ) {
	        	final String tag = HomeFragment.TAG;
	            // Reuses a HomeFragment the FragmentManager already holds under its tag instead of
	            // adding a second one.
	            HomeFragment foundFragment =(HomeFragment)fm.findFragmentByTag(tag);
	            final Fragment fragment;
	            if (foundFragment != null) {
	            	fragment = foundFragment;
	            	this.mHomeFragement = (HomeFragment)fragment;
	            } else {
	                fragment = new HomeFragment();
	                this.mHomeFragement = (HomeFragment)fragment;
	            }
	
	            // A fragment that is already added only needs to be shown. Otherwise replace puts
	            // it in R.id.content under HomeFragment.TAG, so the lookup above finds it next
	            // time.
	            if (fragment.isAdded()) {
	                tr.show(fragment);
	            } else {
	                tr.replace(R.id.content, fragment, tag);
	            }
	                tr.commit();
	                // These are updated only after a commit, so they always name the fragment that
	                // was last shown.
	                this.currentUri = uri;
	                currentContentFragmentTag = tag;
	            }
	        }
		}

	public Uri getCurrentUri() {
		return currentUri;
	}

	/**
	 * Changes the remembered Uri without running a fragment transaction.
	 */
	public void setCurrentUri(Uri currentUri) {
		this.currentUri = currentUri;
	}
	
	public void flushList() {
		if(this.mHomeFragement!=null){
			this.mHomeFragement.flushList();
		}
	}
}
