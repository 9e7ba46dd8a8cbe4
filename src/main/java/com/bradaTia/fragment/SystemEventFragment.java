/*
 * Shows the system messages of the logged-in user in a list backed by MessageAdapter. The messages
 * are cached on the application object: on each view creation loadMessages queries the SDK client
 * only while that cache is empty, then hands the cached list to the adapter. The view is inflated
 * once and reused, and is detached from any previous parent before it is returned.
 */
package com.bradaTia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.camera.device.DeviceClient;

import com.Player.Source.TSystemMsg;
import com.bradaTia.Eye0823Application;
import com.bradaTia.dataadapter.MessageAdapter;
import com.bradaTia.database.Eye0823MessageInfo;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.ArrayList;

public class SystemEventFragment extends Fragment implements  View.OnClickListener {
	private Activity activity;
	public Eye0823Application app;
	private View rootView;
    ListView listView;
    ProgressDialog2 loadingDialog;

    private MessageAdapter adapter;
    private ArrayList<Eye0823MessageInfo> messages;//信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = getActivity();
        app = (Eye0823Application) activity.getApplication();

        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            initView(inflater, container);
        }
        // Runs on every view creation, so the adapter always receives the application's current
        // list.
        loadMessages();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.lay_eye0823_fg_system_event, container, false);

        listView=(ListView) rootView.findViewById(R.id.xeyeid0823lvLive);

        adapter = new MessageAdapter(activity);
        listView.setAdapter(adapter);

    }

    private void loadMessages() {
        // The service's system messages are read once, through the SDK client's message list
        DeviceClient player = app.getPlayer();
        // A handle of 0 means no messages were read, either because the cache was already filled
        // or because the query returned 0; in both cases the cached list is shown.
        long list = app.getMessageList().isEmpty() ? player.querySysMsgList(app.getDatabase().getUserId()) : 0;
        if (list != 0) {
            player.getStateByHandle(list);
            ArrayList<Eye0823MessageInfo> found = new ArrayList<>();
            // getSystemMsg is called on the same handle until it returns null, collecting messages
            // in order; if the query yields none, the stored list is empty, so the next view
            // creation queries again.
            for (TSystemMsg msg = player.getSystemMsg(list); msg != null; msg = player.getSystemMsg(list)) {
                found.add(new Eye0823MessageInfo(msg));
            }
            app.setMessageList(found);
        }
        messages = app.getMessageList();
        adapter.setMessages(messages);
    }

    @Override
    public void onClick(View view) {


    }


}
