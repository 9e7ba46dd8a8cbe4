/*
 * Draws the text itself, line by line, using the TextView's layout only for line breaks. Each line
 * except the last is spread across the view width with an equal gap after every character. Lines
 * ending in a newline are drawn as they are. A leading two-space indent, or a leading pair of
 * ideographic spaces, is drawn at its natural width before the spread starts. onDraw sets
 * viewWidth and baselineY before it calls drawJustifiedLine, which reads them, so that method only
 * works from inside onDraw.
 */
package com.bradaTia.newui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Eye0823JustifyTextView extends AppCompatTextView {

    private int viewWidth;

    private int baselineY;

    public static final  String INDENT = "  ";

    public Eye0823JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String str, float measuredWidth) {
        float x = 0;

        final String preSpace = INDENT;
        if (startsWithIndent(lineStart, str)) {
            canvas.drawText(preSpace, 0, baselineY, getPaint());
            x += StaticLayout.getDesiredWidth(preSpace, getPaint());
            // Removes the drawn indent so only the remaining characters are spread.
            str = str.substring(preSpace.length());
        }

        int len = str.length();

        int additionIndentLen = 2;
        if ((str.length() > additionIndentLen) && (str.charAt(0) == '\u3000') && (str.charAt(1) == '\u3000')) {
            String indentSpace = str.substring(0, additionIndentLen);
            float indentWidth = StaticLayout.getDesiredWidth(indentSpace, getPaint());
            canvas.drawText(indentSpace, x, baselineY, getPaint());
            x += indentWidth;
            str = str.substring(indentSpace.length());
        }

        // Gap per character: a 300 px view, a 280 px line and 11 characters give (300 - 280) / 10
        // = 2 px. len is counted before either indent is removed, and measuredWidth is the width
        // of the whole line.
        float d = (viewWidth - measuredWidth) / (len - 1);
        for (int i = 0; i < str.length(); i++) {
            String currentChar = String.valueOf(str.charAt(i));

            float cw = StaticLayout.getDesiredWidth(currentChar, getPaint());

            canvas.drawText(currentChar, x, baselineY, getPaint());

            x += (cw + d);
        }
    }

    private boolean startsWithIndent(int lineStart, String str) {
        // 32 is the space character; the line must have more than three characters to count as
        // indented.
        return str.length() > 3 && str.charAt(0) == 32 && str.charAt(1) == 32;
    }

    private boolean isJustifiable(String str) {
        // A line ending in '\n' closes a paragraph, so it is drawn unstretched.
        return str != null && str.length() != 0 && str.charAt(str.length() - 1) !='\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {

        TextPaint textPaint = this.getPaint();
        textPaint.setColor(this.getCurrentTextColor());
        textPaint.drawableState = this.getDrawableState();

        viewWidth = this.getMeasuredWidth();
        String text = this.getText().toString();

        // Reset on each draw so that each line's baseline is counted down from the top again.
        baselineY = 0 ;

        // The first baseline sits one text size below the top of the view.
        baselineY += this.getTextSize();

        Layout layout = this.getLayout();
        if (layout == null){
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Despite the name, this is the full font height: descent minus ascent, rounded up.
        int textHeightHalf = (int) Math.ceil(fm.descent - fm.ascent);
        // Applies the view's line spacing; a height of 20 with multiplier 1.5 and extra 2 gives 32
        // px between baselines.
        int textHeight = (int) (textHeightHalf * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, this.getPaint());

            String line = text.substring(lineStart, lineEnd);

            // The last line is never justified, even without a trailing newline.
            if (i < layout.getLineCount() - 1) {
                if (isJustifiable(line)) {
                    this.drawJustifiedLine(canvas, lineStart, line, lineWidth);
                } else {
                    canvas.drawText(line, 0, baselineY, textPaint);
                }

            } else {
                canvas.drawText(line, 0, baselineY, textPaint);
            }

            baselineY += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
