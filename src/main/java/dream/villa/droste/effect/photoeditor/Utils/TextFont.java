/*
 * A text view that applies one font file bundled in the app's assets whenever it is created with
 * XML attributes.
 */
package dream.villa.droste.effect.photoeditor.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import dream.villa.droste.effect.photoeditor.R;

public class TextFont
        extends AppCompatTextView {
    public TextFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        this.loadFont(attributeSet);
    }

    public TextFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.loadFont(attributeSet);
    }

    public TextFont(Context context) {
        super(context);
        // Built in code with no attributes, so loadFont does nothing and the view keeps the
        // default typeface.
        this.loadFont(null);
    }

    private void loadFont(AttributeSet attributeSet) {
        if (attributeSet != null) {
            // The styled attributes are read and recycled, but no value is taken from them; every
            // instance with attributes gets the same asset font.
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, R.styleable.MyMainTextView);
            this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "abeatbyKaiRegular.otf"));
            typedArray.recycle();
        }
    }
}
