package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

/**
 * One placement's limits, read from a comma separated string: daily show limit, daily click
 * limit, shouldShowAd's maxNumberOfTimes, afterNMinutes and groups, network, ad unit, extraId.
 * For example "3,5,0,1,100,admob,unit-1,0". Missing values stay 0 or "", which keeps the
 * gates closed.
 */
public class province {
    public long sharp, yuval, pony, escrow, plateau, immunity;
    public String housed = "", hummer = "";

    public province(String limits) {
        String[] values = limits.split(",");
        if (values.length < 8) return;
        sharp = Long.parseLong(values[0]);
        yuval = Long.parseLong(values[1]);
        pony = Long.parseLong(values[2]);
        escrow = Long.parseLong(values[3]);
        plateau = Long.parseLong(values[4]);
        housed = values[5];
        hummer = values[6];
        immunity = Long.parseLong(values[7]);
    }
}
