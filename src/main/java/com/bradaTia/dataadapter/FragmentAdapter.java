package com.bradaTia.dataadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Page adapter serving a fixed list of fragments.
 */
public class FragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	/**
	 * Leaves fragments null, so getCount and getItem throw NullPointerException when the adapter is built this
	 * way.
	 */
	public FragmentAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);

		this.fragments = fragments;

	}

}
