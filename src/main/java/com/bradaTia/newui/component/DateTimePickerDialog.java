/*
 * Shows a date-and-time picker as an AlertDialog built from five wheel views: year, month, day,
 * hour and minute. The constructor inflates the layout, fills each wheel with a numeric range and
 * starts it at the current date and time. Year and month listeners rebuild the day wheel so it
 * offers 28 to 31 days for the chosen month and year. Pressing OK turns the wheel indexes back
 * into calendar values and passes them to DateTimeListener; the second button only closes the
 * dialog.
 */
package com.bradaTia.newui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bradaTia.newui.wheelview.Eye0823WheelView;
import com.bradaTia.newui.wheelview.NumericWheelAdapter;
import com.bradaTia.newui.wheelview.OnWheelChangedListener;
import com.xvappeye.android.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog extends AlertDialog implements
        android.content.DialogInterface.OnClickListener {

    /**
     * These are static, and the four-argument constructor overwrites them. A later dialog
     * therefore changes the default range used by the two-argument constructor.
     */
    public static int startYear = 2000;
    public static int endYear = 2100;

    private final Calendar calendar;
    private final DateTimeListener listener;
    private final int yearBase;
    final Eye0823WheelView yearWheel;
    final Eye0823WheelView monthWheel;
    final Eye0823WheelView dayWheel;
    final Eye0823WheelView hourWheel;
    final Eye0823WheelView minuteWheel;
    /**
     * Month numbers as strings, 1-based, matched against String.valueOf(index + 1); any month in
     * neither list is February.
     */
    String[] longMonths = {"1","3","5","7","8","10","12"};
    String[] shortMonths = {"4","6","9","11"};
    final List<String> longMonthList ;
    final List<String> shortMonthList;

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;

    public DateTimePickerDialog(Context context, DateTimeListener callBack) {
        this(context, startYear, endYear, callBack);
    }

    /**
     * Maps the display width in pixels to a text size by the first threshold it does not exceed,
     * for example 600 is over 540 and at most 800, giving 28; widths over 800 give 30.
     */
    public static  int computeTextSize(WindowManager wm){
        int width = wm.getDefaultDisplay().getWidth();
        int textSize = 0;
        if(width<=240){
            textSize=10;
        }else if(width<=320){
            textSize=12;
        }else if(width<=480){
            textSize=22;
        }else if(width<=540){
            textSize=24;
        }else if(width<=800){
            textSize=28;
        } else{
            textSize=30;
        }
        return textSize;
    }
    public DateTimePickerDialog(Context context, int startYear, int endYear,
                                DateTimeListener callBack) {
        super(context);

        this.startYear=startYear;
        // Kept per instance so OK converts the year with the range this wheel was built on even if
        // the static field changes later.
        this.yearBase = startYear;
        calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DATE);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        this.endYear=endYear;
        this.listener = callBack;

        // Fixed-size list views over the arrays, used only for contains lookups.
        longMonthList = Arrays.asList(longMonths);
        shortMonthList = Arrays.asList(shortMonths);

        this.setButton(context.getText(R.string.eyechar0823ok), this);
        // With a null listener this button only closes the dialog, which AlertDialog does after
        // any button click.
        this.setButton2(context.getText(R.string.eyechar0823negative), (OnClickListener) null);
        this.setTitle("日期时间选择");

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
        View view = inflater.inflate(R.layout.lay_eye0823_time_layout, null);

        // Read from a dimension resource in pixels and truncated to int; assigned to each wheel at
        // the end of the constructor.
        int textSize = (int) context.getResources().getDimension(R.dimen.eyesize0823wheel_text_size);
        yearWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823year);
        NumericWheelAdapter numericWheelAdapter1=new NumericWheelAdapter(startYear, endYear);
        yearWheel.setmf0823adapter(numericWheelAdapter1);
        yearWheel.setmf0823isCyclic(true);// 可循环滚动
        yearWheel.setmf0823label("年");// 添加文字
        // Wheel indexes are offsets from startYear, so with startYear 2000 the year 2024 is index
        // 24.
        yearWheel.setmf0823currentItem(currentYear - startYear);// 初始化时显示的数据
        monthWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823month);
        NumericWheelAdapter numericWheelAdapter2=new NumericWheelAdapter(1, 12);
        monthWheel.setmf0823adapter(numericWheelAdapter2);
        monthWheel.setmf0823isCyclic(true);
        monthWheel.setmf0823label("月");
        // Calendar.MONTH is 0-based, so it is already the index into the 1 to 12 adapter, for
        // example June is 5.
        monthWheel.setmf0823currentItem(currentMonth);

        dayWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823day);
        dayWheel.setmf0823isCyclic(true);
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (longMonthList.contains(String.valueOf(currentMonth + 1))) {
            NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1, 31);
            dayWheel.setmf0823adapter(numericWheelAdapter3);
        } else if (shortMonthList.contains(String.valueOf(currentMonth + 1))) {
            NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1, 30);
            dayWheel.setmf0823adapter(numericWheelAdapter3);
        } else {
            // 闰年
            if ((currentYear % 4 == 0 && currentYear % 100 != 0)
                    || currentYear % 400 == 0) {
                NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1, 29);
                dayWheel.setmf0823adapter(numericWheelAdapter3);
            } else {
                NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1, 28);
                dayWheel.setmf0823adapter(numericWheelAdapter3);
            }
        }
        dayWheel.setmf0823label("日");// 添加文字
        // Calendar.DATE is 1-based while the day adapter starts at 1, so the index is day minus
        // one.
        dayWheel.setmf0823currentItem(currentDay - 1);
        hourWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823hour);
        NumericWheelAdapter numericWheelAdapter5=new NumericWheelAdapter(0,23);
        hourWheel.setmf0823adapter(numericWheelAdapter5);
        hourWheel.setmf0823isCyclic(true);
        hourWheel.setmf0823label("时");// 添加文字
        hourWheel.setmf0823currentItem(currentHour);
        minuteWheel = (Eye0823WheelView) view.findViewById(R.id.xeyeid0823mins);
        // The format pads minutes to two digits, so 5 is shown as 05.
        NumericWheelAdapter numericWheelAdapter6=new NumericWheelAdapter(0, 59, "%02d");
        minuteWheel.setmf0823adapter(numericWheelAdapter6);
        minuteWheel.setmf0823isCyclic(true);
        minuteWheel.setmf0823label("分");
        minuteWheel.setmf0823currentItem(currentMinute);

        // 添加"年"监听
        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            // Rebuilds the day range when the year changes, which only matters for February; the
            // month comes from the month wheel's current index.
            @Override
            public void onChanged(Eye0823WheelView wheel, int oldValue, int newValue) {
                // Reads the startYear this dialog was built with.
                int yearNum = newValue + startYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (longMonthList.contains(String.valueOf(monthWheel.getmf0823currentItem() + 1))) {
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(monthWheel.getmf0823currentItem() + 1))){
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((yearNum % 4 == 0 && yearNum % 100 != 0)
                            || yearNum % 400 == 0)
                        dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 28));
                }
            }
        };

        // 添加"月"监听
        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(Eye0823WheelView wheel, int oldValue, int newValue) {
                // Converts the index back to a month number; for example index 1 gives 2, which is
                // in neither list, so February's length follows the year wheel: index 24 with
                // startYear 2000 is 2024, a leap year, giving 29 days.
                int monthNum = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (longMonthList.contains(String.valueOf(monthNum))) {
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(monthNum))){
                    dayWheel.setmf0823adapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getmf0823currentItem() + startYear) % 4 == 0 && (yearWheel
                            .getmf0823currentItem() + startYear) % 100 != 0)
                            || (yearWheel.getmf0823currentItem() + startYear) % 400 == 0)
                        dayWheel.setmf0823adapter(new NumericWheelAdapter (1, 29));
                    else
                        dayWheel.setmf0823adapter(new NumericWheelAdapter (1, 28));
                }
            }
        };



        // 添加监听器
        yearWheel.addChangingListener(yearListener);
        // Only year and month need listeners because they change the day range; day, hour and
        // minute are read once when OK is pressed.
        monthWheel.addChangingListener(monthListener);

        // The wheel's public field is set directly with the resource size, not with
        // computeTextSize.
        dayWheel.textSize = textSize;
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;
        // Sets the inflated layout as the dialog body; all wheels are configured before this call.
        this.setView(view);
    }

    /**
     * Registered only on the OK button, so it runs just for that button and ignores which.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Converts indexes back to calendar values: year = index + yearBase, month and day =
        // index + 1, hour and minute unchanged.
        selectedYear = yearWheel.getmf0823currentItem() + yearBase;
        selectedMonth = monthWheel.getmf0823currentItem() + 1;
        selectedDay = dayWheel.getmf0823currentItem() + 1;
        selectedHour = hourWheel.getmf0823currentItem();
        selectedMinute = minuteWheel.getmf0823currentItem();
        if (null != listener) {
            listener.onDateTimeSelected(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
        }
    }

    /**
     * Receives a 1-based month and day, an hour from 0 to 23 and a minute from 0 to 59.
     */
    public interface DateTimeListener {
        void onDateTimeSelected(int year, int month, int day, int hour, int minute);
    }
}
