/*
 * Holds an integer code for coupon handling, set to 1.
 */
package com.telvara.document.config;

public class CouponConfig {
    public final static int VIP = 1;
}
