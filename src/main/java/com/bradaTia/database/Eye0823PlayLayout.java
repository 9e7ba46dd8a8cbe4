/*
 * Arranges video canvases (CanvasView) in a paged grid inside a ViewPager, starts and stops their
 * streams as pages change, and reports each canvas's state to listeners. init sizes the parallel
 * arrays canvasViews, nodeStates and startTimes to pageCount*perPageCount and binds play nodes.
 * setDisplayMode then has a pre-draw listener measure the screen and call rebuildPages, which
 * places the canvases into one RelativeLayout per page. startRefreshLoop runs a background thread
 * that polls the current page's canvases, passes each state to updateNodeState to schedule
 * reconnects, and posts it to messageHandler, which updates overlays on the UI thread and forwards
 * the selected canvas's state to stateChangeListener. Touch handling selects canvases, switches
 * the canvases-per-page count on double tap or pinch, and sends swipes as control commands.
 */
package com.bradaTia.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bradaTia.AddEye0823ToPlayBack;
import com.bradaTia.Eye0823Home;
import com.bradaTia.apptools.AppConfig;
import com.bradaTia.dataadapter.ViewPagerAdapter;
import com.bradaTia.database.json.Eye0823CanvasInfo;
import com.bradaTia.fragment.LivePlayFragment;
import com.bradaTia.newui.component.Eye0823CustomViewPager;
import com.bradaTia.newui.component.Eye0823PageIndicatorView;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable is implemented for the double-tap timeout: handleDoubleTap posts this object to
 * clickHandler, and run clears the pending click count 200 ms later.
 */
@SuppressLint("HandlerLeak")
public class Eye0823PlayLayout extends Eye0823CustomViewPager implements Runnable
{
    /**
     * Canvas counts per layout. setDisplayMode maps 1, 4, 8, 9, 12 and 16 to totalCount and
     * gridSide, and pinch zoom switches between SCREEN_4, SCREEN_9 and SCREEN_16 pages.
     */
    public static final int SCREEN_1 = 1;
    public static final int SCREEN_4 = 4;
    public static final int SCREEN_8 = 8;
    public static final int SCREEN_9 = 9;
    public static final int SCREEN_12 = 12;
    public static final int SCREEN_16 = 16;
    public static final int SCREEN_25 = 25;
    public static final int SCREEN_NONE = 0;
    /**
     * Negative state codes a canvas can report. updateNodeState stores -101 and -102 without
     * scheduling a retry, and getStateText turns each of these codes into its message string.
     */
    private static final int ERR_PASSWORD = -102;
    private static final int ERR_REJECT_ACCESS = -111;
    private static final int ERR_USER = -101;
    /**
     * State values returned by CanvasView.getState and kept in nodeStates. messageHandler,
     * updateNodeState and the other methods compare against the same raw numbers (0, 1, 2, 3, 4,
     * 12) rather than these names.
     */
    public static final byte STATE_CONNECTING = 1;
    public static final byte STATE_FAILED = 3;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_PLAYING = 2;
    public static final byte STATE_RETRY = 12;
    public static final byte STATE_STOPPED = 4;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_PLAYBACK = 2;
    private TwoButtonDialog messageDialog;
    /**
     * Snapshot of the bound nodes, taken at the end of init through getmf0823nodeList.
     */
    List<Eye0823PlayNode> memoryNodeList;
    /**
     * Finger spacing when a pinch starts and on the latest move, compared in CanvasTouchListener
     * against a 100 px threshold.
     */
    private float pinchStartDistance, pinchCurrentDistance;
    /**
     * Receives the previous and the new index each time selectCanvas runs.
     */
    private IntPairListener canvasSelectListener;
    TextView titleView;
    /**
     * One RelativeLayout per page, handed to ViewPagerAdapter. Its length must equal pageCount
     * before rebuildPages runs, because rebuildPages writes rowLayouts[page] for every page.
     */
    public RelativeLayout[] rowLayouts;
    private Context activityContext;
    List<Eye0823PlayNode> nodeList;
    int pendingPage;
    public int displayMode;
    PlayShowListener showListener;
    PlayStateCallback stateChangeListener;
    /**
     * Per canvas, the time in ms of the first failure seen since the last success, with 0 meaning
     * no failure is pending. updateNodeState uses it to time reconnects.
     */
    long[] startTimes;
    /**
     * Last state recorded for each canvas. It is written by the start and stop methods and by
     * updateNodeState, and it is read by the retry logic.
     */
    int[] nodeStates;
    /**
     * Handed to every canvas created in init, so it has to be set before init is called.
     */
    Handler refreshHandler;
    Eye0823PageIndicatorView pageIndicatorView;
    LivePlayFragment fgPlayer;
    ViewPagerAdapter pageAdapter;
    /**
     * useSubStream is passed to every CanvasView constructor, so the init value applies to
     * canvases created later by rebuildPages too.
     */
    private boolean isDisplayReady, useSubStream;
    /**
     * Matches the 120 px swipe threshold written as a literal in CanvasTouchListener.
     */
    public final int touchSlop;
    int pageCount;
    /**
     * Canvases shown on one page. Canvas i lives on page i / perPageCount, so the slots of the
     * current page are currentPage*perPageCount up to, but not including,
     * (currentPage+1)*perPageCount.
     */
    public int perPageCount;
    int currentPage;
    /**
     * Always pageCount*perPageCount long once init has run, so every slot of every page has a
     * canvas, including slots at or beyond totalCount.
     */
    public CanvasView[] canvasViews;
    /**
     * Keeps the polling thread alive. startRefreshLoop starts a thread only when this is false,
     * and clearing it ends that thread's loop.
     */
    private boolean isRunning;
    public int selectedIndex;
    /**
     * Number of taps counted toward a double tap; run resets it to 0.
     */
    private int clickCount;
    private long lastClickTime;
    float downX, downY;
    boolean touchHandled;
    /**
     * True while one canvas fills each page. Double tap uses it to choose between entering and
     * leaving that mode.
     */
    public boolean onePageOneNumMode;
    public boolean isLandscape;
    boolean isNodeReady;
    /**
     * Toggled by tapping the selected canvas when one canvas fills the page, and reported through
     * onLockChanged.
     */
    boolean isLocked;
    public Handler uiHandler;
    /**
     * Posted on uiHandler by scheduleRefresh to close every stream and mark it for retry.
     */
    StateCheckRunnable refreshRunnable;
    /**
     * Carries the 200 ms double-tap timeout.
     */
    public Handler clickHandler;
    /**
     * Screen size measured by the pre-draw listener in setmf0823isLand. addCanvasesToRow divides
     * these to size the cells, so they stay 0, and every cell is 0 by 0, until that listener has
     * run.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Side of the display-mode grid, as set by setDisplayMode.
     */
    int gridSide;
    /**
     * Number of slots that hold or may hold a node. Only slots below this index are started when
     * their page is shown.
     */
    public int totalCount;
    public boolean isRefreshing;
    /**
     * Runs on the thread that built the view. It takes messages with what 0, arg1 = canvas index,
     * arg2 = state and obj = the login flag, and updates that canvas's overlays.
     */
    Handler messageHandler;
    /**
     * perPageCount saved before switching to one canvas per page. The touch listener passes it to
     * handleDoubleTap so a second double tap restores the grid.
     */
    private int savedPageCount;
    boolean isSaved;
    /**
     * 1 while a two-finger pinch is being tracked, -1 otherwise.
     */
    int pinchState;
    boolean isPageScrolling;

