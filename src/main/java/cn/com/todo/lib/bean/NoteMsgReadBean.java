package cn.com.todo.lib.bean;

/**
 * The answer to a read request: data tells what was marked, type "single" with the message id or
 * type "all".
 */
public class NoteMsgReadBean {
    private Integer stateCode;
    private ReadData data;

    public Integer getStateCode() {
        return stateCode;
    }

    public ReadData getData() {
        return data;
    }

    public static class ReadData {
        private String type;
        private Long id;

        public String getType() {
            return type;
        }

        public Long getId() {
            return id;
        }
    }
}
