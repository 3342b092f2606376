package com.solberex.Activities.Custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the regular font of assets/Roboto-Regular.ttf.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, "Roboto-Regular.ttf");
    }

    /** A TextView in the font of the given file in assets. */
    protected CustomTextView(Context context, AttributeSet attrs, String fontAsset) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), fontAsset));
    }
}
