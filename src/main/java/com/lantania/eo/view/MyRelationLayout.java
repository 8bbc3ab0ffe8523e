package com.lantania.eo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The background RelativeLayout of the article tab; the same thin layout as MSRelativeLayout.
 */
public class MyRelationLayout extends MSRelativeLayout {
    /**
     * Adds no behaviour; every constructor passes straight through to MSRelativeLayout.
     */
    public MyRelationLayout(Context context) {
        super(context);
    }

    public MyRelationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
