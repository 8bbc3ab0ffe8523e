/*
 * Labels go left to right with 10dp between them and half that between rows, wrapping when the
 * next label would pass the right padding; a tapped label reports its tag and its index in the
 * list.
 */
package com.ns.developer.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ns.developer.tagview.entity.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's WikiTagLinkView (a variant of the TagCloudLinkView widget): tags are
 * collected with add, shown as link-coloured labels in wrapping rows by drawTags, and a tap on
 * one is reported with the tag and its place in the list.
 */
public class WikiTagLinkView extends ViewGroup {

    private final List<Tag> tags = new ArrayList<Tag>();
    private final int spacing;
    private OnTagSelectListener onTagSelectListener;

    public WikiTagLinkView(Context context) {
        this(context, null);
    }

    public WikiTagLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WikiTagLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void add(Tag tag) {
        tags.add(tag);
    }

    public void removeAll() {
        tags.clear();
        removeAllViews();
    }

    public void drawTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final Tag tag = tags.get(i);
            final int position = i;
            TextView view = new TextView(getContext());
            view.setText(tag.getText());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(0xff4d88ee);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagSelectListener != null) {
                        onTagSelectListener.onTagSelected(tag, position);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        onTagSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(bounded ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing / 2;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing / 2;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnTagSelectListener {

        void onTagSelected(Tag tag, int selectedCount);
    }
}
