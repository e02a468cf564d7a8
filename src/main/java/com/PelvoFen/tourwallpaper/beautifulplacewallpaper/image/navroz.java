package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

/**
 * The ad configuration, stored as JSON under the "basanta" preference and kept in the remote
 * database inside an overweight record.
 */
public class navroz {
    public long iteration, reversed, nordic, englewood, variant;
    public String wwii, hammond, unmesh, aids;
    public String westlife11, westlife12, westlife21, westlife22, westlife31, westlife32, westlife41, westlife42;
}
