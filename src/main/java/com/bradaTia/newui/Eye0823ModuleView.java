/*
 * Compound view that pairs an icon with a text label inflated from a layout. It is configured from
 * the ModuleView styleable attributes or later through the setters. The three-argument constructor
 * reads both resource ids, recycles the TypedArray, inflates the layout into itself and applies
 * the ids. Each setter records the id in a public field and pushes it to its child view.
 */
package com.bradaTia.newui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xvappeye.android.R;

public class Eye0823ModuleView extends LinearLayout {
    private ImageView iconView;
    private TextView nameView;

    public int iconResId;
    public int textResId;

    public Eye0823ModuleView(Context context) {
        this(context,null);
    }

    /**
     * nameView is assigned only in the constructor, so this must not run before that lookup.
     */
    public void setTextRes(int res){
        this.textResId = res;
        nameView.setText(res);
    }

    public void setmf0823img(int res){
        this.iconResId = res;
        iconView.setImageResource(res);
    }


    public Eye0823ModuleView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public Eye0823ModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.xvappeye.android.R.styleable.ModuleView);
        // Attribute index 1 holds the text resource, index 0 the icon resource
        textResId = typedArray.getResourceId(1,0);
        // An absent attribute yields 0.
        iconResId = typedArray.getResourceId(0,0);
        typedArray.recycle();


        LayoutInflater.from(context).inflate(R.layout.lay_eye0823_item_module_view,this,true);
        iconView = (ImageView) findViewById(R.id.iconxeyeid0823);
        // The icon is applied even when its id is 0, but the text is set only for a nonzero id, so
        // a missing text attribute keeps whatever text the layout defines.
        setmf0823img(iconResId);
        // This lookup must come before setTextRes below, which dereferences nameView.
        nameView = (TextView) findViewById(R.id.namexeyeid0823);
        if (textResId != 0) {
            setTextRes(textResId);
        }
    }
}
