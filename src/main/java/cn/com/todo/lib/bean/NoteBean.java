/*
 * Carries one note's key, texts, cover URL, times and sync flag between the lists and their data;
 * every field is read and written through a plain getter and setter.
 */
package cn.com.todo.lib.bean;

/**
 * A note as the note lists show it; pw and ph are its cover's size once known.
 */
public class NoteBean {
    private String nkey;
    private String title;
    private String description;
    private String imgUrl;
    /**
     * Both times are kept as strings in whatever form the source gave them; nothing here parses
     * them.
     */
    private String updateTime;
    private String createTime;
    /**
     * Boxed, so getSync returns null until setSync is called, and unboxing that null into a
     * boolean throws.
     */
    private Boolean sync;
    /**
     * Zero until set, as for any int field.
     */
    private int pw;
    private int ph;

    public String getNkey() {
        return nkey;
    }

    public void setNkey(String nkey) {
        this.nkey = nkey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Boolean getSync() {
        return sync;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }

    public int getPw() {
        return pw;
    }

    public void setPw(int pw) {
        this.pw = pw;
    }

    public int getPh() {
        return ph;
    }

    public void setPh(int ph) {
        this.ph = ph;
    }
}
