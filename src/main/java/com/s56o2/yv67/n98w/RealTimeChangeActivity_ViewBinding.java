/*
 * Binds the recording screen's transcript text, pause button, chronometer and view flipper into
 * the activity, and routes the pause, cancel and finish taps to its onClick through debouncing
 * listeners. The constructor needs every view present in the layout. unbind may run only once: it
 * nulls the target reference, then the four fields, then detaches the three listeners.
 */
package com.s56o2.yv67.n98w;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RealTimeChangeActivity_ViewBinding implements Unbinder {
  private RealTimeChangeActivity target;

  /**
   * Kept only for unbind; ivCancelRecord and ivRecordState have no target field, so these
   * references are the only handle on their listeners.
   */
  private View ivPauseRecordView;

  private View ivCancelRecordView;

  private View ivRecordStateView;

  @UiThread
  public RealTimeChangeActivity_ViewBinding(RealTimeChangeActivity target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPauseRecord, "field 'ivPauseRecord' and method 'onClick'");
    target.ivPauseRecord = Utils.castView(view, R.id.ivPauseRecord, "field 'ivPauseRecord'", ImageView.class);
    ivPauseRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCountTimer = Utils.findRequiredViewAsType(source, R.id.tvCountTimer, "field 'tvCountTimer'", Chronometer.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.ivCancelRecord, "method 'onClick'");
    ivCancelRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRecordState, "method 'onClick'");
    ivRecordStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealTimeChangeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivPauseRecord = null;
    target.tvCountTimer = null;
    target.viewFlipper = null;

    // The listeners capture the activity, so detaching them releases that reference from the
    // views.
    ivPauseRecordView.setOnClickListener(null);
    ivPauseRecordView = null;
    ivCancelRecordView.setOnClickListener(null);
    ivCancelRecordView = null;
    ivRecordStateView.setOnClickListener(null);
    ivRecordStateView = null;
  }
}
