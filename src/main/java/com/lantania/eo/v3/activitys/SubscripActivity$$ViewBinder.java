/*
 * Connects each view field of a SubscripActivity to the view with the matching id, and clears
 * those fields again. bind looks up each id through the Finder in the given source, casts the view
 * to the field's declared type and stores it on the target. unbind sets the same eleven fields to
 * null. Because the fields are written directly, they must stay non-private and in this package,
 * and bind can only succeed once the layout holding every id is in place.
 */
package com.lantania.eo.v3.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantania.eo.R;
import com.lantania.eo.view.MyListView;

public class SubscripActivity$$ViewBinder<T extends SubscripActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls looks up one id and casts the view. The quoted text names the field in
     * the error raised when a required view is missing or has another type. Adding a bound field
     * means adding a pair here and a null assignment in unbind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_question_image, "field 'll_question_image'");
        target.ll_question_image = finder.castView(view, R.id.ll_question_image, "field 'll_question_image'");
        view = finder.findRequiredView(source, R.id.back_button, "field 'back_button'");
        target.back_button = finder.castView(view, R.id.back_button, "field 'back_button'");
        view = finder.findRequiredView(source, R.id.ll_category, "field 'll_category'");
        target.ll_category = finder.castView(view, R.id.ll_category, "field 'll_category'");
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
        target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
        view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
        target.ll_right = finder.castView(view, R.id.ll_right, "field 'll_right'");
        view = finder.findRequiredView(source, R.id.select_listview, "field 'select_listview'");
        target.select_listview = finder.castView(view, R.id.select_listview, "field 'select_listview'");
        view = finder.findRequiredView(source, R.id.unselect_listview, "field 'unselect_listview'");
        target.unselect_listview = finder.castView(view, R.id.unselect_listview, "field 'unselect_listview'");
        view = finder.findRequiredView(source, R.id.tv_select_tag, "field 'tv_select_tag'");
        target.tv_select_tag = finder.castView(view, R.id.tv_select_tag, "field 'tv_select_tag'");
        view = finder.findRequiredView(source, R.id.tv_unselect_tag, "field 'tv_unselect_tag'");
        target.tv_unselect_tag = finder.castView(view, R.id.tv_unselect_tag, "field 'tv_unselect_tag'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    }

    /**
     * Drops the references so the target no longer holds its views. The fields stay null until
     * bind runs again.
     */
    @Override public void unbind(T target) {
        target.ll_question_image = null;
        target.back_button = null;
        target.ll_category = null;
        target.root = null;
        target.ll_left = null;
        target.ll_right = null;
        target.select_listview = null;
        target.unselect_listview = null;
        target.tv_select_tag = null;
        target.tv_unselect_tag = null;
        target.scrollview = null;
    }
}
