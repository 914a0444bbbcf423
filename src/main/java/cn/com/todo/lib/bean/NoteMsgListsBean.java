package cn.com.todo.lib.bean;

import java.util.List;

/**
 * The answer to a message list request; stateCode 0 is success.
 */
public class NoteMsgListsBean {
    private Integer stateCode;
    private List<NoteMsgBean> data;

    public Integer getStateCode() {
        return stateCode;
    }

    public List<NoteMsgBean> getData() {
        return data;
    }
}
