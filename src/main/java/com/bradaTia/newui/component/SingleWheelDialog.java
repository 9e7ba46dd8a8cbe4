/*
 * Lets the user choose one number from 1 to maxValue on a cyclic wheel, in a dialog anchored to
 * the bottom of the screen. The wheel's change listener keeps selectedValue up to date, and the
 * sure button passes it to the SingleValueListener before dismissing. The cancel button only
 * dismisses.
 */
package com.bradaTia.newui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bradaTia.newui.wheelview.Eye0823WheelView;
import com.bradaTia.newui.wheelview.NumericWheelAdapter;
import com.bradaTia.newui.wheelview.OnWheelChangedListener;
import com.xvappeye.android.R;

public class SingleWheelDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public View contentView = null;

    public interface SingleValueListener {
        void onValueSelected(int value);
    }

    private final SingleValueListener listener;

    private Eye0823WheelView wheel;

    /**
     * Holds the item index the wheel listener last reported, and confirm passes it on unchanged.
     * As an int field it is 0 until the listener runs.
     */
    int selectedValue;

    public LayoutInflater inflater;

    public SingleWheelDialog(Context context, int theme, String title, int defaultValue, SingleValueListener listener, int maxValue) {
        super(context, theme);

        this.context = context;

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.lay_eye0823_ptz_choose_layout, null);


        wheel = (Eye0823WheelView) contentView.findViewById(R.id.xeyeid0823ptz);
        // Values start at 1, so value v sits at item index v - 1; both the default position and
        // setValue use this offset.
        wheel.setmf0823adapter(new NumericWheelAdapter(1, maxValue));
        wheel.setmf0823isCyclic(true);

        int textSize = (int) context.getResources().getDimension(R.dimen.eyesize0823wheel_text_size1);

        setTitleText(title);

        Button eye0823_btn_sure = (Button) contentView
                .findViewById(R.id.btnxeyeid0823sure);
        Button eye0823_btn_cancel = (Button) contentView
                .findViewById(R.id.btnxeyeid0823cancel);
        eye0823_btn_sure.setOnClickListener(this);
        eye0823_btn_cancel.setOnClickListener(this);

        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(Eye0823WheelView wheel, int oldValue, int newValue) {
                selectedValue = newValue;
            }
        };

        this.wheel.addChangingListener(wheelListener);

        this.wheel.textSize = textSize;
        // A defaultValue of 3 puts the wheel on item 2, which shows 3.
        this.wheel.setmf0823currentItem(defaultValue - 1);
    }

    public void confirm() {
        if (listener != null) {
            listener.onValueSelected(selectedValue);
        }
    }

    public void setTitleText(String title) {
        TextView titleView = (TextView) contentView
                .findViewById(R.id.xeyeid0823title);
        titleView.setText(title);
    }

    public void setValue(int value) {
        this.wheel.setmf0823currentItem(value - 1);
    }


    @Override
    public void onClick(View v) {
        // Only the sure button confirms, but every click dismisses the dialog.
        if (v.getId() == R.id.btnxeyeid0823sure)
            confirm();
        this.dismiss();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView != null) {
            // The content view inflated in the constructor is set here, the window is placed with
            // bottom gravity, and a touch outside cancels the dialog.
            setContentView(contentView);

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = -1000; // 新位置Y坐标
            lp.gravity = Gravity.BOTTOM;
            onWindowAttributesChanged(lp);
            this.setCanceledOnTouchOutside(true);
        }
    }

}
