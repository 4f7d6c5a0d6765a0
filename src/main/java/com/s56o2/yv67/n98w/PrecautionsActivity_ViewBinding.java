/*
 * Wires the back icon of a PrecautionsActivity to its no-argument onClick, which closes the
 * screen. unbind detaches that listener and refuses a second call.
 */
package com.s56o2.yv67.n98w;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrecautionsActivity_ViewBinding implements Unbinder {
  private PrecautionsActivity target;

  private View ivPageBackView;

  @UiThread
  public PrecautionsActivity_ViewBinding(PrecautionsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a repeat call throws. The target is nulled before
    // the listener is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
  }
}
