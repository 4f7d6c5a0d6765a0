/*
 * Looks up the activity's price, renewal and pro-status views in the inflated layout, stores them
 * in the target's fields, and sends taps on ten clickable views to the single target.onClick
 * through debouncing listeners. The constructor must run once the layout is in place, because
 * every lookup is required and fails with the given description when its id is missing. unbind
 * reverses this once: it first drops the target reference, then nulls the target's fields, then
 * detaches the listeners through the view references kept in this object.
 */
package com.s56o2.yv67.n98w;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.s56o2.yv67.n98w.view.AutoPollRecyclerView;

public class ProVipActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind, so a null value marks bindings that
   * are already cleared.
   */
  private ProVipActivity target;

  /**
   * Each of the ten private view references is kept only so unbind can detach the listener
   * installed on that view.
   */
  private View clYearProView;

  private View clThreeMonthProView;

  private View clSixMonthProView;

  private View clProView;

  private View tvRestoreView;

  private View ivPageBackView;

  /**
   * lnOpenProNow, tvTermUse, tvPrivacyPolicy and tvRenewNow have no field on the target, so these
   * private references are the only handle unbind has on their listeners.
   */
  private View lnOpenProNowView;

  private View tvTermUseView;

  private View tvPrivacyPolicyView;

  private View tvRenewNowView;

  /**
   * Lookups use the view's id, and the quoted description only appears in the error raised when a
   * required view is missing or has the wrong type.
   */
  @UiThread
  public ProVipActivity_ViewBinding(ProVipActivity target, View source) {
    this.target = target;

    View view;
    target.tvYearMoney = Utils.findRequiredViewAsType(source, R.id.tvYearMoney, "field 'tvYearMoney'", TextView.class);
    target.tvYearUnit = Utils.findRequiredViewAsType(source, R.id.tvYearUnit, "field 'tvYearUnit'", TextView.class);
    // The clickable views are looked up once as plain Views, cast for the target field, and kept
    // raw here so the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.clYearPro, "field 'clYearPro' and method 'onClick'");
    target.clYearPro = Utils.castView(view, R.id.clYearPro, "field 'clYearPro'", ConstraintLayout.class);
    clYearProView = view;
    // All ten listeners call the same target.onClick, so that method must tell the views apart by
    // id; the debouncing base class collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_year_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_year_origin_price, "field 'tv_year_origin_price'", TextView.class);
    // The divider lines are stored as plain Views, so no cast is needed.
    target.view_year_line = Utils.findRequiredView(source, R.id.view_year_line, "field 'view_year_line'");
    target.tvThreeMonthMoney = Utils.findRequiredViewAsType(source, R.id.tvThreeMonthMoney, "field 'tvThreeMonthMoney'", TextView.class);
    target.tvThreeMonthUnit = Utils.findRequiredViewAsType(source, R.id.tvThreeMonthUnit, "field 'tvThreeMonthUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clThreeMonthPro, "field 'clThreeMonthPro' and method 'onClick'");
    target.clThreeMonthPro = Utils.castView(view, R.id.clThreeMonthPro, "field 'clThreeMonthPro'", ConstraintLayout.class);
    clThreeMonthProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_three_month_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_three_month_origin_price, "field 'tv_three_month_origin_price'", TextView.class);
    target.view_three_month_line = Utils.findRequiredView(source, R.id.view_three_month_line, "field 'view_three_month_line'");
    target.tvSixMonthMoney = Utils.findRequiredViewAsType(source, R.id.tvSixMonthMoney, "field 'tvSixMonthMoney'", TextView.class);
    target.tvSixMonthUnit = Utils.findRequiredViewAsType(source, R.id.tvSixMonthUnit, "field 'tvSixMonthUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clSixMonthPro, "field 'clSixMonthPro' and method 'onClick'");
    target.clSixMonthPro = Utils.castView(view, R.id.clSixMonthPro, "field 'clSixMonthPro'", ConstraintLayout.class);
    clSixMonthProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_six_month_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_six_month_origin_price, "field 'tv_six_month_origin_price'", TextView.class);
    target.view_six_month_line = Utils.findRequiredView(source, R.id.view_six_month_line, "field 'view_six_month_line'");
    target.tv_every_day_price = Utils.findRequiredViewAsType(source, R.id.tv_every_day_price, "field 'tv_every_day_price'", TextView.class);
    target.tvProMoney = Utils.findRequiredViewAsType(source, R.id.tvProMoney, "field 'tvProMoney'", TextView.class);
    target.tvProUnit = Utils.findRequiredViewAsType(source, R.id.tvProUnit, "field 'tvProUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clPro, "field 'clPro' and method 'onClick'");
    target.clPro = Utils.castView(view, R.id.clPro, "field 'clPro'", ConstraintLayout.class);
    clProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_pro_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_pro_origin_price, "field 'tv_pro_origin_price'", TextView.class);
    target.view_pro_line = Utils.findRequiredView(source, R.id.view_pro_line, "field 'view_pro_line'");
    target.clNoVip = Utils.findRequiredViewAsType(source, R.id.clNoVip, "field 'clNoVip'", ConstraintLayout.class);
    target.clRenew = Utils.findRequiredViewAsType(source, R.id.clRenew, "field 'clRenew'", ConstraintLayout.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tvExpireDate, "field 'tvExpireDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRestore, "field 'tvRestore' and method 'onClick'");
    target.tvRestore = Utils.castView(view, R.id.tvRestore, "field 'tvRestore'", TextView.class);
    tvRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPageBack, "field 'ivPageBack' and method 'onClick'");
    target.ivPageBack = Utils.castView(view, R.id.ivPageBack, "field 'ivPageBack'", ImageView.class);
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
    target.auto_icon = Utils.findRequiredViewAsType(source, R.id.auto_icon, "field 'auto_icon'", AutoPollRecyclerView.class);
    // Only a click handler is bound here; the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.lnOpenProNow, "method 'onClick'");
    lnOpenProNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTermUse, "method 'onClick'");
    tvTermUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onClick'");
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRenewNow, "method 'onClick'");
    tvRenewNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once per binding; it clears fields first and listeners second.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProVipActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binding counts as released from this point on.
    this.target = null;

    target.tvYearMoney = null;
    target.tvYearUnit = null;
    target.clYearPro = null;
    target.tv_year_origin_price = null;
    target.view_year_line = null;
    target.tvThreeMonthMoney = null;
    target.tvThreeMonthUnit = null;
    target.clThreeMonthPro = null;
    target.tv_three_month_origin_price = null;
    target.view_three_month_line = null;
    target.tvSixMonthMoney = null;
    target.tvSixMonthUnit = null;
    target.clSixMonthPro = null;
    target.tv_six_month_origin_price = null;
    target.view_six_month_line = null;
    target.tv_every_day_price = null;
    target.tvProMoney = null;
    target.tvProUnit = null;
    target.clPro = null;
    target.tv_pro_origin_price = null;
    target.view_pro_line = null;
    target.clNoVip = null;
    target.clRenew = null;
    target.tvExpireDate = null;
    target.tvRestore = null;
    target.ivPageBack = null;
    target.tvPayMoney = null;
    target.auto_icon = null;

    // The anonymous listeners capture the target activity, so detaching them lets the views drop
    // their reference to it.
    clYearProView.setOnClickListener(null);
    clYearProView = null;
    clThreeMonthProView.setOnClickListener(null);
    clThreeMonthProView = null;
    clSixMonthProView.setOnClickListener(null);
    clSixMonthProView = null;
    clProView.setOnClickListener(null);
    clProView = null;
    tvRestoreView.setOnClickListener(null);
    tvRestoreView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    lnOpenProNowView.setOnClickListener(null);
    lnOpenProNowView = null;
    tvTermUseView.setOnClickListener(null);
    tvTermUseView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
    tvRenewNowView.setOnClickListener(null);
    tvRenewNowView = null;
  }
}
