/*
 * Binds SubscriptionCategoryActivity's only field, gridview, to the R.id.gridview view, failing at
 * bind time if that id is missing or not a GridView. unbind sets the field back to null.
 */
package com.lantania.eo.v3.activitys;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.lantania.eo.R;

public class SubscriptionCategoryActivity$$ViewBinder<T extends SubscriptionCategoryActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  @Override public void unbind(T target) {
    target.gridview = null;
  }
}
