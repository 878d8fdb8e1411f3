/*
 * A RelativeLayout that measures its height with the width's spec, so it comes out square at
 * whatever width it is given.
 */
package dream.villa.droste.effect.photoeditor.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, a width spec of EXACTLY 320px with a height spec of AT_MOST 900px is measured
     * as 320 by 320; the height spec is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width to keep the layout square
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }
}
