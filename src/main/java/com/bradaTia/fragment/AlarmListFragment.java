/*
 * Shows the application's pending alarm messages in a pull-to-refresh list and lets the user mark
 * them read or delete them on the server. The message list lives on the application object, so
 * every change here edits shared state, and the adapter is rebound from it through refreshAdapter.
 * A delete goes through a confirmation dialog and then a WebSocketManager request. The reply
 * handler edits the shared list and posts MSG_DELETE_OK or MSG_DELETE_FAILED to the fragment's own
 * handler, which closes the progress dialog and shows a toast.
 */
package com.bradaTia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.AlarmCountLoader;
import com.bradaTia.apptools.ConfigFileWriter;
import com.bradaTia.AlarmEventFragment.CountCallback;
import com.bradaTia.dataadapter.AlarmEventAdapter;
import com.bradaTia.database.Eye0823MessageInfo;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.Eye0823PullListView;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.List;

public class AlarmListFragment extends Fragment  implements View.OnClickListener {

    protected static final int MSG_DELETE_OK = 1;
    protected static final int MSG_DELETE_FAILED = 2;

    private View rootView;
    private Activity activity;
    Eye0823PullListView listView;
    AlarmEventAdapter alarmAdapter;
    ProgressDialog2 progressDialog;
    List<Eye0823MessageInfo> alarmMessages;
    /**
     * Created by the first deleteAlarm call and reused after that; handler dismisses it, so
     * handler messages are only expected after a delete has started.
     */
    ProgressDialog2 loadingDialog;

