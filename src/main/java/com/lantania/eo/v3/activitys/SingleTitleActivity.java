/*
 * Base activity that places a shared title bar, with a back button, a text action and an icon
 * action, above each subclass's content. onCreate adds a night-mode overlay through SkinBuilder,
 * then inflates the title layout with the superclass setContentView, so the overridden
 * setContentView can place a subclass layout into the container frame. Subclasses must call
 * setContentView after super.onCreate, and call setBackGround or setBackgroundColor only after
 * that, because root is assigned there. Clicks on the two actions go to onThreeClick and
 * onThreeImageClick, which do nothing unless overridden.
 */
package com.lantania.eo.v3.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.utils.SkinBuilder;

public class SingleTitleActivity extends AbstractActivity implements View.OnClickListener {
    FrameLayout root;
    /**
     * Night overlay returned by SkinBuilder.night, kept so that onDestroy can pass it to
     * removeNight.
     */
    TextView tv;

    private void createTitleBar() {
        // Calls the superclass setContentView directly, because the override below needs this
        // layout to already contain the container.
        super.setContentView(R.layout.single_title);
        SkinBuilder.setTitleBarBgColor(findViewById(R.id.ll_top));
        SkinBuilder.setNewTitleColor((TextView) findViewById(R.id.tv_title_));
        SkinBuilder.setNewTitleColor((TextView) findViewById(R.id.tv_all_read));
        findViewById(R.id.iv_button_back).setOnClickListener(this);
        findViewById(R.id.tv_all_read).setOnClickListener(this);
        findViewById(R.id.iv_tag).setOnClickListener(this);
        SkinBuilder.setLineColor(findViewById(R.id.view_line0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_button_back:
                finish();
                break;
            case R.id.tv_all_read:
                onThreeClick(v);
                break;
            case R.id.iv_tag:
                onThreeImageClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        tv = SkinBuilder.night(mWindowManager, this);
        createTitleBar();
    }

    public void setBackGround() {
        SkinBuilder.setBackgroundColor(root, this);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    /**
     * Empty hook for the text action; subclasses override it to react to that click.
     */
    public void onThreeClick(View v) {

    }

    protected void onThreeImageClick(View v) {

    }

    @Override
    public void setContentView(int layoutResID) {
        View v = getLayoutInflater().inflate(layoutResID, null);
        // Each call adds another child to the container and reassigns root rather than replacing
        // earlier content.
        root = (FrameLayout) findViewById(R.id.container);
        SkinBuilder.setBackgroundColor(root, this);
        root.addView(v);
    }

    public void setRightIcon(int resId) {
        ImageView iv = (ImageView) findViewById(R.id.iv_tag);
        // The icon becomes visible the first time it is set; setThreeTitle does the same for the
        // text action.
        if (iv.getVisibility() != View.VISIBLE) {
            iv.setVisibility(View.VISIBLE);
        }
        iv.setImageResource(resId);
    }

    protected void setThreeTitle(String text) {
        TextView tv = (TextView) findViewById(R.id.tv_all_read);
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        tv.setText(text);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the title bar's text view instead of the window title, so it works only after
        // createTitleBar has run in onCreate.
        TextView tv = (TextView) findViewById(R.id.tv_title_);
        tv.setText(title);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any open dialogs and the night overlay are dismissed here, after super.onDestroy.
        dissmissMsgDialog();
        dismissProgressDialog();
        SkinBuilder.removeNight(getWindowManager(), tv);
    }
}
