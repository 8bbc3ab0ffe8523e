/*
 * Binds NewAnswerActivity's views by id for ButterKnife. It stores three views in the target's
 * fields and hangs debouncing click listeners on three views that call comment, back and cancel.
 * findRequiredView fails when an id is missing from the inflated layout, so all five ids must
 * exist. unbind clears only the three stored fields; the listeners stay on the views.
 */
package com.lantania.eo.v3.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantania.eo.R;

public class NewAnswerActivity$$ViewBinder<T extends com.lantania.eo.v3.activitys.NewAnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text_num, "field 'tv_text_num'");
    target.tv_text_num = finder.castView(view, R.id.tv_text_num, "field 'tv_text_num'");
    // One lookup serves both the field and the listener, since tv_comment is stored and also
    // triggers comment.
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'comment'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.comment();
        }
      });
    view = finder.findRequiredView(source, R.id.nightMode_layout, "field 'nightMode'");
    target.nightMode = finder.castView(view, R.id.nightMode_layout, "field 'nightMode'");
    // content_relative gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.content_relative, "method 'back'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancel();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tv_text_num = null;
    target.tv_comment = null;
    target.nightMode = null;
  }
}
