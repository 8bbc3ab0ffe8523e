/*
 * An ImageView subclass that adds no behaviour: each of its three constructors passes its
 * arguments straight to the matching ImageView constructor.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MSImageView extends ImageView {
    public MSImageView(Context context) {
        super(context);
    }

    public MSImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
     }

    public MSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
