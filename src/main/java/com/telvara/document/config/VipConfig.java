/*
 * Defines short string codes for membership-gated features, plus integer account-type codes. QQ,
 * WX and WXMP use 1 to 3; ACCOUNTTYPE stands apart at 9.
 */
package com.telvara.document.config;

public class VipConfig {

    public static final String EXPORT = "EXP";
    public static final String PIC = "PIC";
    public static final String MY = "MY";
    public static final String SHARELINK = "SHRL";
    public static final String SHAREDOC = "SHRD";
    public static final String HISTORY = "HIST";
    public static final String RECOVER = "RCVR";
    public static final int ACCOUNTTYPE = 9;
    public static final int QQTYPE = 1;
    public static final int WXTYPE = 2;
    public static final int WXMPTYPE = 3;//微信小程序
}
