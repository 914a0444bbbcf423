/*
 * Robolectric tests of NoteMsgListsActivity against a local stub HTTP server that serves a note's
 * messages from a text file. Each test writes 35 messages for cloud note 1001, points the
 * library's api_url preference at the server and stores notes 1001 and 1002. The activity pages
 * the messages into a list with a footer row, marks them read one at a time or all at once, and
 * refreshes.
 */
package com.telvara.document;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;
import com.telvara.document.activity.NoteMsgListsActivity;
import com.telvara.document.dao.TodoNote;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.NoteMsgServer;

@RunWith(RobolectricTestRunner.class)
public class NoteMsgListsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File data;
    private HttpServer server;
    private NoteMsgListsActivity activity;
    private RecyclerView list;

    @Before
    public void serveAndStoreNotes() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 35; i++) {
            // Each line carries note id 1001, the index i and a content ending in i; since i
            // starts at 1, row 3 shows content 消息4.
            lines.add("1001|" + i + "|提醒|消息" + i + "|2026-12-16 10:" + (10 + i));
        }
        data = File.createTempFile("messages", ".txt");
        Files.write(data.toPath(), lines);
        // Port 0 lets the system pick a free port, which is read back below to build the api_url.
        server = NoteMsgServer.start(0, data.toPath());
        context.getSharedPreferences("todo_lib", 0).edit()
                .putString("api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        TestSupport.database(context)
                .getTodoNoteDao().insertInTx(new TodoNote(null, 1001L, "k1", "有消息"), new TodoNote(null, 1002L, "k2", "无消息"));
    }

    @After
    public void stop() {
        server.stop(0);
        data.delete();
    }

    private void open(Long noteId) {
        Intent intent = new Intent(context, NoteMsgListsActivity.class);
        if (noteId != null) {
            intent.putExtra("noteId", noteId);
        }
        activity = Robolectric.buildActivity(NoteMsgListsActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerMsgs);
    }

    private int rows() {
        // The last adapter position is the footer, so it is not counted; no adapter means the
        // screen took the empty-view path.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    private void scrollToEnd() {
        // Scrolling to the footer is what asks for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
    }

    private View row(int position) {
        return TestSupport.row(list, position);
    }

    private boolean shownUnread(int position) {
        return row(position).findViewById(R.id.viewUnread).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesReadsOneAndAll() {
        open(1001L);
        // The first page holds 30 messages; a scroll fetches the last 5, and a further scroll adds
        // none.
        TestSupport.until(() -> rows() == 30);
        scrollToEnd();
        TestSupport.until(() -> rows() == 35);
        scrollToEnd();
        TestSupport.idle();
        assertEquals(35, rows());

        row(3).performClick();
        assertEquals("消息4", text(R.id.tvMsgContent));
        // The unread marker clears asynchronously, hence the wait; the next row stays unread.
        TestSupport.until(() -> !shownUnread(3));
        assertTrue(shownUnread(4));
        activity.findViewById(R.id.tvMsgClose).performClick();

        activity.findViewById(R.id.tvAppRight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确认已了解全部消息内容？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming marks every message read, checked at the first and last rows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> !shownUnread(34) && !shownUnread(0));

        // Reloading from page one and finding sampled rows 0, 7, 14, 21 and 28 still read shows
        // that the server kept the state.
        activity.onRefresh();
        TestSupport.until(() -> rows() == 30);
        for (int i = 0; i < 30; i += 7) {
            assertTrue("read on the server too", !shownUnread(i));
        }
    }

    @Test
    public void emptyNotesSendNothingAndToastOnReadAll() {
        open(1002L);
        TestSupport.until(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("暂无消息通知", text(R.id.tvEmpty));

        // Without a noteId extra, or with an id no stored note has, the screen goes straight to
        // the empty view and has no adapter.
        for (Long noteId : new Long[]{null, 4242L}) {
            open(noteId);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
            assertNull(list.getAdapter());
            activity.findViewById(R.id.tvAppRight).performClick();
            assertEquals("暂无消息通知", ShadowToast.getTextOfLatestToast());
            SwipeRefreshLayout pull = activity.findViewById(R.id.swipeRefresh);
            pull.setRefreshing(true);
            activity.onRefresh();
            // A refresh on this screen still ends by turning the spinner off.
            TestSupport.until(() -> !pull.isRefreshing());
        }
    }

    @Test
    public void serverDownKeepsTheScreenAndALaterScrollLoads() throws Exception {
        open(1001L);
        TestSupport.until(() -> rows() == 30);
        int port = server.getAddress().getPort();
        server.stop(0);
        scrollToEnd();
        TestSupport.idle();
        // The failed page request leaves the 30 rows in place.
        assertEquals(30, rows());

        // Restarting on the same port lets the stored api_url reach the server again.
        server = NoteMsgServer.start(port, data.toPath());
        row(0);
        scrollToEnd();
        TestSupport.until(() -> rows() == 35);
    }
}
