/*
 * Shows the current page either as a row of dot images, with the current one bright, or as
 * "current/total" text when there are more than four pages. updateIndicator stores both values and
 * rebuilds all children each time. The setters only store values and do not redraw. Only the
 * three-argument constructor draws an initial indicator.
 */
package com.bradaTia.newui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xvappeye.android.R;

public class Eye0823PageIndicatorView extends LinearLayout {

    int pageTotal = 1;
    int currentPage = 0;

    public Eye0823PageIndicatorView(Context context) {
        super(context);
    }

    public Eye0823PageIndicatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Eye0823PageIndicatorView(Context context, AttributeSet attrs,int defStyleAttr )
    {
        super(context, attrs, defStyleAttr);
        // Starts as four dots with the first one bright.
        updateIndicator(0,4);
    }

    public void updateIndicator(int pageIndex,int pageTotal) {
        this.pageTotal = pageTotal;
        this.currentPage = pageIndex;
        // The old children are removed first, so repeated calls never stack indicators.
        removeAllViews();

        // Text is 1-based: page index 5 of 7 shows "6/7".
        if(pageTotal>4){
            TextView textView = new TextView(this.getContext());
            textView.setTextSize(15);
            textView.setText((pageIndex+1)+"/"+pageTotal);
            textView.setTextColor(getResources().getColor(R.color.front_eyec0823black));
            this.addView(textView);
        }else{
            // A total of zero or less adds nothing, leaving the view empty.
            for(int i=0;i<pageTotal;i++){
                ImageView imageView = new ImageView(this.getContext());
                // Dimensions are read in pixels and truncated to int; each dot is square with the
                // same margin on all sides.
                int width=(int)getResources().getDimension(R.dimen.eyesize0823indicator_width);
                int margin=(int)getResources().getDimension(R.dimen.eyesize0823gallery_spacing);
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,width);
                lp.leftMargin=margin;
                lp.rightMargin=margin;
                lp.topMargin=margin;
                lp.bottomMargin=margin;
                imageView.setLayoutParams(lp);
                // An index outside 0..pageTotal-1 leaves every dot dark.
                if(pageIndex == i){
                    imageView.setImageResource(R.drawable.img_eyec0823_liveview_skate_bright);
                }else{
                    imageView.setImageResource(R.drawable.img_eyec0823_liveview_skate_dark);
                }
                this.addView(imageView);
            }
        }
    }

    public int getmf0823currentPage() {
        return currentPage;
    }

    public int getmf0823pageTotal() {
        return pageTotal;
    }

    /**
     * Does not rebuild the views; call updateIndicator to show a change.
     */
    public void setmf0823currentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setmf0823pageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
