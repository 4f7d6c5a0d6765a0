/*
 * Renders a menu screen with two alternative headers and five content cards. The header shown
 * depends on the application singleton's splashShown flag. Clicks arrive through the generated
 * binding at onViewClicked, which finishes or leaves the host activity, or builds an Intent for
 * one of two detail activities through openImagePage or openLongPage. initView applies the header
 * switch and then passes each card to setupView, which is inherited from BaseFragment.
 */
package com.s56o2.yv67.n98w.only_watch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.s56o2.yv67.n98w.BaseActivity;
import com.s56o2.yv67.n98w.EveryDayImageContentActivity;
import com.s56o2.yv67.n98w.EveryDayLongActivity;
import com.s56o2.yv67.n98w.R;
import com.s56o2.yv67.n98w.SplashActivity;
import com.s56o2.yv67.n98w.app.MyApplication;
import com.s56o2.yv67.n98w.fragment.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class OnlyWatchFragment extends BaseFragment {

    @BindView(R.id.cl_function_one)
    ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_four)
    ConstraintLayout cl_function_four;
    @BindView(R.id.cl_function_five)
    ConstraintLayout cl_function_five;
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.cl_top_two)
    ConstraintLayout cl_top_two;
    @BindView(R.id.cl_top)
    ConstraintLayout cl_top;

    @OnClick({R.id.tv_base, R.id.tv_connect, R.id.iv_back, R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four, R.id.cl_function_five})
    public void onViewClicked(View view) {
        // Uses BaseActivity's static isFastClick guard, and a true result discards the click.
        if (BaseActivity.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                requireActivity().finish();
                break;
            case R.id.tv_base:
                startActivity(new Intent(requireContext(), OnlyAboutActivity.class));
                break;
            case R.id.tv_connect:
                // Starts SplashActivity and then finishes the host activity, so pressing back from
                // the splash flow does not return to this screen.
                startActivity(new Intent(requireContext(), SplashActivity.class));
                requireActivity().finish();
                break;
            case R.id.cl_function_one:
                // Each of the first four cards passes an image resource, a fixed title literal and
                // body text read from string resources. Only the title is hardcoded in Java.
                openImagePage(R.mipmap.detail_three_fragment_one,
                        "人生必看经典电影", getResources().getString(R.string.tab_three_detail_info_one));
                break;
            case R.id.cl_function_two:
                openImagePage(R.mipmap.detail_three_fragment_two,
                        "NBA名人堂入选标准是什么？", getResources().getString(R.string.tab_three_detail_info_two));
                break;
            case R.id.cl_function_three:
                openImagePage(R.mipmap.detail_three_fragment_three,
                        "中国最幽默的7种方言？", getResources().getString(R.string.tab_three_detail_info_three));
                break;
            case R.id.cl_function_four:
                openImagePage(R.mipmap.adv_three_fragment_detail_item5,
                        "漠河之旅：圆梦中国北极！", getResources().getString(R.string.three_fragment_detail_item5));
                break;
            case R.id.cl_function_five:
                // The fifth card goes to the long-image page instead. Width 1125, height 6780 and
                // its mipmap id travel as the three extras.
                openLongPage(1125, 6780, R.mipmap.adv_three_fragment_detail_item6);
                break;
        }
    }

    /**
     * The extras keys "width", "height" and "src" are the only link to EveryDayLongActivity.
     * Renaming one here changes what that activity can look up.
     */
    private void openLongPage(int width, int height, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("src", src);
        startActivity(intent);
    }

    /**
     * Shares the "src" key with openLongPage but adds "title" and "text". requireContext throws if
     * the fragment is detached, so this must be called only while it is attached.
     */
    private void openImagePage(int src, String title, String text) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Exactly one of the two header layouts ends up visible: cl_top when the flag is true, and
        // cl_top_two otherwise.
        if (MyApplication.getInstance().splashShown) {
            cl_top.setVisibility(View.VISIBLE);
            cl_top_two.setVisibility(View.GONE);
        } else {
            cl_top_two.setVisibility(View.VISIBLE);
            cl_top.setVisibility(View.GONE);
        }

        setupView(cl_function_one);
        setupView(cl_function_two);
        setupView(cl_function_three);
        setupView(cl_function_four);
        setupView(cl_function_five);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_only_watch;
    }

}
