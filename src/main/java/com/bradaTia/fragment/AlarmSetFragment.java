/*
 * Shows a list of alarm time entries, starting with three default entries, with a footer button
 * that opens AlertEye0823AddTime to add one more. The add screen is started for a result, and on
 * RESULT_OK the entry it left in its static addedTime field is appended to the list. A public
 * handler receives the loaded alarm settings and the result of saving them from outside code. It
 * sets the on/off switch from the loaded settings and shows toasts.
 */
package com.bradaTia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.Player.Source.TAlarmSetInfor;
import com.bradaTia.AlertEye0823AddTime;
import com.bradaTia.Eye0823Application;
import com.bradaTia.dataadapter.AlarmTimeAdapter;
import com.bradaTia.database.Eye0823AlarmTimeListInfo;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmSetFragment extends Fragment
		implements  View.OnClickListener, AdapterView.OnItemClickListener {

	private View rootView;
	private TAlarmSetInfor alarmSetInfo;
    private ProgressDialog2 loadingDialog;
    private List<Eye0823AlarmTimeListInfo> alarmTimes;
    private Activity activity;
    SwitchCompat toggleSwitch;
    ListView listView;
    AlarmTimeAdapter alarmTimeAdapter;

    /**
     * Handler message codes for a save result; they must stay distinct from 0 and 1, which the
     * handler uses for loading.
     */
    private final  int MSG_SET_OK= 3;
    private final   int MSG_SET_FAIL = 4;

    Button  addButton;
    /**
     * Request code that onActivityResult matches to recognise the add-time screen's result.
     */
    final int REQUEST_ADD_TIME = 5;
    
    ProgressDialog2 pendingDialog;
    /**
     * Runs only while rootView is null; the footer holding the add button is added before
     * setAdapter, and this fragment handles both the button click and item clicks.
     */
    private void setupListView(LayoutInflater inflater, ViewGroup container)
    {

        rootView = inflater.inflate(R.layout.lay_eye0823_fg_action_check, container, false);
        
        listView = rootView.findViewById(R.id.xeyeid0823lvLive);

        alarmTimes = new ArrayList<Eye0823AlarmTimeListInfo>();
        
        alarmTimes.add(Eye0823AlarmTimeListInfo.createAlarmTimeListInfo());
        alarmTimes.add(Eye0823AlarmTimeListInfo.createAlarmTimeListInfo());
        alarmTimes.add(Eye0823AlarmTimeListInfo.createAlarmTimeListInfo());
        alarmTimeAdapter = new AlarmTimeAdapter(activity, alarmTimes);
        
        View view = inflater.inflate(R.layout.lay_eye0823_layout_alarm_show_to_add_item, null);
        addButton = view.findViewById(R.id.xeyeid0823add_time);
        addButton.setOnClickListener(this);
        listView.addFooterView(view);
        listView.setAdapter(alarmTimeAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_ADD_TIME:
                // A cancelled result adds nothing, and any other request code falls through and is
                // ignored.
                if (resultCode == Activity.RESULT_OK)
                {
                    addAlarmTime(AlertEye0823AddTime.addedTime);
                }
                break;
        }
    }
    
    public Eye0823Application app;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// activity and app are taken before super.onCreate, so setupListView, which runs later
    	// from onCreateView, can use activity.
    	activity = getActivity();
    	
    	app = (Eye0823Application) activity.getApplication();
    
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds an id that other code sets and reads; this fragment only stores it and returns it.
     */
    String selectedId;
    public  String getSelectedId()
    {
    	return  selectedId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is built on the first call only, so list entries added earlier survive when the
        // fragment's view is recreated.
        if (rootView == null) {
            setupListView(inflater, container);
        }

        // the cached view may still be attached to a previous container
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }


    public  void  addAlarmTime(Eye0823AlarmTimeListInfo time)
    {
        // alarmTimes is null until the first onCreateView, so a call before then is dropped; after
        // that the new entry is appended after the existing ones and the adapter is told to
        // redraw.
        if(alarmTimes!= null)
        {
            alarmTimes.add(time);
            alarmTimeAdapter.notifyDataSetChanged();
        }
    }

    public  void  setSelectedId(String id)
    {
        selectedId = id;
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop()
	{
        super.onStop();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
    }

    @Override
    public void onClick(View v) {
       switch (v.getId())
       {
           case  R.id.xeyeid0823add_time:
                startActivityForResult(new Intent(activity, AlertEye0823AddTime.class), REQUEST_ADD_TIME);
                break;
       }
    }

    // 0: alarm settings loaded (in obj), 1: loading failed, MSG_SET_OK / MSG_SET_FAIL: result of saving
    public Handler handler = new Handler() {
        // Message 0 must carry a TAlarmSetInfor in obj and needs rootView already built, since the
        // switch is looked up from it on each load; every case dismisses the progress dialog only
        // if one exists.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    alarmSetInfo = (TAlarmSetInfor) msg.obj;
                    toggleSwitch = ( SwitchCompat)rootView.findViewById(R.id.togglexeyeid0823action_switch);
                    // A bIfSetAlarm of 1 turns the switch on; any other value turns it off.
                    if (alarmSetInfo.bIfSetAlarm == 1) {
                        toggleSwitch.setChecked(true);

                        // The alarm type table arrives as one comma-separated string and is split
                        // into its entries.
                        String para[]=alarmSetInfo.sAlarmTypeTable.split(",");
                        int i=0;
                        for(i=0;i<para.length;i++)
                        {
                            if(!para[i].equals("1") && !para[i].equals("2") && !para[i].equals("3") && !para[i].equals("4")) {
                                para[i].equals("5");
                            }
                        }

                    }
                    else{
                        toggleSwitch.setChecked(false);
                    }

                    break;
                case 1:
                	if (loadingDialog != null) loadingDialog.dismiss();
                    Toast.makeText(activity, R.string.alarm_eyechar0823get_failed, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SET_OK:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    Toast.makeText(activity, R.string.eyechar0823set_ok,
                            Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SET_FAIL:
                	if (loadingDialog != null) loadingDialog.dismiss();
                    Toast.makeText(activity, R.string.eyechar0823set_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
