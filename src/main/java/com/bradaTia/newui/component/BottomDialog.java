/*
 * Shows a dialog pinned to the bottom of the screen and stretched to the full display width,
 * holding a view the caller passes in or a layout inflated from a resource id. The window is
 * configured only when a content view exists; otherwise it behaves as a plain Dialog.
 */
package com.bradaTia.newui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class BottomDialog extends Dialog implements
        View.OnClickListener {
    public Context context;
    public LayoutInflater inflater;
    public int  themeRes;
    int inflatedId;
    public int width;
    public View contentView=null;
    public BottomDialog(Context context) {
        super(context);
        this.context = context;
    }
    public BottomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    public BottomDialog(Context context, int theme, View myContentView) {
        super(context, theme);
        this.context = context;
        this.contentView = myContentView;
    }
    public BottomDialog(Context context, int theme, View myContentView,int width) {
        super(context, theme);
        this.context = context;
        this.contentView = myContentView;
        this.width=width;
    }
    public BottomDialog(Context context, int theme, int cont) {
        super(context, theme);
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(cont, null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null contentView skips all window setup, leaving the caller to set its own content.
        if(null!=contentView){
            setContentView(contentView);
            //对话框的宽取屏幕宽度
            WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // The width is read from the default display here, so any width given to the
            // constructor is replaced before it is applied.
            width = m.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            p.width =width;
            p.x=0;
            // With BOTTOM gravity the y offset is measured from the bottom edge; the window
            // manager keeps the window on screen, so it stays flush with the bottom.
            p.y=-1000;
            p.gravity=Gravity.BOTTOM;   //底部dialog
            onWindowAttributesChanged(p);
            setCanceledOnTouchOutside(true);
        }
    }
    @Override
    public void onClick(View v) {
    }
}
