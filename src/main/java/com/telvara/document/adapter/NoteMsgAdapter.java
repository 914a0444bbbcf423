/*
 * Lays out the messages plus one trailing footer: getItemCount adds one, getItemViewType marks the
 * position after the last message as the footer, and each holder finds only the views of its own
 * layout. The screen turns the footer between progress and end text with setLoading and must
 * notify the adapter to redraw it. A click on a message row reports the position that was stored
 * on the row when it was bound.
 */
package com.telvara.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.todo.lib.bean.NoteMsgBean;
import cn.com.todo.lib.listener.OnRecyclerViewItemClickListener;
import cn.com.todo.lib.utils.DisplayUtils;

import com.telvara.document.R;

import java.util.List;

/**
 * A row per reminder message of one note, marked while unread, and a footer row after them that
 * shows whether more pages may follow.
 */
public class NoteMsgAdapter extends RecyclerView.Adapter<NoteMsgAdapter.MsgViewholder> implements View.OnClickListener {
    /**
     * View type codes: NONE for a message row, FOOTER for the last row.
     */
    private final static int NONE = 0x00;
    private final static int FOOTER = 0x02;

    private Context context;
    private List<NoteMsgBean> listMsgs;
    private OnRecyclerViewItemClickListener onItemClickListener;
    /**
     * True while more pages may follow.
     */
    private Boolean loading = true;

    /**
     * Keeps the caller's list itself, so messages the caller adds to it appear after a notify
     * call; noteKey is not stored.
     */
    public NoteMsgAdapter(Context context, List<NoteMsgBean> list, String noteKey, OnRecyclerViewItemClickListener listener) {
        this.context = context;
        listMsgs = list;
        onItemClickListener = listener;
    }

    public void setLoading(Boolean loading) {
        this.loading = loading;
    }

    public Boolean getLoading() {
        return loading;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 messages, positions 0 to 2 are rows and 3 is the footer.
        return position == listMsgs.size() ? FOOTER : NONE;
    }

    @Override
    public MsgViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == FOOTER ? R.layout.list_footer : R.layout.note_msg_item;
        // The view type goes to the holder so it looks up only the views its layout has.
        return new MsgViewholder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(MsgViewholder v, int position) {
        if (position == listMsgs.size()) {
            // As in HistoryNoteAdapter: hidden at 20dp for five messages or fewer, else the
            // progress while more may follow and the end text when not.
            boolean few = listMsgs.size() <= 5;
            v.rlFooter.setVisibility(few ? View.INVISIBLE : View.VISIBLE);
            v.rlFooter.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, few ? 20 : 50)));
            // Loading true shows the progress bar and hides the text; false does the reverse.
            v.tvLoading.setVisibility(loading ? View.GONE : View.VISIBLE);
            v.pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            return;
        }
        NoteMsgBean msg = listMsgs.get(position);
        v.tvMsgContent.setText(msg.getContent());
        v.tvMsgTime.setText(msg.getTime());
        // isRead 0 counts as unread; INVISIBLE rather than GONE keeps the dot's space so every row
        // lines up.
        v.viewUnread.setVisibility(msg.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
        // The tag carries the bound position for onClick.
        v.llMsgItem.setTag(position);
        v.llMsgItem.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Never below 1: an empty list still yields the footer.
        return listMsgs.size() + 1;
    }

    @Override
    public void onClick(View v) {
        // Only message rows are given this listener, so the tag is always an Integer position.
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Fields of the other layout stay null in each holder.
     */
    public class MsgViewholder extends RecyclerView.ViewHolder {
        private RelativeLayout rlFooter;
        private ProgressBar pbLoading;
        private TextView tvLoading;

        private LinearLayout llMsgItem;
        private View viewUnread;
        private TextView tvMsgContent, tvMsgTime;

        public MsgViewholder(View v, int type) {
            super(v);
            if (type == FOOTER) {
                rlFooter = v.findViewById(R.id.rlFooter);
                pbLoading = v.findViewById(R.id.pbLoading);
                tvLoading = v.findViewById(R.id.tvLoading);
            } else {
                llMsgItem = v.findViewById(R.id.llMsgItem);
                viewUnread = v.findViewById(R.id.viewUnread);
                tvMsgContent = v.findViewById(R.id.tvMsgContent);
                tvMsgTime = v.findViewById(R.id.tvMsgTime);
            }
        }
    }
}
