/*
 * Connects RecordToTextActivity to its layout: the constructor fills the three view fields and
 * sends clicks on four views to target.onClick, and unbind undoes both. It keeps the activity and
 * the clickable views so their listeners can be removed later.
 */
package com.s56o2.yv67.n98w;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecordToTextActivity_ViewBinding implements Unbinder {
    private RecordToTextActivity target;
    private View pageBackView;
    private View importMediaView;
    private View beginRecordView;
    private View existRecordView;

    /**
     * findRequiredView and findRequiredViewAsType throw if a view is missing or has the wrong
     * type. Each listener is a DebouncingOnClickListener, which filters rapid repeat clicks before
     * they reach onClick.
     */
    @UiThread
    public RecordToTextActivity_ViewBinding(RecordToTextActivity target, View source) {
        this.target = target;

        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        pageBackView = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        pageBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        importMediaView = Utils.findRequiredView(source, R.id.flImportMedia, "method 'onClick'");
        importMediaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        beginRecordView = Utils.findRequiredView(source, R.id.flBeginRecord, "method 'onClick'");
        beginRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        existRecordView = Utils.findRequiredView(source, R.id.flExistRecord, "method 'onClick'");
        existRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Can be called only once; a second call throws because target is already null. Removing the
     * listeners stops the views from keeping the activity reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecordToTextActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPageTitle = null;
        target.rvContent = null;
        target.tvEmpty = null;

        pageBackView.setOnClickListener(null);
        pageBackView = null;
        importMediaView.setOnClickListener(null);
        importMediaView = null;
        beginRecordView.setOnClickListener(null);
        beginRecordView = null;
        existRecordView.setOnClickListener(null);
        existRecordView = null;
    }
}
