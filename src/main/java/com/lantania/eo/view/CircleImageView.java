/*
 * Makes RoundedImageView draw oval in every constructor path.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Round avatar image: RoundedImageView drawn as an oval.
 */
public class CircleImageView extends RoundedImageView {
    public CircleImageView(Context context) {
        super(context);
        // Set after super, so this value wins over anything the superclass constructor applied.
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOval(true);
    }
}
