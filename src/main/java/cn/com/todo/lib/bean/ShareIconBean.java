package cn.com.todo.lib.bean;

/**
 * One target of a share menu: its icon, its name and the index that the click dispatches on.
 */
public class ShareIconBean {
    private int res;
    private String name;
    private int idx;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
}
