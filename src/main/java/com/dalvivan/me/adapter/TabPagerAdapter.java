/*
 * Serves a fixed list of fragments to a ViewPager, one page per element. Each element must be a
 * Fragment, since getItem casts it. FragmentPagerAdapter calls getItem only for pages not already
 * held by the FragmentManager.
 */
package com.dalvivan.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private  ArrayList items;
    public TabPagerAdapter(FragmentManager fragmentManager,ArrayList items) {
        super(fragmentManager);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) items.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to the base class, which reports every page as unchanged, so notifyDataSetChanged
        // keeps existing fragments in place.
        return super.getItemPosition(object);
    }


}
