/*
 * Offers the entries of a string array resource as single-select rows and returns the one the user
 * taps. start opens the screen for a result with no extras. onCreate builds one bean per array
 * entry, holding a one-based position and the entry's text. Tapping a row returns its bean under
 * "SelectCheckTimeType" with RESULT_OK and finishes, while the back button finishes without
 * setting a result.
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

public class Eye0823SelectCheckTimeTypesActivity extends AppCompatActivity {
    private SingleSelectAdapter adapter;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, Eye0823SelectCheckTimeTypesActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_select_check_time_types);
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
                // The tapped bean is returned whole, so the caller can read both its number and
                // its text.
                intent.putExtra("SelectCheckTimeType", (Serializable) (Eye0823SelectCheckTimeTypesActivity.this.adapter.getData().get(position)));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The row order and labels come entirely from this resource array.
        String[] check_time_types = getResources().getStringArray(R.array.eyechar0823check_time_types);
        ArrayList<Eye0823SingleSelectBean> singleSelectBeans = new ArrayList<>();
        for (int i = 0; i < check_time_types.length; i++) {
            Eye0823SingleSelectBean selectBean = new Eye0823SingleSelectBean();
            // Values are one-based positions in the array: the first entry gets 1, the third gets
            // 3.
            selectBean.setmf0823intValue(i+1);
            selectBean.setmf0823text(check_time_types[i]);
            singleSelectBeans.add(selectBean);
        }
        adapter.setNewData(singleSelectBeans);
    }
}
