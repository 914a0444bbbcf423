package cn.com.todo.lib.bean;

/**
 * One reminder message of a note, as the API server sends it.
 */
public class NoteMsgBean {
    private Long id;
    private String title;
    private String content;
    private String time;
    private int isRead;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
