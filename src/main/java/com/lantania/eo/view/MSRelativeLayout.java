/*
 * A RelativeLayout subclass with no behaviour of its own; its four constructors forward to
 * RelativeLayout, and the four-argument one needs API level 21 or later, as that superclass
 * constructor does.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MSRelativeLayout extends RelativeLayout {
    public MSRelativeLayout(Context context) {
        super(context);
    }

    public MSRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MSRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }


}
