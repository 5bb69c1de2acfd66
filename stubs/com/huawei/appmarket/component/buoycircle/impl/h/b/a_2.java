/*
 * Stand-in for the obfuscated class com.huawei.appmarket.component.buoycircle.impl.h.b.a_2 of Huawei's
 * floating-buoy SDK (a checked download-parameter exception), which is not served. Its real name is
 * unknown, so the obfuscated name is kept. Plain.
 */
package com.huawei.appmarket.component.buoycircle.impl.h.b;

public class a_2 extends Exception {
}
