/*
 * Shows an inflated layout as a bubble popup set to the TOP position with a transparent
 * background, and forwards clicks on chosen child views to one listener by view id.
 */
package com.bradaTia.newui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xujiaji.happybubble.BubbleDialog;

public class AlarmPopupDialog extends BubbleDialog
        implements View.OnClickListener {
    public interface OnBubbleItemClickListener {
        void onItemClick(int Id);
    }
    private OnBubbleItemClickListener listener;

    private View contentView;

    public AlarmPopupDialog(Context context, int viewId) {
        super(context);
        setTransParentBackground(true);
        softShowUp();
        setPosition(Position.TOP);
        contentView = LayoutInflater.from(context).inflate(viewId, null);
        setBubbleContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setListener has been called are dropped.
        if (listener != null)
            listener.onItemClick(view.getId());
    }

    public void setListener(OnBubbleItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Call this after construction and only with ids that exist in the inflated layout, because a
     * missing id makes findViewById return null and the call then throws.
     */
    public void bindClickIds(int... ids) {
        for (int id : ids)
            contentView.findViewById(id).setOnClickListener(this);
    }
}
