package com.s56o2.yv67.n98w.bean;

/**
 * Posted on the EventBus when a purchase makes the user pro.
 */
public class ProVipEvent {

    public final boolean isPro;

    public ProVipEvent(boolean isPro) {
        this.isPro = isPro;
    }
}
