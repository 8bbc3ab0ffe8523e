/*
 * Connects a SpecialTopicActivity to the views of its inflated layout. bind looks up each view by
 * resource id in the given source, casts it to the declared type of the matching field and stores
 * it. It then attaches click listeners that forward to the activity's comment, back, share and
 * favarite methods. unbind undoes only the field assignments. The activity calls ButterKnife.bind
 * after setContentView, so every lookup here needs that layout in place, and an id missing from
 * the layout makes bind fail rather than leave a field null.
 */
package com.lantania.eo.v3.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.manage.mine.DampView;
import com.lantania.eo.R;
import com.lantania.eo.view.FlowLayout;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.MyListView;

public class SpecialTopicActivity$$ViewBinder<T extends SpecialTopicActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field assignment is a pair of calls. findRequiredView fails with the quoted description
   * if the id is absent. castView fails with the same description if the view is not of the
   * field's type. A layout change therefore shows up here at bind time, not as a later
   * NullPointerException in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.read_back, "field 'read_back'");
    target.read_back = finder.castView(view, R.id.read_back, "field 'read_back'");
    view = finder.findRequiredView(source, R.id.specialtopic_title, "field 'specialtopic_title'");
    target.specialtopic_title = finder.castView(view, R.id.specialtopic_title, "field 'specialtopic_title'");
    view = finder.findRequiredView(source, R.id.ll_post, "field 'll_post'");
    target.ll_post = finder.castView(view, R.id.ll_post, "field 'll_post'");
    view = finder.findRequiredView(source, R.id.ll_words, "field 'll_words'");
    target.ll_words = finder.castView(view, R.id.ll_words, "field 'll_words'");
    view = finder.findRequiredView(source, R.id.ll_question, "field 'll_question'");
    target.ll_question = finder.castView(view, R.id.ll_question, "field 'll_question'");
    view = finder.findRequiredView(source, R.id.listview1, "field 'listview1'");
    target.listview1 = finder.castView(view, R.id.listview1, "field 'listview1'");
    view = finder.findRequiredView(source, R.id.listview2, "field 'listview2'");
    target.listview2 = finder.castView(view, R.id.listview2, "field 'listview2'");
    view = finder.findRequiredView(source, R.id.tags, "field 'tags'");
    target.tags = finder.castView(view, R.id.tags, "field 'tags'");
    // The id is scrollview, but the description names the field scrollveiw, so an error message
    // points at the field as it is spelled in the activity.
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollveiw'");
    target.scrollveiw = finder.castView(view, R.id.scrollview, "field 'scrollveiw'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    // ll_bottom is declared as a plain View, so the found view is stored without a castView check.
    target.ll_bottom = view;
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    view = finder.findRequiredView(source, R.id.rl_comment_num, "field 'rl_comment_num'");
    target.rl_comment_num = finder.castView(view, R.id.rl_comment_num, "field 'rl_comment_num'");
    view = finder.findRequiredView(source, R.id.ll_special_title, "field 'll_special_title'");
    target.ll_special_title = finder.castView(view, R.id.ll_special_title, "field 'll_special_title'");
    view = finder.findRequiredView(source, R.id.nightMode_layout, "field 'nightMode_layout'");
    target.nightMode_layout = finder.castView(view, R.id.nightMode_layout, "field 'nightMode_layout'");
    view = finder.findRequiredView(source, R.id.iv_favarite, "field 'iv_favarite'");
    target.iv_favarite = finder.castView(view, R.id.iv_favarite, "field 'iv_favarite'");
    // For method bindings the view is not stored; only its click listener is set.
    // DebouncingOnClickListener is ButterKnife's listener that drops a click arriving before the
    // previous one has been handled, so a quick double tap on these four controls calls the target
    // method once.
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_favarite, "method 'favarite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.favarite();
      }
    });
  }

  /**
   * Sets back to null each of the fifteen fields that bind assigned; the click listeners on
   * ll_comment, ll_back, ll_share and ll_favarite are not touched here.
   */
  @Override public void unbind(T target) {
    target.read_back = null;
    target.specialtopic_title = null;
    target.ll_post = null;
    target.ll_words = null;
    target.ll_question = null;
    target.listview1 = null;
    target.listview2 = null;
    target.tags = null;
    target.scrollveiw = null;
    target.ll_bottom = null;
    target.tv_comment_num = null;
    target.rl_comment_num = null;
    target.ll_special_title = null;
    target.nightMode_layout = null;
    target.iv_favarite = null;
  }
}