    /**
     * Inflates the layout and wires the list to the adapter and three listeners; it is called only
     * while rootView is null, so the cached view and its listeners are reused when the fragment's
     * view is recreated.
     */
    private void setupListView(LayoutInflater inflater, ViewGroup container)
    {
        rootView = inflater.inflate(R.layout.lay_eye0823_fg_alarm_event, container, false);
        listView = rootView.findViewById(R.id.xeyeid0823lvLive);
        alarmAdapter = new AlarmEventAdapter( activity);
        listView.setRefreshAdapter(alarmAdapter);

        // A pull starts a new AlarmCountLoader query; when the counts come back the refresh
        // spinner is stopped and the list rebound, and when images finish loading the list is
        // rebound again so the new pictures show.
        listView.setRefreshListener(new Eye0823PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AlarmCountLoader alarmCountLoader = new AlarmCountLoader(
                        activity,
                        new CountCallback() {
                            @Override
                            public void onCountsChanged(int alarmCount, int eventMsgCount) {
                                listView.onRefreshComplete();
                                refreshAdapter();
                            }
                        },
                        new AlarmCountLoader.RefreshCallback() {
                            @Override
                            public void onImagesLoaded() {
                                refreshAdapter();
                            }
                        });
                alarmCountLoader.queryAlarms();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View arg1,
                                           int position, long arg3) {
                    // List positions are one higher than message indices, so position 1 maps to
                    // message 0; the id of that message is passed on to the confirmation dialog.
                    final String alarmId =app.getPendingMessages().get( position -1).getmf0823alarmId();
                    confirmDelete(alarmId);
                // Returning true consumes the long press so the item click listener does not also
                // fire.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Marks the tapped message as read in the shared list, using the same one-row
                // offset as the long click.
                app.getPendingMessages().get( position -1).setUnread(false);

                // The save path is stored in AlarmCountLoader's static field before use, so it
                // points into this app's data directory; the whole list, not just the changed
                // entry, is then written to AlarmList.xml.
                AlarmCountLoader.alarmListPath = activity.getApplicationInfo().dataDir + "//AlarmList.xml";
                ConfigFileWriter.saveEvents(AlarmCountLoader.alarmListPath,app.getPendingMessages());

                alarmAdapter.setAlarms(app.getPendingMessages());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity and app are set before super.onCreate and before onCreateView, so setupListView
        // and the listeners can use them.
        activity = getActivity();
        app = (Eye0823Application) activity.getApplication();
        super.onCreate(savedInstanceState);
    }

    public Eye0823Application app;

    // an empty id deletes all alarms on the server, otherwise only the given one
    void deleteAlarm(String alarmId) {
        if(loadingDialog==null) {
            loadingDialog = new ProgressDialog2(activity);
        }
        loadingDialog.show();

        WebSocketManager  webSocketManager =
                WebSocketManager.getInstance();
        if(TextUtils.isEmpty(alarmId)){
            // Each reply handler runs on the thread that created it; a missing response or header
            // counts as failure, and only code 200 counts as success.
            webSocketManager .deleteAllAlarms(new Handler(){
                        public void handleMessage(Message msg) {
                            ResponseCommon obj = (ResponseCommon)msg.obj;
                            if(obj!=null&&obj.header!=null){
                                if(obj.header.code==200){
                                    // On success the whole shared list is emptied locally to match
                                    // the server, before the fragment handler rebinds the adapter.
                                    app.getPendingMessages().clear();
                                    handler.sendEmptyMessage(MSG_DELETE_OK);
                                }else{
                                    handler.sendEmptyMessage(MSG_DELETE_FAILED);
                                }
                            }else{
                                handler.sendEmptyMessage(MSG_DELETE_FAILED);
                            }
                            super.handleMessage(msg);
                        }
                    });
        }else {
            webSocketManager .deleteAlarm(alarmId, new Handler(){
                        public void handleMessage(Message msg) {
                            ResponseCommon obj = (ResponseCommon)msg.obj;
                            if(obj!=null&&obj.header!=null)
                            {
                                if(obj.header.code==200)
                                {
                                    // Removes only the first local message with the deleted id and
                                    // then stops; for example, ids [a, b, c] with b deleted leave
                                    // [a, c]. If no local message matches, the list stays
                                    // unchanged and success is still reported.
                                    for (int i = 0; i < app.getPendingMessages( ).size(); i++)
                                    {
                                        if (alarmId.equals(app.getPendingMessages().get(i).getmf0823alarmId()))
                                        {
                                            app.getPendingMessages().remove(i);
                                            break;
                                        }
                                    }
                                    handler.sendEmptyMessage(MSG_DELETE_OK);
                                }
                                else
                                    {
                                    handler.sendEmptyMessage(MSG_DELETE_FAILED);
                                }
                            }else{
                                handler.sendEmptyMessage(MSG_DELETE_FAILED);
                            }
                            super.handleMessage(msg);
                        }
                    });
        }
    }

    /**
     * Pushes the shared pending list into the adapter; it does nothing before setupListView has
     * created the adapter.
     */
    public void refreshAdapter() {
        if (alarmAdapter != null) {
            alarmAdapter.setAlarms(app.getPendingMessages());
        }
    }

    /**
     * Handles both delete outcomes: it always dismisses the progress dialog first, then on success
     * rebinds the list and shows a success toast, or on failure shows only a failure toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            switch (msg.what) {
                case MSG_DELETE_OK: {
                    refreshAdapter();
                    ToastHelper.show(activity, R.string.delete_eyechar0823success);
                    break;
                }
                case MSG_DELETE_FAILED: {
                    ToastHelper.show(activity, R.string.eyechar0823delete_failed);
                    break;
                }
            }
        }
    };

    /**
     * An empty or null id gives the delete-all title and text, and any other id gives the
     * single-delete text; only the positive button calls deleteAlarm with that same id, while the
     * negative button just closes the dialog.
     */
    public void confirmDelete(final String alarmId) {
        AlertDialog.Builder builder= new AlertDialog.Builder(activity, 3);
        if(TextUtils.isEmpty(alarmId)){
            builder.setTitle(R.string.delete_eyechar0823all);
            builder.setMessage(getString(R.string.delete_eyechar0823all_tips));
        }else {
            builder.setTitle(R.string.eyechar0823delete);
            builder.setMessage(getString(R.string.delete_eyechar0823tips));
        }
        builder.setPositiveButton(R.string.eyechar0823positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAlarm(alarmId);
            }
        });
        builder.setNegativeButton(R.string.eyechar0823negative, null);
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
