/*
 * Binds CollectActivity's views for ButterKnife. bind finds each required view by id in source,
 * casts it into the matching field of target, and attaches DebouncingOnClickListener handlers that
 * call question, back and plus. findRequiredView throws when the id is absent, and the description
 * string names the field or method in that error. unbind nulls the five fields that bind assigned.
 */
package com.lantania.eo.v3.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantania.eo.R;
import com.lantania.eo.view.PullRefreshListView;

public class CollectActivity$$ViewBinder<T extends com.lantania.eo.v3.activitys.CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_question_image, "field 'll_question_image' and method 'question'");
    target.ll_question_image = finder.castView(view, R.id.ll_question_image, "field 'll_question_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.question();
      }
    });
    view = finder.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'back'");
    target.back_button = finder.castView(view, R.id.back_button, "field 'back_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    // iv_plus gets only its click handler and no field, which is why CollectActivity looks it up
    // itself and unbind does not clear it.
    view = finder.findRequiredView(source, R.id.iv_plus, "method 'plus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.plus();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ll_question_image = null;
    target.back_button = null;
    target.list = null;
    target.rl_empty = null;
    target.tv_empty = null;
  }
}
