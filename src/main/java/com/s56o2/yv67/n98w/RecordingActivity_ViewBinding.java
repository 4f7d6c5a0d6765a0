/*
 * Connects RecordingActivity to its layout. The constructor looks up every required view and fills
 * the activity's fields. It routes taps on nine of them, from the stop, cancel and pause texts to
 * the save-limit frame, into the activity's single onClick. The remaining views are bound for
 * display only: the flipper, bars, mike icon, two chronometers, content text, shaking view,
 * change-to-text layout and voice line view. unbind undoes all of it once and throws if called
 * again.
 */
package com.s56o2.yv67.n98w;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.s56o2.yv67.n98w.view.VoiceLineView;

public class RecordingActivity_ViewBinding implements Unbinder {
  private RecordingActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can detach its listener after the
   * activity's references are cleared.
   */
  private View tv_stopView;

  private View tv_cancelView;

  private View tv_pauseView;

  private View iv_closeView;

  private View ivCancelRecordView;

  private View ivPauseRecordView;

  private View ivRecordStateView;

  private View tvRecordModeView;

  private View flSaveLimitView;

  /**
   * Must run on the UI thread, as the annotation states, because it sets listeners on views.
   */
  @UiThread
  public RecordingActivity_ViewBinding(RecordingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with an error naming both the field and onClick, so the layout must
    // hold every one of these views.
    view = Utils.findRequiredView(source, R.id.tv_stop, "field 'tv_stop' and method 'onClick'");
    target.tv_stop = Utils.castView(view, R.id.tv_stop, "field 'tv_stop'", TextView.class);
    tv_stopView = view;
    // Wrapped in ButterKnife's debouncing listener, so taps that come too close together are
    // dropped before they reach onClick. onClick tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are found and cast in one call, with no listener.
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tv_cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The bar layouts clBarMenu and clRecordBar are display-only, so no tap on them reaches
    // onClick.
    target.clBarMenu = Utils.findRequiredViewAsType(source, R.id.clBarMenu, "field 'clBarMenu'", ConstraintLayout.class);
    target.clRecordBar = Utils.findRequiredViewAsType(source, R.id.clRecordBar, "field 'clRecordBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pause, "field 'tv_pause' and method 'onClick'");
    target.tv_pause = Utils.castView(view, R.id.tv_pause, "field 'tv_pause'", TextView.class);
    tv_pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    // castView checks the view against the field's type, ImageView here. Its description names the
    // field if the cast fails.
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    iv_closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCancelRecord, "field 'ivCancelRecord' and method 'onClick'");
    target.ivCancelRecord = Utils.castView(view, R.id.ivCancelRecord, "field 'ivCancelRecord'", ImageView.class);
    ivCancelRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPauseRecord, "field 'ivPauseRecord' and method 'onClick'");
    target.ivPauseRecord = Utils.castView(view, R.id.ivPauseRecord, "field 'ivPauseRecord'", ImageView.class);
    ivPauseRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRecordState, "field 'ivRecordState' and method 'onClick'");
    target.ivRecordState = Utils.castView(view, R.id.ivRecordState, "field 'ivRecordState'", ImageView.class);
    ivRecordStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivMikeType = Utils.findRequiredViewAsType(source, R.id.ivMikeType, "field 'ivMikeType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRecordMode, "field 'tvRecordMode' and method 'onClick'");
    target.tvRecordMode = Utils.castView(view, R.id.tvRecordMode, "field 'tvRecordMode'", TextView.class);
    tvRecordModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both timer fields are Chronometer views, so the layout must declare that type at these ids.
    target.tvRecordTimer = Utils.findRequiredViewAsType(source, R.id.tvRecordTimer, "field 'tvRecordTimer'", Chronometer.class);
    target.tvCountTimer = Utils.findRequiredViewAsType(source, R.id.tvCountTimer, "field 'tvCountTimer'", Chronometer.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.viewShark = Utils.findRequiredViewAsType(source, R.id.viewShark, "field 'viewShark'", View.class);
    target.csl_change_to_text = Utils.findRequiredViewAsType(source, R.id.csl_change_to_text, "field 'csl_change_to_text'", ConstraintLayout.class);
    // VoiceLineView is the app's own view class and is cast like any platform view.
    target.voiceView = Utils.findRequiredViewAsType(source, R.id.voiceView, "field 'voiceView'", VoiceLineView.class);
    // flSaveLimit is both a field and a click target, so it gets a listener like the controls
    // above.
    view = Utils.findRequiredView(source, R.id.flSaveLimit, "field 'flSaveLimit' and method 'onClick'");
    target.flSaveLimit = Utils.castView(view, R.id.flSaveLimit, "field 'flSaveLimit'", FrameLayout.class);
    flSaveLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordingActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so it keeps no references to the views.
    target.tv_stop = null;
    target.viewFlipper = null;
    target.tv_cancel = null;
    target.clBarMenu = null;
    target.clRecordBar = null;
    target.tv_pause = null;
    target.iv_close = null;
    target.ivCancelRecord = null;
    target.ivPauseRecord = null;
    target.ivRecordState = null;
    target.ivMikeType = null;
    target.tvRecordMode = null;
    target.tvRecordTimer = null;
    target.tvCountTimer = null;
    target.tvContent = null;
    target.viewShark = null;
    target.csl_change_to_text = null;
    target.voiceView = null;
    target.flSaveLimit = null;

    // Listeners are removed before the stored views are dropped, since each listener still calls
    // onClick on the activity.
    tv_stopView.setOnClickListener(null);
    tv_stopView = null;
    tv_cancelView.setOnClickListener(null);
    tv_cancelView = null;
    tv_pauseView.setOnClickListener(null);
    tv_pauseView = null;
    iv_closeView.setOnClickListener(null);
    iv_closeView = null;
    ivCancelRecordView.setOnClickListener(null);
    ivCancelRecordView = null;
    ivPauseRecordView.setOnClickListener(null);
    ivPauseRecordView = null;
    ivRecordStateView.setOnClickListener(null);
    ivRecordStateView = null;
    tvRecordModeView.setOnClickListener(null);
    tvRecordModeView = null;
    flSaveLimitView.setOnClickListener(null);
    flSaveLimitView = null;
  }
}
