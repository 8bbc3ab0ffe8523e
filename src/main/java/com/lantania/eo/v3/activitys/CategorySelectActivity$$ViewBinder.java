/*
 * Butter Knife binder that looks up CategorySelectActivity's two list views by id, casts them into
 * its fields, and wires the close button to close() through a debouncing listener.
 */
package com.lantania.eo.v3.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantania.eo.R;
import com.lantania.eo.view.MyListView;

// Generated code from Butter Knife. Do not modify!
public class CategorySelectActivity$$ViewBinder<T extends CategorySelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_listview, "field 'select_listview'");
    target.select_listview = finder.castView(view, R.id.select_listview, "field 'select_listview'");
    view = finder.findRequiredView(source, R.id.unselect_listview, "field 'unselect_listview'");
    target.unselect_listview = finder.castView(view, R.id.unselect_listview, "field 'unselect_listview'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  /**
   * Unbinding only clears the two list fields; the close button's listener stays set.
   */
  @Override public void unbind(T target) {
    target.select_listview = null;
    target.unselect_listview = null;
  }
}
