/*
 * Groups string keys that name user actions: exporting and sharing in several formats, sharing
 * links, two OCR levels, text and image review with their failure outcomes, membership recovery
 * and history access. Each key is a distinct lowercase string, so callers can compare or store
 * them without clashes.
 */
package com.telvara.document.config;

/**
 * Action keys for export, share, OCR and review operations.
 */
public class HandleConfig {
    public static final String EXPORT_PIC = "export_pic";
    public static final String EXPORT_MD = "export_md";
    public static final String EXPORT_DOC = "export_doc";
    public static final String EXPORT_PDF = "export_pdf";

    /**
     * Share keys mirror the export keys format by format, plus a mini-program share and several
     * link variants.
     */
    public static final String SHARE_PIC = "share_pic";
    public static final String SHARE_MD = "share_md";
    public static final String SHARE_DOC = "share_doc";
    public static final String SHARE_PDF = "share_pdf";
    public static final String SHARE_MP = "share_mp";//小程序分享
    /**
     * The link keys differ only by suffix; SHARE_LINK has no suffix.
     */
    public static final String SHARE_LINK_QQ = "share_link_qq";
    public static final String SHARE_LINK_WX = "share_link_wx";
    public static final String SHARE_LINK_DD = "share_link_dd";
    public static final String SHARE_LINK = "share_link";

    public static final String OCR_GENERAL = "ocr_general";//通用文字识别标准版
    public static final String OCR_ACCURATE = "ocr_accurate";//通用文字识别高精度版

    public static final String REVIEW_TXT = "review_txt"; //文字审核
    public static final String REVIEW_PIC = "review_pic";//图像审核
    /**
     * Failure outcomes use their own keys, so a failed review never matches the plain review key.
     */
    public static final String REVIEW_PIC_FAIL = "review_pic_fail";//图像审核失败
    public static final String REVIEW_TXT_FAIL = "review_txt_fail";//文字审核失败
    public static final String RECOVER = "recover";//恢复会员权益
    public static final String HISTORY = "history";//历史文件
}
