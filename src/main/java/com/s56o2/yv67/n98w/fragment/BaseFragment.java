/*
 * Base for fragments: subclasses supply a layout id and set up their views in initView. The layout
 * is inflated in onCreateView. ButterKnife binds the annotated fields in onViewCreated before
 * initView runs, and the binding is released in onDestroyView. Bound views are therefore usable
 * only between those two calls.
 */
package com.s56o2.yv67.n98w.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    /**
     * Pressed views shrink to 95% of their size.
     */
    private static final float PRESSED_SCALE = 0.95f;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** Press feedback: the view shrinks a little while pressed; the click itself is left to the view. */
    @SuppressLint("ClickableViewAccessibility")
    public void setupView(View view) {
        // Returning false leaves the event to the view, so its click and pressed state work as
        // usual; each scale animation takes 100 ms.
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
                    break;
                // CANCEL is handled as well, so a finger sliding off the view still restores its
                // size.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
            }
            return false;
        });
    }
}
