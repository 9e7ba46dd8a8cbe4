/*
 * Lets the user pick a time range, an event type and a device, then opens RemoteEye0823Play with
 * that choice. The range lives in static startTime/endTime objects that default to the last 24
 * hours and are changed in place by the two picker dialogs. On search the range is checked, its
 * references are stored in RecordSearchFragment's static fields, and the chosen device id goes in
 * the intent as "currentId". The device list sits under a header that switches between the app's
 * node list and an empty list.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.bradaTia.dataadapter.DevicePickerAdapter;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.fragment.RecordSearchFragment;
import com.bradaTia.newui.component.DateTimePickerDialog2;
import com.xvappeye.android.R;

import java.util.Calendar;
import java.util.List;

public class RemoteEye0823Search extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	EditText startEdit;
	EditText endEdit;
	DateTimePickerDialog2 startPicker;
	DateTimePickerDialog2 endPicker;
	private Spinner eventSpinner;
	private ArrayAdapter<String> eventAdapter;
	private int eventType = 255;
	private String deviceId;
	public ListView deviceList;
	public View headerView;
	public View headerToggle;
	public ImageView expandIcon;
	public Eye0823Application app;
	DevicePickerAdapter deviceAdapter;
	/**
	 * Static and shared by reference: the play screen reads these same objects through
	 * RecordSearchFragment.
	 */
	public static TDateTime startTime;
	public static TDateTime endTime;
	final String nameKey="NAME";
	final String idKey="ID";
	public static List<TVideoFile> videoFiles;
	boolean expanded = true;
	private boolean destroyed = false;
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner position 0 matches the starting value of 255; positions 1 to 4 map to 1, 4, 2
		// and 8, and any other position leaves the value unchanged.
		switch (position) {
		case 0:
			eventType=255;
			break;
		case 1:
			eventType=1;
			break;
		case 2:
			eventType=4;
			break;
		case 3:
			eventType=2;
			break;
		case 4:
			eventType=8;
			break;

		default:
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * Compares fields from the year down, and an earlier field decides at once. Only on the same
	 * day do hours and minutes count, as minutes since midnight, and seconds are ignored. An equal
	 * start and end is rejected, since 10:30 against 10:30 gives 630 >= 630.
	 */
	private boolean isRangeValid(){
		if(startTime.iYear>endTime.iYear) return false;
		if(startTime.iYear==endTime.iYear){
			if(startTime.iMonth>endTime.iMonth) return false;
			if(startTime.iMonth==endTime.iMonth){
				if(startTime.iDay>endTime.iDay) return false;
				if(startTime.iDay==endTime.iDay){
					if(startTime.iHour*60+startTime.iMinute>=endTime.iHour*60+endTime.iMinute) return false;
				}
			}
		}
		return true;
	}
	/**
	 * The end is now and the start is the same clock time one day earlier. Calendar.MONTH is
	 * zero-based, so both months add 1. Calendar.add handles month and year rollover, so from day
	 * 1 of a month the start falls on the last day of the month before.
	 */
	void initDefaultTimes(){
		Calendar c = Calendar.getInstance();
		int yearToday = c.get(Calendar.YEAR); // 获取年
		int monthToday = c.get(Calendar.MONTH) ; // 获取月份
		int dayToday = c.get(Calendar.DAY_OF_MONTH);// 获取日
		int hourToday = c.get(Calendar.HOUR_OF_DAY);// 获取小时
		int minuteToday = c.get(Calendar.MINUTE);// 获取分钟
		startTime=new TDateTime();
		endTime=new TDateTime();
		endTime.iYear=(short)yearToday;
		endTime.iMonth=(short)(monthToday+1);
		endTime.iDay=(byte)dayToday;
		endTime.iHour=(byte)hourToday;
		endTime.iMinute=(byte)minuteToday;
		endTime.iSecond=(byte)c.get(Calendar.SECOND);
		c.add(Calendar.DAY_OF_MONTH, -1);
		
		startTime.iYear=c.get(Calendar.YEAR); // 获取年
		startTime.iMonth=c.get(Calendar.MONTH)+1 ; // 获取月份
		startTime.iDay=c.get(Calendar.DAY_OF_MONTH);// 获取日;
		startTime.iHour=hourToday;
		startTime.iMinute=minuteToday;
		startTime.iSecond=c.get(Calendar.SECOND);
		// Minutes are padded to two digits and the other parts are not, so the text reads like
		// 9:05.
		startEdit.setText(startTime.iYear+"-"+startTime.iMonth+"-"+startTime.iDay+" "+hourToday+":"+String.format("%02d", minuteToday));
		endEdit.setText(yearToday+"-"+(monthToday+1)+"-"+dayToday+" "+hourToday+":"+String.format("%02d", minuteToday));
		app = (Eye0823Application)getApplicationContext();
	}
	public void onClick(View v){
		switch(v.getId()){
		case R.id.xeyeid0823list_header:
			toggleExpand();
			break;
		case R.id.xeyeid0823back_btn:
			this.finish();
			break;
		case R.id.searchxeyeid0823btn:{
			// The range is checked before the device, so a bad range is reported first.
			if(!isRangeValid()){
				ToastHelper.show( this,R.string.start_eyechar0823big_end);
				break;
			}
			deviceId = deviceAdapter.getSelectedDeviceId();
			if(TextUtils.isEmpty(deviceId)){
				ToastHelper.show(this, R.string.no_device_eyechar0823selected);
				break;
			}
			// Plain reference assignment: edits made later through this screen's pickers change
			// the values the play screen reads.
			RecordSearchFragment.startTime = startTime;
			RecordSearchFragment.endTime = endTime;
			Intent intent = new Intent(this, RemoteEye0823Play.class);
			intent.putExtra("title", this.getIntent().getStringExtra("title"));
			intent.putExtra("currentId", deviceId);
			startActivity(intent);
			break;
		}
		case R.id.etxeyeid0823end:
			if(endPicker==null){
				// Years in the picker run from 2000 to the current year; the dialog is built once and reused.
				endPicker=new DateTimePickerDialog2(this,R.style.eyestyle0823MMTheme_DataSheet,2000,Calendar.getInstance().get(Calendar.YEAR),getString(R.string.end_eyechar0823time),new DateTimePickerDialog2.DateTimeListener(){
					public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
						endEdit.setText(year+"-"+month+"-"+day+" "+hour+":"+String.format("%02d", minute));
						endTime.iYear=(short)year;
						endTime.iMonth=(short)month;
						endTime.iDay=(byte)day;
						endTime.iHour=(byte)hour;
						endTime.iMinute=(byte)minute;
						// The picker gives no seconds, so they are set to zero.
						endTime.iSecond=(byte)0;
					}					
				});
			}
			endPicker.show();
			break;
		case R.id.etxeyeid0823start:
			if(startPicker==null){
				startPicker=new DateTimePickerDialog2(this,R.style.eyestyle0823MMTheme_DataSheet,2000,Calendar.getInstance().get(Calendar.YEAR),getString(R.string.start_eyechar0823time),new DateTimePickerDialog2.DateTimeListener(){
					public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
						startTime.iYear=(short)year;
						startTime.iMonth=(short)month;
						startTime.iDay=(byte)day;
						startTime.iHour=(byte)hour;
						startTime.iMinute=(byte)minute;
						startTime.iSecond=(byte)0;		
						startEdit.setText(year+"-"+month+"-"+day+" "+hour+":"+String.format("%02d", minute));
					}					
				});
			}
			startPicker.show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lremote_search);
		startEdit=(EditText)this.findViewById(R.id.etxeyeid0823start);
		endEdit=(EditText)this.findViewById(R.id.etxeyeid0823end);
		deviceList=(ListView)this.findViewById(R.id.lvxeyeid0823device);
		Intent intent = this.getIntent();
		deviceId = intent.getStringExtra("currentId");
		this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		endEdit.setOnClickListener(this);
		startEdit.setOnClickListener(this);
		this.findViewById(R.id.searchxeyeid0823btn).setOnClickListener(this);
		initDefaultTimes();
		headerView = LayoutInflater.from(this).inflate(R.layout.lay_eye0823_layout_device_list_header, null);
		headerToggle = headerView.findViewById(R.id.xeyeid0823list_header);
		expandIcon = (ImageView)headerView.findViewById(R.id.imgxeyeid0823expand);
		headerToggle.setOnClickListener(this);
		deviceList.addHeaderView(headerView);
		deviceAdapter = new DevicePickerAdapter(this);
		deviceList.setAdapter(deviceAdapter);
		// expanded starts true, so this first call collapses the list and shows the collapsed
		// icon. It needs app, which initDefaultTimes sets above.
		toggleExpand();
		eventSpinner=(Spinner)findViewById(R.id.spxeyeid0823event);
		eventAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.eyechar0823record_event_type));
		eventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		eventSpinner.setAdapter(eventAdapter);
		eventSpinner.setOnItemSelectedListener(this);
		// Selecting position 0 keeps eventType at 255.
		eventSpinner.setSelection(0);
	}
	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Expanding loads app.getNodeList() into the adapter. Collapsing clears the adapter's own node
	 * list and notifies the view, so the header is the only row left.
	 */
	public void toggleExpand() {
		if (!expanded) {
			expanded = true;
			List<Eye0823PlayNode> list = app.getNodeList();
			deviceAdapter.setNodes(list);
			expandIcon.setImageResource(R.drawable.img_eyec0823_expand);
		} else {
			expanded = false;
			deviceAdapter.nodes.clear();
			deviceAdapter.notifyDataSetChanged();
			expandIcon.setImageResource(R.drawable.unexpandimg_eyec0823_);
		}
	}
}
