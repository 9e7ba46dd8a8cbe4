/*
 * Lets the user tick any number of day names from a string array resource and returns the ticked
 * ones as a list. Tapping a child view in a row flips that row's selected flag in the adapter
 * data. The confirm button collects every flagged row in list order and, if there is at least one,
 * returns them under SelectWeeks and finishes. With none ticked it shows a message and stays open.
 */
package com.bradaTia.deviceconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.adapter.base.core.BaseListAdapter;

import com.bradaTia.dataadapter.MultipleSelectAdapter;
import com.bradaTia.database.Eye0823MultipleSelectBean;
import com.bradaTia.database.ToastHelper;
import com.xvappeye.android.R;

import java.util.ArrayList;

public class Eye0823SelectWeeksActivity extends AppCompatActivity {
    private MultipleSelectAdapter adapter;

    public static void start(Activity context, int reqCode) {
        Intent intent = new Intent(context, Eye0823SelectWeeksActivity.class);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_select_weeks);

        this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This listener reads the adapter field, which is assigned further down in onCreate; that
        // works because clicks are only delivered after onCreate has returned.
        this.findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Eye0823MultipleSelectBean> list1 = new ArrayList<>();
                for (Eye0823MultipleSelectBean b : adapter.getData()) {
                    if (b.isSelected()) list1.add(b);
                }

                // An empty selection is rejected here instead of being returned, so a RESULT_OK
                // from this screen always carries at least one day.
                if (list1.size() == 0) {
                    ToastHelper.show(Eye0823SelectWeeksActivity.this, R.string.no_date_selectedeyechar0823);
                } else {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("SelectWeeks", list1);

                    Eye0823SelectWeeksActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.xeyeid0823recycler);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        adapter = new MultipleSelectAdapter(R.layout.lay_eye0823_item_multiple_select);
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemChildClickListener(new BaseListAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListAdapter adapter, View view, int position) {
                // Only the model flag is flipped, and the next confirm click reads it, so toggling
                // a row twice returns it to unselected.
                Eye0823SelectWeeksActivity.this.adapter.getData().get(position).setSelected(
                        !Eye0823SelectWeeksActivity.this.adapter.getData().get(position).isSelected());
            }
        });

        String[] weeks = this.getResources().getStringArray(R.array.eyechar0823weeks);
        ArrayList<Eye0823MultipleSelectBean> list = new ArrayList<>();
        for (int i = 0; i < weeks.length; i++) {
            Eye0823MultipleSelectBean bean = new Eye0823MultipleSelectBean();
            // Index records the day's position in the resource array, for example 0 for the first
            // entry, while value holds the display name.
            bean.setIndex(i);
            bean.setValue(weeks[i]);
            list.add(bean);
        }

        adapter.setNewData(list);
    }
}
