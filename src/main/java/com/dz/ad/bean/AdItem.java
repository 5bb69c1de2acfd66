/*
 * Plain holder of an ad's name, numeric type and id, with public fields and no logic.
 */
package com.dz.ad.bean;

public class AdItem {
    public String name;
    public int type;
    public String adId;
}
