/*
 * Holds a note version's title and time stamp, read and written only through its getters and
 * setters.
 */
package cn.com.todo.lib.bean;

/**
 * A saved version of a note.
 */
public class HistoryNoteBean {
    private String title;
    private long timeStamp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
