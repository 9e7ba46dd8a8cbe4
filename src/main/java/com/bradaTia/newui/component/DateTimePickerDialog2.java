/*
 * Shows a dialog anchored to the bottom of the screen, with five cyclic wheels for year, month,
 * day, hour and minute, all starting at the current Calendar time. Each wheel works by item index,
 * so the constructor turns calendar values into indices and submit turns them back using the same
 * offsets. The day wheel's range depends on both the month and the year, so listeners on the year
 * and month wheels rebuild its adapter when either one changes. The sure button calls submit,
 * which reports the values to the DateTimeListener, and either button then dismisses the dialog.
 */
package com.bradaTia.newui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bradaTia.newui.wheelview.Eye0823WheelView;
import com.bradaTia.newui.wheelview.NumericWheelAdapter;
import com.bradaTia.newui.wheelview.OnWheelChangedListener;
import com.xvappeye.android.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog2 extends Dialog implements View.OnClickListener {


    public Context context;


    public View contentView = null;

    public interface DateTimeListener {
        void onDateTimeSelected(int year, int month, int day, int hour, int minute);
    }

    private final DateTimeListener listener;
    private final Calendar calendar;
    /**
     * These fields are set only by submit, from the wheel positions at the moment the sure button
     * is pressed.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    final Eye0823WheelView yearWheel;
    final Eye0823WheelView monthWheel;
    final Eye0823WheelView dayWheel;
    final Eye0823WheelView hourWheel;
    final Eye0823WheelView minuteWheel;

    /**
     * The year wheel and submit both treat item 0 as this year, and the constructor argument
     * replaces this default before any wheel is built.
     */
    public int minYear = 2000;
    public int maxYear = 2100;

    /**
     * Month numbers stored as strings: months in the first list get 31 days and months in the
     * second get 30. The only month in neither list is 2, which gets 28 or 29 from the leap-year
     * test.
     */
    String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
    String[] shortMonths = {"4", "6", "9", "11"};
    final List<String> longMonthList;
    final List<String> shortMonthList;

    public LayoutInflater inflater;

    public DateTimePickerDialog2(Context context, int theme, int minYear, int maxYear, String title, DateTimeListener listener) {
        super(context, theme);

        this.context = context;
        this.minYear = minYear;

        calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so it can be used directly as the month wheel's item index,
        // but the month lists and the leap-year branch need currentMonth + 1.
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        this.maxYear = maxYear;
        this.listener = listener;
        this.longMonthList = Arrays.asList(longMonths);
        this.shortMonthList = Arrays.asList(shortMonths);

        this.setTitle("日期时间选择");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.lay_eye0823_time_layout, null);

        setTitleText(title);

        Button eye0823_btn_sure = (Button) contentView
                .findViewById(R.id.btnxeyeid0823sure);
        Button eye0823_btn_cancel = (Button) contentView
                .findViewById(R.id.btnxeyeid0823cancel);
        eye0823_btn_sure.setOnClickListener(this);
        eye0823_btn_cancel.setOnClickListener(this);


        int textSize = (int) context.getResources().getDimension(R.dimen.eyesize0823wheel_text_size);

        yearWheel = (Eye0823WheelView) contentView.findViewById(R.id.xeyeid0823year);
        yearWheel.setmf0823adapter(new NumericWheelAdapter(minYear, maxYear));
        yearWheel.setmf0823isCyclic(true);
        yearWheel.setmf0823label("年");
        // The index counts years past minYear: with minYear 2000, the year 2024 starts at item 24.
        yearWheel.setmf0823currentItem(currentYear - minYear);

        monthWheel = (Eye0823WheelView) contentView.findViewById(R.id.xeyeid0823month);
        monthWheel.setmf0823adapter(new NumericWheelAdapter(1, 12));
        monthWheel.setmf0823isCyclic(true);
        monthWheel.setmf0823label("月");
        monthWheel.setmf0823currentItem(currentMonth);

        dayWheel = (Eye0823WheelView) contentView.findViewById(R.id.xeyeid0823day);
        dayWheel.setmf0823isCyclic(true);
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (longMonthList.contains(String.valueOf(currentMonth + 1))) {
            dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(currentMonth + 1))) {
            dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 30));
        } else {
            // Gregorian rule: 2024 and 2000 give 29 days, while 1900 gives 28 because it is
            // divisible by 100 but not by 400.
            if ((currentYear % 4 == 0 && currentYear % 100 != 0)
                    || currentYear % 400 == 0)
                dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 28));
        }
        dayWheel.setmf0823label("日");
        // Day values start at 1, so the 15th is item 14.
        dayWheel.setmf0823currentItem(currentDay - 1);

        hourWheel = (Eye0823WheelView) contentView.findViewById(R.id.xeyeid0823hour);
        // The hour and minute adapters start at 0, so the item index equals the value, both here
        // and in submit.
        hourWheel.setmf0823adapter(new NumericWheelAdapter(0, 23));
        hourWheel.setmf0823isCyclic(true);
        hourWheel.setmf0823label("时");
        hourWheel.setmf0823currentItem(currentHour);

        minuteWheel = (Eye0823WheelView) contentView.findViewById(R.id.xeyeid0823mins);
        minuteWheel.setmf0823adapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setmf0823isCyclic(true);
        minuteWheel.setmf0823label("分");
        minuteWheel.setmf0823currentItem(currentMinute);


        // newValue is the new year index. The day range is worked out again from the month wheel's
        // position and the new year, which only changes anything for February: going from 2024 to
        // 2023 while on February shrinks the days from 29 to 28.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(Eye0823WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + minYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (longMonthList.contains(String.valueOf(monthWheel.getmf0823currentItem() + 1))) {
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(monthWheel.getmf0823currentItem() + 1))) {
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || year_num % 400 == 0)
                        dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 28));
                }
            }
        };

        // This mirrors the year listener: it turns the new index into a 1-based month and reads
        // the year from the year wheel's index plus minYear.
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(Eye0823WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (longMonthList.contains(String.valueOf(month_num))) {
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(month_num))) {
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getmf0823currentItem() + minYear) % 4 == 0 && (yearWheel.getmf0823currentItem() + minYear) % 100 != 0)
                            || (yearWheel.getmf0823currentItem() + minYear) % 400 == 0)
                        dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 28));
                }
            }
        };

        // The listeners are attached only after every wheel has its starting position and the day
        // adapter is already sized for today.
        yearWheel.addChangingListener(wheelListener_year);
        monthWheel.addChangingListener(wheelListener_month);

        // The dimension is cast to int, so any fractional pixels are dropped.
        dayWheel.textSize = textSize;
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;
    }

    public void submit() {
        // This reverses the constructor's mapping: year adds minYear back, month and day add 1,
        // and hour and minute use the index as it is.
        year = yearWheel.getmf0823currentItem() + minYear;
        month = monthWheel.getmf0823currentItem() + 1;
        day = dayWheel.getmf0823currentItem() + 1;
        hour = hourWheel.getmf0823currentItem();
        minute = minuteWheel.getmf0823currentItem();

        // With a null listener the values are still stored in the fields, but no one is told.
        if (listener != null) {
            listener.onDateTimeSelected(year, month, day, hour, minute);
        }
    }

    public void setTitleText(String title) {
        TextView titleView = (TextView) contentView
                .findViewById(R.id.xeyeid0823title);
        titleView.setText(title);
    }


    @Override
    public void onClick(View v) {
        // Only the sure button submits; the cancel button just dismisses.
        if (v.getId() == R.id.btnxeyeid0823sure)
            submit();
        this.dismiss();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView was inflated in the constructor. Here it becomes the content, the window is
        // given bottom gravity, and a touch outside cancels the dialog.
        if (contentView != null) {
            setContentView(contentView);

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = -1000; // 新位置Y坐标
            lp.gravity = Gravity.BOTTOM;
            onWindowAttributesChanged(lp);
            this.setCanceledOnTouchOutside(true);
        }
    }

}
