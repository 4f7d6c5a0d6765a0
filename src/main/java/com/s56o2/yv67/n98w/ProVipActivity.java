/*
 * Sells timed and permanent VIP plans. initView reads the four prices from remote config, shows
 * the renew panel or the first-purchase panel depending on whether a timed plan is active, and
 * preselects six months. Tapping a plan card sets selectedPlan, and updatePlanUi repaints all four
 * cards and the pay total from that value. startPay charges that plan and, on success, updates VIP
 * state in ProUtils. It then either stays on screen with the new expiry date when renewing or
 * finishes with RESULT_OK. restorePurchase sets the permanent flag and announces it on the
 * EventBus.
 */
package com.s56o2.yv67.n98w;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.cn.bafenyilocalpaylib.PayUtil;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.s56o2.yv67.n98w.adapter.ProAdapter;
import com.s56o2.yv67.n98w.bean.ProVipEvent;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.view.AutoPollRecyclerView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class ProVipActivity extends BaseActivity {

    @BindView(R.id.tvProMoney)
    TextView tvProMoney;

    @BindView(R.id.tvYearMoney)
    TextView tvYearMoney;

    @BindView(R.id.tvThreeMonthMoney)
    TextView tvThreeMonthMoney;

    @BindView(R.id.tvSixMonthMoney)
    TextView tvSixMonthMoney;

    @BindView(R.id.tvPayMoney)
    TextView tvPayMoney;

    @BindView(R.id.tvExpireDate)
    TextView tvExpireDate;

    /**
     * Prices stay as the config strings so the exact text is both shown and passed to the payment
     * call. Only the six-month price is parsed, for the per-day hint.
     */
    private String proMoney;
    private String yearMoney;
    private String sixMonthMoney;
    private String threeMonthMoney;
    // 0: six months, 1: three months, 2: year, 3: permanent pro
    private int selectedPlan;

    @BindView(R.id.clYearPro)
    ConstraintLayout clYearPro;

    @BindView(R.id.clThreeMonthPro)
    ConstraintLayout clThreeMonthPro;

    @BindView(R.id.clSixMonthPro)
    ConstraintLayout clSixMonthPro;

    @BindView(R.id.ivPageBack)
    ImageView ivPageBack;

    @BindView(R.id.auto_icon)
    AutoPollRecyclerView auto_icon;

    /**
     * Always prints two decimals and at least one integer digit, so 0.5 becomes 0.50 and 1.23
     * stays 1.23.
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    /**
     * 初始化自动轮播图片
     */
    private void initAutoIcon() {
        ProAdapter adapter = new ProAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        auto_icon.setLayoutManager(linearLayoutManager);
        auto_icon.setAdapter(adapter);
        // Auto-scrolling starts here; onStop stops it.
        auto_icon.startPoll();
    }

    /**
     * Set once in initView from ProUtils.isTimedVip(). It picks the visible panel and decides
     * whether a successful timed purchase keeps the screen open or closes it.
     */
    private boolean isRenew;
    private String propertyValue;
    /**
     * The permanent purchase and the restore use this id as is. Each timed purchase appends the
     * current millisecond time to it, giving every timed order its own id.
     */
    private String payOrderId = "pro_vip_order";
    private String proProductId = "pro_permanent";
    private String yearProductId = "pro_year";
    private String threeMonthProductId = "pro_three_month";
    private String sixMonthProductId = "pro_six_month";

    private void startPay() {
        reportEvent(propertyValue);
        // Captured when the purchase starts, in yyyy.MM.dd form. The success callbacks below pass
        // it to ProUtils.compareDate and calculateExpireDate instead of reading the clock again.
        long currentTimeMillis = System.currentTimeMillis();
        String currentTodayDate = TimeUtils.millis2String(currentTimeMillis, "yyyy.MM.dd");
        switch (selectedPlan) {
            case 3:
                // Permanent plan: the timed flag is cleared and the permanent flag set, and the
                // screen finishes with RESULT_OK whether or not the user was renewing.
                PayUtil.getInstance().pay(this, payOrderId, proProductId, proMoney, () -> {
                    reportEvent("027_1.1.0_function27");
                    ProUtils.setTimedVip(false);
                    ProUtils.setProVip(true);
                    if (isRenew) {
                        finishWithResult();
                    }
                    selectedPlan = 0;
                    if (!isRenew) {
                        finishWithResult();
                    }
                });
                break;
            case 2:
                PayUtil.getInstance().pay(this, payOrderId + System.currentTimeMillis(), yearProductId, yearMoney, () -> {
                    reportEvent("026_1.1.0_function26");
                    // When compareDate returns 1, the new period is counted from today; otherwise
                    // it is counted from the stored expiry date. Either way the period length
                    // comes from selectedPlan, which is read here before it is reset below.
                    if (ProUtils.compareDate(currentTodayDate, ProUtils.getExpireDate()) == 1) {
                        ProUtils.setExpireDate(ProUtils.calculateExpireDate(currentTodayDate, selectedPlan));
                    } else {
                        ProUtils.setExpireDate(ProUtils.calculateExpireDate(ProUtils.getExpireDate(), selectedPlan));
                    }
                    ProUtils.setTimedVip(true);
                    ProUtils.setVipPlan(selectedPlan);
                    // The expiry label is refreshed here because in the renew case the activity
                    // stays open.
                    tvExpireDate.setText(String.format("%s%s", getString(R.string.expire_date), ProUtils.getExpireDate()));
                    if (isRenew) {
                        ToastUtils.showShort(R.string.toast_renew_success);
                    }
                    // Resetting to six months must come after calculateExpireDate and setVipPlan
                    // have read selectedPlan. updatePlanUi then repaints the cards for the reset
                    // choice.
                    selectedPlan = 0;
                    updatePlanUi();
                    if (!isRenew) {
                        finishWithResult();
                    }
                });
                break;
            case 1:
                // Three-month branch: the same steps as the year plan, with its own product id and
                // price.
                PayUtil.getInstance().pay(this, payOrderId + System.currentTimeMillis(), threeMonthProductId, threeMonthMoney, () -> {
                    reportEvent("026_1.1.0_function26");
                    if (ProUtils.compareDate(currentTodayDate, ProUtils.getExpireDate()) == 1) {
                        ProUtils.setExpireDate(ProUtils.calculateExpireDate(currentTodayDate, selectedPlan));
                    } else {
                        ProUtils.setExpireDate(ProUtils.calculateExpireDate(ProUtils.getExpireDate(), selectedPlan));
                    }
                    ProUtils.setVipPlan(selectedPlan);
                    ProUtils.setTimedVip(true);
                    tvExpireDate.setText(String.format("%s%s", getString(R.string.expire_date), ProUtils.getExpireDate()));
                    if (isRenew) {
                        ToastUtils.showShort(R.string.toast_renew_success);
                    }
                    selectedPlan = 0;
                    updatePlanUi();
                    if (!isRenew) {
                        finishWithResult();
                    }
                });
                break;
            case 0:
                PayUtil.getInstance().pay(this, payOrderId + System.currentTimeMillis(), sixMonthProductId, sixMonthMoney, () -> {
                    reportEvent("025_1.1.0_function25");
                    if (ProUtils.compareDate(currentTodayDate, ProUtils.getExpireDate()) == 1) {
                        ProUtils.setExpireDate(ProUtils.calculateExpireDate(currentTodayDate, selectedPlan));
                    } else {
                        ProUtils.setExpireDate(ProUtils.calculateExpireDate(ProUtils.getExpireDate(), selectedPlan));
                    }
                    ProUtils.setVipPlan(selectedPlan);
                    ProUtils.setTimedVip(true);
                    tvExpireDate.setText(String.format("%s%s", getString(R.string.expire_date), ProUtils.getExpireDate()));
                    if (isRenew) {
                        ToastUtils.showShort(R.string.toast_renew_success);
                    }
                    selectedPlan = 0;
                    updatePlanUi();
                    if (!isRenew) {
                        finishWithResult();
                    }
                });
                break;
        }
    }

    private void restorePurchase() {
        // On a restored purchase the user is switched to the permanent plan, other screens are
        // told through a ProVipEvent posted on the default EventBus, and the screen closes with
        // RESULT_OK.
        PayUtil.getInstance().restorePay(this, payOrderId, () -> {
            ProUtils.setTimedVip(false);
            ProUtils.setProVip(true);
            EventBus.getDefault().post(new ProVipEvent(true));
            finishWithResult();
        });
    }

    @OnClick({2131362097, 2131362470, 2131361947, 2131361943, 2131361944, 2131361939, 2131362162, 2131362478,
            2131362458, 2131362469})
    protected void onClick(View view) {
        // One handler serves every clickable view listed in the annotation, told apart by id. The
        // opening and renewing buttons both go to startPay, which charges whatever plan is
        // currently selected.
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvRestore:
                restorePurchase();
                break;
            case R.id.lnOpenProNow:
            case R.id.tvRenewNow:
                startPay();
                break;
            case R.id.tvPrivacyPolicy:
                // Skips the launch when the web page activity is already on top, so a double tap
                // does not open it twice. pageValue is 2 for the privacy link and 1 for the terms
                // link.
                if (ActivityUtils.getTopActivity() instanceof NetWebActivity) return;
                startActivity(new Intent(this, NetWebActivity.class).putExtra("pageValue", 2));
                break;
            case R.id.tvTermUse:
                if (ActivityUtils.getTopActivity() instanceof NetWebActivity) return;
                startActivity(new Intent(this, NetWebActivity.class).putExtra("pageValue", 1));
                break;
            // Plan cards only change the selection and repaint; nothing is charged until a pay
            // button is tapped.
            case R.id.clYearPro:
                selectedPlan = 2;
                updatePlanUi();
                break;
            case R.id.clThreeMonthPro:
                selectedPlan = 1;
                updatePlanUi();
                break;
            case R.id.clSixMonthPro:
                selectedPlan = 0;
                updatePlanUi();
                break;
            case R.id.clPro:
                selectedPlan = 3;
                updatePlanUi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the back icon becomes visible, which initView delays by 2000 ms,
        // so the system back key cannot leave the page sooner than the icon can.
        if (ivPageBack.getVisibility() != View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // propertyValue comes from the caller's property extra and is reported as the first event
        // in startPay.
        propertyValue = getIntent().getStringExtra("property");
        // Each price is read by key with the literal as the fallback, for example 129 for
        // permanent and 36.9 for six months when the config has no value.
        proMoney = BFYConfig.getOtherParamsForKey("money", "129");
        tvProMoney.setText(proMoney);
        yearMoney = BFYConfig.getOtherParamsForKey("year_money", "69");
        tvYearMoney.setText(yearMoney);
        threeMonthMoney = BFYConfig.getOtherParamsForKey("three_month_money", "36");
        sixMonthMoney = BFYConfig.getOtherParamsForKey("six_month_money", "36.9");
        tvThreeMonthMoney.setText(threeMonthMoney);
        tvSixMonthMoney.setText(sixMonthMoney);
        tvExpireDate.setText(String.format("%s%s", getString(R.string.expire_date), ProUtils.getExpireDate()));
        // A user on a timed plan sees the renew panel and anyone else sees the first-purchase
        // panel, so the two are never both visible.
        isRenew = ProUtils.isTimedVip();
        clRenew.setVisibility(isRenew ? View.VISIBLE : View.GONE);
        clNoVip.setVisibility(isRenew ? View.GONE : View.VISIBLE);
        // The runnable may fire after the activity has finished, so it checks that the activity is
        // still alive before showing the icon.
        ivPageBack.postDelayed(() -> {
            if (!ActivityUtils.isActivityAlive(ProVipActivity.this)) {
                return;
            }
            ivPageBack.setVisibility(View.VISIBLE);
        }, 2000);
        // The per-day hint divides the six-month price by 30 and formats it. With 36.9 it shows
        // 1.23. A price below 0.01 is raised to 0.01 first.
        sixMonthPrice = Float.parseFloat(sixMonthMoney);
        if (sixMonthPrice < 0.01) {
            sixMonthPrice = 0.01f;
        }
        tv_every_day_price.setText(String.format(getString(R.string.month_money_tip), priceFormat.format(sixMonthPrice / 30)));
        // Six months is preselected on each open. updatePlanUi must run after the prices are
        // loaded because it writes the selected price into the pay total.
        selectedPlan = 0;
        updatePlanUi();
        initAutoIcon();
    }

    private float sixMonthPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_vip;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the carousel started in initAutoIcon once the page is no longer visible.
        if (auto_icon != null) {
            auto_icon.stopPoll();
        }
    }

    /**
     * An empty result intent with RESULT_OK lets the caller tell a completed purchase from a plain
     * back press, which leaves the default canceled result.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps selectedPlan to its price: 0 is six months, 1 is three months, 2 is the year plan, and
     * any other value gives the permanent price. For example, plan 1 with the default config gives
     * 36.
     */
    private String getSelectedPrice() {
        return selectedPlan == 0 ? sixMonthMoney : selectedPlan == 1 ? threeMonthMoney : selectedPlan == 2 ? yearMoney : proMoney;
    }

    private void updatePlanUi() {
        // Each group of rows below gives the selected plan the white card, cl_17171A text and line
        // color, and a fully opaque unit. Every other plan gets the gray card, white text and
        // lines, and its unit at 40% opacity.
        clSixMonthPro.setBackgroundResource(selectedPlan == 0 ? R.drawable.shape_bg_white_corner_8 : R.drawable.shape_bg_gray_corner_8);
        clThreeMonthPro.setBackgroundResource(selectedPlan == 1 ? R.drawable.shape_bg_white_corner_8 : R.drawable.shape_bg_gray_corner_8);
        clYearPro.setBackgroundResource(selectedPlan == 2 ? R.drawable.shape_bg_white_corner_8 : R.drawable.shape_bg_gray_corner_8);
        clPro.setBackgroundResource(selectedPlan == 3 ? R.drawable.shape_bg_white_corner_8 : R.drawable.shape_bg_gray_corner_8);

        tvSixMonthMoney.setTextColor(ContextCompat.getColor(this, selectedPlan == 0 ? R.color.cl_17171A : android.R.color.white));
        tvThreeMonthMoney.setTextColor(ContextCompat.getColor(this, selectedPlan == 1 ? R.color.cl_17171A : android.R.color.white));
        tvYearMoney.setTextColor(ContextCompat.getColor(this, selectedPlan == 2 ? R.color.cl_17171A : android.R.color.white));
        tvProMoney.setTextColor(ContextCompat.getColor(this, selectedPlan == 3 ? R.color.cl_17171A : android.R.color.white));

        tvSixMonthUnit.setTextColor(ContextCompat.getColor(this, selectedPlan == 0 ? R.color.cl_17171A : android.R.color.white));
        tvThreeMonthUnit.setTextColor(ContextCompat.getColor(this, selectedPlan == 1 ? R.color.cl_17171A : android.R.color.white));
        tvYearUnit.setTextColor(ContextCompat.getColor(this, selectedPlan == 2 ? R.color.cl_17171A : android.R.color.white));
        tvProUnit.setTextColor(ContextCompat.getColor(this, selectedPlan == 3 ? R.color.cl_17171A : android.R.color.white));

        tvSixMonthUnit.setAlpha(selectedPlan == 0 ? 1f : 0.4f);
        tvThreeMonthUnit.setAlpha(selectedPlan == 1 ? 1f : 0.4f);
        tvYearUnit.setAlpha(selectedPlan == 2 ? 1f : 0.4f);
        tvProUnit.setAlpha(selectedPlan == 3 ? 1f : 0.4f);

        tv_six_month_origin_price.setTextColor(ContextCompat.getColor(this, selectedPlan == 0 ? R.color.cl_17171A : android.R.color.white));
        tv_three_month_origin_price.setTextColor(ContextCompat.getColor(this, selectedPlan == 1 ? R.color.cl_17171A : android.R.color.white));
        tv_year_origin_price.setTextColor(ContextCompat.getColor(this, selectedPlan == 2 ? R.color.cl_17171A : android.R.color.white));
        tv_pro_origin_price.setTextColor(ContextCompat.getColor(this, selectedPlan == 3 ? R.color.cl_17171A : android.R.color.white));

        view_six_month_line.setBackgroundColor(ContextCompat.getColor(this, selectedPlan == 0 ? R.color.cl_17171A : android.R.color.white));
        view_three_month_line.setBackgroundColor(ContextCompat.getColor(this, selectedPlan == 1 ? R.color.cl_17171A : android.R.color.white));
        view_year_line.setBackgroundColor(ContextCompat.getColor(this, selectedPlan == 2 ? R.color.cl_17171A : android.R.color.white));
        view_pro_line.setBackgroundColor(ContextCompat.getColor(this, selectedPlan == 3 ? R.color.cl_17171A : android.R.color.white));

        // Only the six-month plan gives the per-day hint the selected color, since that hint is
        // computed from the six-month price.
        tv_every_day_price.setTextColor(ContextCompat.getColor(this, selectedPlan == 0 ? R.color.cl_17171A : android.R.color.white));

        // The pay total is the selected price string followed by the currency unit, for example
        // 36.9 plus the unit text for the six-month plan.
        tvPayMoney.setText(String.format("%s%s", getSelectedPrice(), getString(R.string.money_unit)));
    }

    @BindView(R.id.tvSixMonthUnit)
    TextView tvSixMonthUnit;

    @BindView(R.id.tvThreeMonthUnit)
    TextView tvThreeMonthUnit;

    @BindView(R.id.tvYearUnit)
    TextView tvYearUnit;

    @BindView(R.id.tvProUnit)
    TextView tvProUnit;

    @BindView(R.id.tvRestore)
    TextView tvRestore;

    @BindView(R.id.view_six_month_line)
    View view_six_month_line;
    @BindView(R.id.view_three_month_line)
    View view_three_month_line;
    @BindView(R.id.view_year_line)
    View view_year_line;
    @BindView(R.id.tv_six_month_origin_price)
    TextView tv_six_month_origin_price;
    @BindView(R.id.tv_three_month_origin_price)
    TextView tv_three_month_origin_price;
    @BindView(R.id.tv_year_origin_price)
    TextView tv_year_origin_price;
    @BindView(R.id.tv_every_day_price)
    TextView tv_every_day_price;
    @BindView(R.id.view_pro_line)
    View view_pro_line;

    @BindView(R.id.clPro)
    ConstraintLayout clPro;

    @BindView(R.id.tv_pro_origin_price)
    TextView tv_pro_origin_price;

    @BindView(R.id.clRenew)
    ConstraintLayout clRenew;
    @BindView(R.id.clNoVip)
    ConstraintLayout clNoVip;
}
