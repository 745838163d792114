/*
 * Builds a horizontal row of centred labels, one TextView per string, all in a single colour. Each
 * label gets zero width and weight 0.1, so the labels share the row's width evenly.
 */
package cc.miterio.bywioi.mainframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 选择器上方的文字，每列一个，与选择器等宽 */
public class ShowFunctionVerticalView extends LinearLayout {

    public ShowFunctionVerticalView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ShowFunctionVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addText(String[] texts, int colourResId) {
        int colour = getResources().getColor(colourResId);
        for (String text : texts) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextColor(colour);
            tv.setGravity(Gravity.CENTER);
            // Because every label has the same weight, five labels each take a fifth of the row. A
            // second addText call adds to the labels already there rather than replacing them.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f));
        }
    }
}
