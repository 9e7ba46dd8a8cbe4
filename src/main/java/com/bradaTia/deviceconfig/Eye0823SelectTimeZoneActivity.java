/*
 * Offers the time zones listed in a string array resource as a single-select list and returns the
 * tapped one. onCreate builds one row per array entry and binds the rows to a RecyclerView. The
 * item click listener sends the chosen row back under SelectTimeZone and closes the screen, while
 * back closes it with no result set.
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
import com.xvappeye.android.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Eye0823SelectTimeZoneActivity extends AppCompatActivity {
    private SingleSelectAdapter adapter;

    public static void start(Activity context, int reqCode) {
        Intent intent = new Intent(context, Eye0823SelectTimeZoneActivity.class);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_select_time_zone);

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
                // The returned bean carries both the code cut from the entry and the full label;
                // no int value is set for time zones.
                intent.putExtra("SelectTimeZone", (Serializable) Eye0823SelectTimeZoneActivity.this.adapter.getData().get(position));
                Eye0823SelectTimeZoneActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        String[] values = this.getResources().getStringArray(R.array.eyechar0823time_zone_name);
        ArrayList<Eye0823SingleSelectBean> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            Eye0823SingleSelectBean bean = new Eye0823SingleSelectBean();
            // Only the first nine characters become the value sent back, so every entry in the
            // array must be at least nine characters long or substring throws
            // StringIndexOutOfBoundsException.
            bean.setmf0823stringValue(values[i].substring(0, 9));
            bean.setmf0823text(values[i]);
            list.add(bean);
        }
        adapter.setNewData(list);
    }
}
