/*
 * Tests the ProUtils date helpers and the pro check under Robolectric. SPUtils keeps the VIP flags
 * and the expiry date in shared preferences, and the @After step clears them so each test starts
 * with none set.
 */
package com.s56o2.yv67.n98w.util;

import static org.junit.Assert.*;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProUtilsTest {

    @After
    public void reset() {
        SPUtils.getInstance().clear(true);
    }

    @Test
    public void compareDate() {
        assertEquals(1, ProUtils.compareDate("2024.05.02", "2024.05.01"));
        assertEquals(-1, ProUtils.compareDate("2024.04.30", "2024.05.01"));
        assertEquals(0, ProUtils.compareDate("2024.05.01", "2024.05.01"));
        // An empty second date counts as the earlier one, so the result is 1.
        assertEquals(1, ProUtils.compareDate("2024.05.01", ""));
    }

    @Test
    public void calculateExpireDate() {
        // Type 0 adds six months, so 2024.01.15 gives 2024.07.15. From 2024.08.31 the day Feb 31
        // does not exist, so the result falls back to the month's last day, 2025.02.28.
        assertEquals("2024.07.15", ProUtils.calculateExpireDate("2024.01.15", 0));
        assertEquals("2025.02.28", ProUtils.calculateExpireDate("2024.08.31", 0));
        // Type 1 adds three months, so 2024.11.30 is clamped to 2025.02.28. Type 2 adds one year,
        // so the leap day 2024.02.29 becomes 2025.02.28.
        assertEquals("2025.02.28", ProUtils.calculateExpireDate("2024.11.30", 1));
        assertEquals("2024.08.31", ProUtils.calculateExpireDate("2024.05.31", 1));
        assertEquals("2025.02.28", ProUtils.calculateExpireDate("2024.02.29", 2));
    }

    @Test
    public void isProFollowsExpiry() {
        ProUtils.setTimedVip(true);
        // A timed VIP with no expiry date set does not count as pro.
        assertFalse(ProUtils.isPro());
        ProUtils.setExpireDate("2020.01.01");
        assertFalse(ProUtils.isPro());
        // An expiry date equal to today still counts as pro.
        ProUtils.setExpireDate(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"));
        assertTrue(ProUtils.isPro());
        ProUtils.setTimedVip(false);
        assertFalse(ProUtils.isPro());
        // setProVip(true) makes isPro true even with the timed flag off.
        ProUtils.setProVip(true);
        assertTrue(ProUtils.isPro());
    }
}
