/*
 * Lets the refresh swipe start only when the list given as scroll target is at its very top; with
 * no target, or a target that is not a list, the default check decides.
 */
package com.bradaTia.newui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class Eye0823SimpleSwipeRefreshLayout extends SwipeRefreshLayout {

    private View scrollTarget;

    public Eye0823SimpleSwipeRefreshLayout(Context context) {
        super(context);
    }

    public Eye0823SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollTarget(View scrollTarget) {
        this.scrollTarget = scrollTarget;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollTarget != null && scrollTarget instanceof AbsListView) {
            AbsListView listView = (AbsListView) scrollTarget;
            // Counts as at the top if the list has no children, or if position 0 is shown and its
            // top is not above the top padding; with a top padding of 8, a first child at top 0
            // still counts as able to scroll up.
            boolean canNotScrollUp = listView.getChildCount() <= 0 || (listView.getFirstVisiblePosition() <= 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
            boolean canScrollUpResult = !canNotScrollUp;
            return canScrollUpResult;
        }
        return super.canChildScrollUp();
    }
}
