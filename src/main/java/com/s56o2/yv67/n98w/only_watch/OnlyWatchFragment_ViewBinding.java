/*
 * Binds the fragment's layout to its fields and clicks. The constructor resolves three views that
 * are fields only, five cards that are both fields and click targets, and three views that are
 * click targets only. Each of the eight clickable views gets a debouncing listener that forwards
 * to onViewClicked. The class keeps its own reference to every clickable view, so unbind can
 * detach listeners after the fragment's fields are nulled. A second unbind throws.
 */
package com.s56o2.yv67.n98w.only_watch;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.s56o2.yv67.n98w.R;

public class OnlyWatchFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, and a null value means the bindings are already
   * gone.
   */
  private OnlyWatchFragment target;

  /**
   * Held apart from the fragment's fields because unbind nulls those first and still needs these
   * views to remove the listeners.
   */
  private View functionOneView;

  private View functionTwoView;

  private View functionThreeView;

  private View functionFourView;

  private View functionFiveView;

  /**
   * The three views below are click targets only, so this binding holds the only references to
   * them here.
   */
  private View baseView;

  private View connectView;

  private View backView;

  @UiThread
  public OnlyWatchFragment_ViewBinding(OnlyWatchFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException carrying the quoted description, so a layout that
    // lacks one of these views fails at bind time.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.cl_top_two = Utils.findRequiredViewAsType(source, R.id.cl_top_two, "field 'cl_top_two'", ConstraintLayout.class);
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
    // For views that are both a field and a click target, the lookup happens once.
    // findRequiredView gets the view, and castView checks it is a ConstraintLayout, throwing with
    // the field description if not. The same instance then receives the listener.
    view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
    target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
    functionOneView = view;
    // Each listener forwards the clicked view unchanged, and the switch in onViewClicked picks the
    // action from its id. That is why every listener body is identical.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
    target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
    functionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_three, "field 'cl_function_three' and method 'onViewClicked'");
    target.cl_function_three = Utils.castView(view, R.id.cl_function_three, "field 'cl_function_three'", ConstraintLayout.class);
    functionThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_four, "field 'cl_function_four' and method 'onViewClicked'");
    target.cl_function_four = Utils.castView(view, R.id.cl_function_four, "field 'cl_function_four'", ConstraintLayout.class);
    functionFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_five, "field 'cl_function_five' and method 'onViewClicked'");
    target.cl_function_five = Utils.castView(view, R.id.cl_function_five, "field 'cl_function_five'", ConstraintLayout.class);
    functionFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_base, tv_connect and iv_back have no field in the fragment, only a click route.
    view = Utils.findRequiredView(source, R.id.tv_base, "method 'onViewClicked'");
    baseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlyWatchFragment target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on references
    // already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are cleared so the fragment stops pointing at the bound views. Their order
    // relative to the listener removal below doesn't matter, because the listeners are reached
    // through this class's own copies.
    target.iv_screen = null;
    target.cl_top_two = null;
    target.cl_top = null;
    target.cl_function_one = null;
    target.cl_function_two = null;
    target.cl_function_three = null;
    target.cl_function_four = null;
    target.cl_function_five = null;

    functionOneView.setOnClickListener(null);
    functionOneView = null;
    functionTwoView.setOnClickListener(null);
    functionTwoView = null;
    functionThreeView.setOnClickListener(null);
    functionThreeView = null;
    functionFourView.setOnClickListener(null);
    functionFourView = null;
    functionFiveView.setOnClickListener(null);
    functionFiveView = null;
    baseView.setOnClickListener(null);
    baseView = null;
    connectView.setOnClickListener(null);
    connectView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
