/*
 * A ListView with a pull-to-refresh header that is hidden by a negative top padding equal to its
 * own height. When the list is at the top, dragging down moves from idle to pull and reveals the
 * header at one third of the drag distance. Dragging past the header height moves to release, and
 * lifting the finger in release starts refreshing: the header is shown fully and the refresh
 * listener is called. The owner must call onRefreshComplete to go back to idle and hide the
 * header. onScroll keeps atTop current, and onTouchEvent only follows gestures while it is true.
 */
package com.bradaTia.newui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xvappeye.android.R;

import java.util.Date;

public class Eye0823PullListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_RELEASE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_IDLE = 3;
    private static final int STATE_LOCKED = 4;
    /**
     * Has the same value as STATE_IDLE, so either one selects the idle case.
     */
    private static final int STATE_RESET = 3;
    /**
     * True from the first down or move seen at the top until the finger lifts or the gesture is
     * cancelled; startY is only valid while this is true.
     */
    private boolean isTracking;

    /**
     * Set on entering release, when the arrow is flipped up; a return to pull then plays the
     * flip-down animation once and clears it.
     */
    private boolean flipPending;

    private int startY;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private LinearLayout headerView;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private TextView tipsText;
    private TextView lastUpdatedText;

    private int headerHeight;
    private int state;
    private boolean atTop;
    private OnRefreshListener refreshListener;

    private LayoutInflater inflater;

    Context context;

    /**
     * Syncs the header views to state. STATE_LOCKED has no case, so it leaves the header as it
     * was.
     */
    private void updateHeaderByState() {
        switch (state) {
            case STATE_RELEASE:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                tipsText.setText(context.getString(R.string.smooth_eyechar0823fresh));
                break;
            case STATE_PULL:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                if (flipPending) {
                    flipPending = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                    tipsText.setText(context.getString(R.string.eyechar0823pull_down_fresh));
                } else {
                    tipsText.setText(context.getString(R.string.eyechar0823pull_down_fresh));
                }
                break;
            case STATE_REFRESHING:
                // Zero padding shows the whole header while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText(context.getString(R.string.freshingeyechar0823));
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;
            case STATE_IDLE:
                // Padding of minus the header height scrolls the header fully out of view.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.img_eyec0823_arrow);
                tipsText.setText(context.getString(R.string.eyechar0823pull_down_fresh));
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;
        }
    }


    public Eye0823PullListView(Context arg0, AttributeSet attrs) {
        super(arg0, attrs);
        initView(arg0);
    }

    public Eye0823PullListView(Context arg0) {
        super(arg0);
        initView(arg0);
    }

    private void initView(Context context) {
        // A transparent cache color hint keeps the list background from flashing a solid color
        // while scrolling.
        this.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        this.context=context;

        inflater=LayoutInflater.from(context);
        // Inflated without a parent, so the header has no layout params; measureView supplies
        // defaults.
        headerView = (LinearLayout)inflater.inflate(R.layout.lay_eye0823_lv_header, null);
        tipsText = (TextView)headerView.findViewById(R.id.lvxeyeid0823HeaderTipsTv);
        lastUpdatedText = (TextView)headerView.findViewById(R.id.lvxeyeid0823HeaderLastUpdatedTv);
        arrowImage = (ImageView)headerView.findViewById(R.id.lvxeyeid0823HeaderArrowIv);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar)headerView.findViewById(R.id.lvxeyeid0823HeaderProgressBar);

        // The header is measured by hand so its height is known before any layout pass, which the
        // hiding padding needs.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // The header is not selectable and is added during construction, before any adapter.
        this.addHeaderView(headerView, null, false);
        this.setOnScrollListener(this);

        // Turns the arrow about its center; fill-after keeps it at the end angle until cleared.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);

        state = STATE_IDLE;
        // Pulling stays off until onScroll reports the top or a refresh listener is set.
        atTop = false;
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 leaves the width unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is used exactly; wrap or match content lets the header take its
        // natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Hides the header again and stamps the time of this refresh.
     */
    public void onRefreshComplete() {
        state = STATE_IDLE;
        lastUpdatedText.setText(context.getString(R.string.last_eyechar0823fresh)+ new Date().toLocaleString());
        updateHeaderByState();
    }

    public void setRefreshAdapter(BaseAdapter adapter) {
        lastUpdatedText.setText(context.getString(R.string.last_eyechar0823fresh)+ new Date().toLocaleString());
        // Sets the adapter through super, so the header added at construction stays in place.
        super.setAdapter(adapter);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Lets pulling work before the first scroll callback has reported the top.
        atTop = true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is adapter position 0, so this is true whenever the header row is even partly
        // visible.
        if (firstVisibleItem == 0) {
            atTop = true;
        } else {
            atTop = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int y;

        if (atTop) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // startY is set only at the start of tracking, so every drag distance is
                    // measured from the first touch.
                    if (!isTracking) {
                        isTracking = true;
                        startY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = (int) ev.getY();
                    // A gesture that reaches the top without a down event here starts tracking at
                    // its first move.
                    if (!isTracking) {
                        isTracking = true;
                        startY = y;
                    }
                    // While refreshing or locked, drags only scroll the list.
                    if (state != STATE_REFRESHING && isTracking && state != STATE_LOCKED) {
                        if (state == STATE_RELEASE) {
                            setSelection(0);
                            // Drag counts at one third: with a 60 px header, a 150 px drag gives
                            // 50, which is still pull, and 180 px gives 60, which is release.
                            if (((y - startY) / 3 < headerHeight) && (y - startY) > 0) {
                                state = STATE_PULL;
                                updateHeaderByState();
                            } else if (y - startY <= 0) {
                                state = STATE_IDLE;
                                updateHeaderByState();
                            }
                        }

                        // These checks run one after another, so a single move can change state
                        // and then set the padding for the new state.
                        if (state == STATE_PULL) {
                            setSelection(0);
                            if (((y - startY) / 3 >= headerHeight)) {
                                state = STATE_RELEASE;
                                flipPending = true;
                                updateHeaderByState();
                            } else if (y - startY <= 0) {
                                state = STATE_IDLE;
                                updateHeaderByState();
                            }
                        }

                        if (state == STATE_IDLE) {
                            if (y - startY > 0) {
                                state = STATE_PULL;
                                updateHeaderByState();
                            }
                        }
                        if (state == STATE_PULL) {
                            // With a 60 px header, a 90 px drag gives -60 + 30 = -30 px, so half
                            // of the header shows.
                            headerView.setPadding(0, -1 * headerHeight + (y - startY) / 3, 0, 0);
                        }

                        if (state == STATE_RELEASE) {
                            // Same formula as in pull; past the threshold the padding turns
                            // positive and pushes the header below its resting place.
                            headerView.setPadding(0, (y - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (state != STATE_REFRESHING && state != STATE_LOCKED) {
                        // Lifting before the threshold hides the header again without refreshing.
                        if (state == STATE_PULL) {
                            state = STATE_IDLE;
                            updateHeaderByState();
                        }
                        if (state == STATE_RELEASE) {
                            state = STATE_REFRESHING;
                            updateHeaderByState();
                            // The state changes before the listener is called, so a listener that
                            // calls onRefreshComplete at once still ends in idle.
                            notifyRefresh();
                        }
                    }
                    isTracking = false;
                    flipPending = false;
                    break;
            }
        }
        // Clears tracking on up or cancel even when the list is not at the top, so a drag that
        // left the top does not carry a stale startY.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isTracking = false;
            flipPending = false;
        }
        // Every event still reaches ListView, so normal scrolling and clicks go on during a pull.
        return super.onTouchEvent(ev);
    }
}
