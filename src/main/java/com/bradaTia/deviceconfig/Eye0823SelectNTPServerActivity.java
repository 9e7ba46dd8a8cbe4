/*
 * Shows a list of NTP servers handed in by the caller and returns the one the user taps. The
 * static start method packs the server list into the launching intent. onCreate unpacks it, turns
 * each server into a single-select row and binds the rows to a RecyclerView. The item click
 * listener puts the tapped row into the result and closes the screen, while back closes it without
 * setting a result, so the caller sees a cancelled result.
 */
package com.bradaTia.deviceconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.adapter.base.core.BaseListAdapter;

import com.bradaTia.dataadapter.SingleSelectAdapter;
import com.bradaTia.database.Eye0823SingleSelectBean;
import com.bradaTia.database.json.Eye0823DevTimeRep;
import com.xvappeye.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Eye0823SelectNTPServerActivity extends AppCompatActivity {
    private ArrayList<Eye0823DevTimeRep.ValueBean.SrvListBean> ntpServers;
    private SingleSelectAdapter adapter;

    /**
     * The list is cast to ArrayList before it is stored as a parcelable list extra, so callers
     * must pass an ArrayList, and the request code comes back to the caller's onActivityResult.
     */
    public static void start(Activity context, int reqCode, List<Eye0823DevTimeRep.ValueBean.SrvListBean> ntpServer) {
        Intent intent = new Intent(context, Eye0823SelectNTPServerActivity.class);
        intent.putParcelableArrayListExtra("NTP_LIST", (ArrayList) ntpServer);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_select_ntpserver);

        ntpServers = getIntent().getParcelableArrayListExtra("NTP_LIST");

        this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.xeyeid0823recycler);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        adapter = new SingleSelectAdapter(R.layout.lay_eye0823_item_single_select);
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The result is the converted row bean from the adapter, not the original server
                // object, so the caller reads the address from its string value and the port from
                // its int value.
                intent.putExtra("SelectNTPServer", (Serializable) Eye0823SelectNTPServerActivity.this.adapter.getData().get(position));
                Eye0823SelectNTPServerActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        // A missing extra leaves the list empty, and null entries inside the list are skipped, so
        // with nulls present the row positions no longer match the incoming list indexes.
        if (ntpServers != null) {
            ArrayList<Eye0823SingleSelectBean> list = new ArrayList<>();

            for (Eye0823DevTimeRep.ValueBean.SrvListBean s : ntpServers) {
                if (s == null) continue;

                Eye0823SingleSelectBean bean = new Eye0823SingleSelectBean();
                bean.setmf0823intValue(s.getSrv_port());
                bean.setmf0823stringValue(s.getSrv_addr());
                // The visible label joins address and port, for example address srv with port 123
                // gives srv:123.
                bean.setmf0823text(s.getSrv_addr() + ":" + s.getSrv_port());

                list.add(bean);
            }

            adapter.setNewData(list);
        }
    }
}
