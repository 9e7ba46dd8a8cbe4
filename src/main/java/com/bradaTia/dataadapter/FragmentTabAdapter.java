package com.bradaTia.dataadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages come from a fixed list; the one-argument constructor leaves it null, so getItem and getCount
 * would then throw.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public FragmentTabAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		
	}
	
	public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
