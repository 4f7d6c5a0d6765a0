/*
 * Keeps the subscription flags, plan and expiry day in SPUtils' default store and derives the pro
 * state from them. isPro is true for a permanent pro, or for a timed VIP whose expiry day has not
 * passed, as judged by compareDate against today. calculateExpireDate turns a start day and a plan
 * into a new expiry day. The remaining helpers share files through a chooser, check permissions
 * and open the app's settings page.
 */
package com.s56o2.yv67.n98w.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * VIP state kept in SPUtils. A permanent pro never expires; a timed VIP lasts until its expiry
 * date ("yyyy.MM.dd") inclusive.
 */
public class ProUtils {

    private static final String DATE_PATTERN = "yyyy.MM.dd";
    private static final String KEY_PRO_VIP = "pro_vip";
    private static final String KEY_TIMED_VIP = "timed_vip";
    private static final String KEY_VIP_PLAN = "vip_plan";
    private static final String KEY_EXPIRE_DATE = "expire_date";

    public static boolean isPro() {
        return SPUtils.getInstance().getBoolean(KEY_PRO_VIP) || isTimedVip();
    }

    public static boolean isTimedVip() {
        // Today is formatted with DATE_PATTERN, so only the day counts; on the expiry day itself
        // compareDate gives 0, so the VIP still holds.
        String today = TimeUtils.millis2String(System.currentTimeMillis(), DATE_PATTERN);
        // With no stored expiry, compareDate returns 1, so the timed flag alone does not make a
        // VIP.
        return SPUtils.getInstance().getBoolean(KEY_TIMED_VIP) && compareDate(today, getExpireDate()) != 1;
    }

    public static void setProVip(boolean proVip) {
        SPUtils.getInstance().put(KEY_PRO_VIP, proVip);
    }

    public static void setTimedVip(boolean timedVip) {
        SPUtils.getInstance().put(KEY_TIMED_VIP, timedVip);
    }

    public static void setVipPlan(int plan) {
        SPUtils.getInstance().put(KEY_VIP_PLAN, plan);
    }

    public static String getExpireDate() {
        // An unset expiry reads back as an empty string, which compareDate treats as a day already
        // passed.
        return SPUtils.getInstance().getString(KEY_EXPIRE_DATE, "");
    }

    public static void setExpireDate(String date) {
        SPUtils.getInstance().put(KEY_EXPIRE_DATE, date);
    }

    /**
     * 1 if a is after b, -1 if before, 0 if the same day. A b that is empty or no date counts as
     * before a.
     */
    public static int compareDate(String a, String b) {
        // A new format is made on each call, so no formatter state is shared between callers.
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        Date dateB = format.parse(b, new ParsePosition(0));
        if (dateB == null) {
            return 1;
        }
        // Date.compareTo yields only -1, 0 or 1, which lets isTimedVip test for exactly 1.
        return format.parse(a, new ParsePosition(0)).compareTo(dateB);
    }

    /**
     * plan 0: six months, 1: three months, 2: one year. A month end past the target month's last
     * day falls on that last day.
     */
    public static String calculateExpireDate(String from, int plan) {
        Calendar calendar = Calendar.getInstance();
        // The start day must be in DATE_PATTERN; the calendar starts from that day at midnight.
        calendar.setTime(TimeUtils.string2Date(from, DATE_PATTERN));
        if (plan == 2) {
            calendar.add(Calendar.YEAR, 1);
        } else {
            // Any plan other than 0 or 2, for example 1 or 5, adds three months.
            calendar.add(Calendar.MONTH, plan == 0 ? 6 : 3);
        }
        return TimeUtils.date2String(calendar.getTime(), DATE_PATTERN);
    }

    /**
     * Called when the pro page returns RESULT_OK: runs onPro once the user is pro.
     */
    public static void onProPurchased(Activity activity, Runnable onPro) {
        // Reads the stored pro state again rather than trusting the result code, so nothing runs
        // until the purchase has been saved; a null onPro is ignored.
        if (isPro() && onPro != null) {
            onPro.run();
        }
    }

    public static void shareFile(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(path)));
        // The read grant lets the app picked in the chooser open the shared Uri; the open mime
        // type lets any target appear.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareFiles(Activity activity, ArrayList<Uri> uris, boolean isFile) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The Uris count as generic files when isFile is set and as videos otherwise, which
        // decides which targets the chooser lists.
        intent.setType(isFile ? "*/*" : "video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty permissions array gives true, so request then answers at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void openPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the settings screen at this app's own package.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
