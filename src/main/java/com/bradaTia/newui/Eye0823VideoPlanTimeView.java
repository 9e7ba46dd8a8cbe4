/*
 * Draws one day of a recording schedule as coloured bars over a horizontal grid. setSchedules
 * stores the list and requests a redraw. onDraw paints white grid lines, then for each entry draws
 * one filled rectangle per enabled flag. Each rectangle maps the entry's start and end, as
 * fractions of 86400 seconds, onto the height recorded by onSizeChanged. All draw helpers share
 * one Paint and one RectF, which are reset on each call.
 */
package com.bradaTia.newui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bradaTia.apptools.DensityUtils;
import com.bradaTia.database.json.Eye0823VideoPlanInfo;
import com.xvappeye.android.R;

import java.util.List;

public class Eye0823VideoPlanTimeView extends View {

    private Paint paint;
    private RectF rect;

    private List<Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean> schedules;

    /**
     * With the day spread over the full height, 12 rows make each row stand for 7200 seconds, or
     * two hours.
     */
    private int gridRows = 12;

    /**
     * One dp is converted to pixels once at setup and used as the grid line width.
     */
    private float strokeWidth;

    /**
     * Both stay 0 until onSizeChanged first runs, so a draw before layout produces shapes of zero
     * size.
     */
    private float viewWidth, viewHeight;

    /**
     * These hold colour resource ids, not colour values, and are resolved through
     * getResources().getColor on every draw.
     */
    private int generalColor = R.color.green_eyec0823;
    private int motionColor = R.color.eyec0823orange;
    private int inputAlarmColor = R.color.red_eyec0823;
    private int analyAlarmColor = R.color.purple_eyec0823;

    /**
     * Start and end times are divided by this 86400 to get the fraction of the view height.
     */
    private int daySeconds = 24 * 60 * 60;

    public Eye0823VideoPlanTimeView(Context context) {
        super(context);
        initPaint();
    }

    private void drawAnalyAlarm(int start, int end, Canvas canvas) {
        paint.setColor(getResources().getColor(analyAlarmColor));
        // Worked example: with a height of 480 px, start 21600 and end 43200 give a top of 120 and
        // a bottom of 240, drawn in the rightmost quarter from three quarters of the width to the
        // full width.
        rect.set(viewWidth * 3 / 4, start / (float) daySeconds * viewHeight, viewWidth, end / (float) daySeconds * viewHeight);
        canvas.drawRect(rect, paint);
    }

    private void drawGeneral(int start, int end, Canvas canvas) {
        paint.setColor(getResources().getColor(generalColor));
        rect.set(viewWidth * 0 / 4, start / (float) daySeconds * viewHeight, viewWidth * 1 / 4, end / (float) daySeconds * viewHeight);
        canvas.drawRect(rect, paint);
    }

    private void drawInputAlarm(int start, int end, Canvas canvas) {
        paint.setColor(getResources().getColor(inputAlarmColor));
        rect.set(viewWidth * 1 / 2, start / (float) daySeconds * viewHeight, viewWidth * 3 / 4, end / (float) daySeconds * viewHeight);
        canvas.drawRect(rect, paint);
    }

    private void drawMotion(int start, int end, Canvas canvas) {
        paint.setColor(getResources().getColor(motionColor));
        rect.set(viewWidth * 1 / 4, start / (float) daySeconds * viewHeight, viewWidth * 2 / 4, end / (float) daySeconds * viewHeight);
        canvas.drawRect(rect, paint);
    }

    private void initPaint() {
        strokeWidth = DensityUtils.dpToPx(getContext(),1.0F);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        rect = new RectF();
    }

    /**
     * The list is kept by reference, so later changes to it appear on the next redraw; invalidate
     * only queues that redraw.
     */
    public void setSchedules(List<Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean> schedules) {
        this.schedules = schedules;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(0, 0);

        paint.setColor(getResources().getColor(R.color.whiteeyec0823));
        paint.setStrokeWidth(strokeWidth);
        float rowHeight = viewHeight / gridRows;
        // Lines run from y = 0 in steps of one row and stop one row short of the bottom, so 12
        // rows give 12 lines and none at viewHeight.
        for (int i = 0; i < gridRows; i++) {
            canvas.drawLine(0, i * rowHeight, viewWidth, i * rowHeight, paint);
        }

        // An exception from any entry stops the remaining entries, but the grid already drawn
        // stays.
        try {
            if (schedules != null) {
                // Each schedule type is drawn in its own quarter of the width
                for (Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean bean : schedules) {
                    // A flag counts only when it equals exactly 1. An entry with several flags set
                    // draws several bars side by side over the same time span.
                    if (bean.getEna_general() == 1)
                        drawGeneral(bean.getStart_time(), bean.getEnd_time(), canvas);
                    if (bean.getEna_motion() == 1)
                        drawMotion(bean.getStart_time(), bean.getEnd_time(), canvas);
                    if (bean.getEna_inputalarm() == 1)
                        drawInputAlarm(bean.getStart_time(), bean.getEnd_time(), canvas);
                    if (bean.getEna_analyalarm() == 1)
                        drawAnalyAlarm(bean.getStart_time(), bean.getEnd_time(), canvas);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // These sizes drive both the grid spacing and the time-to-height mapping in onDraw.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public Eye0823VideoPlanTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public Eye0823VideoPlanTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
