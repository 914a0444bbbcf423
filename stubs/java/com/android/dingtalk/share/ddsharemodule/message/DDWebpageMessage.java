/*
 * Stand-in for the DingTalk share SDK, which no registry here serves: a web page to share.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public String mUrl;
}
