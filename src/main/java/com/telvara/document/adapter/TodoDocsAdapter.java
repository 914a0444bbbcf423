/*
 * Binds each exported document of a list to a row showing title, type and creation time; a click
 * on a row hands its position to the listener given at construction. The list passed in is the one
 * shown, so rows follow changes to it once the adapter is notified.
 */
package com.telvara.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.todo.lib.listener.OnRecyclerViewItemClickListener;
import cn.com.todo.lib.utils.TimeUtils;

import com.telvara.document.R;
import com.telvara.document.activity.NoteExportActivity;
import com.telvara.document.dao.TodoDocs;

import java.util.List;

/**
 * A row per exported document: its title, its type and when it was made.
 */
public class TodoDocsAdapter extends RecyclerView.Adapter<TodoDocsAdapter.DocViewholder> implements View.OnClickListener {
    private Context context;
    private List<TodoDocs> listDocs;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public TodoDocsAdapter(Context context, List<TodoDocs> list, OnRecyclerViewItemClickListener listener) {
        this.context = context;
        listDocs = list;
        onItemClickListener = listener;
    }

    @Override
    public DocViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        return new DocViewholder(LayoutInflater.from(context).inflate(R.layout.todo_docs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DocViewholder v, int position) {
        TodoDocs docs = listDocs.get(position);
        v.tvDocTitle.setText(docs.getTitle());
        // Only a content type equal to NoteExportActivity.PDF shows "PDF"; any other type, null
        // included, shows "Word".
        v.tvDocType.setText(NoteExportActivity.PDF.equals(docs.getContentType()) ? "PDF" : "Word");
        // A null createTime shows an empty text instead of being unboxed; otherwise the
        // milliseconds are shown as "yyyy-MM-dd HH:mm".
        v.tvDocTime.setText(docs.getCreateTime() == null ? "" : TimeUtils.timeToData(docs.getCreateTime()));
        // The tag carries the bound position, cast back to an int in onClick.
        v.llDocItem.setTag(position);
        v.llDocItem.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return listDocs.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener a click does nothing.
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Looks up the row's views once when the row is created, for reuse on each bind.
     */
    public class DocViewholder extends RecyclerView.ViewHolder {
        private LinearLayout llDocItem;
        private TextView tvDocTitle, tvDocType, tvDocTime;

        public DocViewholder(View v) {
            super(v);
            llDocItem = v.findViewById(R.id.llDocItem);
            tvDocTitle = v.findViewById(R.id.tvDocTitle);
            tvDocType = v.findViewById(R.id.tvDocType);
            tvDocTime = v.findViewById(R.id.tvDocTime);
        }
    }
}
