/*
 * Shows the reminder messages of one cloud note in a pull-to-refresh list that pages by offset and
 * supports marking messages read. The list request and the two read requests, single and all, go
 * through sendParams. onSuccess and onFailure turn the replies into Handler messages, so every
 * list and adapter change runs in handleMessage. The fields start, loading and listNoteMsgs are
 * shared by the scroll listener, refresh and handler. start is the offset of the next page, and
 * loading blocks a second page request until the handler clears it.
 */
package com.telvara.document.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.todo.lib.bean.NoteMsgBean;
import cn.com.todo.lib.bean.NoteMsgListsBean;
import cn.com.todo.lib.bean.NoteMsgReadBean;
import cn.com.todo.lib.listener.OnLoadMoreListener;
import cn.com.todo.lib.listener.OnRecyclerViewItemClickListener;
import cn.com.todo.lib.utils.ToastUtils;

import com.telvara.document.R;
import com.telvara.document.adapter.NoteMsgAdapter;
import com.telvara.document.dao.DaoManager;
import com.telvara.document.dao.TodoNote;
import com.telvara.document.view.EmptyView;
import com.telvara.document.view.NoteMsgView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class NoteMsgListsActivity extends BaseHeaderActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewItemClickListener{
    private static final String MSGLISTS="MSGLISTS";
    /**
     * These what-codes are handler message ids. MSG_READ also serves as the dialogType of the
     * mark-all-read confirmation.
     */
    private static final int MSG_LISTS = 20001;
    private static final int MSG_LOADING = 20002;
    private static final int MSG_READ = 20003;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerMsgs;
    private EmptyView emptyView;
    private Long noteId;
    private TodoNote todoNote;
    private NoteMsgAdapter noteMsgAdapter;
    private List<NoteMsgBean> listNoteMsgs;
    private NoteMsgListsBean noteMsgListsBean;
    private NoteMsgReadBean noteMsgReadBean;
    /**
     * start is the server offset of the next page and grows by each page size. num is the page
     * size, and a page shorter than num ends paging.
     */
    private int start = 0;
    private int num = 30;
    private Message msg;
    /**
     * Set when a scroll load starts and cleared only by a delayed MSG_LOADING, which blocks
     * overlapping page requests.
     */
    private Boolean loading = false;
    private NoteMsgView noteMsgView;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_note_msg_lists);
    }

    @Override
    public void initViews() {
        initHeader();
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerMsgs = findViewById(R.id.recyclerMsgs);
        emptyView = findViewById(R.id.emptyView);

        noteMsgView = new NoteMsgView(this);
    }

    @Override
    public void initDatas() {
        // A missing extra gives 0, which setDatas treats as no note.
        noteId = getIntent().getLongExtra("noteId",0);

        setAppTitle(getString(R.string.msg));
        setAppRight("全读");

        emptyView.setVisibility(View.GONE);
        emptyView.setEmptyTxt(getString(R.string.msg_empty));
    }

    @Override
    public void setDatas() {
        // Moves the refresh spinner to end 130 pixels down from the top without scaling it.
        swipeRefresh.setProgressViewOffset(false, 0, 130);
        swipeRefresh.setColorSchemeResources(R.color.themeDarkYellow, R.color.themeDarkYellow);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerMsgs.setLayoutManager(linearLayoutManager);

        listNoteMsgs = new ArrayList<>();
        // Messages are fetched only for a nonzero id whose cloud note exists locally. The note's
        // key is handed to the adapter. Otherwise the empty view is shown and nothing is
        // requested. This relies on initDatas having already set noteId.
        todoNote = DaoManager.getInstance(this).findCloudTodoNote(noteId);
        if(noteId != 0 && null != todoNote){
            noteMsgAdapter = new NoteMsgAdapter(this,listNoteMsgs,todoNote.getKey(),this);
            recyclerMsgs.setAdapter(noteMsgAdapter);
            getNoteMsgLists(2);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取便签的提醒消息列表
     */
    private void getNoteMsgLists(final int type){
        params = new HashMap<>();
        params.put("start",""+start);
        params.put("num",""+num);
        params.put("id",""+noteId);

        // The MSGLISTS tag lets onFailure tell list requests from read requests, so only list
        // failures release the loading flag.
        sendParams(apiAskService.getNoteMsgLists(params),type, MSGLISTS);
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);

        recyclerMsgs.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // The adapter's loading flag is true only while the last page was full, so
                // scrolling stops requesting pages once a short page arrives.
                if(!loading && noteMsgAdapter.getLoading()){
                    loading = true;
                    getNoteMsgLists(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(Response response,int type,Object tag){
        super.onSuccess(response,type,tag);
        // A null body is treated as a failure so the loading flag still gets released.
        if(null != response.body()){
            msg = new Message();
            // A body of any other type leaves what at 0, which no handler case matches, so it is
            // ignored.
            if(response.body() instanceof NoteMsgListsBean){
                msg.what = MSG_LISTS;
            }else if(response.body() instanceof NoteMsgReadBean){
                msg.what = MSG_READ;
            }
            msg.obj = response.body();
            handler.sendMessage(msg);
        }else{
            onFailure(null,type,tag);
        }
    }

    @Override
    public void onFailure(Throwable t, int type, Object tag){
        super.onFailure(t,type,tag);
        try{
            if(null != tag && tag.toString().equals(MSGLISTS)){
                // The flag is released after 250 ms, not at once, so a failed load is not
                // immediately retried by the next scroll event.
                handler.sendEmptyMessageDelayed(MSG_LOADING,250);
            }
        }catch (Exception ex){
        }
    }

    /**
     * The Handler is bound to the looper of the thread that constructs the activity, so list and
     * adapter updates run there.
     */
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case MSG_LOADING:
                    loading = false;
                    break;
                case MSG_LISTS:
                    // start 0 means a first load or a pull refresh. The list scrolls to the top
                    // and is cleared before the new page is added.
                    if(start == 0){
                        if(listNoteMsgs.size() > 0){
                            recyclerMsgs.scrollToPosition(0);
                        }
                        listNoteMsgs.clear();
                    }

                    noteMsgListsBean = (NoteMsgListsBean)msg.obj;
                    if(null != noteMsgAdapter && null != noteMsgListsBean && noteMsgListsBean.getStateCode().intValue() == 0 && null != noteMsgListsBean.getData()){
                        listNoteMsgs.addAll(noteMsgListsBean.getData());
                        // A full page suggests more may exist. For example, 30 items with num 30
                        // keeps load-more on, while 12 items turns it off.
                        noteMsgAdapter.setLoading(noteMsgListsBean.getData().size() >= num);

                        if(start > 0){
                            // The old footer position now holds the first new item and the rest
                            // are inserted after it. For example, start 30 with 30 new items
                            // changes position 30 and inserts 31 to 60, the last being the footer.
                            noteMsgAdapter.notifyItemChanged(start);
                            noteMsgAdapter.notifyItemRangeInserted(start + 1, noteMsgListsBean.getData().size());
                        }else{
                            noteMsgAdapter.notifyDataSetChanged();
                        }
                        start += noteMsgListsBean.getData().size();
                    }

                    swipeRefresh.setRefreshing(false);

                    if(listNoteMsgs.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    // Released after 100 ms so the scroll listener cannot fire again before the
                    // inserted rows have laid out.
                    sendEmptyMessageDelayed(MSG_LOADING,100);
                    break;
                case MSG_READ:
                    noteMsgReadBean = (NoteMsgReadBean)msg.obj;
                    if(null != noteMsgReadBean && noteMsgReadBean.getStateCode().intValue() == 0 && null != noteMsgReadBean.getData()){
                        // An "all" reply marks every loaded message read. Otherwise the single
                        // message with the returned id is updated, if it is still in the list.
                        if(noteMsgReadBean.getData().getType().equals("all")){
                            int len = listNoteMsgs.size();
                            for(int i = 0; i < len; i++){
                                listNoteMsgs.get(i).setIsRead(1);
                            }
                            noteMsgAdapter.notifyDataSetChanged();
                        }else if( noteMsgReadBean.getData().getId() > 0){
                            int idx = getMsgIndex(noteMsgReadBean.getData().getId());
                            if(idx >= 0){
                                listNoteMsgs.get(idx).setIsRead(1);
                                noteMsgAdapter.notifyItemChanged(idx);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void Refresh() {
        getNoteMsgLists(2);
    }


    @Override
    public void onRefresh() {
        // After a 500 ms delay the offset resets to 0, so the reply is handled as a fresh first
        // page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 0;
                getNoteMsgLists(0);
            }
        },500);
    }

    @Override
    public void OnItemClick(View itemView, int position) {
        if(position < 0 || position >= listNoteMsgs.size()){
            return;
        }
        noteMsgView.setMsgBean(listNoteMsgs.get(position));
        // The popup cannot be closed by back press or an outside touch, so it must be dismissed
        // from within the view itself.
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(noteMsgView).show();

        // The read request is sent as soon as the message is shown, and the row is marked read
        // only when the server reply comes back.
        readMsg(listNoteMsgs.get(position).getId(),"single",0);
    }

    private void readMsg(Long id,String type,int httpType){
        params = new HashMap<>();

        // The "all" request passes id 0, so no id parameter is sent and the server gets only the
        // note id and type.
        if(id > 0){
            params.put("id",""+id);
        }
        params.put("noteId",""+noteId);
        params.put("type",type);

        sendParams(apiAskService.readMsg(params),httpType);
    }

    /**
     * 通过ID获取消息列队里的序号
     */
    private int getMsgIndex(Long id){
        int idx = -1;
        int len = listNoteMsgs.size();
        for(int i = 0; i < len; i++){
            // Matching uses Long.equals, so boxed ids are compared by value. The first match wins,
            // and -1 means the id is no longer loaded.
            if(id.equals(listNoteMsgs.get(i).getId())){
                idx = i;
                break;
            }
        }
        return idx;
    }

    @Override
    public void OnItemLongClick(View itemView, int position) {

    }

    @Override
    public void onAppRight() {
        // With nothing loaded, a toast replaces the confirmation dialog and no read request is
        // made.
        if(null == listNoteMsgs || listNoteMsgs.size() == 0){
            ToastUtils.show(this,"暂无消息通知");
            return;
        }
        dialogType = MSG_READ;
        showDialog("操作提醒", "您确认已了解全部消息内容？", "取消", "已知晓", ContextCompat.getColor(this,R.color.themeRed));
    }

    @Override
    protected void onDialogConfirm() {
        if(dialogType == MSG_READ){
            // The mark-all request uses id 0, so readMsg leaves the id parameter out.
            readMsg(0L,"all", 1);
        }
    }
}
