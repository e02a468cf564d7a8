package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

/**
 * The remote record: the config's version and the config itself.
 */
public class overweight {
    public long zenith;
    public navroz praval;
}
