/*
 * Presents the day names from a string array resource as a single-select list and returns the one
 * tapped. onCreate builds the rows and binds them to a RecyclerView. The item click listener puts
 * the chosen row under SelectWeek and finishes, while back finishes without a result.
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

public class Eye0823SelectWeekActivity extends AppCompatActivity {
    private SingleSelectAdapter adapter;

    public static void start(Activity context, int reqCode) {
        Intent intent = new Intent(context, Eye0823SelectWeekActivity.class);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_select_week);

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
                // Position indexes the adapter's own data, which is the list built below, so the
                // returned bean is the same row the user saw.
                intent.putExtra("SelectWeek", (Serializable) Eye0823SelectWeekActivity.this.adapter.getData().get(position));
                Eye0823SelectWeekActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        String[] weeks = this.getResources().getStringArray(R.array.eyechar0823weeks);
        ArrayList<Eye0823SingleSelectBean> list = new ArrayList<>();
        for (int i = 0; i < weeks.length; i++) {
            Eye0823SingleSelectBean bean = new Eye0823SingleSelectBean();
            // The int value is the entry's index in the resource array, so the first name yields 0
            // and the second yields 1, and the day is identified by that position rather than by
            // its text.
            bean.setmf0823intValue(i);
            bean.setmf0823text(weeks[i]);
            list.add(bean);
        }
        adapter.setNewData(list);
    }
}
