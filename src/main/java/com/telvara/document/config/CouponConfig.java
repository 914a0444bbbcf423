package com.telvara.document.config;

public class CouponConfig {
    /**
     * Compile-time constant: callers inline 1, so changing it requires rebuilding them.
     */
    public final static int VIP = 1;
}
