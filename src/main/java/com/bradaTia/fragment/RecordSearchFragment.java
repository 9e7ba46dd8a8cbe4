/*
 * Lets the user pick a device, a time range and a recording event type, then either searches the
 * device's recorded files or opens remote playback. A tap on the search button first checks the
 * range typed into the two text fields. In file mode it then shows a progress dialog and runs
 * searchRecordsEx on a new thread. That thread fills the static searchResults list and posts a
 * result code to resultHandler, which dismisses the dialog and opens the result screen or shows a
 * toast. startTime, endTime and startMillis are static, and are written by the default setup, the
 * date pickers and the range check.
 */
package com.bradaTia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.camera.device.RecordSearch;
import app.camera.device.RecordSearchManager;

import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.bradaTia.Eye0823Application;
import com.bradaTia.RemoteEye0823Play;
import com.bradaTia.SearchEye0823RecordResult;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.dataadapter.DevicePickerAdapter;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.DateTimePickerDialog2;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {



    /**
     * Static, so the chosen range outlives this fragment; initDefaultTimes creates both objects,
     * and the pickers and isTimeRangeValid overwrite their fields in place.
     */
    public static TDateTime startTime;// 起始时间
    public static TDateTime endTime;// 结束时间
    /**
     * Start of the range as epoch milliseconds in the default time zone, with seconds zeroed;
     * recomputed by initDefaultTimes and by the start picker, but not by the end picker or the
     * range check.
     */
    public static long startMillis;// 起始时间（毫秒）
    private FragmentActivity activity;
    public Eye0823Application app;
    DevicePickerAdapter deviceAdapter;
    public ListView deviceList;
    public View deviceListHeaderView;
    public View deviceListHeaderRow;
    public ImageView expandIcon;
    private ProgressDialog2 progressDialog;
    /**
     * Static result list, created on the first search and cleared at the start of each later one;
     * it is filled on the search thread before MSG_RECORDS_FOUND is posted.
     */
    public static List<TVideoFile> searchResults;
    RecordSearchManager remoteSearcher;
    EditText startEdit;// 起始时间
    EditText endEdit;// 结束时间
    public static int EVENT_FLAG_ALL = 0xFF00;// 含所有录像
    public static int EVENT_FLAG_MOTION = 0x0100;
    public static int EVENT_FLAG_ALARM = 0x0200;
    public static int EVENT_FLAG_IO = 0x0400;
    public static int EVENT_FLAG_MANUAL = 0x0800;
    DateTimePickerDialog2 startPicker;
    DateTimePickerDialog2 endPicker;
    private Button timeButton;
    private Button fileButton;
    private Spinner eventSpinner;// 录像事件类型
    private ArrayAdapter<String> eventAdapter;
    final String KEY_NAME = "NAME";
    final String KEY_ID = "ID";
    /**
     * Bit value passed as the file type to searchRecFileDefault; 0xFF matches spinner position 0,
     * which initViews selects.
     */
    private int eventFilter = 0xFF;
    private View rootView;
    /**
     * Result codes posted by the search methods to resultHandler.
     */
    private static final int MSG_RECORDS_FOUND = 2;
    private static final int MSG_SEARCH_FAILED = 3;
    private static final int MSG_NO_RECORDS = 4;
    private Button searchButton;
    /**
     * Set in onDestroyView and cleared in onCreateView, so resultHandler drops results that arrive
     * while no view is shown.
     */
    private boolean destroyed = false;
    /**
     * Starts true, so the toggleDeviceList call in initViews collapses the list and leaves it
     * empty until the header is tapped.
     */
    boolean deviceListExpanded = true;
    /**
     * False for file search, true for time playback; the two mode buttons switch it.
     */
    private boolean timeMode = false;

    /**
     * Parses both text fields back into startTime and endTime, then returns true only when start
     * is strictly before end. The text must have the shape formatDateTime writes, "yyyy-MM-dd
     * HH:mm"; any other shape throws while parsing. Seconds are not read, so a start and end in
     * the same minute count as invalid.
     */
    private boolean isTimeRangeValid() {
        String str1 = startEdit.getText().toString();
        String str2 = endEdit.getText().toString();
        // Splitting "2013-12-07 17:16" on '-' gives "2013", "12" and "07 17:16", so the day is the
        // first two characters of the third part.
        startTime.iYear = Integer.parseInt(str1.split("\\-")[0].toString());// 2013-12-07 17:16
        startTime.iMonth = Integer.parseInt(str1.split("\\-")[1].toString());
        startTime.iDay = Integer.parseInt(str1.split("\\-")[2].toString().substring(0, 2).trim());
        // Splitting on ':' gives "2013-12-07 17" and "16"; the hour is the last two characters of
        // the first part and the minute is the second part.
        startTime.iHour = Integer.parseInt(str1.split("\\:")[0]
                .substring(str1.split("\\:")[0].length() - 2));
        startTime.iMinute = Integer.parseInt(str1.split("\\:")[1].toString());
        endTime.iYear = Integer.parseInt(str2.split("\\-")[0].toString());
        endTime.iMonth = Integer.parseInt(str2.split("\\-")[1].toString());
        endTime.iDay = Integer.parseInt(str2.split("\\-")[2].toString().substring(0, 2).trim());
        endTime.iHour = Integer.parseInt(str2.split("\\:")[0]
                .substring(str2.split("\\:")[0].length() - 2));
        endTime.iMinute = Integer.parseInt(str2.split("\\:")[1].toString());
        // Compares year, then month, then day; the first field that differs decides the result.
        if (startTime.iYear > endTime.iYear) {
            return false;
        } else {
            if (startTime.iYear == endTime.iYear) {
                if (startTime.iMonth > endTime.iMonth) {
                    return false;
                } else {
                    if (startTime.iMonth == endTime.iMonth) {
                        if (startTime.iDay > endTime.iDay) {
                            return false;
                        } else {
                            if (startTime.iDay == endTime.iDay) {
                                // On the same day the times are compared as minutes since
                                // midnight, e.g. 17:16 is 1036; an equal end, such as 17:16 to
                                // 17:16, is rejected by the >=.
                                if ((startTime.iHour * 60 + startTime.iMinute) >= (endTime.iHour * 60 + endTime.iMinute)) {
                                    return false;
                                } else {
                                    return true;
                                }
                            } else {
                                return true;
                            }

                        }
                    } else {
                        return true;
                    }
                }

            } else {
                return true;
            }
        }
    }

    /**
     * Inflates the layout once, wires every clickable view to onClick, fills the time fields and
     * sets up the device list and event spinner. onCreateView calls it only while rootView is
     * null, and onCreate must already have set activity.
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.lay_eye0823_lremote_search, container, false);
        startEdit = (EditText) rootView.findViewById(R.id.etxeyeid0823start);
        endEdit = (EditText) rootView.findViewById(R.id.etxeyeid0823end);
        timeButton = (Button) rootView.findViewById(R.id.btnxeyeid0823time);
        fileButton = (Button) rootView.findViewById(R.id.btnxeyeid0823file);
        deviceList = (ListView) rootView.findViewById(R.id.lvxeyeid0823device);
        rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);
        endEdit.setOnClickListener(this);
        startEdit.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        fileButton.setOnClickListener(this);
        searchButton = (Button) rootView.findViewById(R.id.searchxeyeid0823btn);
        searchButton.setOnClickListener(this);
        // Must run before the search button can be used, since it creates startTime and endTime,
        // which isTimeRangeValid writes into.
        initDefaultTimes();
        deviceListHeaderView = LayoutInflater.from(activity).inflate(
                R.layout.lay_eye0823_layout_device_list_header,
                null);
        deviceListHeaderRow = deviceListHeaderView.findViewById(R.id.xeyeid0823list_header);
        expandIcon = (ImageView) deviceListHeaderView.findViewById(R.id.imgxeyeid0823expand);
        deviceListHeaderRow.setOnClickListener(this);
        // The header row is part of the list, so a tap on it reaches onClick as
        // xeyeid0823list_header and toggles the device rows below it.
        deviceList.addHeaderView(deviceListHeaderView);

        deviceAdapter = new DevicePickerAdapter(activity);
        deviceList.setAdapter(deviceAdapter);

        // deviceListExpanded starts true, so this first toggle collapses the list.
        toggleDeviceList();

        eventSpinner = (Spinner) rootView.findViewById(R.id.spxeyeid0823event);
        // 第一个参数：context，第二个参数：布局文件，第三个参数：data
        eventAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, getResources().getStringArray(
                R.array.eyechar0823record_event_type));
        // 第三步：为适配器设置下拉风格
        eventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第四步：将适配器添加到下拉列表上
        eventSpinner.setAdapter(eventAdapter);
        // 第五步：为下拉列表设置各种事件的响应
        eventSpinner.setOnItemSelectedListener(this);// 此处由于该类实现了该接口，所以this
        // Position 0 maps to eventFilter 0xFF in onItemSelected, the same as the field's initial
        // value.
        eventSpinner.setSelection(0);

        // These four lines put the view in file mode to match timeMode false, the same as the file
        // button branch in onClick.
        rootView.findViewById(R.id.layxeyeid0823event_type).setVisibility(View.VISIBLE);
        timeButton.setBackgroundResource(R.drawable.img_eyec0823_item3);
        fileButton.setBackgroundResource(R.drawable.img_eyec0823_item3_h);
        searchButton.setText(getString(R.string.search_eyechar0823hint));

    }

    /**
     * Builds a new TVideoFile from the start, end, size, type, channel and parameter fields of
     * src; searchResults stores these new objects rather than the ones the searcher returns.
     */
    public TVideoFile copyVideoFile(TVideoFile src) {
        TVideoFile dst = new TVideoFile();
        dst.Channel = src.Channel;
        dst.eday = src.eday;
        dst.ehour = src.ehour;
        dst.eminute = src.eminute;
        dst.emonth = src.emonth;
        dst.eminute = src.eminute;
        dst.esecond = src.esecond;
        dst.eyear = src.eyear;
        dst.FileName = src.FileName;
        dst.nFileSize = src.nFileSize;
        dst.nFileType = src.nFileType;
        dst.nParam1 = src.nParam1;
        dst.nParam2 = src.nParam2;
        dst.sday = src.sday;
        dst.shour = src.shour;
        dst.sminute = src.sminute;
        dst.smonth = src.smonth;
        dst.ssecond = src.ssecond;
        dst.syear = src.syear;
        dst.iAlarmEvent = src.iAlarmEvent;
        dst.iCreateMode = src.iCreateMode;
        return dst;
    }

    /**
     * Captures the activity and application before onCreateView, since initViews and the search
     * code use both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        this.app = (Eye0823Application) this.activity.getApplication();
    }

    /**
     * Length in seconds from the differences of the day, hour, minute and second fields; month and
     * year are not read. Example: 23:59:50 on day 7 to 00:00:10 on day 8 gives 86400 - 82800 -
     * 3540 - 40 = 20.
     */
    public int getDurationSeconds(TVideoFile aFile) {
        int result = 0;
        // 计算时长
        result = (aFile.eday - aFile.sday) * 24 * 3600 + (aFile.ehour - aFile.shour) * 3600
                + (aFile.eminute - aFile.sminute) * 60 + (aFile.esecond - aFile.ssecond);
        return result;
    }

    /**
     * Runs on the thread started by startSearch, so it blocks while the device is queried and
     * reports back only through resultHandler messages. It uses startTime and endTime as last
     * written, channel 0, search state 0 and the event type in eventFilter.
     */
    public void searchRecordsEx(String deviceID) {
        if (searchResults == null) {
            searchResults = new ArrayList<TVideoFile>();
        } else {
            searchResults.clear();
        }
        // NodeUtils.currentDeviceId is set before the search starts, so other code reading it sees the
        // device being searched.
        NodeUtils.currentDeviceId = deviceID;
        remoteSearcher = new RecordSearchManager(activity);
        long iMonitorID;
        int iSearchState = 0;
        int iChannel = 0;
        Date_Time sTime;
        Date_Time eTime;
        int iFileType = eventFilter;
        sTime = toSdkDateTime(startTime);
        eTime = toSdkDateTime(endTime);
        // A positive return is taken as a started query; zero or negative posts MSG_SEARCH_FAILED.
        iMonitorID = remoteSearcher.searchRecFileDefault(deviceID, sTime, eTime,
                iChannel, iFileType, iSearchState);
        // 创建结点查询

        System.out.println("查找设备号：" + deviceID + "(" + sTime.hour + ":" + sTime.minute + "--"
                + eTime.hour + ":" + eTime.minute + ")" + ",ret=" + iMonitorID);
        if (iMonitorID > 0) {
            boolean bFindOK = true;
            // Pulls files until getNextRecFileByQuery returns null; the continue then re-tests the
            // flag and leaves the loop without logging.
            while (bFindOK) {
                TVideoFile aOne = remoteSearcher.getNextRecFileByQuery();
                if (aOne != null) {
                    searchResults.add(copyVideoFile(aOne));
                } else {
                    System.out.println("查找结点结束");
                    bFindOK = false;
                    continue;
                }
                String aStartTime = new String();
                String aEndTime = new String();
                aStartTime = aOne.shour + ":" + aOne.sminute + ":" + aOne.ssecond;
                aEndTime = aOne.ehour + ":" + aOne.eminute + ":" + aOne.esecond;
                String fileTimeLogData = "videofilename is:" + aOne.FileName + " " + aOne.nFileSize
                        + " " + aStartTime + "--" + aEndTime + "  时长："
                        + getDurationSeconds(aOne);
                System.out.println(fileTimeLogData);
            }
            // Stops the query before reporting, so the result code is posted only after all files
            // are collected.
            remoteSearcher.stopSearch();
            // A successful query that found nothing is reported as MSG_NO_RECORDS, apart from a
            // failed start.
            if (searchResults.size() == 0) {
                resultHandler.sendEmptyMessage(MSG_NO_RECORDS);
            } else {
                resultHandler.sendEmptyMessage(MSG_RECORDS_FOUND);
            }
        } else {
            resultHandler.sendEmptyMessage(MSG_SEARCH_FAILED);
        }

    }

    RecordSearch recordSearcherEx;

    /**
     * Same flow as searchRecordsEx, but through RecordSearch: it searches channel -1 for
     * FILE_TYPE_PICTURE with no flags in the idle state and pulls files with getNextRecFile.
     */
    public void searchRecords(String deviceID) {
        if (searchResults == null) {
            searchResults = new ArrayList<TVideoFile>();
        } else {
            searchResults.clear();
        }
        NodeUtils.currentDeviceId = deviceID;
        recordSearcherEx = new RecordSearch();

        long iMonitorID;
        Date_Time sTime;
        Date_Time eTime;
        int iFileType = RecordSearch.FILE_TYPE_PICTURE;

        if (true) {
            sTime = toSdkDateTime(startTime);
            eTime = toSdkDateTime(endTime);
            // 创建结点查询
            iMonitorID = recordSearcherEx.searchRecFileByChannel(deviceID,
                    -1, sTime, eTime, iFileType,
                    RecordSearch.SEARCH_FLAG_NONE, RecordSearch.SEARCH_STATE_IDLE);
        }
        System.out.println("查找设备号：" + deviceID + "(" + sTime.hour + ":" + sTime.minute + "--"
                + eTime.hour + ":" + eTime.minute + ")" + ",ret=" + iMonitorID);
        if (iMonitorID > 0) {
            boolean bFindOK = true;
            while (bFindOK) {
                TVideoFile aOne = recordSearcherEx.getNextRecFile();
                if (aOne != null) {
                    searchResults.add(copyVideoFile(aOne));
                } else {
                    System.out.println("查找结点结束");
                    bFindOK = false;
                    continue;
                }
                String aStartTime = new String();
                String aEndTime = new String();
                aStartTime = aOne.shour + ":" + aOne.sminute + ":" + aOne.ssecond;
                aEndTime = aOne.ehour + ":" + aOne.eminute + ":" + aOne.esecond;
                System.out.println("videofilename is:" + aOne.FileName + " " + aOne.nFileSize + " "
                        + aStartTime + "--" + aEndTime + "  时长："
                        + getDurationSeconds(aOne));
            }
            if (searchResults.size() == 0) {
                resultHandler.sendEmptyMessage(MSG_NO_RECORDS);
            } else {
                resultHandler.sendEmptyMessage(MSG_RECORDS_FOUND);
            }
        } else {
            resultHandler.sendEmptyMessage(MSG_SEARCH_FAILED);
        }

        // Runs after the result message is posted, on success and failure alike.
        recordSearcherEx.stopSearch();
    }

    /**
     * Reuses the view built on the first call; the cached rootView is detached from its old parent
     * because a view that has a parent cannot be added to another. Clearing destroyed lets
     * resultHandler act again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyed = false;
        if (rootView == null) {
            initViews(inflater, container);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Set before dismissing, so a search that finishes later is ignored by resultHandler.
        destroyed = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Narrows each field: year and month to short, the rest to byte; values in normal date ranges
     * fit, e.g. minute 59 stays 59.
     */
    public Date_Time toSdkDateTime(TDateTime times) {
        Date_Time dateTime = new Date_Time();
        dateTime.year = (short) times.iYear;
        dateTime.month = (short) times.iMonth;
        dateTime.day = (byte) times.iDay;
        dateTime.hour = (byte) times.iHour;
        dateTime.minute = (byte) times.iMinute;
        dateTime.second = (byte) times.iSecond;
        return dateTime;

    }

    /**
     * Produces the "yyyy-MM-dd HH:mm" text that isTimeRangeValid parses, zero-padding month, day,
     * hour and minute; e.g. 2013, 12, 7, 17, 16 gives "2013-12-07 17:16". Seconds are dropped.
     */
    public String formatDateTime(TDateTime time) {
        String aTime = time.iYear + "-" + String.format("%02d", time.iMonth) + "-"
                + String.format("%02d", time.iDay) + " "
                + String.format("%02d", time.iHour) + ":"
                + String.format("%02d", time.iMinute);
        return aTime;
    }

    /**
     * Sets the end to now and the start to midnight of the day one hour ago, then shows both and
     * sets startMillis. Example: at 00:30 on the 8th the start is 00:00 on the 7th; at 10:30 on
     * the 8th it is 00:00 on the 8th.
     */
    void initDefaultTimes() {
        Calendar now = Calendar.getInstance(); // 得到当前日期
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // 这里month从0开始的，比实际的月份少1
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        startTime = new TDateTime();
        endTime = new TDateTime();
        endTime.iYear = (short) year;
        endTime.iMonth = (short) month;
        endTime.iDay = (byte) day;
        endTime.iHour = (byte) hour;
        endTime.iMinute = (byte) minute;
        endTime.iSecond = (byte) second;

        // Stepping back an hour before reading the date moves the start to the previous day only
        // when now is before 01:00, so the range is never shorter than an hour.
        now.add(Calendar.HOUR_OF_DAY, -1);
        startTime.iYear = now.get(Calendar.YEAR);
        startTime.iMonth = now.get(Calendar.MONTH) + 1;
        startTime.iDay = now.get(Calendar.DAY_OF_MONTH);
        startTime.iHour = 00;
        startTime.iMinute = 00;
        startTime.iSecond = 00;
        try {
            Calendar calendar = Calendar.getInstance();
            // Rebuilds the start as "yyyyMMddHHmmss" text, e.g. "20131207000000", and parses it in
            // the default time zone to get startMillis; a parse failure only logs and leaves
            // startMillis unchanged.
            calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(startTime.iYear + String.format("%02d", startTime.iMonth) + String.format("%02d", startTime.iDay) + String.format("%02d", startTime.iHour) + String.format("%02d", startTime.iMinute) + "00"));
            startMillis = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startEdit.setText(formatDateTime(startTime));
        endEdit.setText(formatDateTime(endTime));
        this.app = (Eye0823Application) activity.getApplicationContext();


    }

    /**
     * Expanding loads the application's node list into the adapter and shows the expand icon;
     * collapsing clears the adapter's nodes and refreshes it. The flag flips on each call.
     */
    public void toggleDeviceList() {
        if (!deviceListExpanded) {
            deviceListExpanded = true;
            List<Eye0823PlayNode> nodeList = app.getNodeList();
            deviceAdapter.setNodes(nodeList);
            expandIcon.setImageResource(R.drawable.img_eyec0823_expand);
        } else {
            deviceListExpanded = false;
            deviceAdapter.nodes.clear();
            deviceAdapter.notifyDataSetChanged();
            expandIcon.setImageResource(R.drawable.unexpandimg_eyec0823_);
        }
    }

    /**
     * Called on the main thread: it shows the progress dialog, which is created once and reused,
     * then runs searchRecordsEx on a new thread so the screen stays responsive while the device
     * answers. resultHandler dismisses the dialog.
     */
    public void startSearch() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(activity);
            progressDialog.setMessageResource(R.string.eyechar0823searching);
        }

        progressDialog.show();

        new Thread() {
            @Override
            public void run() {
                // The selected device id is read on the new thread; onClick has already checked
                // that it is non-empty.
                searchRecordsEx(deviceAdapter.getSelectedDeviceId());
            }
        }.start();
    }

    /**
     * Built with the no-argument Handler constructor when the fragment is created, so it is bound
     * to that thread's looper. Messages posted from the search thread are handled there, where
     * dialogs and activities can be used.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returns before dismissing, so a result that arrives after onDestroyView does
            // nothing.
            if (destroyed) {
                return;
            }
            progressDialog.dismiss();
            switch (msg.what) {
                // The found files are not put in the intent; the static searchResults list holds
                // them.
                case MSG_RECORDS_FOUND:
                    activity.startActivity((new Intent(activity, SearchEye0823RecordResult.class))
                            .putExtra("deviceName",
                                    deviceAdapter.getSelectedName()));
                    break;
                // No records and a failed start show the same toast.
                case MSG_NO_RECORDS:
                    ToastHelper.show(activity, R.string.not_eyechar0823found_record);
                    break;
                case MSG_SEARCH_FAILED:
                    ToastHelper.show(activity, R.string.not_eyechar0823found_record);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The start picker is created on the first tap and reused; it is given 2000 and the
            // current year along with its title.
            case R.id.etxeyeid0823start:
                if (startPicker == null) {
                    startPicker = new DateTimePickerDialog2(activity,
                            R.style.eyestyle0823MMTheme_DataSheet, 2000, Calendar.getInstance().get(Calendar.YEAR),
                            getString(R.string.start_eyechar0823time),
                            new DateTimePickerDialog2.DateTimeListener() {

                                @Override
                                public void onDateTimeSelected(int year, int month, int day, int hour,
                                                               int minute) {
                                    // Seconds are zeroed and startMillis is recomputed to match
                                    // the new start; the text field is updated last because
                                    // isTimeRangeValid reads the times back from it.
                                    startTime.iYear = (short) year;
                                    startTime.iMonth = (short) month;
                                    startTime.iDay = (byte) day;

                                    startTime.iHour = (byte) hour;
                                    startTime.iMinute = (byte) minute;
                                    startTime.iSecond = 0;
                                    try {
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(startTime.iYear + String.format("%02d", startTime.iMonth) + String.format("%02d", startTime.iDay) + String.format("%02d", startTime.iHour) + String.format("%02d", startTime.iMinute) + "00"));
                                        startMillis = calendar.getTimeInMillis();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    startEdit.setText(formatDateTime(startTime));

                                }

                            });

                }
                startPicker.show();

                break;
            case R.id.etxeyeid0823end:
                if (endPicker == null) {
                    endPicker = new DateTimePickerDialog2(activity,
                            R.style.eyestyle0823MMTheme_DataSheet, 2000, Calendar.getInstance().get(Calendar.YEAR),
                            getString(R.string.end_eyechar0823time),
                            new DateTimePickerDialog2.DateTimeListener() {

                                @Override
                                public void onDateTimeSelected(int year, int month, int day, int hour,
                                                               int minute) {
                                    // Unlike the start picker, this keeps no millisecond value for
                                    // the end time.
                                    endTime.iYear = (short) year;
                                    endTime.iMonth = (short) month;
                                    endTime.iDay = (byte) day;

                                    endTime.iHour = (byte) hour;
                                    endTime.iMinute = (byte) minute;
                                    endTime.iSecond = 0;

                                    endEdit.setText(formatDateTime(endTime));
                                }

                            });
                }
                endPicker.show();
                break;
            case R.id.searchxeyeid0823btn:
                // Runs first, even in time mode, because it also copies the text fields into
                // startTime and endTime, which the search then uses.
                if (!isTimeRangeValid()) {
                    ToastHelper.show(activity, R.string.start_eyechar0823big_end);
                    return;
                }
                if (TextUtils.isEmpty(deviceAdapter.getSelectedDeviceId())) {
                    ToastHelper.show(activity, R.string.no_device_eyechar0823selected);
                    return;
                }
                // In time mode only the device id and name are sent to RemoteEye0823Play, and no
                // search runs.
                if (timeMode) {
                    // 到按时间点播放
                    Intent intent = new Intent(activity, RemoteEye0823Play.class);
                    intent.putExtra("currentId", deviceAdapter.getSelectedDeviceId());
                    intent.putExtra("title", deviceAdapter.getSelectedName());
                    startActivity(intent);
                } else {
                    startSearch();
                }
                break;
            case R.id.xeyeid0823list_header:
                toggleDeviceList();
                break;
            // File mode: shows the event type row, highlights the file button and labels the
            // search button for searching.
            case R.id.btnxeyeid0823file:
                rootView.findViewById(R.id.layxeyeid0823event_type).setVisibility(View.VISIBLE);
                timeButton.setBackgroundResource(R.drawable.img_eyec0823_item3);
                fileButton.setBackgroundResource(R.drawable.img_eyec0823_item3_h);
                searchButton.setText(getString(R.string.search_eyechar0823hint));
                timeMode = false;
                break;
            // Time mode: hides the event type row, highlights the time button and relabels the
            // search button for remote playback.
            case R.id.btnxeyeid0823time:
                rootView.findViewById(R.id.layxeyeid0823event_type).setVisibility(View.GONE);
                timeButton.setBackgroundResource(R.drawable.img_eyec0823_item3_h);
                fileButton.setBackgroundResource(R.drawable.img_eyec0823_item3);
                searchButton.setText(getString(R.string.start_remote_eyechar0823play));
                timeMode = true;
                break;

            default:
                break;
        }
    }

    /**
     * Maps spinner positions to the bit value sent as the file type: 0 to 0xFF, 1 to 1, 2 to 4, 3
     * to 2 and 4 to 8; any other position leaves eventFilter unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                eventFilter = 0xFF;
                break;
            case 1:
                eventFilter = 1;
                break;
            case 2:
                eventFilter = 4;
                break;
            case 3:
                eventFilter = 2;
                break;
            case 4:
                eventFilter = 8;
                break;
        }

    }

    /**
     * Keeps the last filter.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
