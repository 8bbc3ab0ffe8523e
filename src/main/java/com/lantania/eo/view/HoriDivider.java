/*
 * A view whose background becomes a top-and-bottom DividerDrawable once inflation from XML
 * finishes. It has no content, so onMeasure sizes it from its own layout params through a local
 * copy of the spec-resolving rules.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HoriDivider extends View {

    public HoriDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundDrawable(new DividerDrawable(isVertical()));
    }

    /**
     * Package-private, so a subclass in this package can return true to get a left-and-right split
     * instead.
     */
    boolean isVertical() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Uses layout-param values with match_parent and wrap_content counted as zero, so
        // only an EXACTLY spec gives a real size for them.
        final int width = resolveSize(Math.max(params.width, 0), widthMeasureSpec, 0);
        final int height = resolveSize(Math.max(params.height, 0), heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    int resolveSize(int size, int measureSpec, int childMeasuredState) {
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        final int result;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (specSize < size) {
                    // A smaller AT_MOST limit wins and is flagged: a size of 10 under AT_MOST 6
                    // gives 6 with MEASURED_STATE_TOO_SMALL set.
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = size;
        }
        // onMeasure always passes 0 here, so no child state is merged.
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }
}
