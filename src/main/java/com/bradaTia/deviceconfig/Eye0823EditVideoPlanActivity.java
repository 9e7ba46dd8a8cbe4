/*
 * Lets the user edit a device's video recording plan, which has a record mode per stream and a
 * list of schedule entries per weekday, and then sends the edited plan to the device. The plan
 * arrives as a Parcelable extra through start. refreshView shows it for the selected week. The
 * user changes it through the radio buttons, the adapter's checkboxes and the results of the week
 * and time selector activities. savePlan writes the checked radio buttons back into the plan,
 * serializes it with Gson on a worker thread and sends it through DeviceClient. It then posts the
 * outcome to handler, which either finishes with RESULT_OK or shows a failure toast.
 */
package com.bradaTia.deviceconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bradaTia.Eye0823Application;
import com.bradaTia.dataadapter.VideoPlanAdapter;
import com.bradaTia.database.Eye0823MultipleSelectBean;
import com.bradaTia.database.Eye0823SingleSelectBean;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.json.Eye0823VideoPlanInfo;
import com.bradaTia.newui.component.ProgressDialog2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xvappeye.android.R;

import app.camera.device.DeviceClient;

import java.util.ArrayList;
import java.util.List;

public class Eye0823EditVideoPlanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes for the child selector activities started from onClick and the adapter
     * listener; onActivityResult uses them to tell the results apart.
     */
    public static final int REQUEST_SELECT_WEEK = 101;
    public static final int REQUEST_COPY_WEEKS = 102;
    public static final int REQUEST_SELECT_TIME = 103;

    /**
     * Codes the worker thread in savePlan posts to handler; they carry no data besides what.
     */
    private static final int MESSAGE_SUCCESS = 0;
    private static final int MESSAGE_FAILURE = 1;

    private Eye0823Application app;
    private ProgressDialog2 loadingDialog;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what){
                case MESSAGE_SUCCESS:
                    ToastHelper.show(Eye0823EditVideoPlanActivity.this,R.string.eyechar0823set_ok);
                    // Setting the result before finish lets the caller's onActivityResult see
                    // RESULT_OK and know the device accepted the plan.
                    Eye0823EditVideoPlanActivity.this.setResult(RESULT_OK);
                    Eye0823EditVideoPlanActivity.this.finish();
                    break;
                case MESSAGE_FAILURE:
                    ToastHelper.show(Eye0823EditVideoPlanActivity.this,R.string.eyechar0823set_fail);
                    break;
            }
        }
    };

    /**
     * The plan being edited, read from the intent in onCreate and changed in place by the handlers
     * below; savePlan sends this object as it stands.
     */
    private Eye0823VideoPlanInfo.ValueBean planValue;
    private LinearLayout mainStreamLayout;
    private LinearLayout subStreamLayout;
    private RadioButton[] mainRecordButtons;
    private RadioButton[] subRecordButtons;
    private TextView weekText;

    private VideoPlanAdapter adapter;
    /**
     * Device id passed to sendBytesConnected; when it is empty, the save thread sends nothing and
     * posts no message.
     */
    private String currentId;

    /**
     * Index of the day being shown: it indexes weekNames and is compared with
     * WeekSectBean.getWeek(). It starts at 0, so the first day is shown on open.
     */
    private int selectedWeek = 0;
    private String[] weekNames;
    /**
     * For each switch entry, shows that stream's layout and checks the radio button whose array
     * index equals record_state. For example, stream 0 with record_state 2 checks the main
     * configure-video button. A record_state outside 0..2 throws an index exception, which is
     * caught and printed, so no button changes. Layouts are only made visible here; a stream with
     * no entry keeps its layout's default visibility.
     */
    private void refreshView(){

        weekText.setText(weekNames[selectedWeek]);

        List<Eye0823VideoPlanInfo.ValueBean.SwtichBean> swtiches = planValue.getSwtich();
        if(swtiches != null && swtiches.size() != 0){
            for (Eye0823VideoPlanInfo.ValueBean.SwtichBean swtich : swtiches) {

                if(swtich.getStream() == 0){
                    mainStreamLayout.setVisibility(View.VISIBLE);
                    try {
                        mainRecordButtons[swtich.getRecord_state()].setChecked(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if(swtich.getStream() == 1){
                    subStreamLayout.setVisibility(View.VISIBLE);
                    try {
                        subRecordButtons[swtich.getRecord_state()].setChecked(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        // Days are matched by their week field, not by list position. If several match, the last
        // one's schedule ends up in the adapter; if none match, the adapter keeps its previous
        // data.
        List<Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean> weekSects =  planValue.getPlan().getWeek_sect();
        for (Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean weekSect : weekSects) {
            if(weekSect.getWeek() == selectedWeek){
                adapter.setNewData(weekSect.getSchedule());
            }
        }
    }

    /**
     * The extra keys must match the ones onCreate reads. The caller receives requestCode back in
     * its own onActivityResult.
     */
    public static void start(Activity activity, int requestCode, Eye0823VideoPlanInfo.ValueBean planValue, String currentId){
        Intent starter = new Intent(activity, Eye0823EditVideoPlanActivity.class);
        starter.putExtra("VIDEO_PLAN_VALUE", planValue);
        starter.putExtra("currentId", currentId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_edit_video_plan);

        // Kept for its DeviceClient, which savePlan fetches on the worker thread.
        app = (Eye0823Application) getApplicationContext();
        loadingDialog = new ProgressDialog2(this);

        weekNames = getResources().getStringArray(R.array.eyechar0823weeks);

        planValue = getIntent().getParcelableExtra("VIDEO_PLAN_VALUE");
        currentId = getIntent().getStringExtra("currentId");

        // initViews must run first, because refreshView uses the views, the radio arrays and the
        // adapter it creates.
        initViews();
        refreshView();
    }

    private void initViews(){
        weekText = findViewById(R.id.tvxeyeid0823week);

        mainStreamLayout = findViewById(R.id.llxeyeid0823main_stream_configuration);
        subStreamLayout = findViewById(R.id.xeyeid0823ll_sub_stream_configuration);
        RadioButton mainStreamClose = findViewById(R.id.rbxeyeid0823close_main);
        RadioButton subStreamClose = findViewById(R.id.xeyeid0823rb_close_sub);
        RadioButton mainStreamManualPhotograph = findViewById(R.id.rbxeyeid0823manual_video_main);
        RadioButton subStreamManualPhotograph = findViewById(R.id.xeyeid0823rb_manual_video_sub);
        RadioButton mainStreamConfigurationVideo = findViewById(R.id.xeyeid0823rb_configure_video_main);
        RadioButton subStreamConfigurationVideo = findViewById(R.id.rbxeyeid0823configure_video_sub);
        // the index of a button in each array is its record_state value
        mainRecordButtons = new RadioButton[]{mainStreamClose,mainStreamManualPhotograph,mainStreamConfigurationVideo};
        subRecordButtons = new RadioButton[]{subStreamClose,subStreamManualPhotograph,subStreamConfigurationVideo};

        RecyclerView recyclerView = findViewById(R.id.xeyeid0823recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows one schedule entry of the selected day, and the list is replaced whenever
        // refreshView runs.
        adapter = new VideoPlanAdapter(R.layout.lay_eye0823_item_video_plan);
        adapter.bindToRecyclerView(recyclerView);
        // i is the row's adapter position. The time row passes it to the time selector, and
        // onActivityResult reads a position extra to find the entry to update. Each checkbox
        // stores 1 when checked and 0 otherwise into the matching flag of that row's item.
        adapter.setOnItemChildClickListener(new app.recycler.adapter.base.core.BaseListAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(app.recycler.adapter.base.core.BaseListAdapter baseAdapter, View view, int i) {
                switch (view.getId()){
                    case R.id.llxeyeid0823time:
                        Eye0823SelectPlanTimeActivity.start(Eye0823EditVideoPlanActivity.this, REQUEST_SELECT_TIME, i);
                        break;
                    case R.id.cbxeyeid0823general:
                        adapter.getData().get(i).setEna_general(((CheckBox) view).isChecked()?1:0);
                        break;
                    case R.id.cbxeyeid0823motion:
                        adapter.getData().get(i).setEna_motion(((CheckBox) view).isChecked()?1:0);
                        break;
                    case R.id.cbxeyeid0823alarm:
                        adapter.getData().get(i).setEna_inputalarm(((CheckBox) view).isChecked()?1:0);
                        break;
                    case R.id.cbxeyeid0823analy:
                        adapter.getData().get(i).setEna_analyalarm(((CheckBox) view).isChecked()?1:0);
                        break;
                }
            }
        });

        // These four views are dispatched by id in onClick.
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
        findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(this);
        findViewById(R.id.llxeyeid0823week).setOnClickListener(this);
        findViewById(R.id.llxeyeid0823copy).setOnClickListener(this);
    }

    /**
     * Each radio group's checked index is written as record_state into every switch entry of that
     * group's stream. For example, a checked sub-stream manual button (index 1) sets record_state
     * 1 on all stream-1 entries. If no button in a group is checked, those entries keep their
     * values. This runs on the main thread before the worker starts, so the worker serializes the
     * updated plan.
     */
    private void savePlan(){
        loadingDialog.show();
        for (int i = 0; i < mainRecordButtons.length; i++) {
            RadioButton recordButton = mainRecordButtons[i];
            if(recordButton.isChecked()){
                List<Eye0823VideoPlanInfo.ValueBean.SwtichBean> swtiches = planValue.getSwtich();
                if(swtiches != null && swtiches.size() != 0){
                    for (Eye0823VideoPlanInfo.ValueBean.SwtichBean swtich : swtiches) {
                        if(swtich.getStream() == 0){
                            swtich.setRecord_state(i);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < subRecordButtons.length; i++) {
            RadioButton recordButton = subRecordButtons[i];
            if(recordButton.isChecked()){
                List<Eye0823VideoPlanInfo.ValueBean.SwtichBean> swtiches = planValue.getSwtich();
                if(swtiches != null && swtiches.size() != 0){
                    for (Eye0823VideoPlanInfo.ValueBean.SwtichBean swtich : swtiches) {
                        if(swtich.getStream() == 1){
                            swtich.setRecord_state(i);
                        }
                    }
                }
            }
        }
        // The device call blocks, so it runs off the main thread, and only the message codes go
        // back through handler.
        new Thread(){
            @Override
            public void run() {
                if(!TextUtils.isEmpty(currentId))
                {
                    DeviceClient sac = app.getPlayer();
                    // The request wraps the edited plan with fixed operation and request-type
                    // values, and Gson turns it into the JSON text that is sent.
                    Eye0823VideoPlanInfo inputClass = new Eye0823VideoPlanInfo();
                    inputClass.setOperation(106);
                    inputClass.setRequest_Type(1);
                    inputClass.setValue(planValue);
                    String inputJson = new Gson().toJson(inputClass);
                    String temp = "inputJson:" + inputJson;
                    // The JSON bytes go to the device identified by currentId under a fixed
                    // command code. A null reply counts as a failure.
                    byte[] result = sac.sendBytesConnected(currentId, 0x00010203, inputJson.getBytes());
                    if(result != null){
                        // String.trim drops leading and trailing characters up to U+0020, which
                        // includes NUL padding, before the reply is parsed.
                        String str = new String(result).trim();
                        temp += " CallCustomFunc:" + str;
                        Eye0823VideoPlanInfo planInfo2 = null;
                        try {
                            // The reply is parsed with fastjson. A parse error leaves planInfo2
                            // null, so it falls to the failure branch; only a result field of 1
                            // counts as success.
                            planInfo2 = JSON.parseObject(str, Eye0823VideoPlanInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(planInfo2 != null && planInfo2.getResult() == 1)
                        {
                            temp += "" + planInfo2.toString();
                            handler.sendEmptyMessage(MESSAGE_SUCCESS);
                        }
                        else
                        {
                            handler.sendEmptyMessage(MESSAGE_FAILURE);
                        }
                    }
                    else
                    {
                        handler.sendEmptyMessage(MESSAGE_FAILURE);
                    }

                }
                super.run();
            }
        }.start();
    }

    /**
     * Only RESULT_OK is handled; a cancelled selector leaves the plan and the display unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_SELECT_WEEK:
                    // The single-select bean carries the chosen day index, which becomes
                    // selectedWeek before the view is refreshed.
                    Eye0823SingleSelectBean singleSelectBean = data.getParcelableExtra("SelectWeek");
                    selectedWeek = singleSelectBean.getmf0823intValue();
                    refreshView();
                    break;
                case REQUEST_COPY_WEEKS:
                    // Each selected index is a position in week_sect. For example, with
                    // selectedWeek 0 and selections 2 and 4, entries 2 and 4 each receive their
                    // own copy of entry 0's schedule.
                    ArrayList<Eye0823MultipleSelectBean> list = data.getParcelableArrayListExtra("SelectWeeks");
                    for (int i = 0; i < list.size(); i++) {
                        List<Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean> weekSects = planValue.getPlan().getWeek_sect();
                        // Each copied week gets its own copy of the selected week's schedule, so a
                        // later edit to one of them does not change the others.
                        Gson gson = new Gson();
                        List<Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean> scheduleCopy = gson.fromJson(gson.toJson(weekSects.get(selectedWeek).getSchedule()), new TypeToken<List<Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean>>(){}.getType());
                        weekSects.get(list.get(i).getIndex()).setSchedule(scheduleCopy);
                    }
                    ToastHelper.show(Eye0823EditVideoPlanActivity.this, R.string.copy_eyechar0823succeed);
                    break;
                case REQUEST_SELECT_TIME:
                    // Missing extras default to 0, so a result with no position updates the first
                    // entry.
                    int startTime = data.getIntExtra("startTime", 0);
                    int endTime = data.getIntExtra("endTime", 0);
                    int position = data.getIntExtra("position", 0);
                    // Here selectedWeek is used as a list position in week_sect, while refreshView
                    // matches the week field. refreshView then redraws the rows with the new
                    // times.
                    Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean scheduleBean = planValue.getPlan().getWeek_sect().get(selectedWeek).getSchedule().get(position);
                    scheduleBean.setStart_time(startTime);
                    scheduleBean.setEnd_time(endTime);
                    refreshView();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes without setting a result, so the caller gets RESULT_CANCELED and nothing
        // is sent. The save button is the only path that contacts the device.
        switch (v.getId()){
            case R.id.xeyeid0823back_btn:
                finish();
                break;
            case R.id.menuxeyeid0823btn1:
                savePlan();
                break;
            case R.id.llxeyeid0823week:
                Eye0823SelectWeekActivity.start(this, REQUEST_SELECT_WEEK);
                break;
            case R.id.llxeyeid0823copy:
                Eye0823SelectWeeksActivity.start(this, REQUEST_COPY_WEEKS);
                break;
        }
    }
}
