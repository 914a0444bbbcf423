/*
 * Robolectric tests that bind NoteAdapter and HistoryNoteAdapter to a real RecyclerView in a fresh
 * activity. They check what each row shows, which position each click reports and how the trailing
 * footer row behaves. The test class is itself the item-click listener and logs each call as text
 * in clicks, and the note adapter's more listener logs "more" entries into the same list, so one
 * assert compares the whole click sequence. Rows are read after TestSupport.idle has let layout
 * finish.
 */
package com.telvara.document;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.*;

import cn.com.todo.lib.bean.HistoryNoteBean;
import cn.com.todo.lib.bean.NoteBean;
import cn.com.todo.lib.listener.OnRecyclerViewItemClickListener;
import cn.com.todo.lib.utils.TimeUtils;

import com.lxj.xpopup.util.XPopupUtils;
import com.telvara.document.adapter.HistoryNoteAdapter;
import com.telvara.document.adapter.NoteAdapter;
import com.telvara.document.utils.HandleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest implements OnRecyclerViewItemClickListener {
    private Activity activity;
    private RecyclerView list;
    private final List<String> clicks = new ArrayList<>();
    private final List<HistoryNoteBean> history = new ArrayList<>();

    @Override
    public void OnItemClick(View itemView, int position) {
        clicks.add("item " + position);
    }

    @Override
    public void OnItemLongClick(View itemView, int position) {
        clicks.add("long " + position);
    }

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        activity.setContentView(list);
    }

    private View row(int position) {
        return TestSupport.row(list, position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Keys run key0, key1 and so on, and update and create times differ, so the shown time tells
     * which of the two the adapter used.
     */
    private List<NoteBean> notes(int count) {
        List<NoteBean> notes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NoteBean note = new NoteBean();
            note.setNkey("key" + i);
            note.setTitle("标题" + i);
            note.setDescription("内容" + i);
            note.setUpdateTime("2026-12-16 10:20:30");
            note.setCreateTime("2026-12-01 08:00:00");
            notes.add(note);
        }
        return notes;
    }

    private NoteAdapter showNotes(List<NoteBean> notes) {
        NoteAdapter adapter = new NoteAdapter(activity, notes, this, (view, position) -> clicks.add("more " + position));
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        TestSupport.idle();
        return adapter;
    }

    private int footerHeight() {
        // The footer is the adapter's last position, one past the last note; with eleven notes it
        // is row 11.
        return row(list.getAdapter().getItemCount() - 1).findViewById(R.id.rlFooter).getLayoutParams().height;
    }

    private int footerShows(int id) {
        return row(list.getAdapter().getItemCount() - 1).findViewById(id).getVisibility();
    }

    @Test
    public void noteGridShowsNotesAndReportsClicksByKey() throws Exception {
        List<NoteBean> notes = notes(3);
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // An 80 by 40 opaque red PNG on disk, so corner pixels show where the adapter cut the
        // cover's corners.
        File cover = TestSupport.image(new File(activity.getCacheDir(), "cover.png"), red, Bitmap.CompressFormat.PNG);
        notes.get(0).setImgUrl(cover.getAbsolutePath());
        // An unsynced note is marked by a drawable at the end of its title, which the synced row 2
        // lacks.
        notes.get(1).setSync(false);
        showNotes(notes);

        assertEquals("标题1", text(1, R.id.tvNoteTitle));
        assertEquals("内容1", text(1, R.id.tvNoteDesc));
        assertEquals("2026-12-16 10:20", text(1, R.id.tvNoteTime));
        assertNotNull(((TextView) row(1).findViewById(R.id.tvNoteTitle)).getCompoundDrawables()[2]);
        assertNull(((TextView) row(2).findViewById(R.id.tvNoteTitle)).getCompoundDrawables()[2]);
        assertEquals(View.GONE, row(1).findViewById(R.id.llNoteCover).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.llNoteCover).getVisibility());
        // The cover's width and height reach HandleUtils asynchronously, so the test waits for
        // that entry before reading the row's bitmap.
        TestSupport.until(() -> HandleUtils.getImgWhs().containsKey(cover.getAbsolutePath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.ivNoteCover)).getDrawable()).getBitmap();
        // A transparent pixel at (0,0) shows the top corners are rounded; the bottom-left pixel
        // stays opaque, so the bottom edge is square.
        assertEquals("top corner rounded", 0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals("bottom corner square", 255, Color.alpha(shown.getPixel(0, shown.getHeight() - 1)));

        row(1).performClick();
        row(2).findViewById(R.id.ivMore).performClick();
        View third = row(2);
        // The held view still shows key2's note, but the unannounced insert moves key2 to index 3.
        // Its click reports 3, so the position is looked up from the note's key at click time.
        notes.add(0, notes(1).get(0));
        notes.get(0).setNkey("new");
        third.performClick();
        // Removing key2 leaves no entry with that key, so the more click reports -1.
        notes.remove(3);
        third.findViewById(R.id.llMore).performClick();
        assertEquals(List.of("item 1", "more 2", "item 3", "more -1"), clicks);

        NoteAdapter adapter = (NoteAdapter) list.getAdapter();
        // After setLoading(true, false) a row shows its create time cut to minutes, where before
        // it showed its update time.
        adapter.setLoading(true, false);
        // An empty title, a null description and a null create time all render as empty text, with
        // no fallback time.
        notes.get(0).setTitle("");
        notes.get(0).setDescription(null);
        notes.get(0).setCreateTime(null);
        adapter.notifyDataSetChanged();
        TestSupport.idle();
        assertEquals("2026-12-01 08:00", text(1, R.id.tvNoteTime));
        assertEquals("", text(0, R.id.tvNoteTitle) + text(0, R.id.tvNoteDesc) + text(0, R.id.tvNoteTime));
    }

    @Test
    public void noteCoverSizeAndTitleMargin() {
        List<NoteBean> notes = notes(2);
        notes.get(0).setImgUrl("file:///wide.png");
        // The size is seeded up front, so the cover height is known at first bind.
        HandleUtils.addImgWh("file:///wide.png", "800,400");
        showNotes(notes);
        // Column width dpw is the screen width less 44dp, halved; the 800 by 400 cover then gets
        // height dpw * 400 / 800 = dpw / 2.
        int dpw = (XPopupUtils.getAppWidth(activity) - XPopupUtils.dp2px(activity, 44)) / 2;
        int dp4 = XPopupUtils.dp2px(activity, 4);
        assertEquals(dpw / 2, row(0).findViewById(R.id.llNoteCover).getLayoutParams().height);
        ViewGroup.MarginLayoutParams withCover = (ViewGroup.MarginLayoutParams) row(0).findViewById(R.id.tvNoteTitle).getLayoutParams();
        ViewGroup.MarginLayoutParams without = (ViewGroup.MarginLayoutParams) row(1).findViewById(R.id.tvNoteTitle).getLayoutParams();
        // With a cover the title's top margin is 10dp (2.5 times 4dp); without one it is 14dp (3.5
        // times 4dp).
        assertEquals(dp4 * 5 / 2, withCover.topMargin);
        assertEquals(dp4 * 14 / 4, without.topMargin);
    }

    @Test
    public void noteFooterSpansBothColumnsAndShowsLoading() {
        showNotes(notes(10));
        // Ten notes leave the footer invisible but still 20dp high; the delta of 1 allows for dp
        // rounding.
        assertEquals(View.INVISIBLE, footerShows(R.id.rlFooter));
        assertEquals(XPopupUtils.dp2px(activity, 20), footerHeight(), 1);

        NoteAdapter adapter = showNotes(notes(11));
        View footer = row(11);
        // Full span keeps the footer across both grid columns instead of in one.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) footer.getLayoutParams()).isFullSpan());
        assertEquals(View.VISIBLE, footerShows(R.id.pbLoading));
        // setLoading(false, true) swaps the spinner for the text once the footer row is rebound.
        adapter.setLoading(false, true);
        adapter.notifyItemChanged(11);
        TestSupport.idle();
        assertEquals(View.VISIBLE, footerShows(R.id.tvLoading));
        assertEquals(View.GONE, footerShows(R.id.pbLoading));
    }

    private HistoryNoteAdapter showHistory(int count) {
        history.clear();
        for (int i = 0; i < count; i++) {
            HistoryNoteBean note = new HistoryNoteBean();
            note.setTitle("版本" + i);
            // Timestamps are one minute apart, so row 2's time is the base plus 120000 ms.
            note.setTimeStamp(1765000000000L + i * 60000L);
            history.add(note);
        }
        HistoryNoteAdapter adapter = new HistoryNoteAdapter(activity, history, this);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        TestSupport.idle();
        return adapter;
    }

    @Test
    public void historyListShowsNotesAndItsFooter() {
        showHistory(5);
        assertEquals("版本2", text(2, R.id.tvNoteTitle));
        assertEquals(TimeUtils.timeToData(1765000120000L), text(2, R.id.tvNoteTime));
        // A history row reports plain and long clicks alike, both with position 2.
        row(2).performClick();
        row(2).performLongClick();
        assertEquals(List.of("item 2", "long 2"), clicks);
        assertEquals(View.INVISIBLE, footerShows(R.id.rlFooter));
        assertEquals(XPopupUtils.dp2px(activity, 20), footerHeight(), 1);

        // Six entries, one more than before, make the footer visible with its spinner;
        // setLoading(false) below switches it to text.
        HistoryNoteAdapter adapter = showHistory(6);
        assertEquals(View.VISIBLE, footerShows(R.id.pbLoading));
        adapter.setLoading(false);
        history.get(5).setTitle("");
        adapter.notifyDataSetChanged();
        TestSupport.idle();
        assertEquals(View.VISIBLE, footerShows(R.id.tvLoading));
        assertEquals("", text(5, R.id.tvNoteTitle));
    }
}
