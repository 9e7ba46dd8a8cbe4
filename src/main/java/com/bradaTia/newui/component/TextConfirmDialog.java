/*
 * Shows a confirmation dialog with an umid line, a date line and one of two notes, plus a confirm
 * button and an optional cancel button. The setters only store values, and onCreate reads them
 * once when the dialog is first built, so they must be called before that. Both buttons pass the
 * click to the ClickListener, which can tell them apart by the view, and then dismiss the dialog.
 */
package com.bradaTia.newui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.xvappeye.android.R;

public class TextConfirmDialog extends Dialog {


    /**
     * Receives the clicked button itself; comparing v.getId() with the confirm and cancel ids
     * shows which one was pressed.
     */
    public interface ClickListener {
        void onButtonClick(View v);
    }

    Button confirmButton;
    Button cancelButton;

    TextView umidText;
    TextView dateText;
    TextView noteText;

    public String umid;
    public String date;
    private boolean cancelVisible;
    private int noteType;

    ClickListener listener;

    /**
     * Returns null until onCreate has run, because the button is only looked up there.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    public void setDate(final String str) {
        date = str;
    }

    public void setCancelVisible(final boolean visible) {
        cancelVisible = visible;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setNoteType(int type) {
        this.noteType = type;
    }

    public void setUmid(final String str) {
        umid = str;
    }

    public TextConfirmDialog(final Context context) {
        super(context);
    }

    public TextConfirmDialog(final Context context, final int themeResId) {
        super(context, R.style.eyestyle0823progress_dialog);
    }


    protected TextConfirmDialog(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // requestWindowFeature has to be called before setContentView, which is why the no-title
        // flag is set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_eye0823_layout_my_text);
        // Dims whatever is behind the dialog by 30 percent.
        getWindow().setDimAmount(0.3f);
        getWindow().setBackgroundDrawableResource(R.drawable.img_eyec0823_bg_white_rectangle_radius);


        confirmButton = (Button) findViewById(R.id.btxeyeid0823confirm);
        cancelButton = (Button) findViewById(R.id.btxeyeid0823cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(v);
                }
                TextConfirmDialog.this.dismiss();
            }
        });
        // cancelVisible is read only here, so changing it after onCreate has no effect.
        if (cancelVisible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        umidText = (TextView) findViewById(R.id.tvxeyeid0823umid);
        dateText = (TextView) findViewById(R.id.tvxeyeid0823date);
        noteText = (TextView) findViewById(R.id.tvxeyeid0823note);
        // umid and date are passed as format arguments into these two string resources.
        umidText.setText(getContext().getResources().getString( R.string.umid2eyechar0823, umid));
        dateText.setText(getContext().getResources().getString( R.string.date2eyechar0823, date));
        // A noteType of 0 picks the first note text, and any other value picks the second.
        noteText.setText((noteType == 0)? R.string.noteeyechar0823: R.string.note2eyechar0823);


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(v);
                }
                TextConfirmDialog.this.dismiss();
            }
        });
    }

}
