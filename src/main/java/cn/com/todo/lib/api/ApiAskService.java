package cn.com.todo.lib.api;

import cn.com.todo.lib.bean.NoteMsgListsBean;
import cn.com.todo.lib.bean.NoteMsgReadBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's API server, relative to the base URL that SharedUtils keeps.
 */
public interface ApiAskService {
    /**
     * A page of one note's reminder messages: id (the cloud note id), start, num.
     */
    @FormUrlEncoded
    @POST("note/msg/lists")
    Call<NoteMsgListsBean> getNoteMsgLists(@FieldMap Map<String, String> params);

    /**
     * Marks one message (id, type "single") or all of noteId's (type "all") read.
     */
    @FormUrlEncoded
    @POST("note/msg/read")
    Call<NoteMsgReadBean> readMsg(@FieldMap Map<String, String> params);
}