    /**
     * Sets the defaults the other methods rely on: 4 canvases per page, no canvases until init,
     * the first canvas selected, and no pinch in progress.
     */
    public Eye0823PlayLayout(Context context) {
        super(context);
        this.touchSlop = 120;
        this.pageCount = 0;
        this.perPageCount = 4;
        this.currentPage = 0;
        this.canvasViews = new CanvasView[0];
        this.isRunning = false;
        this.selectedIndex = 0;
        this.clickCount = 0;
        this.lastClickTime = 0L;
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.touchHandled = false;
        this.onePageOneNumMode = false;
        this.isLandscape = false;
        this.isNodeReady = false;
        this.isLocked = false;
        this.uiHandler = new Handler();
        this.refreshRunnable = new StateCheckRunnable();
        this.clickHandler = new Handler();
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.gridSide = 0;
        this.totalCount = 0;
        this.isRefreshing = false;
        // For any state other than connecting (1), the loading spinner is hidden, and the idle
        // view is shown only for stopped (4) or idle (0). For example, the empty message sent by
        // stopAllCanvases arrives as canvas 0 with state 0, so canvas 0 shows its idle view and
        // the text for state 0 followed by a space.
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                if (message.what == 0) {
                    // The polling thread may post an index for an array that rebuildPages has
                    // since replaced with a shorter one, so indexes past the end are dropped.
                    if (message.arg1 >= canvasViews.length) {
                        return;
                    }
                    if (message.arg2 != 1) {
                        canvasViews[message.arg1].setLoadingVisible(false);
                        if (message.arg2 != 4 && message.arg2 != 0) {
                            canvasViews[message.arg1].setIdleViewVisible(false);
                        }
                        else {
                            canvasViews[message.arg1].setIdleViewVisible(true);
                        }
                    }
                    if (message.arg2 < 0) {
                        // Negative states come only with obj set, since the polling thread always
                        // puts the login flag there. obj must be a Boolean here, because the cast
                        // unboxes it.
                        final boolean booleanValue = (boolean) message.obj;
                        final StringBuilder sb = new StringBuilder();
                        sb.append("isRseume :");
                        sb.append(message.obj);
                        // When the flag is false, any error state shows the connecting text
                        // instead of the error.
                        if (!booleanValue) {
                            canvasViews[message.arg1].setStatusText(getStateText(1));
                        }
                        else {
                            canvasViews[message.arg1].setStatusText(getStateText(message.arg2));
                        }
                    }
                    else if (message.arg2 == 3) {
                        canvasViews[message.arg1].setStatusText(getStateText(message.arg2));
                    }
                    else {
                        // Shadows the field with a local copy for the rest of this branch.
                        final CanvasView[] canvasViews = Eye0823PlayLayout.this.canvasViews;
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append(getStateText(message.arg2));
                        sb2.append(" ");
                        String i;
                        // Only state 2 (playing) appends the canvas's play info. For example, a
                        // playing canvas shows "" + " " + playInfo, so the line is just the play
                        // info after a space.
                        if (message.arg2 == 2) {
                            i = canvasViews[message.arg1].getPlayInfo();
                        }
                        else {
                            i = "";
                        }
                        sb2.append(i);
                        canvasViews[message.arg1].setStatusText(sb2.toString());
                    }
                    // Only the selected canvas's state reaches stateChangeListener, so that
                    // listener must be set before polling starts.
                    if (selectedIndex == message.arg1) {
                        notifyStateChange(message.arg1, message.arg2);
                    }
                }
            }
        };
        this.savedPageCount = 1;
        this.isSaved = false;
        this.pinchState = -1;
        this.isPageScrolling = false;
        // Page changes drive starting and stopping: the new page's canvases start and the other
        // pages' canvases are closed.
        this.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Constructor used when the view is inflated from XML. It sets the same defaults and the same
     * message handler as the one-argument constructor.
     */
    public Eye0823PlayLayout(final Context context, final AttributeSet set) {
        super(context, set);
        this.touchSlop = 120;
        this.pageCount = 0;
        this.perPageCount = 4;
        this.currentPage = 0;
        this.canvasViews = new CanvasView[0];
        this.isRunning = false;
        this.selectedIndex = 0;
        this.clickCount = 0;
        this.lastClickTime = 0L;
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.touchHandled = false;
        this.onePageOneNumMode = false;
        this.isLandscape = false;
        this.isNodeReady = false;
        this.isLocked = false;
        this.uiHandler = new Handler();
        this.refreshRunnable = new StateCheckRunnable();
        this.clickHandler = new Handler();
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.gridSide = 0;
        this.totalCount = 0;
        this.isRefreshing = false;
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                if (message.what == 0) {
                    if (message.arg1 >= canvasViews.length) {
                        return;
                    }
                    if (message.arg2 != 1) {
                        canvasViews[message.arg1].setLoadingVisible(false);
                        if (message.arg2 != 4 && message.arg2 != 0) {
                            canvasViews[message.arg1].setIdleViewVisible(false);
                        }
                        else {
                            canvasViews[message.arg1].setIdleViewVisible(true);
                        }
                    }
                    if (message.arg2 < 0) {
                        final boolean booleanValue = (boolean) message.obj;
                        final StringBuilder sb = new StringBuilder();
                        sb.append("isRseume :");
                        sb.append(message.obj);
                        if (!booleanValue) {
                            canvasViews[message.arg1].setStatusText(getStateText(1));
                        }
                        else {
                            canvasViews[message.arg1].setStatusText(getStateText(message.arg2));
                        }
                    }
                    else if (message.arg2 == 3) {
                        canvasViews[message.arg1].setStatusText(getStateText(message.arg2));
                    }
                    else {
                        final CanvasView[] canvasViews = Eye0823PlayLayout.this.canvasViews;
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append(getStateText(message.arg2));
                        sb2.append(" ");
                        String i;
                        if (message.arg2 == 2) {
                            i = canvasViews[message.arg1].getPlayInfo();
                        }
                        else {
                            i = "";
                        }
                        sb2.append(i);
                        canvasViews[message.arg1].setStatusText(sb2.toString());
                    }
                    if (selectedIndex == message.arg1) {
                        notifyStateChange(message.arg1, message.arg2);
                    }
                }
            }
        };
        this.savedPageCount = 1;
        this.isSaved = false;
        this.pinchState = -1;
        this.isPageScrolling = false;
        this.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Rebuilds all pages for the current perPageCount and pageCount. Existing canvases keep their
     * index, state and failure time; missing slots get new blank canvases; and each page gets a
     * new RelativeLayout and a new adapter. For example, 16 canvases switched from 4 to 9 per page
     * gives pageCount 2 and 18 slots, with slots 16 and 17 new. When b is true, it also starts the
     * current page and closes playing canvases on other pages.
     */
    private void rebuildPages(final boolean b) {
        final RelativeLayout[] rowLayouts = this.rowLayouts;
        if (rowLayouts != null) {
            // Detaches canvases from their old page layouts before they are added to new ones,
            // since a view can have only one parent.
            for (int i = 0; i < this.rowLayouts.length; ++i) {
                if (rowLayouts[i] != null) {
                    rowLayouts[i].removeAllViews();
                }
            }
        }
        final CanvasView[] array = new CanvasView[this.perPageCount * this.pageCount];
        final int[] array2 = new int[this.perPageCount * this.pageCount];
        final long[] array3 = new long[this.perPageCount * this.pageCount];
        for (int j = 0; j < this.perPageCount * this.pageCount; ++j) {
            final CanvasView[] canvasViews = this.canvasViews;
            // The old arrays are at least as long as the new ones whenever canvasViews is, because
            // the three arrays are always replaced together.
            if (j < canvasViews.length) {
                array[j] = canvasViews[j];
                array2[j] = this.nodeStates[j];
                array3[j] = this.startTimes[j];
            }
            else {
                array[j] = new CanvasView(0, 0, this.activityContext, this.useSubStream);
                array2[j] = 0;
                array3[j] = 0L;
                // New slots get a click listener bound to their own index, which opens the device
                // picker for that slot.
                array[j].addButton.setOnClickListener(new PlayClickListener(j));
            }
        }
        this.nodeStates = array2;
        this.startTimes = array3;
        this.canvasViews = array;
        int index;
        RelativeLayout relativeLayout;
        for (int k = 0; k < this.canvasViews.length; ++k) {
            index = k / this.perPageCount;
            // A page layout is created at the first index of each page, and addCanvasesToRow then
            // fills it with that page's canvases.
            if (k % this.perPageCount == 0) {
                relativeLayout = new RelativeLayout(this.activityContext);
                this.addCanvasesToRow(relativeLayout, index, this.perPageCount);
                relativeLayout.setOnTouchListener(new CanvasTouchListener());
                this.rowLayouts[index] = relativeLayout;
            }
        }
        this.setAdapter(this.pageAdapter = new ViewPagerAdapter(this.rowLayouts));
        // The selection is reset to 0 when the grid shrank below it, so later
        // canvasViews[selectedIndex] lookups stay in range.
        if (this.canvasViews.length <= this.selectedIndex) {
            this.selectedIndex = 0;
        }
        // The pager opens on the page that holds the selected canvas. For example, selectedIndex 6
        // with 4 per page gives page 1.
        this.currentPage = this.selectedIndex / this.perPageCount;
        if (b) {
            for (int l = 0; l < this.canvasViews.length; ++l) {
                if (l < this.totalCount) {
                    if (l >= this.currentPage * this.perPageCount && l < this.currentPage * this.perPageCount + this.perPageCount) {
                        // A canvas is skipped when it is already playing, reports state 10
                        // (buffering), has no node, or was stopped by the user.
                        if (!this.canvasViews[l].isPlaying() && this.canvasViews[l].getState() != 10 && this.canvasViews[l].hasNode() && !this.canvasViews[l].manualStopped) {
                            this.nodeStates[l] = 1;
                            this.canvasViews[l].startPlay();
                            // Mirrors the playing state onto the node object.
                            this.canvasViews[l].getNode().mf0823nodeState = 2;
                        }
                    }
                    else if (this.canvasViews[l].isPlaying()) {
                        try {
                            // The manual-stop flag is cleared, so the canvas restarts when its
                            // page is shown again.
                            this.canvasViews[l].setManualStop(false);
                            this.canvasViews[l].closeStream();
                            this.canvasViews[l].getNode().mf0823nodeState = 4;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Set after the new adapter, so the pager shows the page derived from the selection.
        // pageIndicatorView must already be set.
        this.setCurrentItem(this.currentPage);
        this.pageIndicatorView.updateIndicator(this.currentPage, this.pageCount);
    }

    /**
     * Moves and sizes a canvas within its page layout, and records the same bounds in canvasInfo
     * for findCanvasAt. For example, position (100, 50) with size 100x80 stores left 100, right
     * 200, top 50 and bottom 130.
     */
    private CanvasView placeCanvas(final CanvasView canvasView, final int n, final int n2, final int n3, final int n4) {
        canvasView.setPosition(n, n2);
        canvasView.setSize(n3, n4);
        final Eye0823CanvasInfo y = canvasView.canvasInfo;
        y.left = n;
        y.right = n + n3;
        y.top = n2;
        y.bottom = n2 + n4;
        return canvasView;
    }

    /**
     * Called by the polling thread with each canvas's current state. A recorded stop (4) is kept
     * and never retried. User and password errors are stored with no retry. A canvas that was
     * marked for retry (12) gets a reconnect posted. Failure states start the failure timer, and
     * playing (2) clears it.
     */
    private void updateNodeState(final int n, final int n2) {
        if (n >= this.nodeStates.length) {
            return;
        }
        if (this.nodeStates[n] == 4) {
            return;
        }
        // Authentication errors are stored before the retry timer is touched, so these canvases
        // are not reconnected automatically.
        if (n2 == -101 || n2 == -102) {
            this.nodeStates[n] = n2;
            return;
        }
        if (this.nodeStates[n] == 12) {
            this.messageHandler.post(new StopCanvasTask(n));
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // The first failure time is kept and not overwritten. For example, failures polled at
        // t=1000 and t=7500 keep 1000, and the second poll sees 6500 ms, which is over 6000, and
        // posts a reconnect.
        if (n2 < 0 || n2 == 3) {
            final long[] startTimes = this.startTimes;
            if (startTimes[n] == 0L) {
                startTimes[n] = currentTimeMillis;
            }
        }
        else if (n2 == 2) {
            this.startTimes[n] = 0L;
        }
        // Retry a canvas that has been failing for more than six seconds
        final long[] startTimes2 = this.startTimes;
        if (currentTimeMillis - startTimes2[n] > 6000L && startTimes2[n] != 0L) {
            this.startTimes[n] = 0L;
            this.messageHandler.post(new StopCanvasTask(n));
            this.nodeStates[n] = 1;
        }
    }

    /**
     * Maps a second set of status codes (-13 to -9 and 0 to 3) to strings. Code 1 gives an empty
     * string, and any code not listed falls back to the same stop string as code 2.
     */
    public static String getStatusText(final Context context, final int n) {
        final String string = context.getString(R.string.stopeyechar0823);
        switch (n) {
            default: {
                return string;
            }
            case -13: {
                return context.getString(R.string.max_eyechar0823channel);
            }
            case -12: {
                return context.getString(R.string.unsupport_eyechar0823device);
            }
            case -11: {
                return context.getString(R.string.exception_eyechar0823error);
            }
            case -10: {
                return context.getString(R.string.eyechar0823no_data);
            }
            case -9: {
                return context.getString(R.string.net_eyechar0823error);
            }
            case 0: {
                return context.getString(R.string.readyeyechar0823);
            }
            case 1: {
                return "";
            }
            case 2: {
                return context.getString(R.string.stopeyechar0823);
            }
            case 3: {
                return context.getString(R.string.connect_eyechar0823fail);
            }
        }
    }

    /**
     * Euclidean distance between the first two pointers. The event must carry at least two
     * pointers.
     */
    private float spacing(final MotionEvent motionEvent) {
        final float dx = motionEvent.getX(0) - motionEvent.getX(1);
        final float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Hit test over the current page only, using the bounds stored by placeCanvas. The coordinates
     * are relative to the page layout. Bounds are inclusive, so a point on a shared edge goes to
     * the lower index. Returns -1 when no canvas contains the point.
     */
    public int findCanvasAt(final float n, final float n2) {
        final StringBuilder sb = new StringBuilder();
        sb.append("currentPage:");
        sb.append(this.currentPage);
        sb.append(",pageNums:");
        sb.append(this.pageCount);
        sb.append(",currentPage * pageNums=");
        sb.append(this.currentPage * this.pageCount + this.perPageCount);
        int n3 = 0;
        int n4;
        while (true) {
            final CanvasView[] canvasViews = this.canvasViews;
            if (n3 >= canvasViews.length) {
                n4 = -1;
                break;
            }
            if (n3 >= this.currentPage * this.perPageCount && n3 < this.currentPage * this.perPageCount + this.perPageCount) {
                final Eye0823CanvasInfo y = this.canvasViews[n3].canvasInfo;
                if (n >= y.left && n <= y.right && n2 >= y.top && n2 <= y.bottom) {
                    n4 = n3;
                    break;
                }
            }
            ++n3;
        }
        return n4;
    }

    /**
     * Records the mode and sets totalCount and gridSide for 1, 4, 8, 9, 12 and 16. Any other value
     * leaves both unchanged; init can pass 5 nodes, for example, and totalCount stays 5. Mode 1
     * also switches on one-canvas-per-page mode.
     */
    public void setDisplayMode(final int displayMode) {
        this.displayMode = displayMode;
        if (displayMode != 1) {
            if (displayMode != 4) {
                if (displayMode != 8) {
                    if (displayMode != 9) {
                        if (displayMode != 12) {
                            if (displayMode == 16) {
                                this.totalCount = 16;
                                this.gridSide = 4;
                            }
                        }
                        else {
                            this.totalCount = 12;
                            this.gridSide = 3;
                        }
                    }
                    else {
                        this.totalCount = 9;
                        this.gridSide = 3;
                    }
                }
                else {
                    this.totalCount = 8;
                    this.gridSide = 2;
                }
            }
            else {
                this.totalCount = 4;
                this.gridSide = 2;
            }
        }
        else {
            this.gridSide = 1;
            this.totalCount = 1;
            this.onePageOneNumMode = true;
        }
        // Re-registers the pre-draw measurement, which rebuilds the pages once the view has a
        // size.
        this.setmf0823isLand(this.isLandscape);
        // The assignment inside the argument clears isRefreshing and passes false, which cancels
        // any pending StateCheckRunnable.
        this.scheduleRefresh(this.isRefreshing = false, 0);
    }

    /**
     * Binds the node list to a new set of canvases. A null list finishes the activity. With one
     * node, one canvas fills each page. An empty list reserves 16 empty slots. pageIndicatorView,
     * refreshHandler and titleView should be set before this call.
     */
    public void init(final Activity activityContext, final List<Eye0823PlayNode> nodeList, final int n, final boolean useSubStream) {
        this.useSubStream = useSubStream;
        this.activityContext = activityContext;
        if (nodeList == null) {
            activityContext.finish();
            return;
        }
        this.nodeList = nodeList;
        final int size = nodeList.size();
        this.totalCount = size;
        if (size == 1) {
            this.perPageCount = 1;
        }
        else if (size == 0) {
            this.totalCount = 16;
        }
        // Ceiling division. For example, 10 nodes at 4 per page gives (9)/4 + 1 = 3 pages and 12
        // canvases, two of them without a node.
        final int n2 = (this.totalCount - 1) / this.perPageCount + 1;
        this.pageCount = n2;
        this.currentPage = 0;
        this.selectedIndex = 0;
        this.rowLayouts = new RelativeLayout[n2];
        this.canvasViews = new CanvasView[n2 * this.perPageCount];
        this.nodeStates = new int[n2 * this.perPageCount];
        this.startTimes = new long[n2 * this.perPageCount];
        // Each canvas gets the refresh handler and a click listener bound to its slot index.
        for (int i = 0; i < this.pageCount * this.perPageCount; ++i) {
            (this.canvasViews[i] = new CanvasView(0, 0, activityContext, useSubStream)).setRefreshHandler(this.refreshHandler);
            this.canvasViews[i].addButton.setOnClickListener(new PlayClickListener(i));
        }
        for (int j = 0; j < nodeList.size(); ++j) {
            final Eye0823PlayNode nodeAt0823 = nodeList.get(j);
            if (nodeAt0823 != null) {
                this.canvasViews[j].setNode(nodeAt0823);
                // Nodes are placed in list order. Null entries leave their slot empty, and the
                // list cannot be longer than the slots created.
                this.canvasViews[j].setDeviceInfo(nodeAt0823.mf0823getName(), nodeAt0823.mf0823getDeviceId(), nodeAt0823.mf0823getmf0823route(), n, true);
            }
        }
        this.memoryNodeList = this.getmf0823nodeList();
        this.setDisplayMode(this.totalCount);
        // Pages are built without starting streams. At this point the size may not be measured
        // yet; the pre-draw listener registered by setDisplayMode rebuilds them once it is.
        this.rebuildPages(false);
    }

    /**
     * Stops every canvas on a worker thread, then re-runs init and calls the callback with null on
     * the looper of the thread that called this method, through the handler created here.
     */
    public void initAsync(final Activity activity, final List<Eye0823PlayNode> list, final boolean b, final int n, final CanvasCallback canvasCallback) {
        this.stopAll(new Handler() {
            @Override
            public void handleMessage(final Message message) {
                Eye0823PlayLayout.this.init(activity, list, n, b);
                canvasCallback.onResult(null);
                super.handleMessage(message);
            }
        });
    }

    /**
     * Rebinds only the selected slot; nothing is started here.
     */
    public void setNodeAtCurrent(final Eye0823PlayNode eye0823PlayNode, final int n) {
        this.canvasViews[this.selectedIndex].setNode(eye0823PlayNode);
        this.canvasViews[this.selectedIndex].setDeviceInfo(eye0823PlayNode.mf0823getName(), eye0823PlayNode.mf0823getDeviceId(), eye0823PlayNode.mf0823getmf0823route(), n, true);
    }

    /**
     * Double-tap detection for the canvas that is already selected. The first tap arms a 200 ms
     * timeout. A second tap that arrives while the count is still 1 and within 500 ms either
     * enters one-canvas mode for this canvas or restores n canvases per page, and returns false.
     * For example, taps at t=0 and t=150 on selected canvas 2 show canvas 2 alone. Returns true
     * when no mode change happened.
     */
    public boolean handleDoubleTap(final int selectedIndex, final int n) {
        final int clickCount = this.clickCount;
        if (clickCount == 0 && this.selectedIndex == selectedIndex) {
            this.clickCount = clickCount + 1;
            this.lastClickTime = System.currentTimeMillis();
            this.clickHandler.postDelayed(this, 200L);
        }
        else if (clickCount == 1 && this.selectedIndex == selectedIndex) {
            if (System.currentTimeMillis() - this.lastClickTime < 500L) {
                final StringBuilder sb = new StringBuilder();
                sb.append("click~~~~~~!!!count is ");
                sb.append(this.clickCount);
                if (!this.onePageOneNumMode) {
                    this.setOnePageOneNum(selectedIndex);
                    this.onePageOneNumMode = true;
                    return false;
                }
                this.onePageOneNumMode = false;
                this.setOnePageNum(n);
                return false;
            }
            // A second tap that came too late resets the count and is not treated as a double tap.
            this.clickCount = 0;
        }
        return true;
    }

    /**
     * Returns the selected canvas's talking flag.
     */
    public boolean isCurrentPlaying() {
        return this.canvasViews[this.selectedIndex].isTalking();
    }

    /**
     * Returns whether the selected canvas is playing.
     */
    public boolean isCurrentConnected() {
        return this.canvasViews[this.selectedIndex].isPlaying();
    }

    /**
     * Returns whether a node is bound to the selected canvas.
     */
    public boolean isCurrentLive() {
        return this.canvasViews[this.selectedIndex].hasNode();
    }

    public boolean isLandscape() {
        return this.isLandscape;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    /**
     * Acts only when a node is bound to the selected canvas, and hands it to stopCanvas, which
     * starts it again.
     */
    public void stopCurrentIfLive() {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            this.stopCanvas(this.selectedIndex);
        }
    }

    /**
     * Clears the manual-stop flag, marks canvas n as connecting with no pending failure, calls
     * startPlay, and makes sure the polling thread is running. The node flag is set only when a
     * node is present.
     */
    public void stopCanvas(final int n) {
        this.canvasViews[n].setManualStop(false);
        this.nodeStates[n] = 1;
        this.startTimes[n] = 0L;
        this.canvasViews[n].startPlay();
        if (this.canvasViews[n].getNode() != null) {
            this.canvasViews[n].getNode().mf0823nodeState = 2;
        }
        this.startRefreshLoop();
    }

    /**
     * Works as a toggle for the selected canvas. If it is not stopped (4) or idle (0), its stream
     * is closed and it is marked as manually stopped. Otherwise it is started through stopCanvas
     * and the fragment's stop-all button is reset. Any exception on the stop path is printed, and
     * the method returns.
     */
    public void stopCurrentCanvas() {
        if (this.canvasViews[this.selectedIndex].getState() != 4 && this.canvasViews[this.selectedIndex].getState() != 0) {
            try {
                this.nodeStates[this.selectedIndex] = 4;
                this.canvasViews[this.selectedIndex].closeStream();
                this.canvasViews[this.selectedIndex].setManualStop(true);
                this.canvasViews[this.selectedIndex].getNode().mf0823nodeState = 4;
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        this.stopCanvas(this.selectedIndex);
        final LivePlayFragment fgPlay = this.fgPlayer;
        if (fgPlay != null) {
            fgPlay.resetStopAllButton();
        }
    }

    public void resetDisplayMode(final int n) {
        this.setDisplayMode(n);
    }

    /**
     * Covers only slots 0 to perPageCount-1, limited to those below totalCount that have a node.
     * Each callback posts stopCanvas for its index to the UI thread.
     */
    public void registerStopCallbacks() {
        for (int i = 0; i < this.perPageCount; ++i) {
            if (i < this.totalCount && this.canvasViews[i].hasNode()) {
                this.canvasViews[i].setStopCallback(new StopCallbackAdapter(i));
            }
        }
    }

    /**
     * Toggles recording when the selected canvas is playing, and returns true only in that case. A
     * bound canvas that is not playing shows a toast instead. An empty slot returns false
     * silently.
     */
    public boolean recordCurrent() throws Exception {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            if (this.canvasViews[this.selectedIndex].isPlaying()) {
                this.canvasViews[this.selectedIndex].toggleRecord();
                return true;
            }
            ToastHelper.show(this.activityContext, R.string.only_eyechar0823play_record);
        }
        return false;
    }

    public void releaseAllCanvases() {
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (this.canvasViews[i].hasNode()) {
                this.canvasViews[i].release();
            }
        }
    }

    /**
     * The listener hears about the change before the highlight moves. The chosen canvas is brought
     * to the front of its page layout so it draws above its neighbours. The title falls back to
     * the live-category string when the canvas has no title, and titleView must be set.
     */
    public void selectCanvas(final int selectedIndex) {
        final int selectedIndex2 = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        final IntPairListener canvasSelectListener = this.canvasSelectListener;
        if (canvasSelectListener != null) {
            canvasSelectListener.onPair(selectedIndex2, selectedIndex);
        }
        this.clearSelection();
        this.canvasViews[selectedIndex].setHighlighted(true);
        this.canvasViews[selectedIndex].getContainer().bringToFront();
        if (!TextUtils.isEmpty(this.canvasViews[selectedIndex].title)) {
            final TextView titleView = this.titleView;
            final StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(this.canvasViews[selectedIndex].title);
            titleView.setText(sb.toString());
        }
        else {
            this.titleView.setText(this.getResources().getString(R.string.main_eyechar0823category_live));
        }
    }

    /**
     * Sends canvas n's full status to stateChangeListener: state, play info (only when playing),
     * title, page size, talk, playing, scale, audio and stream quality.
     */
    public void notifyStateChange(final int n, final int n2) {
        this.stateChangeListener.onStateChanged(n, n2, (n2 == 2) ? this.canvasViews[n].getPlayInfo() : "", this.canvasViews[n].title, this.perPageCount);
        this.stateChangeListener.onTalkChanged(n, this.canvasViews[n].isTalking());
        this.stateChangeListener.onPlayingChanged(n, n2 == 2);
        this.stateChangeListener.onScaleChanged(n, this.canvasViews[n].isScreenScaled());
        this.stateChangeListener.onAudioChanged(n, this.canvasViews[n].isAudioOn());
        this.stateChangeListener.onQualityChanged(n, this.canvasViews[n].streamQuality);
    }

    /**
     * Toggles audio on the selected canvas and turns it off on every other canvas, so at most one
     * canvas plays sound.
     */
    public void updateAudioState() {
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (this.selectedIndex != i) {
                this.canvasViews[i].setAudioEnabled(false);
            }
            else if (this.canvasViews[i].isAudioOn()) {
                this.canvasViews[i].setAudioEnabled(false);
            }
            else {
                this.canvasViews[i].setAudioEnabled(true);
            }
        }
    }

    /**
     * Toggles talking on the selected canvas and turns it off on every other canvas.
     */
    public void updateMuteState() {
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (this.selectedIndex != i) {
                this.canvasViews[i].setTalking(false);
            }
            else if (this.canvasViews[i].isTalking()) {
                this.canvasViews[i].setTalking(false);
            }
            else {
                this.canvasViews[i].setTalking(true);
            }
        }
    }

    /**
     * Sets talking on canvas n, but only when a node is bound to it.
     */
    public void setCanvasLoop(final int n, final boolean b) {
        if (this.canvasViews[n].hasNode()) {
            this.canvasViews[n].setTalking(b);
        }
    }

    /**
     * Sets intercom talk with the given values on the selected canvas when it has a node.
     */
    public void setCurrentPtz(final boolean b, final int n, final int n2) {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            this.canvasViews[this.selectedIndex].setIntercomTalk(b, n, n2);
        }
    }

    /**
     * Same one-active toggle as updateMuteState, using the variant of the talk switch that does
     * not record.
     */
    public void toggleStartStop() {
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (this.selectedIndex != i) {
                this.canvasViews[i].setTalkingNoRecord(false);
                final StringBuilder sb = new StringBuilder();
                sb.append("stop i ");
                sb.append(i);
            }
            else if (this.canvasViews[i].isTalking()) {
                this.canvasViews[i].setTalkingNoRecord(false);
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("stop i ");
                sb2.append(i);
            }
            else {
                this.canvasViews[i].setTalkingNoRecord(true);
                final StringBuilder sb3 = new StringBuilder();
                sb3.append("start i ");
                sb3.append(i);
            }
        }
    }

    /**
     * Turns talking off everywhere except the selected canvas. If the selected canvas was already
     * talking it is turned off; otherwise intercom talk starts with n and n2.
     */
    public void setAllPtz(final int n, final int n2) {
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (this.selectedIndex != i) {
                this.canvasViews[i].setTalking(false);
            }
            else if (this.canvasViews[i].isTalking()) {
                this.canvasViews[i].setTalking(false);
            }
            else {
                this.canvasViews[i].setIntercomTalk(true, n, n2);
            }
        }
    }

    /**
     * Returns false for empty or non-playing canvases without asking the recorder.
     */
    public boolean isCanvasRecording(final int n) {
        if (this.canvasViews[n].hasNode() && this.canvasViews[n].isPlaying()) {
            return this.canvasViews[n].isRecording();
        }
        return false;
    }

    public void setCurrentPtzByFlag(final boolean b, final int n, final int n2) {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            this.canvasViews[this.selectedIndex].setIntercomTalk(b, n, n2);
        }
    }

    /**
     * Returns the selected canvas's audio flag.
     */
    public boolean isCurrentSelected() {
        return this.canvasViews[this.selectedIndex].isAudioOn();
    }

    /**
     * Sends a move command to the selected canvas's player, only while it is playing. Swipes send
     * a direction code with value 3 and, one second later, (0, 0).
     */
    public void sendCurrentControl(final int n, final int n2) {
        if (this.canvasViews[this.selectedIndex].isPlaying()) {
            this.canvasViews[this.selectedIndex].player.ptzMove(n, n2);
        }
    }

    /**
     * Starts every current-page slot below totalCount, and clears the manual-stop flag on every
     * canvas on all pages, so later page changes restart them.
     */
    public void stopOutOfPageCanvases() {
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (i >= this.currentPage * this.perPageCount && i < this.currentPage * this.perPageCount + this.perPageCount && i < this.totalCount) {
                this.nodeStates[i] = 1;
                this.canvasViews[i].startPlay();
                if (this.canvasViews[i].getNode() != null) {
                    this.canvasViews[i].getNode().mf0823nodeState = 2;
                }
            }
            this.canvasViews[i].setManualStop(false);
        }
    }

    /**
     * When the selected canvas is playing (2), it is stopped first. It is then marked as
     * connecting with the failure timer cleared, and the result of restartPlay is returned. The
     * stop step needs a node, since it writes the node's state.
     */
    public int resumeCurrent() {
        if (this.canvasViews[this.selectedIndex].getState() == 2) {
            this.nodeStates[this.selectedIndex] = 4;
            this.canvasViews[this.selectedIndex].stopPlay();
            this.canvasViews[this.selectedIndex].getNode().mf0823nodeState = 4;
        }
        this.nodeStates[this.selectedIndex] = 1;
        this.startTimes[this.selectedIndex] = 0L;
        return this.canvasViews[this.selectedIndex].restartPlay();
    }

    /**
     * The slot range always fits in canvasViews, because the array holds every slot of every page.
     */
    public void stopCurrentPage() {
        for (int n = this.currentPage * this.perPageCount; n < this.currentPage * this.perPageCount + this.perPageCount; ++n) {
            this.stopIfPlaying(n);
        }
    }

    /**
     * A dialog that is already showing is reused, and in that case the new title is not applied.
     * Both buttons only dismiss it.
     */
    public void showErrorDialog(final String s) {
        if (this.messageDialog == null || !this.messageDialog.isShowing()) {
            this.messageDialog = new TwoButtonDialog.Builder(this.activityContext).setTitle(s).setPositiveButton(R.string.eyechar0823positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    dialogInterface.dismiss();
                }
            }).setNegativeButton(R.string.canceleyechar0823, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    dialogInterface.dismiss();
                }
            }).create();
        }
        if (!this.messageDialog.isShowing()) {
            this.messageDialog.show();
        }
    }

    /**
     * True only when a node is bound to the selected canvas and its player reports audio on.
     */
    public boolean getAudio() {
        return this.canvasViews[this.selectedIndex].hasNode() && this.canvasViews[this.selectedIndex].player.isPptAudioOn();
    }

    public String getCurrentSelectId() {
        return this.canvasViews[this.selectedIndex].selectId;
    }

    public long getDataCount() {
        return this.canvasViews[this.selectedIndex].getDataCount();
    }

    /**
     * Returns null unless the selected canvas has a node and is playing, so callers must handle
     * null.
     */
    public int[] getPlayRate() {
        if (this.canvasViews[this.selectedIndex].hasNode() && this.canvasViews[this.selectedIndex].isPlaying()) {
            return this.canvasViews[this.selectedIndex].getPlayRate();
        }
        return null;
    }

    /**
     * Falls back to 1 when the selected slot is empty.
     */
    public int getStreamType() {
        if (this.canvasViews[this.selectedIndex] != null) {
            return this.canvasViews[this.selectedIndex].getStreamType();
        }
        return 1;
    }

    public IntPairListener getmf0823canvasSelectListener() {
        return this.canvasSelectListener;
    }

    public LivePlayFragment getmf0823fgPlay() {
        return this.fgPlayer;
    }

    public List<Eye0823PlayNode> getmf0823memoryNodeList() {
        return this.memoryNodeList;
    }

    /**
     * Builds a new list on every call from canvases that have a node and are not stopped (4), in
     * slot order. The list replaces nodeList, so lists returned earlier are not changed
     * afterwards.
     */
    public List<Eye0823PlayNode> getmf0823nodeList() {
        if (this.nodeList == null) {
            this.nodeList = new ArrayList<Eye0823PlayNode>();
        }
        this.nodeList = new ArrayList<Eye0823PlayNode>();
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (this.canvasViews[i] != null && this.canvasViews[i].node != null && this.canvasViews[i].getState() != 4) {
                this.nodeList.add(this.canvasViews[i].getNode());
            }
        }
        return this.nodeList;
    }

    public Eye0823PageIndicatorView getmf0823pageIndicatorView() {
        return this.pageIndicatorView;
    }

    public Handler getmf0823refreshListhandler() {
        return this.refreshHandler;
    }

    public PlayShowListener getmf0823showListener() {
        return this.showListener;
    }

    public PlayStateCallback getmf0823stateChangeListener() {
        return this.stateChangeListener;
    }

    public int gettotal() {
        return this.totalCount;
    }

    /**
     * Applies to canvas n when it has a node and is not connecting (1). It calls stopPlay and then
     * stopCanvas, which starts playback again, so the net effect is a restart. Exceptions are
     * printed.
     */
    public void stopIfPlaying(final int n) {
        if (this.canvasViews[n].hasNode() && this.canvasViews[n].getState() != 1) {
            try {
                if (this.canvasViews[n].hasNode()) {
                    this.canvasViews[n].stopPlay();
                    this.stopCanvas(n);
                    this.canvasViews[n].getNode().mf0823nodeState = 2;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlisted codes, including retry (12) and other negative values, fall back to the
     * connect-failure string. Playing (2) maps to an empty string so its line shows only the play
     * info.
     */
    String getStateText(final int n) {
        String string;
        if (n == 1) {
            string = this.activityContext.getString(R.string.eyechar0823connecting);
        }
        else if (n == 2) {
            string = "";
        }
        else if (n == 3) {
            string = this.activityContext.getString(R.string.net_eyechar0823connect_fail);
        }
        else if (n == 4) {
            string = this.activityContext.getString(R.string.stopeyechar0823);
        }
        else if (n == -102) {
            string = this.activityContext.getString(R.string.eyechar0823passworderro);
        }
        else if (n == -101) {
            string = this.activityContext.getString(R.string.usererroeyechar0823);
        }
        else if (n == -111) {
            string = this.activityContext.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
        }
        else if (n == -112) {
            string = this.activityContext.getString(R.string.camera_eyechar0823offline);
        }
        else if (n == 0) {
            string = this.activityContext.getString(R.string.readyeyechar0823);
        }
        else if (n == 10) {
            string = this.activityContext.getString(R.string.eyechar0823buffering);
        }
        else if (n == 7) {
            string = this.activityContext.getString(R.string.stopeyechar0823);
        }
        else {
            string = this.activityContext.getString(R.string.connect_eyechar0823fail);
        }
        return string;
    }

    /**
     * Also returns every image to FIT_XY, which ends any pinch-zoom MATRIX state.
     */
    public void clearSelection() {
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (this.canvasViews[i] != null) {
                this.canvasViews[i].setHighlighted(false);
                this.canvasViews[i].imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * Takes a snapshot only while the selected canvas is playing. A bound canvas that is not
     * playing gets a toast instead.
     */
    public void snapCurrent() throws Exception {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            if (this.canvasViews[this.selectedIndex].isPlaying()) {
                this.canvasViews[this.selectedIndex].snapshot();
            }
            else {
                Toast.makeText(this.activityContext, R.string.only_eyechar0823play_snap, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setCurrentAudio(final boolean b) {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            this.canvasViews[this.selectedIndex].setAudioEnabled(b);
        }
    }

    /**
     * Starts recording to path s only when the selected canvas has a node and is playing.
     */
    public void recordCurrentTo(final String s) throws Exception {
        if (this.canvasViews[this.selectedIndex].hasNode() && this.canvasViews[this.selectedIndex].isPlaying()) {
            this.canvasViews[this.selectedIndex].recordTo(s);
        }
    }

    /**
     * Stops canvas n on a worker thread and marks it as manually stopped. The handler always gets
     * message 0 afterwards, even when the slot is empty or stopping throws.
     */
    public void stopAsync(final int n, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                if (canvasViews[n].hasNode()) {
                    try {
                        nodeStates[n] = 4;
                        canvasViews[n].setManualStop(true);
                        canvasViews[n].stopPlay();
                        canvasViews[n].getNode().mf0823nodeState = 4;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Runs synchronously on the calling thread and closes streams rather than calling stopPlay.
     * The manual-stop flag keeps page changes from restarting them. The trailing empty message is
     * handled as canvas 0 in state 0.
     */
    public void stopAllCanvases() {
        for (int i = 0; i < this.canvasViews.length; ++i) {
            if (this.canvasViews[i].hasNode()) {
                try {
                    this.nodeStates[i] = 4;
                    this.canvasViews[i].setManualStop(true);
                    this.canvasViews[i].closeStream();
                    this.canvasViews[i].getNode().mf0823nodeState = 4;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.messageHandler.sendEmptyMessage(0);
    }

    /**
     * Starts at most one polling thread, because isRunning is set before the thread starts. The
     * thread ends when isRunning is cleared by scheduleRefresh(true), by setmf0823isRun(false), or
     * by an exception in StateCheckRunnable.
     */
    public void startRefreshLoop() {
        if (this.isRunning) {
            return;
        }
        this.isRunning = true;
        // Polls the state of each canvas on the current page and posts it to the UI handler
        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (canvasViews) {
                        while (isRunning) {
                            if (AppConfig.refreshEnabled) {
                                if (canvasViews == null) {
                                    continue;
                                }
                                // currentPage and perPageCount are read on each pass, so the
                                // thread follows page changes made on the UI thread.
                                final int start = currentPage * perPageCount;
                                for (int i = start; i < start + perPageCount; ++i) {
                                    // Each canvas is polled after a pause of 500 ms in one-canvas
                                    // mode and 100 ms otherwise. A 4-canvas page is therefore
                                    // swept about every 400 ms.
                                    if (perPageCount == 1) {
                                        Thread.sleep(500L);
                                    }
                                    else if (perPageCount == 4) {
                                        Thread.sleep(100L);
                                    }
                                    else {
                                        Thread.sleep(100L);
                                    }
                                    if (i >= canvasViews.length && i >= totalCount) {
                                        break;
                                    }
                                    if (canvasViews[i] == null) {
                                        break;
                                    }
                                    final int n = canvasViews[i].getState();
                                    // Retry bookkeeping runs on this thread before the UI update
                                    // is posted.
                                    updateNodeState(i, n);
                                    final Message message = new Message();
                                    message.what = 0;
                                    message.arg1 = i;
                                    message.arg2 = n;
                                    // The handler reads this flag only for negative states.
                                    message.obj = Eye0823Home.loggedIn;
                                    messageHandler.sendMessage(message);
                                }
                            }
                        }
                    }
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Stops every bound canvas on a worker thread with stopPlay and marks each as manually
     * stopped, then sends message 0 to the handler. initAsync relies on this ordering to
     * re-initialise only after all streams are down.
     */
    public void stopAll(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < canvasViews.length; ++i) {
                    if (canvasViews[i].hasNode()) {
                        try {
                            nodeStates[i] = 4;
                            canvasViews[i].setManualStop(true);
                            canvasViews[i].stopPlay();
                            canvasViews[i].getNode().mf0823nodeState = 4;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Marks canvas n as stopped on the calling thread and closes its stream on a worker thread.
     * notifyStateChange then reports state 4 at once, before the close has finished.
     */
    public void stopCanvasAsync(final int n) {
        this.nodeStates[n] = 4;
        new Thread() {
            @Override
            public void run() {
                if (canvasViews[n].hasNode()) {
                    try {
                        canvasViews[n].closeStream();
                        canvasViews[n].getNode().mf0823nodeState = 4;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        this.notifyStateChange(n, this.nodeStates[n]);
    }

    /**
     * Always cancels a pending StateCheckRunnable. When isRefreshing is true, it also ends the
     * polling loop and schedules the runnable after n ms.
     */
    public void scheduleRefresh(final boolean isRefreshing, final int n) {
        this.isRefreshing = isRefreshing;
        this.uiHandler.removeCallbacks(this.refreshRunnable);
        if (isRefreshing) {
            this.isRunning = false;
            this.uiHandler.postDelayed(this.refreshRunnable, n);
        }
    }

    /**
     * Hands the selected canvas to stopCanvasAsync.
     */
    public void restartCurrent() {
        this.stopCanvasAsync(this.selectedIndex);
    }

    @Override
    public void run() {
        this.clickCount = 0;
    }

    public void setIsAudio(final boolean b) {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            this.canvasViews[this.selectedIndex].setAudioEnabled(b);
        }
    }

    public void setMediaStreamType(final int n) {
        if (this.canvasViews[this.selectedIndex] != null) {
            this.canvasViews[this.selectedIndex].setStreamType(n);
        }
    }

    /**
     * Does nothing if the count is unchanged. Otherwise it leaves one-canvas mode, syncs the
     * fragment's radio buttons (fgPlayer must be set), recomputes the page count, clears the lock,
     * and rebuilds with the current page started. For example, 16 canvases switched to 9 per page
     * gives (15)/9 + 1 = 2 pages.
     */
    public void setOnePageNum(final int perPageCount) {
        if (perPageCount == this.perPageCount) {
            return;
        }
        this.onePageOneNumMode = false;
        this.fgPlayer.checkPageRadio(perPageCount);
        this.perPageCount = perPageCount;
        this.pageCount = (this.totalCount - 1) / perPageCount + 1;
        this.isLocked = false;
        this.stateChangeListener.onLockChanged(this.selectedIndex, false);
        // Old pages are emptied before rowLayouts is reallocated, because rebuildPages only clears
        // the array it is given.
        for (int i = 0; i < this.rowLayouts.length; ++i) {
            this.rowLayouts[i].removeAllViews();
        }
        this.rowLayouts = new RelativeLayout[this.pageCount];
        this.rebuildPages(true);
        this.selectCanvas(this.selectedIndex);
    }

    /**
     * Shows one canvas per page with selectedIndex on screen. For example, 4 pages of 4 become 16
     * pages of 1, so the slot arrays keep their length. rebuildPages derives the current page from
     * selectedIndex.
     */
    public void setOnePageOneNum(final int selectedIndex) {
        this.onePageOneNumMode = true;
        final int perPageCount = this.perPageCount;
        // Saved so that a double tap can restore the previous grid.
        this.savedPageCount = perPageCount;
        this.perPageCount = 1;
        this.pageCount *= perPageCount;
        this.selectedIndex = selectedIndex;
        for (int i = 0; i < this.rowLayouts.length; ++i) {
            this.rowLayouts[i].removeAllViews();
        }
        this.rowLayouts = new RelativeLayout[this.pageCount];
        this.rebuildPages(true);
        final StringBuilder sb = new StringBuilder();
        sb.append("canvas length=");
        sb.append(this.canvasViews.length);
        sb.append(",onePageNums=");
        sb.append(this.perPageCount);
        sb.append(",pageNums=");
        sb.append(this.pageCount);
        sb.append(",currentPage=");
        sb.append(this.currentPage);
        sb.append(",index=");
        sb.append(selectedIndex);
        this.selectCanvas(selectedIndex);
    }

    public void setPPT(final boolean b) {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            this.canvasViews[this.selectedIndex].setTalking(b);
        }
    }

    public void setPPTNoRecorderCollect(final boolean b) {
        if (this.canvasViews[this.selectedIndex].hasNode()) {
            this.canvasViews[this.selectedIndex].setTalkingNoRecord(b);
        }
    }

    public void setTitleView(final TextView titleView) {
        this.titleView = titleView;
    }

    public void setmf0823canvasSelectListener(final IntPairListener canvasSelectListener) {
        this.canvasSelectListener = canvasSelectListener;
    }

    public void setmf0823fgPlay(final LivePlayFragment fgPlay) {
        this.fgPlayer = fgPlay;
    }

    /**
     * Clears the stored size, then waits for a pre-draw pass in which both the measured width and
     * the measured height differ from the stored values. It then sizes the view from the display
     * and rebuilds the pages.
     */
    public void setmf0823isLand(final boolean isLandscape) {
        this.isLandscape = isLandscape;
        this.screenHeight = 0;
        this.screenWidth = 0;
        this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final int measuredHeight = Eye0823PlayLayout.this.getMeasuredHeight();
                final int measuredWidth = Eye0823PlayLayout.this.getMeasuredWidth();
                // If either measured dimension still matches the stored value, the listener stays
                // registered and checks again on the next frame.
                if (measuredWidth != screenWidth && screenHeight != measuredHeight) {
                    final WindowManager windowManager = (WindowManager)activityContext.getSystemService("window");
                    // Width is the display width minus 5 px. Height is the full display height in
                    // landscape, and 9/10 of the width in portrait. For example, a 1080 px wide
                    // display gives width 1075 and portrait height 967.
                    final int width = windowManager.getDefaultDisplay().getWidth() - 5;
                    final int height = windowManager.getDefaultDisplay().getHeight();
                    screenWidth = width;
                    final StringBuilder sb = new StringBuilder();
                    sb.append("isLand 播放:");
                    sb.append(Eye0823PlayLayout.this.isLandscape);
                    sb.append(",getMeasuredHeight=");
                    sb.append(measuredHeight);
                    sb.append(",getMeasuredWidth=");
                    sb.append(measuredWidth);
                    sb.append(",screenwidth=");
                    sb.append(screenWidth);
                    sb.append(",height=");
                    sb.append(height);
                    // The cast assumes the parent is a FrameLayout.
                    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
                    if (Eye0823PlayLayout.this.isLandscape) {
                        layoutParams.height = height;
                        Eye0823PlayLayout.this.screenHeight = height;
                    }
                    else {
                        layoutParams.height = screenWidth * 9 / 10;
                        screenHeight = layoutParams.height;
                    }
                    layoutParams.width = screenWidth;
                    // 16 is Gravity.CENTER_VERTICAL.
                    layoutParams.gravity = 16;
                    Eye0823PlayLayout.this.setLayoutParams(layoutParams);
                    screenWidth = width;
                    Eye0823PlayLayout.this.rebuildPages(false);
                    Eye0823PlayLayout.this.selectCanvas(selectedIndex);
                    // The listener removes itself after one successful resize and returns true so
                    // the frame is still drawn.
                    Eye0823PlayLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    public void setmf0823isRun(final boolean isRunning) {
        this.isRunning = isRunning;
    }

    public void setmf0823isScreenScale(final boolean b) {
        this.canvasViews[this.selectedIndex].setScreenScaled(b);
    }

    /**
     * Binds nodes by slot index without starting them. Null entries and canvases whose node is
     * locked are skipped. The list must not be longer than canvasViews.
     */
    public void setmf0823nodeList(final List<Eye0823PlayNode> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); ++i) {
            final Eye0823PlayNode nodeAt0823 = list.get(i);
            if (nodeAt0823 != null) {
                if (!this.canvasViews[i].nodeLocked) {
                    this.canvasViews[i].setNode(nodeAt0823);
                    this.canvasViews[i].setDeviceInfo(nodeAt0823.mf0823getName(), nodeAt0823.mf0823getDeviceId(), nodeAt0823.mf0823getmf0823route(), -1, true);
                }
            }
        }
    }

    public void setmf0823pageIndicatorView(final Eye0823PageIndicatorView pageIndicatorView) {
        this.pageIndicatorView = pageIndicatorView;
    }

    public void setmf0823refreshListhandler(final Handler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    public void setmf0823showListener(final PlayShowListener showListener) {
        this.showListener = showListener;
    }

    public void setmf0823stateChangeListener(final PlayStateCallback stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void settotal(final int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Places page n's canvases in a square grid of floor(sqrt(n2)) columns, in row-major order.
     * The row wraps when the absolute index is a multiple of rows; for the perfect-square page
     * sizes set here (1, 4, 9 and 16) this lines up with each page's start. For example, at 4 per
     * page on 1080x972, cells are 540x486 and page 1 puts canvases 4 and 5 on the top row and 6
     * and 7 below.
     */
    public void addCanvasesToRow(final RelativeLayout relativeLayout, final int n, final int n2) {
        final int screenWidth = this.screenWidth;
        final int screenHeight = this.screenHeight;
        final int cellHeight;
        final int cellWidth;
        final int rows;
        if (this.isLandscape) {
            rows = (int)Math.sqrt(n2);
            cellHeight = screenHeight / rows;
            cellWidth = screenWidth / rows;
            final StringBuilder sb = new StringBuilder();
            sb.append("land , w:");
            sb.append(screenWidth);
            sb.append(",h");
            sb.append(screenHeight);
            sb.append(",rows:");
            sb.append(rows);
        }
        else {
            rows = (int)Math.sqrt(n2);
            cellWidth = screenWidth / rows;
            cellHeight = screenHeight / rows;
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("potrat , w:");
            sb2.append(screenWidth);
            sb2.append(",h");
            sb2.append(screenHeight);
            sb2.append(",rows:");
            sb2.append(rows);
        }
        final int start = n * n2;
        int index = start;
        int column = 0;
        int row = 0;
        while (index < start + n2) {
            // Stops at the end of the array or at an empty slot.
            if (index >= this.canvasViews.length || this.canvasViews[index] == null) {
                break;
            }
            relativeLayout.addView(this.placeCanvas(this.canvasViews[index], column * cellWidth, row * cellHeight, cellWidth, cellHeight).getContainer());
            ++column;
            ++index;
            if (index % rows == 0) {
                ++row;
                column = 0;
            }
        }
    }

    /**
     * Keeps currentPage in step with the pager and reruns the start and stop policy for the newly
     * shown page.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(final int n, final float n2, final int n3) {
        }
        
        @Override
        public void onPageScrollStateChanged(final int n) {
            // Set on every scroll-state change, including the return to idle.
            Eye0823PlayLayout.this.isPageScrolling = true;
        }
        
        @Override
        public void onPageSelected(int n) {
            Eye0823PlayLayout.this.isPageScrolling = false;
            Eye0823PlayLayout.this.currentPage = n;
            n = 0;
            while (true) {
                final Eye0823PlayLayout layout = Eye0823PlayLayout.this;
                if (n >= layout.canvasViews.length) {
                    break;
                }
                if (n >= layout.currentPage * layout.perPageCount && n < Eye0823PlayLayout.this.currentPage * Eye0823PlayLayout.this.perPageCount + Eye0823PlayLayout.this.perPageCount) {
                    // Starts current-page slots below totalCount that have a node, are not playing
                    // and were not stopped by the user.
                    if (n < Eye0823PlayLayout.this.totalCount && !Eye0823PlayLayout.this.canvasViews[n].isPlaying() && Eye0823PlayLayout.this.canvasViews[n].hasNode() && !Eye0823PlayLayout.this.canvasViews[n].manualStopped) {
                        Eye0823PlayLayout.this.nodeStates[n] = 1;
                        Eye0823PlayLayout.this.canvasViews[n].startPlay();
                    }
                }
                else if (Eye0823PlayLayout.this.canvasViews[n].isPlaying() || Eye0823PlayLayout.this.canvasViews[n].isConnecting()) {
                    try {
                        // Canvases on other pages that are playing or connecting are closed with
                        // the manual-stop flag cleared, so they start again when their page
                        // returns.
                        Eye0823PlayLayout.this.canvasViews[n].setManualStop(false);
                        Eye0823PlayLayout.this.canvasViews[n].closeStream();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                ++n;
            }
            final Eye0823PlayLayout selectLayout = Eye0823PlayLayout.this;
            // Selection moves to the first canvas of the new page.
            selectLayout.selectCanvas(selectLayout.currentPage * Eye0823PlayLayout.this.perPageCount);
            final Eye0823PageIndicatorView pageIndicatorView = Eye0823PlayLayout.this.pageIndicatorView;
            final Eye0823PlayLayout indicatorLayout = Eye0823PlayLayout.this;
            pageIndicatorView.updateIndicator(indicatorLayout.currentPage, indicatorLayout.pageCount);
        }
    }
    
    /**
     * Callbacks a host implements to show or hide its title bar, control bar and menu, registered
     * through setmf0823showListener.
     */
    public interface PlayShowListener
    {
        void showTitleBar(final boolean p0);
        
        void showControlBar(final boolean p0);
        
        void showMenu(final boolean p0);
    }
    
    /**
     * Touch handling attached to each page layout. Taps select canvases, toggle the lock or count
     * toward a double tap. Swipes become control commands while isCanScroll() is false. Pinches
     * change the canvases-per-page count while it is true.
     */
    class CanvasTouchListener implements View.OnTouchListener
    {
        private float startX;
        private float startY;
        // Swipe direction code sent as a control command, -1 when no swipe is pending
        private byte gesture;
        
        CanvasTouchListener() {
            this.gesture = -1;
        }
        
        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                // A second finger on the selected canvas, while it plays in one-canvas mode,
                // switches its image to MATRIX so zoomHelper handles zooming. A second finger
                // anywhere else starts pinch tracking from the current finger spacing.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (motionEvent.getPointerCount() > 1) {
                        final int at = Eye0823PlayLayout.this.findCanvasAt(motionEvent.getX(1), motionEvent.getY(1));
                        final Eye0823PlayLayout layout = Eye0823PlayLayout.this;
                        if (at == layout.selectedIndex) {
                            if (layout.canvasViews[layout.selectedIndex].getState() == 2) {
                                final Eye0823PlayLayout zoomLayout = Eye0823PlayLayout.this;
                                if (zoomLayout.perPageCount == 1) {
                                    zoomLayout.canvasViews[zoomLayout.selectedIndex].imageView.setScaleType(ImageView.ScaleType.MATRIX);
                                }
                            }
                        } else {
                            Eye0823PlayLayout.this.pinchStartDistance = Eye0823PlayLayout.this.spacing(motionEvent);
                            Eye0823PlayLayout.this.pinchState = 1;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!Eye0823PlayLayout.this.isCanScroll()) {
                        final float x = motionEvent.getX();
                        final float y = motionEvent.getY();
                        // Vertical movement is tested first, and a large horizontal offset on top
                        // of it gives a diagonal code. For example, moving from (100, 100) to
                        // (300, 350) gives dy 250 and dx 200, both over 120, so the code is 38.
                        // Any swipe also cancels a pending double tap.
                        if (y - this.startY > 120.0f) {
                            Eye0823PlayLayout.this.clickCount = 0;
                            if (x - this.startX > 120.0f) {
                                this.gesture = 38;
                            } else if (this.startX - x > 120.0f) {
                                this.gesture = 37;
                            } else {
                                this.gesture = 10;
                            }
                        }
                        else if (this.startY - y > 120.0f) {
                            Eye0823PlayLayout.this.clickCount = 0;
                            if (x - this.startX > 120.0f) {
                                this.gesture = 36;
                            } else if (this.startX - x > 120.0f) {
                                this.gesture = 35;
                            } else {
                                this.gesture = 9;
                            }
                        }
                        else if (x - this.startX > 120.0f) {
                            Eye0823PlayLayout.this.clickCount = 0;
                            this.gesture = 12;
                        }
                        else if (this.startX - x > 120.0f) {
                            Eye0823PlayLayout.this.clickCount = 0;
                            this.gesture = 11;
                        }
                    } else if (Eye0823PlayLayout.this.pinchState == 1) {
                        if (motionEvent.getPointerCount() > 1) {
                            Eye0823PlayLayout.this.pinchCurrentDistance = Eye0823PlayLayout.this.spacing(motionEvent);
                            // Spreading the fingers by more than 100 px shows fewer canvases per
                            // page: 4 to 1, 16 to 9, 9 to 4. Pinching in by more than 100 px shows
                            // more: 4 to 9, 9 to 16. Other counts only end the pinch.
                            if (Eye0823PlayLayout.this.pinchCurrentDistance > Eye0823PlayLayout.this.pinchStartDistance && Eye0823PlayLayout.this.pinchCurrentDistance - Eye0823PlayLayout.this.pinchStartDistance > 100.0f) {
                                if (Eye0823PlayLayout.this.perPageCount == 4) {
                                    Eye0823PlayLayout.this.setOnePageOneNum(Eye0823PlayLayout.this.selectedIndex);
                                } else if (Eye0823PlayLayout.this.perPageCount == 16) {
                                    Eye0823PlayLayout.this.onePageOneNumMode = false;
                                    Eye0823PlayLayout.this.setOnePageNum(SCREEN_9);
                                } else if (Eye0823PlayLayout.this.perPageCount == 9) {
                                    Eye0823PlayLayout.this.onePageOneNumMode = false;
                                    Eye0823PlayLayout.this.setOnePageNum(SCREEN_4);
                                }
                                Eye0823PlayLayout.this.pinchState = -1;
                            } else if (Eye0823PlayLayout.this.pinchCurrentDistance < Eye0823PlayLayout.this.pinchStartDistance && Eye0823PlayLayout.this.pinchStartDistance - Eye0823PlayLayout.this.pinchCurrentDistance > 100.0f) {
                                if (Eye0823PlayLayout.this.perPageCount == 4) {
                                    Eye0823PlayLayout.this.onePageOneNumMode = false;
                                    Eye0823PlayLayout.this.setOnePageNum(SCREEN_9);
                                } else if (Eye0823PlayLayout.this.perPageCount == 9) {
                                    Eye0823PlayLayout.this.onePageOneNumMode = false;
                                    Eye0823PlayLayout.this.setOnePageNum(SCREEN_16);
                                }
                                Eye0823PlayLayout.this.pinchState = -1;
                            }
                        }
                    } else {
                        Eye0823PlayLayout.this.pinchState = -1;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // On release, a pending swipe shows a hint over the view's screen rectangle,
                    // sends its code with value 3, and sends (0, 0) one second later to end the
                    // movement.
                    if (this.gesture != -1) {
                        final int[] array = new int[2];
                        Eye0823PlayLayout.this.getLocationOnScreen(array);
                        final Rect rect = new Rect(array[0], array[1], array[0] + Eye0823PlayLayout.this.getWidth(), array[1] + Eye0823PlayLayout.this.getHeight());
                        ToastHelper.showGestureHint(Eye0823PlayLayout.this.activityContext, rect, this.gesture, Eye0823PlayLayout.this.isLandscape);
                        Eye0823PlayLayout.this.sendCurrentControl(this.gesture, 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Eye0823PlayLayout.this.sendCurrentControl(0, 0);
                            }
                        }, 1000L);
                        this.gesture = -1;
                        break;
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    this.startX = motionEvent.getX();
                    this.startY = motionEvent.getY();
                    final int at = Eye0823PlayLayout.this.findCanvasAt(this.startX, this.startY);
                    // A touch outside every canvas returns before the zoom forwarding below runs.
                    if (at == -1) {
                        return true;
                    }
                    // Double tap is checked before selection. So a first tap on a new canvas only
                    // selects it, and a double tap works only on an already-selected canvas.
                    if (Eye0823PlayLayout.this.totalCount != 1) {
                        Eye0823PlayLayout.this.handleDoubleTap(at, Eye0823PlayLayout.this.savedPageCount);
                    }
                    final Eye0823PlayLayout layout = Eye0823PlayLayout.this;
                    if (layout.selectedIndex != at) {
                        layout.selectCanvas(at);
                        break;
                    }
                    // In one-canvas mode, tapping the already-selected canvas toggles the lock and
                    // reports it to the listener.
                    if (layout.perPageCount == 1) {
                        final Eye0823PlayLayout lockLayout = Eye0823PlayLayout.this;
                        if (lockLayout.isLocked) {
                            lockLayout.isLocked = false;
                        }
                        else {
                            lockLayout.isLocked = true;
                        }
                        Eye0823PlayLayout.this.stateChangeListener.onLockChanged(Eye0823PlayLayout.this.selectedIndex, Eye0823PlayLayout.this.isLocked);
                        break;
                    }
                    break;
                }
            }
            // While the selected image is in MATRIX mode, every event is also passed to its zoom
            // helper. When the helper returns true, the image goes back to FIT_XY.
            if (Eye0823PlayLayout.this.canvasViews[Eye0823PlayLayout.this.selectedIndex].imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
                final Eye0823PlayLayout layout = Eye0823PlayLayout.this;
                if (layout.canvasViews[layout.selectedIndex].zoomHelper.handleTouch(Eye0823PlayLayout.this.canvasViews[Eye0823PlayLayout.this.selectedIndex].imageView, motionEvent)) {
                    final Eye0823PlayLayout resetLayout = Eye0823PlayLayout.this;
                    resetLayout.canvasViews[resetLayout.selectedIndex].imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            return true;
        }
    }
    
    /**
     * Closes every bound canvas and reports it as stopped (4). Canvases not already marked stopped
     * are marked for retry (12), so once polling runs again updateNodeState posts a reconnect for
     * them. An exception also clears isRunning.
     */
    class StateCheckRunnable implements Runnable
    {
        @Override
        public void run() {
            for (int i = 0; i < Eye0823PlayLayout.this.canvasViews.length; ++i) {
                if (Eye0823PlayLayout.this.canvasViews[i].hasNode()) {
                    try {
                        Eye0823PlayLayout.this.stateChangeListener.onStateChanged(i, 4, "", Eye0823PlayLayout.this.canvasViews[i].title, Eye0823PlayLayout.this.perPageCount);
                        if (Eye0823PlayLayout.this.nodeStates[i] != 4) {
                            Eye0823PlayLayout.this.nodeStates[i] = 12;
                        }
                        Eye0823PlayLayout.this.canvasViews[i].closeStream();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        final Eye0823PlayLayout layout = Eye0823PlayLayout.this;
                        layout.isRunning = false;
                    }
                }
            }
        }
    }
    
    /**
     * Completion callback registered by registerStopCallbacks. It posts stopCanvas for its index
     * to the view's UI thread.
     */
    class StopCallbackAdapter implements CanvasCallback
    {
        int index;
        
        public StopCallbackAdapter(final int index) {
            this.index = index;
        }
        
        @Override
        public void onResult(final CanvasView canvasView) {
            Eye0823PlayLayout.this.post(new Runnable() {
                @Override
                public void run() {
                    stopCanvas(index);
                }
            });
        }
    }
    
    /**
     * Reconnects a bound canvas and marks it as connecting with no pending failure. messageHandler
     * runs it when updateNodeState finds a retry mark or a failure older than six seconds.
     */
    class StopCanvasTask implements Runnable
    {
        int index;
        
        public StopCanvasTask(final int index) {
            this.index = index;
        }
        
        /**
         * Synchronized on this task instance, and does nothing for an empty slot.
         */
        public synchronized void stopAt(final int n) {
            if (Eye0823PlayLayout.this.canvasViews[n].hasNode()) {
                Eye0823PlayLayout.this.nodeStates[n] = 1;
                Eye0823PlayLayout.this.startTimes[n] = 0L;
                Eye0823PlayLayout.this.canvasViews[n].reconnect();
            }
        }
        
        @Override
        public void run() {
            this.stopAt(this.index);
        }
    }
    
    class IdleTask implements Runnable
    {
        int index;
        
        public IdleTask(final int index) {
            this.index = index;
        }
        
        @Override
        public void run() {
        }
    }

    /**
     * Bound to one slot index when the canvas is created. A click selects that slot, then opens
     * the playback device picker in single-select mode with request code 2. activityContext must
     * be an Activity, which init provides.
     */
    class PlayClickListener implements View.OnClickListener
    {
        int index;
        
        public PlayClickListener(final int index) {
            this.index = index;
        }
        
        @Override
        public void onClick(final View view) {
            Eye0823PlayLayout.this.selectCanvas(this.index);
            ((Activity)Eye0823PlayLayout.this.activityContext).startActivityForResult(new Intent(Eye0823PlayLayout.this.activityContext, AddEye0823ToPlayBack.class).putExtra("isSingleSelect", true), 2);
        }
    }
}
