/*
 * Pages through the given pre-built views: instantiateItem adds views[position] to the pager and
 * returns that view as its key, isViewFromObject matches by identity, and destroyItem removes the
 * view.
 */
package com.bradaTia.dataadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerAdapter extends PagerAdapter {

	private View[] views;
	public ViewPagerAdapter(View[] views){
		this.views = views;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(views[position]);
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// The default keeps pages where they are, so notifyDataSetChanged does not rebuild them.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager)container).addView(views[position]);
		return views[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
