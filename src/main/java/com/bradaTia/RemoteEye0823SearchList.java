/*
 * Lists the record files held in RecordSearchFragment.searchResults and opens playback for the
 * tapped one. The title and device id arrive as intent extras. A tap stores the chosen file in the
 * static currentFile and starts RemoteEye0823Play with the same title and the id. The shared list
 * must therefore be filled before this screen opens.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.TVideoFile;
import com.bradaTia.dataadapter.FileListAdapter;
import com.bradaTia.fragment.RecordSearchFragment;
import com.xvappeye.android.R;

/**
 * 作用：显示查询的文件信息<br>
 */
public class RemoteEye0823SearchList extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    ListView listView;
    FileListAdapter adapter;
    String title;
    String deviceId;


    /**
     * Static hand-off to the playback screen; it keeps the last tapped file until another tap
     * replaces it.
     */
    public static TVideoFile currentFile;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xeyeid0823back_btn) {
            RemoteEye0823SearchList.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_lremote_search_list);
        listView = (ListView) findViewById(R.id.xeyeid0823lvLive);
        listView.setOnItemClickListener(this);
        // The adapter reads the shared result list directly, so the rows show that list as it
        // stands when drawn.
        adapter = new FileListAdapter(this, RecordSearchFragment.searchResults);
        listView.setAdapter(adapter);

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);

        TextView titleTxt = (TextView) findViewById(R.id.tvxeyeid0823title);

        title = getIntent().getStringExtra("title");
        deviceId = getIntent().getStringExtra("currentId");

        titleTxt.setText(title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With no "currentId" extra, taps do nothing. The position indexes the same list the
        // adapter shows.
        if (deviceId != null) {
            currentFile = RecordSearchFragment.searchResults.get(position);

            Intent intent = new Intent(RemoteEye0823SearchList.this, RemoteEye0823Play.class);
            intent.putExtra("title", title);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
