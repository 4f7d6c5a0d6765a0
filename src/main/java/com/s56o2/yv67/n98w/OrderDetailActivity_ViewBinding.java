/*
 * Connects an OrderDetailActivity to its inflated layout. The constructor looks up views in the
 * source view by id, stores twelve of them in the activity's fields, and routes clicks on eleven
 * views to the activity's single onClick(View). unbind must be called exactly once: it clears
 * those fields and detaches every listener it set, so the views stop referencing the activity, and
 * a second call throws.
 */
package com.s56o2.yv67.n98w;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is what marks the binding as already
   * cleared.
   */
  private OrderDetailActivity target;

  /**
   * Each clickable view is kept in its own field, apart from the activity's fields, so unbind can
   * remove its listener even for views such as ivPageBack or flCopy that the activity never holds.
   */
  private View ivPlayView;

  private View ivYearCouponView;

  private View ivVipCouponView;

  private View ivMonthCouponView;

  private View ivPageBackView;

  private View ivMoreMenuView;

  private View flCopyView;

  private View flExportWordView;

  private View flExportTxtView;

  private View tvWatchAdView;

  private View tvFreeVipView;

  /**
   * Runs on the main thread once the layout is inflated. Every lookup is required, so an id
   * missing from the layout fails here, with an exception naming the field or method from the
   * description string, rather than later as a null field.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once and then cast, so the same
    // instance is stored in the activity and in the private field used to detach its listener.
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // Every listener forwards to the one onClick method, which therefore has to tell the eleven
    // views apart by id. The debouncing base class ignores further clicks until the main thread
    // has finished handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.clPlayer = Utils.findRequiredViewAsType(source, R.id.clPlayer, "field 'clPlayer'", ConstraintLayout.class);
    target.clBottomMenu = Utils.findRequiredViewAsType(source, R.id.clBottomMenu, "field 'clBottomMenu'", ConstraintLayout.class);
    target.clNoVipMenu = Utils.findRequiredViewAsType(source, R.id.clNoVipMenu, "field 'clNoVipMenu'", ConstraintLayout.class);
    target.clVipCoupon = Utils.findRequiredViewAsType(source, R.id.clVipCoupon, "field 'clVipCoupon'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivYearCoupon, "field 'ivYearCoupon' and method 'onClick'");
    target.ivYearCoupon = Utils.castView(view, R.id.ivYearCoupon, "field 'ivYearCoupon'", ImageView.class);
    ivYearCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVipCoupon, "field 'ivVipCoupon' and method 'onClick'");
    target.ivVipCoupon = Utils.castView(view, R.id.ivVipCoupon, "field 'ivVipCoupon'", ImageView.class);
    ivVipCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMonthCoupon, "field 'ivMonthCoupon' and method 'onClick'");
    target.ivMonthCoupon = Utils.castView(view, R.id.ivMonthCoupon, "field 'ivMonthCoupon'", ImageView.class);
    ivMonthCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here the views are wired only for clicks. The activity has no field for them, so the
    // private field is their only reference.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreMenu, "method 'onClick'");
    ivMoreMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flCopy, "method 'onClick'");
    flCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flExportWord, "method 'onClick'");
    flExportWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flExportTxt, "method 'onClick'");
    flExportTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWatchAd, "method 'onClick'");
    tvWatchAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFreeVip, "method 'onClick'");
    tvFreeVipView = view;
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
    // Reading target into a local before nulling the field lets the code below still clear the
    // activity's fields after the binding is marked cleared.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.ivPlay = null;
    target.seekBar = null;
    target.tvDuration = null;
    target.tvContent = null;
    target.clPlayer = null;
    target.clBottomMenu = null;
    target.clNoVipMenu = null;
    target.clVipCoupon = null;
    target.ivYearCoupon = null;
    target.ivVipCoupon = null;
    target.ivMonthCoupon = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // holds the activity, which would otherwise stay reachable through the views.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivYearCouponView.setOnClickListener(null);
    ivYearCouponView = null;
    ivVipCouponView.setOnClickListener(null);
    ivVipCouponView = null;
    ivMonthCouponView.setOnClickListener(null);
    ivMonthCouponView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    ivMoreMenuView.setOnClickListener(null);
    ivMoreMenuView = null;
    flCopyView.setOnClickListener(null);
    flCopyView = null;
    flExportWordView.setOnClickListener(null);
    flExportWordView = null;
    flExportTxtView.setOnClickListener(null);
    flExportTxtView = null;
    tvWatchAdView.setOnClickListener(null);
    tvWatchAdView = null;
    tvFreeVipView.setOnClickListener(null);
    tvFreeVipView = null;
  }
}
