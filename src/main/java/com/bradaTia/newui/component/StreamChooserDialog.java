/*
 * Lets the user pick a stream resolution, frame rate and bit rate on three wheels in a dialog
 * placed at the bottom of the screen. The constructor inflates the layout, fills each wheel from a
 * string array, starts it at the first entry and sets up the window. The sure button passes the
 * three selected strings to ResultListener, and the cancel button closes the dialog.
 */
package com.bradaTia.newui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.bradaTia.newui.wheelview.ArrayWheelAdapter;
import com.bradaTia.newui.wheelview.Eye0823WheelView;
import com.xvappeye.android.R;

public class StreamChooserDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Each wheel index maps directly to an entry of its array, so index 0 selects QCIF, 1/16 and
     * 32.
     */
    String[] resolutions = {"QCIF","CIF","VGA", "4CIF", "HD1", "D1", "720P", "1080P"};
    String[] frameRates = {"1/16","1/8", "1/4", "1/2", "1~30"};
    String[] bitRates = {"32","48","64","80","96","128","160","192","224","320","384","448","512","640","768","896","1024","1280","1536","1792","2048","3072","4096","8192","16384"};

    Context context;

    Eye0823WheelView resolutionWheel;
    Eye0823WheelView frameWheel;
    Eye0823WheelView rateWheel;
    Button sureButton;
    Button cancelButton;


    public StreamChooserDialog(Context context) {
        super(context, R.style.eyestyle0823MMTheme_DataSheet);
        this.context = context;

        View root = LayoutInflater.from(context).inflate(R.layout.lay_eye0823_choose_stream_layout, null);
        // A minimum width far larger than any screen makes the content fill the full window width.
        root.setMinimumWidth(10000);

        resolutionWheel = (Eye0823WheelView)root.findViewById(R.id.wvxeyeid0823resolute);
        frameWheel = (Eye0823WheelView)root.findViewById(R.id.wvxeyeid0823frame);
        rateWheel = (Eye0823WheelView)root.findViewById(R.id.wvxeyeid0823rate);

        // The length is passed along with the array and matches it, so every entry is reachable.
        resolutionWheel.setmf0823adapter(new ArrayWheelAdapter<String>(resolutions, resolutions.length));
        resolutionWheel.setmf0823isCyclic(true);
        resolutionWheel.setmf0823label(context.getString(R.string.resoluteyechar0823));
        resolutionWheel.textSize = 20;
        resolutionWheel.setmf0823currentItem(0);

        frameWheel.setmf0823adapter(new ArrayWheelAdapter<String>(frameRates, frameRates.length));
        frameWheel.setmf0823isCyclic(true);
        frameWheel.setmf0823label(context.getString(R.string.frameeyechar0823));
        frameWheel.textSize = 20;
        frameWheel.setmf0823currentItem(0);

        rateWheel.setmf0823adapter(new ArrayWheelAdapter<String>(bitRates, bitRates.length));
        rateWheel.setmf0823isCyclic(true);
        rateWheel.setmf0823label(context.getString(R.string.rateeyechar0823));
        rateWheel.textSize = 20;
        rateWheel.setmf0823currentItem(0);


        sureButton = (Button)root.findViewById(R.id.btnxeyeid0823sure);
        cancelButton = (Button)root.findViewById(R.id.btnxeyeid0823cancel);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        // BOTTOM gravity places the dialog at the bottom edge; the negative y offset keeps it
        // there once the window manager keeps it on screen.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = 0;
        p.y = -1000;
        p.gravity = Gravity.BOTTOM;

        onWindowAttributesChanged(p);
        // Touching outside cancels the dialog in the same way as the cancel button.
        setCanceledOnTouchOutside(true);

        setContentView(root);
    }

    ResultListener listener;
    public ResultListener getListener() {
        return listener;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * The sure button reports the choice but does not dismiss, so the listener or caller must
     * close the dialog; with no listener the press does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnxeyeid0823sure:
                if (null != listener) {
                    // The adapter returns the text at the current index, so the listener receives
                    // display strings such as 720P, not indexes.
                    String res = resolutionWheel.getmf0823adapter().getItem(resolutionWheel.getmf0823currentItem());

                    String frame = frameWheel.getmf0823adapter().getItem(frameWheel.getmf0823currentItem());
                    String quality = rateWheel.getmf0823adapter().getItem(rateWheel.getmf0823currentItem());
                    listener.onSelected(res, frame, quality);
                }
                break;

            case R.id.btnxeyeid0823cancel:
                dismiss();
                break;
        }
    }

    public interface ResultListener {
        void onSelected(String resolution, String frameRate, String bitRate);
    }


}
