/*
 * Shows a progress layout in a fixed style with an optional message line. The back key and outside
 * touches cannot cancel the dialog, so the caller has to dismiss it. The message view is hidden
 * whenever the text it is given is empty.
 */
package com.bradaTia.newui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xvappeye.android.R;

public class ProgressDialog2 extends Dialog {

    public View contentView = null;

    public Context context;
    public LayoutInflater inflater;
    TextView messageView;

    public ProgressDialog2(final Context context) {
        super(context, R.style.eyestyle0823progress_Dialog);
        this.context = context;

        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.lay_eye0823_layout_show_progress, null);

        messageView = (TextView) contentView.findViewById(R.id.tvxeyeid0823message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Looks up the string resource, then applies the same visibility rule as setMessage.
     */
    public void setMessageResource(int id) {
        String tempStr = context.getString(id);
        updateVisibility(tempStr);
        try {
            messageView.setText("" + tempStr);
        } catch (Exception e) {
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way, so either one hides the message view
     * instead of leaving an empty line.
     */
    public void updateVisibility(String tempInfo) {
        if (TextUtils.isEmpty(tempInfo)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For null the view is hidden, although the string concatenation still sets its text to the
     * word null.
     */
    public void setMessage(final String tempStr) {
        updateVisibility(tempStr);
        messageView.setText("" + tempStr);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView != null) {
            setContentView(contentView);
        }
    }
}
