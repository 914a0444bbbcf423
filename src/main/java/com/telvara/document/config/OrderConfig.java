package com.telvara.document.config;

public class OrderConfig {
    public OrderConfig(){}
    public final static Integer VIP = 1;
    /**
     * PAYED shares VIP's value of 1, so changing VIP changes PAYED too.
     */
    public final static Integer PAYED = VIP;
}
