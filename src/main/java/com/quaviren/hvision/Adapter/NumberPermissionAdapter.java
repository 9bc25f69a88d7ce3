/*
 * Supplies OtherSettingActivity's pager with three fragments in a fixed order. getItem builds the
 * fragment for each position, and the titles array gives that position's label and the page count.
 */
package com.quaviren.hvision.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaviren.hvision.Fragment.CallStorageFragment;
import com.quaviren.hvision.Fragment.MessageStorageFragment;
import com.quaviren.hvision.Fragment.PermissionFragment;

/**
 * The three tabs of OtherSettingActivity. The pager calls setUserVisibleHint on the tabs as they
 * are shown, which the fragments use to take the SMS and location listeners.
 */
public class NumberPermissionAdapter extends FragmentPagerAdapter {

    /**
     * Indices 0 to 2 follow getItem's order, and getCount is this array's length. A new tab needs
     * both a title here and a branch in getItem.
     */
    private final String[] titles = {"حافظه تماس", "حافظه پیامک", "سطح دسترسی"};

    public NumberPermissionAdapter(FragmentManager fm) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps setUserVisibleHint calls coming. Under the
        // resume-only behavior the fragments would not receive them.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for the position, so
        // each call returns a new instance.
        if (position == 0) return new CallStorageFragment();
        if (position == 1) return MessageStorageFragment.newInstance();
        return PermissionFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
