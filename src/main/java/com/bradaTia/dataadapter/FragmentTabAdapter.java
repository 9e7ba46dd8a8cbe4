package com.bradaTia.dataadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o;

import java.util.ArrayList;

/**
 * Pages come from a fixed list; the one-argument constructor leaves it null, so v and e would then
 * throw.
 */
public class FragmentTabAdapter extends o {

	private ArrayList<Fragment> fragments;

	public FragmentTabAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		
	}
	
	public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment v(int position) {
		return fragments.get(position);
	}

	@Override
	public int e() {
		return fragments.size();
	}

}
