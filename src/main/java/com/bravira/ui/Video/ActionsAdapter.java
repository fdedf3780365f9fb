/*
 * Backs a two-level navigation list of video categories and switches the main content fragment
 * when an entry is picked. The constructor builds two parallel lists: GroupData holds one entry
 * per group, and ChildrenData holds that group's sub-entries at the same index. The list view
 * reads both through the BaseExpandableListAdapter callbacks. Each entry carries one of the four
 * URIs below, and updateContent uses that URI to show a ListFragment or the HomeFragment, or to
 * start the main activity. currentUri and currentContentFragmentTag record what was last shown, so
 * the next switch can hide it.
 */
package com.bravira.ui.Video;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.video.VideoCate;
import com.bravira.api.data.video.VideoxCategory;
import com.bravira.api.data.video.VideoxCategorySub;
import com.bravira.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ActionsAdapter extends BaseExpandableListAdapter {

    private static final String VIDEO_SCHEME = "videos";
    private static final String HOME_AUTHORITY = "home";
    private static final String CATE_AUTHORITY = "cate";
    private static final String SUBCATE_AUTHORITY = "subcate";
    private static final String FLOOR_AUTHORITY = "floor";
    public static final Uri HOME_URI = new Uri.Builder().scheme(VIDEO_SCHEME).authority(HOME_AUTHORITY).build();
    public static final Uri CATE_URI = new Uri.Builder().scheme(VIDEO_SCHEME).authority(CATE_AUTHORITY).build();
    public static final Uri SUBCATE_URI = new Uri.Builder().scheme(VIDEO_SCHEME).authority(SUBCATE_AUTHORITY).build();
    public static final Uri FLOOR_URI = new Uri.Builder().scheme(VIDEO_SCHEME).authority(FLOOR_AUTHORITY).build();

    /**
     * Both lists must stay the same length, because group position i indexes both; setCateList
     * always adds to them in pairs.
     */
    private List<VideoCate> GroupData = new ArrayList<VideoCate>();
    private List<List<VideoCate>> ChildrenData = new ArrayList<List<VideoCate>>();

    /**
     * The context is assigned before setCateList because that method reads string resources
     * through it. Every element of cateList must be a VideoxCategory, or the cast in setCateList
     * throws ClassCastException.
     */
    public ActionsAdapter(Context context, ArrayList<Object> cateList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        setCateList(cateList);
    }

    private HomeFragment mHomeFragement = null;
    private ListFragment mListFragement = null;

    /**
     * Groups are built in a fixed order: position 0 is the floor entry with id -1, position 1 the
     * hot entry with id 0, then one group per category. Two categories therefore give four groups.
     */
    private void setCateList(ArrayList<Object> cateList) {
        List<VideoCate> hotChild = new ArrayList<VideoCate>();

        String floor = context.getResources().getString(R.string.video_floor);
        VideoCate floorVc = new VideoCate(-1L, floor, FLOOR_URI);
        GroupData.add(floorVc);
        // The floor and hot groups share the same empty child list, so both report zero children.
        ChildrenData.add(hotChild);

        String hotplay = context.getResources().getString(R.string.hotplay);
        VideoCate hotVc = new VideoCate(0L, hotplay, HOME_URI);
        GroupData.add(hotVc);
        ChildrenData.add(hotChild);

        // Each sub-category becomes a child tagged SUBCATE_URI, while the category itself becomes
        // the group tagged CATE_URI.
        for (Object obj : cateList) {
            VideoxCategory cate = (VideoxCategory) obj;
            List<VideoCate> Child = new ArrayList<VideoCate>();
            for (VideoxCategorySub subcate : cate.getSubs()) {
                VideoCate Sub = new VideoCate(subcate, SUBCATE_URI);
                Child.add(Sub);
            }
            VideoCate vc = new VideoCate(cate, CATE_URI);
            GroupData.add(vc);
            ChildrenData.add(Child);
        }
    }

    /**
     * The route starts at HOME_URI with a null tag, so a first switch to home skips the hide step.
     */
    private Uri currentUri = HOME_URI;
    private String currentContentFragmentTag = null;

    /**
     * uri selects the branch, and cat_id is used only for the two category URIs. Fragments are
     * looked up by their TAG, so an existing instance is reused instead of a second one being
     * created.
     */
    public void updateContent(Uri uri, FragmentActivity context, long cat_id) {
        final FragmentManager fm = context.getSupportFragmentManager();
        final FragmentTransaction tr = fm.beginTransaction();
        // The previous fragment is hidden only when the route changes. Picking another category
        // with the same URI keeps the ListFragment visible and only refreshes it through flushList
        // below.
        if (!currentUri.equals(uri)) {
            final Fragment currentFragment =
                    fm.findFragmentByTag(currentContentFragmentTag);
            if (currentFragment != null) {
                tr.hide(currentFragment);
            }
        }
        final String tag;
        final Fragment fragment;
        if (SUBCATE_URI.equals(uri) || CATE_URI.equals(uri)) {
            tag = ListFragment.TAG;
            final ListFragment foundFragment =
                    (ListFragment) fm.findFragmentByTag(tag);
            if (foundFragment != null) {
                fragment = foundFragment;
                mListFragement = (ListFragment) fragment;
            } else {
                final ListFragment newFragment = new ListFragment();
                Bundle args = new Bundle();

                // A new fragment has no view yet, so the category id travels in its arguments;
                // ListFragment reads it in onCreateView.
                args.putLong("cat_id", cat_id);
                newFragment.setArguments(args);
                fragment = newFragment;
                mListFragement = (ListFragment) fragment;
            }
            // For a reused fragment this reloads the list with the new id. For a freshly created
            // one it does nothing, because ListFragment.flushList skips the call while its layout
            // is null.
            mListFragement.flushList(cat_id);

        } else if (HOME_URI.equals(uri)) {
            tag = HomeFragment.TAG;
            final HomeFragment foundFragment =
                    (HomeFragment) fm.findFragmentByTag(tag);
            if (foundFragment != null) {
                fragment = foundFragment;
                mHomeFragement = (HomeFragment) fragment;
            } else {
                final HomeFragment newFragment = new HomeFragment();
                fragment = newFragment;
                mHomeFragement = (HomeFragment) fragment;
            }
        } else {
            // The floor URI and any unknown URI return before commit, so the previous fragment
            // stays shown and currentUri keeps its value. Only the floor URI starts the main
            // activity.
            if (FLOOR_URI.equals(uri)) {
                UIHelper.startMainActivity(this.context);
            }
            return;
        }
        // An already added fragment is shown again and keeps its state. Otherwise replace puts it
        // into R.id.content under its tag, so the next lookup finds it.
        if (fragment.isAdded()) {
            tr.show(fragment);
        } else {
            tr.replace(R.id.content, fragment, tag);
        }
        tr.commit();
        // The route is recorded only after commit, so the next call knows which fragment to hide.
        currentUri = uri;
        currentContentFragmentTag = tag;
    }

    public Uri getCurrentUri() {
        return currentUri;
    }

    /**
     * This changes only the recorded route and touches no fragment. A later updateContent with the
     * same URI then skips the hide step.
     */
    public void setCurrentUri(Uri currentUri) {
        this.currentUri = currentUri;
    }

    private final LayoutInflater mInflater;
    private Context context;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ChildrenData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are all 0 and hasStableIds returns false, so the list cannot track
        // items by id.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View child;
        // A recycled row is reused, and its title is rewritten on every call so it never shows
        // another entry's name.
        if (convertView == null) {
            child = mInflater.inflate(R.layout.child_layout, parent, false);
        } else {
            child = convertView;
        }
        final TextView text = (TextView) child.findViewById(R.id.title);
        text.setText(ChildrenData.get(groupPosition).get(childPosition)
                .getName());
        return child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ChildrenData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return GroupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return GroupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View group;
        if (convertView == null) {
            group = mInflater.inflate(R.layout.navigation_list_item, parent, false);
        } else {
            group = convertView;
        }
        final TextView text = (TextView) group.findViewById(R.id.title);
        text.setText(GroupData.get(groupPosition).getName());

        ImageView icon = (ImageView) group.findViewById(R.id.icon);
        // The long id is narrowed to int to pick the icon. -1 and 0 are the floor and hot entries
        // from setCateList, ids 1 to 9 have their own icons, and any other id gets the default. Id
        // 4 gives nav_ic_comic and id 12 gives nav_ic_default. Every branch sets the background,
        // so a recycled row never keeps an old icon.
        int cat_id = (int) GroupData.get(groupPosition).getCat_id();
        switch (cat_id) {
        case -1:
            icon.setBackgroundResource(R.drawable.nav_ic_message);
            break;
        case 0:
            icon.setBackgroundResource(R.drawable.nav_ic_recommend);
            break;
        case 1:
            icon.setBackgroundResource(R.drawable.nav_ic_movie);
            break;
        case 2:
            icon.setBackgroundResource(R.drawable.nav_ic_tvplay);
            break;
        case 3:
            icon.setBackgroundResource(R.drawable.nav_ic_amuse);
            break;
        case 4:
            icon.setBackgroundResource(R.drawable.nav_ic_comic);
            break;
        case 5:
            icon.setBackgroundResource(R.drawable.nav_ic_hd);
            break;
        case 6:
            icon.setBackgroundResource(R.drawable.nav_ic_fuli);
            break;
        case 7:
            icon.setBackgroundResource(R.drawable.nav_ic_music);
            break;
        case 8:
            icon.setBackgroundResource(R.drawable.nav_ic_micromovie);
            break;
        case 9:
            icon.setBackgroundResource(R.drawable.nav_ic_woman);
            break;
        default:
            icon.setBackgroundResource(R.drawable.nav_ic_default);
        }

        return group;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
