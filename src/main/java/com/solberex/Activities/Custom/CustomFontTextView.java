package com.solberex.Activities.Custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextView in the bold font of assets/Roboto-Bold.ttf, which Model.showMessage also uses.
 */
public class CustomFontTextView extends CustomTextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs, "Roboto-Bold.ttf");
    }
}
