/*
 * Lists the exported documents stored locally for one note and lets a member share the matching
 * file through a popup. The note id comes from the launching intent in initDatas. The DAO rows
 * loaded there are bound to the adapter in setDatas, or the empty view is shown when there are
 * none. A click checks the list bounds, then membership, then that the file exists on disk. Only
 * after those checks does it open the share popup and record a share action. Confirming the
 * membership dialog opens VipRechargeActivity.
 */
package com.telvara.document.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.todo.lib.listener.OnRecyclerViewItemClickListener;
import cn.com.todo.lib.utils.FileUtils;

import com.telvara.document.R;
import com.telvara.document.adapter.TodoDocsAdapter;
import com.telvara.document.config.HandleConfig;
import com.telvara.document.config.VipConfig;
import com.telvara.document.dao.DaoManager;
import com.telvara.document.dao.TodoDocs;
import com.telvara.document.utils.HandleUtils;
import com.telvara.document.view.EmptyView;
import com.telvara.document.view.ShareDocView;
import com.luck.picture.lib.utils.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class NoteExportActivity extends BaseHeaderActivity implements OnRecyclerViewItemClickListener {
    private RecyclerView recyclerDocs;
    private EmptyView emptyView;
    /**
     * Stored in dialogType so onDialogConfirm can tell that the membership prompt is the dialog
     * being confirmed.
     */
    private static final int VIPUP = 20001;
    private long noteId;
    private List<TodoDocs> listTodoDocs;
    private TodoDocsAdapter todoDocsAdapter;
    private String docBasePath;
    public static final String PDF = "pdf";
    public static final String WORD = "msword";
    private ShareDocView shareDocView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_note_export);
    }

    @Override
    public void initViews() {
        initHeader();
        recyclerDocs = findViewById(R.id.recyclerDocs);
        emptyView = findViewById(R.id.emptyView);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerDocs.setLayoutManager(linearLayoutManager);

        // One share view is built once and reused, and each click only swaps in a new file path.
        shareDocView = new ShareDocView(this);
    }

    @Override
    public void initDatas() {
        setAppTitle(getString(R.string.note_export));

        // A missing extra gives 0, and the DAO lookup then runs with note id 0.
        noteId = getIntent().getLongExtra("noteId",0);
        listTodoDocs = DaoManager.getInstance(this).getTodoDocsLists(noteId);
        docBasePath = FileUtils.getDocBasePath(this);
    }

    @Override
    public void setDatas() {
        // The adapter is created only for a non-empty list, so item clicks, which need the
        // adapter, only happen when listTodoDocs has items.
        if(null != listTodoDocs && listTodoDocs.size() > 0){
            todoDocsAdapter = new TodoDocsAdapter(this,listTodoDocs,this);
            recyclerDocs.setAdapter(todoDocsAdapter);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyTxt(getString(R.string.export_record_empty));
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnItemClick(View itemView, int position) {
        // Rejects positions outside 0 to size-1, which can occur, for example, with a stale
        // position from a click during a layout change.
        if(position < 0 || position > listTodoDocs.size() - 1){
            return;
        }
        // Membership is checked before the file is looked up. Non-members get the upgrade prompt
        // even when the file is missing.
        if(!isUserHandle()){
            dialogType = VIPUP;
            showDialog("会员提醒", "此功能会员用户独享", "取消", "升级VIP", Color.parseColor("#181818"));
            return;
        }
        TodoDocs docs = listTodoDocs.get(position);
        if(null != docs){
            // The path is the base directory, then the content type as a subfolder, then the title
            // and an extension. For example, type "msword" with title "Report" gives base +
            // "msword/Report.DOCX". Every type other than "pdf" gets ".DOCX".
            String filePath = docBasePath + docs.getContentType() + "/" +docs.getTitle() + (docs.getContentType().equals(PDF)? ".PDF":".DOCX");
            if(!FileUtils.isFileExist(filePath)){
                ToastUtils.showToast(this,"文件已损坏！");
                return;
            }
            shareDialog(filePath);

            // The share is recorded as soon as the popup opens, whether or not the user completes
            // the share.
            HandleUtils.addHandleRecord(this,docs.getContentType().equals(PDF)? HandleConfig.SHARE_PDF : HandleConfig.SHARE_DOC);
        }
    }

    private void shareDialog(final String filePath){
        if(TextUtils.isEmpty(filePath)){
            return;
        }
        shareDocView.setFilePath(filePath);
        // Back press and outside touch both close the popup without sharing.
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(shareDocView).show();
    }

    @Override
    public void OnItemLongClick(View itemView, int position) {

    }

    @Override
    protected void onDialogConfirm() {
        if(dialogType == VIPUP){
            intent = new Intent(NoteExportActivity.this, VipRechargeActivity.class);
            intent.putExtra("source", VipConfig.SHAREDOC);
            Jump(intent);
        }
    }
}
