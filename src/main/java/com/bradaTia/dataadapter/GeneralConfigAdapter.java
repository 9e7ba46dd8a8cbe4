/*
 * Inflates a general-configuration row layout for each string in items and hooks the row's date
 * format spinner to a touch-gated selection listener. The touch listener sets the static
 * spinnerTouched flag, and the selection listener reads it and clears it. As a result, only a
 * selection that follows a touch gets past the early return. A selection made without a touch,
 * such as the spinner's initial one, stops there. The strings are returned by getItem but not
 * shown in the row.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.List;

public class GeneralConfigAdapter extends BaseAdapter {
    private List<String> items;

    private Context context;

    public GeneralConfigAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lay_eye0823_ldev_general_config, null);
        }

        // A new holder is built on every call and is not stored as the view's tag, so findViewById
        // runs on each bind; only dateFormatSpinner is filled in.
        GeneralConfigHolder generalConfigHolder = new GeneralConfigHolder();

        generalConfigHolder.dateFormatSpinner = (Spinner) convertView.findViewById(R.id.xeyeid0823sp_date_format);
        generalConfigHolder.dateFormatSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerTouched = true;

                // Returning false leaves the touch to the spinner, so it still opens its list.
                return false;
            }
        });
        generalConfigHolder.dateFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {


                if (!spinnerTouched) {
                    return;
                } else {
                    spinnerTouched = false;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return convertView;
    }

    /**
     * Static, so a single flag is shared by every adapter instance and every row's spinner: a
     * touch on one spinner lets the next selection on any of them through.
     */
    private static boolean spinnerTouched;

    static class GeneralConfigHolder {
        public ProgressDialog2 dialog;

        private Spinner dateFormatSpinner;
        private Spinner timeFormatSpinner;
        private DatePicker datePicker;
        private TimePicker timePicker;
        private Button saveButton;
        private Spinner zoneSpinner;
        private CheckBox checkBox;
        private EditText editText;
        private Spinner languageSpinner;

        private Spinner videoFormatSpinner;
        private DigitalClock digitalClock;
        private Spinner standardSpinner;


    }
}
