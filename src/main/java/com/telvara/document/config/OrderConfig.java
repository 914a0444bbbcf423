/*
 * Holds order status codes; PAYED shares VIP's Integer value, 1.
 */
package com.telvara.document.config;

public class OrderConfig {
    public OrderConfig(){}
    public final static Integer VIP = 1;
    public final static Integer PAYED = VIP;
}
