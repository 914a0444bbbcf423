package com.telvara.document.data;

/**
 * What a share sends: the link with its title and description, the mini-program path, and the
 * images of the link card and the mini-program card.
 */
public class ShareData {
    private String title;
    private String desc;
    private String url;
    private String path;
    private String imgUrl;
    private String mpImgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMpImgUrl() {
        return mpImgUrl;
    }

    public void setMpImgUrl(String mpImgUrl) {
        this.mpImgUrl = mpImgUrl;
    }
}
