/*
 * A ViewPager whose touch paging can be switched off. While canScroll is false it neither
 * intercepts nor handles touches, so swipes no longer change pages and children still get their
 * events.
 */
package com.bradaTia.newui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class Eye0823CustomViewPager extends ViewPager {

    private boolean canScroll = true;

    public boolean isCanScroll() {
        return canScroll;
    }

    /**
     * Read on each touch event, so the change applies from the next event on.
     */
    public void setmf0823isCanScroll(boolean isCanScroll) {
        this.canScroll = isCanScroll;
    }

    public Eye0823CustomViewPager(Context context) {
        super(context);
    }

    public Eye0823CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (canScroll == false) {
            // Returning false without calling super means the pager never takes the gesture from
            // its children.
            return false;
        } else {

            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (canScroll == false) {
            return false;
        } else {

            return super.onTouchEvent(ev);
        }
    }
}
