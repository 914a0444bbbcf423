/*
 * Stand-in for the DingTalk share SDK, which no registry here serves: a shared card.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public DDWebpageMessage mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
}
