package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

/**
 * One placement's limits, read from a comma separated string: daily show limit, daily click
 * limit, shouldShowAd's maxNumberOfTimes, afterNMinutes and groups, network, ad unit, extraId.
 * For example "3,5,0,1,100,admob,unit-1,0". Missing values stay 0 or "", which keeps the
 * gates closed.
 */
public class province {
    public long showLimit, clickLimit, maxNumberOfTimes, afterNMinutes, groups, extraId;
    public String network = "", adUnit = "";

    public province(String limits) {
        String[] values = limits.split(",");
        if (values.length < 8) return;
        showLimit = Long.parseLong(values[0]);
        clickLimit = Long.parseLong(values[1]);
        maxNumberOfTimes = Long.parseLong(values[2]);
        afterNMinutes = Long.parseLong(values[3]);
        groups = Long.parseLong(values[4]);
        network = values[5];
        adUnit = values[6];
        extraId = Long.parseLong(values[7]);
    }
}
