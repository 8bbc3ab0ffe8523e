/*
 * Abstract touch callback carrying an int position, zero until setPosition is called; subclasses
 * supply onTouch.
 */
package com.lantania.eo.v3.cls;

import android.view.MotionEvent;

public abstract class MyOnTouchListener {
    private int position ;

    public abstract boolean onTouch(MotionEvent ev);

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
