/*
 * Lists the channels given by the caller as single-select rows and returns the tapped one. start
 * puts the list into the intent under "CHANNEL_LIST" and opens the screen for a result. onCreate
 * turns each channel into a bean holding the zero-based number and a one-based label, and a tap
 * returns that bean under "SelectChannel" with RESULT_OK before finishing. The back button
 * finishes without setting a result.
 */
package com.bradaTia.deviceconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradaTia.dataadapter.SingleSelectAdapter;
import com.bradaTia.database.Eye0823SingleSelectBean;
import com.xvappeye.android.R;

import app.recycler.adapter.base.core.BaseListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class Eye0823SelectChannelActivity extends AppCompatActivity {
    private SingleSelectAdapter adapter;
    private ArrayList<Integer> channelList;

    /**
     * startActivityForResult hands requestCode back to the caller's onActivityResult together with
     * the chosen bean.
     */
    public static void start(Activity activity, int requestCode, ArrayList<Integer> channelList) {
        Intent intent = new Intent(activity, Eye0823SelectChannelActivity.class);
        intent.putIntegerArrayListExtra("CHANNEL_LIST", channelList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_select_channel);
        this.channelList = getIntent().getIntegerArrayListExtra("CHANNEL_LIST");
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.xeyeid0823recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SingleSelectAdapter(R.layout.lay_eye0823_item_single_select);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The tapped bean itself is returned, so the caller gets both the channel value
                // and its label.
                intent.putExtra("SelectChannel", (Serializable) (Eye0823SelectChannelActivity.this.adapter.getData().get(position)));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // With no list in the intent the adapter is never given data and the screen shows no rows.
        if (channelList != null) {
            ArrayList<Eye0823SingleSelectBean> singleSelectBeans = new ArrayList<>();
            for (Integer channel : channelList) {
                Eye0823SingleSelectBean singleSelectBean = new Eye0823SingleSelectBean();
                singleSelectBean.setmf0823intValue(channel);
                // The label is one-based: channel 0 is shown as the channel string followed by 1.
                singleSelectBean.setmf0823text(getString(R.string.eyechar0823channel) + (channel+1));
                singleSelectBeans.add(singleSelectBean);
            }
            adapter.setNewData(singleSelectBeans);
        }
    }
}
