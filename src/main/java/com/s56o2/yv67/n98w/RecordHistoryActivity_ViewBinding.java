/*
 * Connects RecordHistoryActivity to its layout. The constructor finds each required view, stores
 * it in the activity's field, routes taps on five views to the activity's onClick, and loads the
 * voice_change string array. unbind clears those fields and listeners and may run only once; a
 * second call throws.
 */
package com.s56o2.yv67.n98w;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecordHistoryActivity_ViewBinding implements Unbinder {
  private RecordHistoryActivity target;

  /**
   * Views that got click listeners are kept here so unbind can remove the listeners, even for
   * views that have no activity field.
   */
  private View tvBatchDeletionView;

  private View tvDeleteView;

  private View ivPageBackView;

  private View rtl_shareView;

  private View tvOpenProView;

  @UiThread
  public RecordHistoryActivity_ViewBinding(RecordHistoryActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the layout lacks the id.
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.flSaveLimit = Utils.findRequiredViewAsType(source, R.id.flSaveLimit, "field 'flSaveLimit'", FrameLayout.class);
    View view;
    // Looked up once as a plain view so the same object is both cast into the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tvBatchDeletion, "field 'tvBatchDeletion' and method 'onClick'");
    target.tvBatchDeletion = Utils.castView(view, R.id.tvBatchDeletion, "field 'tvBatchDeletion'", TextView.class);
    tvBatchDeletionView = view;
    // ButterKnife's debouncing listener ignores taps that follow too closely on an earlier one. It
    // then hands the view to onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clEditorMenu = Utils.findRequiredViewAsType(source, R.id.clEditorMenu, "field 'clEditorMenu'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    // The back, share and open-pro views are only wired for clicks and get no activity field.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtl_share, "method 'onClick'");
    rtl_shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenPro, "method 'onClick'");
    tvOpenProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The string array is read from the source view's resources at bind time.
    target.voice_change = res.getStringArray(R.array.voice_change);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.tvPageTitle = null;
    target.rvContent = null;
    target.flSaveLimit = null;
    target.tvBatchDeletion = null;
    target.clEditorMenu = null;
    target.tvDelete = null;
    target.tvShare = null;

    tvBatchDeletionView.setOnClickListener(null);
    tvBatchDeletionView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    rtl_shareView.setOnClickListener(null);
    rtl_shareView = null;
    tvOpenProView.setOnClickListener(null);
    tvOpenProView = null;
  }
}
