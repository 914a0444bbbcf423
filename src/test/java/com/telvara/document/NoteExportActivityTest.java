/*
 * Robolectric tests of NoteExportActivity, the list of a note's exported documents. Rows are
 * stored before each test, and the activity is opened with a noteId extra. It lists only that
 * note's docs, lets members share a doc's exported file through ShareDocView, offers others a
 * membership dialog, and shows the empty view when the note has none. Shares are counted in
 * HandleUtils records, which are read back through TestSupport.recorded.
 */
package com.telvara.document;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.todo.lib.utils.FileUtils;

import com.telvara.document.activity.NoteExportActivity;
import com.telvara.document.activity.VipRechargeActivity;
import com.telvara.document.dao.TodoDocs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NoteExportActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private NoteExportActivity activity;

    @Before
    public void storeDocs() throws Exception {
        // FileProvider keeps each authority's folders in a static cache: forget the last test's
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Note 5 has a PDF and a Word doc and note 6 one PDF, so opening note 5 must show two
        // rows.
        TestSupport.database(context).getTodoDocsDao()
                .insertInTx(new TodoDocs(null, 5L, "周报", "pdf", 1765000000000L),
                        new TodoDocs(null, 5L, "合同", "msword", 1765000000000L),
                        new TodoDocs(null, 6L, "别的", "pdf", 1765000000000L));
    }

    private void open(long noteId) {
        Intent intent = new Intent(context, NoteExportActivity.class).putExtra("noteId", noteId);
        activity = Robolectric.buildActivity(NoteExportActivity.class, intent).setup().get();
    }

    private void tap(int position) {
        TestSupport.row(activity.findViewById(R.id.recyclerDocs), position).performClick();
    }

    private void becomeMember() {
        // commit writes synchronously, so the flag is in place before the activity starts.
        context.getSharedPreferences("todo_lib", 0).edit().putBoolean("member", true).commit();
    }

    private File exported(String type, String name) throws Exception {
        // Files sit under the doc base path in a folder named after the content type, e.g.
        // pdf/周报.PDF; they are created empty because only their presence matters.
        File file = new File(FileUtils.getDocBasePath(context) + type + "/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void memberSharesTheExportedPdf() throws Exception {
        becomeMember();
        exported("pdf", "周报.PDF");
        open(5);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerDocs)).getAdapter().getItemCount());
        tap(0);
        // Tapping a member's row opens the share popup, whose share row exists only while the
        // popup is shown.
        activity.findViewById(R.id.llShareSystem).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app id plus ".fileprovider", as ShareDocView builds it.
        assertEquals("com.telvara.document.fileprovider", uri.getAuthority());
        assertEquals(1, TestSupport.recorded(context, "share_pdf"));
        // The popup dismissed itself after starting the chooser, so its share row is gone.
        assertNull("popup closed", activity.findViewById(R.id.llShareSystem));
    }

    @Test
    public void othersAreOfferedMembership() {
        open(5);
        tap(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("此功能会员用户独享", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        // Cancel starts nothing and opens no share popup.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.findViewById(R.id.llShareSystem));

        tap(1);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("升级VIP", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipRechargeActivity.class.getName(), vip.getComponent().getClassName());
        // The upgrade button opens VipRechargeActivity with the source extra "SHRD".
        assertEquals("SHRD", vip.getStringExtra("source"));
    }

    @Test
    public void wordFileMustBeThereAsDocx() throws Exception {
        becomeMember();
        // A file with the lower-case .doc name is not accepted: tapping only toasts, records
        // nothing and opens no popup.
        exported("msword", "合同.doc");
        open(5);
        tap(1);
        assertEquals("文件已损坏！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestSupport.recorded(context, "share_doc"));
        assertNull(activity.findViewById(R.id.llShareSystem));

        // With 合同.DOCX present, the same row opens the popup, which sends the file with the Word
        // MIME type.
        exported("msword", "合同.DOCX");
        tap(1);
        activity.findViewById(R.id.llShareSystem).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", send.getType());
        assertEquals(1, TestSupport.recorded(context, "share_doc"));
    }

    @Test
    public void emptyNoteAndBack() {
        // Note 7 has no stored docs, so the empty view shows its text.
        open(7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals("暂无导出记录", ((TextView) activity.findViewById(R.id.tvEmpty)).getText().toString());
        // The header's back tap finishes the activity.
        activity.findViewById(R.id.tvAppBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
