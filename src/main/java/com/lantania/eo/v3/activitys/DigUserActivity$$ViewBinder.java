/*
 * Binds DigUserActivity's list field: bind finds the required view with id list in the given
 * source and casts it to PullRefreshListView, and unbind sets the field back to null.
 */
package com.lantania.eo.v3.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.lantania.eo.R;
import com.lantania.eo.view.PullRefreshListView;

public class DigUserActivity$$ViewBinder<T extends DigUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (PullRefreshListView) finder.castView(view, R.id.list, "field 'list'");
  }

  @Override
  public void unbind(final T target) {
    target.list = null;
  }
}
