/*
 * FrameLayout whose measured height follows the width constraint. onMeasure passes the width
 * measure spec to the parent as the height spec too, so an EXACTLY 300 px width spec gives a 300
 * by 300 layout whatever height was offered. The constructors only delegate to the parent.
 */
package com.bradaTia.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Eye0823SquareFrameLayout extends FrameLayout {
    public Eye0823SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    // Uses the width spec for both dimensions so the layout stays square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public Eye0823SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Eye0823SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
