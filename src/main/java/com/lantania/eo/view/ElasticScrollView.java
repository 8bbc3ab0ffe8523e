package com.lantania.eo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.manage.mine.DampView;

/**
 * ScrollView whose content follows the finger past either end and springs back on release: a
 * DampView without a header image.
 */
public class ElasticScrollView extends DampView {
    /**
     * Adds no behaviour; every constructor passes straight through to DampView.
     */
    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
