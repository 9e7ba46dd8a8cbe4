package com.bradaTia.dataadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Page adapter serving a fixed list of fragments.
 */
public class FragmentAdapter extends androidx.fragment.app.o {
	private ArrayList<Fragment> fragments;

	/**
	 * Leaves fragments null, so e and v throw NullPointerException when the adapter is built this
	 * way.
	 */
	public FragmentAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public int e() {
		return fragments.size();
	}

	@Override
	public Fragment v(int position) {
		return fragments.get(position);
	}

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);

		this.fragments = fragments;

	}

}
