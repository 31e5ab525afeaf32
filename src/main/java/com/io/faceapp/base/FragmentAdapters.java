/*
 * Supplies a view pager with fragments and tab titles from two lists matched by index. The lists
 * are stored by reference, not copied, so changes to them show only after the pager is told its
 * data changed.
 */
package com.io.faceapp.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapters extends FragmentPagerAdapter {

    public List<Fragment> fragments;


    public List<String> titles;


    public FragmentAdapters( FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or an index past its end yields null rather than an exception.
        if(fragments != null && fragments.size() > position) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles give an empty string, so the title list may be shorter than the fragment
        // list.
        if(titles != null && titles.size() > position) {
            return this.titles.get(position);
        }
        return "";
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
