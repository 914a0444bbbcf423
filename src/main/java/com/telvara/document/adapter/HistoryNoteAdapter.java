/*
 * Feeds a RecyclerView with one row per history note plus one extra footer row at the end, which
 * shows either a spinner or a text about loading more. getItemViewType marks the position equal to
 * the list size as the footer. onCreateViewHolder inflates the matching layout and stores the view
 * type as the view's tag, and the view holder reads that tag to look up only that layout's child
 * views. Note rows carry their position as a tag, so the shared click handlers can report it to
 * the listener. The constructor keeps the caller's list itself, so changes to that list show up in
 * this adapter.
 */
package com.telvara.document.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.todo.lib.bean.HistoryNoteBean;
import cn.com.todo.lib.listener.OnRecyclerViewItemClickListener;
import cn.com.todo.lib.utils.DisplayUtils;
import cn.com.todo.lib.utils.TimeUtils;

import com.telvara.document.R;

import java.util.List;

public class HistoryNoteAdapter extends RecyclerView.Adapter<HistoryNoteAdapter.HistoryViewholder> implements View.OnClickListener, View.OnLongClickListener{

    /**
     * View type values: NONE for a note row and FOOTER for the extra last row. The value is also
     * put on the inflated view as its tag.
     */
    private final static int NONE = 0x00;
    private final static int FOOTER= 0x02;

    private Context context;
    private List<HistoryNoteBean> listNotes;

    private OnRecyclerViewItemClickListener onItemClickListener = null;

    /**
     * True shows the progress bar in the footer and false shows the text instead. It is read only
     * when the footer is bound, so a change needs the footer to be bound again before it shows.
     */
    private Boolean loading = true;
    public HistoryNoteAdapter(Context context, List<HistoryNoteBean> list, OnRecyclerViewItemClickListener listener) {
        listNotes = list;
        this.context = context;
        onItemClickListener = listener;
    }

    public void setLoading(Boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are notes, and position size is the footer that getItemCount adds.
        // Example: 3 notes give 4 items, and position 3 is the footer.
        if(position == listNotes.size()){
            return FOOTER;
        }
        return NONE;
    }

    @Override
    public HistoryViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == FOOTER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_note_item, parent, false);
        }
        // HistoryViewholder's constructor reads this tag to choose which child views to find, so
        // the tag must be set before the holder is built.
        view.setTag(viewType);

        return new HistoryViewholder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewholder v, int position) {
        if(position == listNotes.size()){
            v.rlFooter.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,(int)DisplayUtils.dp2px(context,50));
            v.rlFooter.setLayoutParams(plp);
            // With five notes or fewer the footer stays in the list but is invisible and 20dp
            // tall, so it only adds bottom space. With more than five it is 50dp tall and shows
            // the loading state.
            if(listNotes.size() <= 5) {
                v.rlFooter.setVisibility(View.INVISIBLE);
                plp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,(int)DisplayUtils.dp2px(context,20));
                v.rlFooter.setLayoutParams(plp);
            } else {
                if (!loading) {
                    v.tvLoading.setVisibility(View.VISIBLE);
                    v.pbLoading.setVisibility(View.GONE);
                } else {
                    v.tvLoading.setVisibility(View.GONE);
                    v.pbLoading.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        try{
            HistoryNoteBean note = listNotes.get(position);

            if(note != null) {
                // Cleared first because a recycled row would otherwise keep the previous note's
                // title when this note has none.
                v.tvNoteTitle.setText("");
                if(!TextUtils.isEmpty(note.getTitle())) {
                    v.tvNoteTitle.setText(note.getTitle());
                }

                v.tvNoteTime.setText(TimeUtils.timeToData(note.getTimeStamp()));
            }
        }catch (Exception e){
        }

        // The bind-time position is the tag that onClick and onLongClick cast back to int and pass
        // to the listener.
        v.llNoteItem.setTag(position);
        v.llNoteItem.setOnClickListener(this);
        v.llNoteItem.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still has one item: the footer at position 0.
        return listNotes.size() + 1;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llNoteItem) {
            if(onItemClickListener == null) return;
            onItemClickListener.OnItemClick(v, (int)v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true in every case, so the long press is consumed even when there is no
        // listener.
        if(onItemClickListener == null) return true;
        if(v.getId() == R.id.llNoteItem) {
            onItemClickListener.OnItemLongClick(v, (int)v.getTag());
        }
        return true;
    }

    /**
     * Only the fields for the inflated layout are found and the rest stay null. Footer fields may
     * be used only at the footer position, and note fields only for notes.
     */
    public class HistoryViewholder extends RecyclerView.ViewHolder {
        private RelativeLayout rlFooter;
        private ProgressBar pbLoading;
        private TextView tvLoading;

        private LinearLayout llNoteItem;
        private TextView tvNoteTitle, tvNoteTime;

        public HistoryViewholder(View v) {
            super(v);
            int tag = (int)v.getTag();
            if(tag == FOOTER) {
                rlFooter = v.findViewById(R.id.rlFooter);
                pbLoading = v.findViewById(R.id.pbLoading);
                tvLoading = v.findViewById(R.id.tvLoading);
            } else {
                llNoteItem = v.findViewById(R.id.llNoteItem);

                tvNoteTitle = v.findViewById(R.id.tvNoteTitle);
                tvNoteTime = v.findViewById(R.id.tvNoteTime);
            }
        }
    }
}
