/*
 * An inline view with the same five wheels as DateTimePickerDialog, year, month, day, hour and
 * minute, added to this LinearLayout. Every constructor runs init, which starts the wheels at the
 * current date and time and keeps the day range in step with the chosen month and year. Unlike the
 * dialog, it reports on every wheel change: each listener ends in notifyChanged, which converts
 * the wheel indexes to calendar values, stores them and passes them to the callback. The callback
 * reuses DateTimePickerDialog.DateTimeListener.
 */
package com.bradaTia.newui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bradaTia.newui.wheelview.Eye0823WheelView;
import com.bradaTia.newui.wheelview.NumericWheelAdapter;
import com.bradaTia.newui.wheelview.OnWheelChangedListener;
import com.xvappeye.android.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class Eye0823TimePickerView  extends LinearLayout{
    /**
     * Static, so every instance shares and reads this range; changing it affects how later wheel
     * indexes are converted to years, including in existing views.
     */
    public static int startYear = 2010;
    public static int endYear = 2050;
    private  Calendar calendar;
    private  int year;
    private  int month;
    private  int day;
    private  int hour;
    private  int minute;

    Eye0823WheelView yearWheel;
    Eye0823WheelView monthWheel;
    Eye0823WheelView dayWheel;
    Eye0823WheelView hourWheel;
    Eye0823WheelView minuteWheel;

    String[] longMonths = {"1","3","5","7","8","10","12"};
    String[] shortMonths = {"4","6","9","11"};
    List<String> longMonthList ;
    List<String> shortMonthList ;

    /**
     * May be null; notifyChanged then only updates the stored fields.
     */
    private DateTimePickerDialog.DateTimeListener callBack;
    public DateTimePickerDialog.DateTimeListener getmf0823mCallBack() {
        return callBack;
    }
    public void setmf0823mCallBack(DateTimePickerDialog.DateTimeListener callBack) {
        this.callBack = callBack;
    }
    /**
     * Each of the three constructors calls init once, so the wheels exist as soon as construction
     * ends.
     */
    public Eye0823TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    void init(Context context){
        calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DATE);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // init data
        longMonthList = Arrays.asList(longMonths);
        shortMonthList = Arrays.asList(shortMonths);

        // init view
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
        // Inflated without a parent and added to this layout at the end of init.
        View view = inflater.inflate(R.layout.lay_eye0823_time_select_layout, null);

        yearWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823year);
        NumericWheelAdapter numericWheelAdapter1=new NumericWheelAdapter(startYear, endYear);
        yearWheel.setmf0823adapter(numericWheelAdapter1);
        yearWheel.setmf0823isCyclic(true);// 可循环滚动
        // The index is the offset from startYear, so 2024 with startYear 2010 is index 14.
        yearWheel.setmf0823currentItem(currentYear - startYear);// 初始化时显示的数据

        monthWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823month);
        NumericWheelAdapter numericWheelAdapter2=new NumericWheelAdapter(1, 12);
        monthWheel.setmf0823adapter(numericWheelAdapter2);
        monthWheel.setmf0823isCyclic(true);
        // The 0-based Calendar.MONTH value is the index into the 1 to 12 adapter.
        monthWheel.setmf0823currentItem(currentMonth);

        dayWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823day);
        dayWheel.setmf0823isCyclic(true);
        // Initial day range: 31 or 30 for the listed months; otherwise February, with 29 days when
        // the year is divisible by 4 and not by 100, or by 400.
        if (longMonthList.contains(String.valueOf(currentMonth + 1))) {
            NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1, 31);
            dayWheel.setmf0823adapter(numericWheelAdapter3);
        } else if (shortMonthList.contains(String.valueOf(currentMonth + 1))) {
            NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1, 30);
            dayWheel.setmf0823adapter(numericWheelAdapter3);
        } else {
            // 闰年
            if ((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0) {
                NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1, 29);
                dayWheel.setmf0823adapter(numericWheelAdapter3);
            } else {
                NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1, 28);
                dayWheel.setmf0823adapter(numericWheelAdapter3);
            }
        }
        // The 1-based day of month becomes a 0-based index.
        dayWheel.setmf0823currentItem(currentDay - 1);


        hourWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823hour);
        NumericWheelAdapter numericWheelAdapter5=new NumericWheelAdapter(0, 23);
        hourWheel.setmf0823adapter(numericWheelAdapter5);
        hourWheel.setmf0823isCyclic(true);
        hourWheel.setmf0823currentItem(currentHour);

        minuteWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823mins);
        // Minutes are padded to two digits, for example 7 shows as 07.
        NumericWheelAdapter numericWheelAdapter6=new NumericWheelAdapter(0, 59, "%02d");
        minuteWheel.setmf0823adapter(numericWheelAdapter6);
        minuteWheel.setmf0823isCyclic(true);
        minuteWheel.setmf0823currentItem(currentMinute);

        // On a year change the day range is rebuilt from the month wheel and the new year, which
        // only alters February, and then the new selection is reported.
        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(Eye0823WheelView wheel, int oldValue, int newValue) {
                int yearNum = newValue + startYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (longMonthList.contains(String.valueOf(monthWheel.getmf0823currentItem() + 1))) {
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(monthWheel.getmf0823currentItem() + 1))){
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((yearNum % 4 == 0 && yearNum % 100 != 0) || yearNum % 400 == 0)
                        dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 28));
                }
                notifyChanged();
            }
        };

        // On a month change, for example index 1, month 2, February's length follows the current
        // year, year index plus startYear; the selection is then reported.
        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(Eye0823WheelView wheel, int oldValue, int newValue) {
                int monthNum = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (longMonthList.contains(String.valueOf(monthNum))) {
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(monthNum))){
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getmf0823currentItem() + startYear) % 4 == 0 && (yearWheel.getmf0823currentItem() + startYear) % 100 != 0)
                            || (yearWheel.getmf0823currentItem() + startYear) % 400 == 0)
                        dayWheel.setmf0823adapter(new NumericWheelAdapter (1, 29));
                    else
                        dayWheel.setmf0823adapter(new NumericWheelAdapter (1, 28));
                }
                notifyChanged();
            }
        };

        // One instance is shared by day, hour and minute, which only need to report; they do not
        // affect any other wheel's range.
        OnWheelChangedListener defaultListener = new WheelListener();

        // 添加监听器
        dayWheel.addChangingListener(defaultListener);
        hourWheel.addChangingListener(defaultListener);
        minuteWheel.addChangingListener(defaultListener);
        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);

        // Pixel size from a dimension resource, truncated to int and written into each wheel's
        // public field.
        int textSize = (int) context.getResources().getDimension(R.dimen.eyesize0823wheel_text_size);
        dayWheel.textSize = textSize;
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;

        this.addView(view);
    }
    /**
     * 滾動監聽
     *
     */
    class WheelListener implements OnWheelChangedListener {
        @Override
        public void onChanged(Eye0823WheelView wheel, int oldValue, int newValue) {
            notifyChanged();
        }
    }


    /**
     * Converts indexes to values: year is index plus startYear, month and day are index plus one,
     * hour and minute are unchanged; for example indexes 14, 5, 9, 8, 30 give 2024-6-10 08:30 with
     * startYear 2010.
     */
    public void notifyChanged() {
        this.year = yearWheel.getmf0823currentItem() + startYear;
        this.month = monthWheel.getmf0823currentItem() + 1;
        this.day = dayWheel.getmf0823currentItem() + 1;
        this.hour = hourWheel.getmf0823currentItem();
        this.minute = minuteWheel.getmf0823currentItem();
        if (null != callBack) {
            callBack.onDateTimeSelected(this.year, this.month, this.day, this.hour, this.minute);
        }
    }

    public Eye0823TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Eye0823TimePickerView(Context context) {
        super(context);
        init(context);
    }
}
