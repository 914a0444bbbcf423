/*
 * Feeds a RecyclerView with one card per note plus a trailing footer row that shows the loading
 * state. Each card's cover height comes from the note image's width and height. These are taken
 * from the note if set, else from the size map in HandleUtils, else measured when Glide delivers
 * the image, which then writes the size back into both the note and HandleUtils. Views are tagged
 * with the note key rather than the position, so clicks are mapped back to an index by scanning
 * the list. setLoading sets both the footer state and whether cards show the update time or the
 * creation time.
 */
package com.telvara.document.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.todo.lib.bean.NoteBean;
import cn.com.todo.lib.listener.OnRecyclerViewItemClickListener;
import cn.com.todo.lib.utils.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telvara.document.R;
import com.telvara.document.gilde.TopRoundedCorners;
import com.telvara.document.listener.OnRecyclerViewMoreClickListener;
import com.telvara.document.utils.HandleUtils;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;
import java.util.Map;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewholder> implements View.OnClickListener, View.OnLongClickListener {
    private final static int NONE = 0x00;
    private final static int FOOTER= 0x02;

    /**
     * dpw is the card width: (app width - 44dp) / 2. Example: at 1080px and density 3, (1080 -
     * 132) / 2 = 474px. dp4 is 4dp in pixels and is the unit all margins below are built from.
     */
    private int dpw, dp4;
    private Context context;
    /**
     * Drawn at the end of the title for notes whose sync flag is false.
     */
    private Drawable icon;
    private List<NoteBean> listNotes;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnRecyclerViewMoreClickListener onMoreClickListener;
    /**
     * Maps an image URL to a "width,height" string. It is fetched from HandleUtils on the first
     * note bind and then reused.
     */
    private Map<String, String> imgWhs;

    private Boolean loading = true;
    /**
     * True shows each note's update time and false its creation time. Both flags are read only
     * during binding.
     */
    private Boolean isUp = true;

    public NoteAdapter(Context context, List<NoteBean> list, OnRecyclerViewItemClickListener listener, OnRecyclerViewMoreClickListener moreListener) {
        listNotes = list;
        this.context = context;
        onItemClickListener = listener;
        onMoreClickListener = moreListener;
        icon = ContextCompat.getDrawable(context, R.mipmap.icon_no_sync);
        dpw = (XPopupUtils.getAppWidth(context) - XPopupUtils.dp2px(context, 44)) / 2;
        dp4 = XPopupUtils.dp2px(context, 4);
    }

    public void setLoading(Boolean loading, Boolean isUp) {
        this.loading = loading;
        this.isUp = isUp;
    }

    public Boolean getLoading() {
        return loading;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == listNotes.size()){
            return FOOTER;
        }
        return NONE;
    }

    @Override
    public NoteViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == FOOTER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item, parent, false);
        }
        view.setTag(viewType);

        return new NoteViewholder(view);
    }

    @Override
    public void onBindViewHolder(NoteViewholder v, int position) {
        if(position == listNotes.size()){
            v.rlFooter.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,(int)DisplayUtils.dp2px(context,50));

            // With ten notes or fewer the footer is invisible and 20dp tall, acting as spacing.
            // Above ten it is 50dp tall with a bottom margin of dp4*3/2 (6dp) and shows the
            // loading state.
            if(listNotes.size() <= 10) {
                v.rlFooter.setVisibility(View.INVISIBLE);
                flp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,(int)DisplayUtils.dp2px(context,20));
                v.rlFooter.setLayoutParams(flp);
            } else {
                flp.setMargins(0, 0,0, dp4 * 3 / 2);
                v.rlFooter.setLayoutParams(flp);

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

        if(imgWhs == null) {
            imgWhs = HandleUtils.getImgWhs();
        }
        NoteBean note = listNotes.get(position);
        // The default cover box is dpw wide and 61/80 of that tall. Example: dpw 474 gives 474 *
        // 61 / 80 = 361px.
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(dpw, dpw * 61 / 80);
        if(note != null) {
            // The cached size is used only when the note has no width yet. The string must split
            // into exactly two parts, otherwise it is ignored.
            if(note.getPw() <= 0 && !TextUtils.isEmpty(note.getImgUrl()) && imgWhs.containsKey(note.getImgUrl())) {
                String whs = imgWhs.get(note.getImgUrl());
                if(!TextUtils.isEmpty(whs)) {
                    String[] whss = whs.split(",");
                    if(whss.length == 2) {
                        note.setPw(Integer.valueOf(whss[0]));
                        note.setPh(Integer.valueOf(whss[1]));
                    }
                }
            }
            // The height follows the image's aspect ratio but is used only when it is shorter than
            // the default box; taller images keep the 61/80 box. Example: an 800x400 image with
            // dpw 474 gives 474 * 400 / 800 = 237, which is below 361, so the cover is 474x237.
            if(note.getPw() > 0 && note.getPh() > 0) {
                int ph = dpw * note.getPh() / note.getPw();
                if(ph < dpw * 61 / 80) {
                    plp = new LinearLayout.LayoutParams(dpw, ph);
                }
            }
        }

        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.setMargins(dp4 * 9 / 4, dp4 * 5 / 2, dp4 * 9 / 4, dp4 * 3 / 2);
        // The cover container and the image share the same size. The title's margins are reset
        // each bind because a cover-less note changes them below.
        v.llNoteCover.setLayoutParams(plp);
        v.ivNoteCover.setLayoutParams(plp);
        v.tvNoteTitle.setLayoutParams(tlp);

        // Hidden first so that a recycled card does not keep the previous note's cover.
        v.llNoteCover.setVisibility(View.GONE);
        if(note != null) {
            if(!TextUtils.isEmpty(note.getImgUrl())) {
                v.llNoteCover.setVisibility(View.VISIBLE);

                loadImg(note, v.ivNoteCover, v.llNoteCover, position);
            } else {
                // Without a cover the title gets a larger top margin: dp4*14/4 (14dp) instead of
                // dp4*5/2 (10dp).
                tlp.setMargins(dp4 * 9 / 4, dp4 * 14 / 4, dp4 * 9 / 4, dp4 * 3 / 2);
                v.tvNoteTitle.setLayoutParams(tlp);
            }

            // A recycled row keeps the last note's texts, so they are cleared before the new ones.
            v.tvNoteTitle.setText("");
            v.tvNoteDesc.setText("");
            v.tvNoteTime.setText("");
            if(!TextUtils.isEmpty(note.getTitle())) {
                v.tvNoteTitle.setText(note.getTitle());
            }

            if(!TextUtils.isEmpty(note.getDescription())) {
                v.tvNoteDesc.setText(note.getDescription());
            }

            if(isUp) {
                if (!TextUtils.isEmpty(note.getUpdateTime())) {
                    // Times longer than 16 characters are cut to their first 16.
                    v.tvNoteTime.setText(note.getUpdateTime().length() > 16 ? note.getUpdateTime().substring(0, 16) : note.getUpdateTime());
                }
            } else {
                if (!TextUtils.isEmpty(note.getCreateTime())) {
                    v.tvNoteTime.setText(note.getCreateTime().length() > 16 ? note.getCreateTime().substring(0, 16) : note.getCreateTime());
                }
            }

            // Cleared first so a recycled card does not keep the unsynced icon. A null sync flag
            // shows no icon.
            v.tvNoteTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            if(note.getSync() != null && !note.getSync()) {
                v.tvNoteTitle.setCompoundDrawablesWithIntrinsicBounds(null,null, icon,null);
            }

            // The tags hold the note key, which getNotePosition turns back into an index when a
            // view is clicked.
            v.llNoteItem.setTag(note.getNkey());
            v.ivMore.setTag(note.getNkey());
            v.llMore.setTag(note.getNkey());

            v.llNoteItem.setOnClickListener(this);
            v.ivMore.setOnClickListener(this);
            v.llMore.setOnClickListener(this);
        }
    }
    /**
     * Loads the cover with Glide. When the image arrives, its size sets the container and image
     * height and is stored for later binds.
     */
    private void loadImg(NoteBean bean, ImageView iv, LinearLayout ll, int pos) {
        if(bean != null && !TextUtils.isEmpty(bean.getImgUrl()) && iv != null) {
            TopRoundedCorners roundedCorners = new TopRoundedCorners(dp4);
            // Rounds the top corners with radius dp4 and skips the memory cache. It keeps the
            // source data on disk and shows the default note background while loading and on
            // error.
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.defalut_note_bg)
                    .placeholder(R.mipmap.defalut_note_bg);
            Glide.with(context).load(bean.getImgUrl()).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(resource != null) {
                            LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(
                                    dpw, dpw * resource.getIntrinsicHeight() / resource.getIntrinsicWidth());
                            // The measured height is applied to the container only when it is
                            // shorter than the default box, the same rule onBindViewHolder uses.
                            if (dpw * 61 / 80 > dpw * resource.getIntrinsicHeight() / resource.getIntrinsicWidth()){
                                ll.setLayoutParams(plp);
                                // When the note had no stored height and the list holds a single
                                // note, that row is bound again so it lays out with the size found
                                // here.
                                if (bean.getPh() == 0) {
                                    if (listNotes.size() == 1) {
                                        notifyItemChanged(pos);
                                    }
                                }
                            }

                            // The size is recorded for later binds. A non-positive width or height
                            // is saved on the note as 1, so onBindViewHolder's positive-size check
                            // passes.
                            HandleUtils.addImgWh(bean.getImgUrl(), resource.getIntrinsicWidth() + "," + resource.getIntrinsicHeight());
                            bean.setPw(resource.getIntrinsicWidth() > 0 ? resource.getIntrinsicWidth(): 1);
                            bean.setPh(resource.getIntrinsicHeight() > 0 ? resource.getIntrinsicHeight(): 1);

                            // The image view takes the measured size even when the container kept
                            // the default box.
                            iv.setLayoutParams(plp);
                        }
                        // Returning false lets Glide go on and put the drawable into the view.
                        return false;
                    }
                }).into(iv);
        }
    }

    @Override
    public int getItemCount() {
        return listNotes.size() + 1;
    }

    @Override
    public void onViewAttachedToWindow(NoteViewholder v) { // 占满
        super.onViewAttachedToWindow(v);
        // Only the footer is stretched across every column, and only when the layout manager is a
        // StaggeredGridLayoutManager.
        int position = v.getLayoutPosition();
        if(position == listNotes.size()) {
            ViewGroup.LayoutParams lp = v.itemView.getLayoutParams();
            if(lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams)lp;
                slp.setFullSpan(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llNoteItem) {
            if(onItemClickListener == null || v.getTag() == null) return;

            // The note's current index is found by key, so it stays right after the list has
            // shifted. It is -1 if the key is no longer in the list.
            onItemClickListener.OnItemClick(v, getNotePosition(v.getTag().toString()));
        } else if(v.getId() == R.id.ivMore || v.getId() == R.id.llMore) {
            if(onMoreClickListener == null || v.getTag() == null) return;

            onMoreClickListener.OnItemMoreClick(v, getNotePosition(v.getTag().toString()));
        }
    }

    /**
     * Linear scan that returns the first note whose key equals nKey. It returns -1 for a null or
     * empty list, an empty key, or no match.
     */
    private int getNotePosition(String nKey) {
        if(listNotes == null || listNotes.size() == 0 || TextUtils.isEmpty(nKey)) return -1;
        int size = listNotes.size();
        for(int i=0; i<size; i++) {
            if(listNotes.get(i).getNkey().equals(nKey)) return i;
        }
        return -1;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    /**
     * Like the history holder, it finds only the views of the inflated layout, picked by the
     * view-type tag, and leaves the others null.
     */
    public class NoteViewholder extends RecyclerView.ViewHolder {
        private RelativeLayout rlFooter;
        private ProgressBar pbLoading;
        private TextView tvLoading;

        private LinearLayout llNoteItem;
        private LinearLayout llNoteCover;
        private ImageView ivNoteCover;
        private TextView tvNoteTitle, tvNoteDesc;
        private TextView tvNoteTime;
        private LinearLayout llMore;
        private ImageView ivMore;

        public NoteViewholder(View v) {
            super(v);
            int tag = (int)v.getTag();
            if(tag == FOOTER) {
                rlFooter = v.findViewById(R.id.rlFooter);
                pbLoading = v.findViewById(R.id.pbLoading);
                tvLoading = v.findViewById(R.id.tvLoading);
            } else {
                llNoteItem = v.findViewById(R.id.llNoteItem);
                llNoteCover = v.findViewById(R.id.llNoteCover);
                ivNoteCover = v.findViewById(R.id.ivNoteCover);
                tvNoteTitle = v.findViewById(R.id.tvNoteTitle);
                tvNoteDesc = v.findViewById(R.id.tvNoteDesc);
                tvNoteTime = v.findViewById(R.id.tvNoteTime);
                llMore = v.findViewById(R.id.llMore);
                ivMore = v.findViewById(R.id.ivMore);
            }
        }
    }
}
