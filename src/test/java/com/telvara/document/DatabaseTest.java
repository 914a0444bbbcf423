/*
 * Robolectric tests of DaoManager's queries and of opening an older on-disk database. The first
 * stores rows through a fresh DaoSession and reads them back through DaoManager. The second writes
 * a version-1 file by hand and lets DaoManager open and upgrade it.
 */
package com.telvara.document;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvara.document.dao.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void queriesFindANotesDocsAndACloudNote() {
        DaoSession session = TestSupport.database(context);
        session.getTodoDocsDao().insertInTx(new TodoDocs(null, 5L, "a", "pdf", 1L),
                new TodoDocs(null, 6L, "b", "pdf", 2L), new TodoDocs(null, 5L, "c", "msword", 3L));
        session.getTodoNoteDao().insert(new TodoNote(null, 900L, "key", "note"));

        // Only note 5's two docs come back, a before c; note 6's doc b is left out.
        List<TodoDocs> docs = DaoManager.getInstance(context).getTodoDocsLists(5);
        assertEquals(2, docs.size());
        assertEquals("a", docs.get(0).getTitle());
        assertEquals("c", docs.get(1).getTitle());
        assertEquals("key", DaoManager.getInstance(context).findCloudTodoNote(900L).getKey());
        // An unknown cloud id yields null rather than throwing.
        assertNull(DaoManager.getInstance(context).findCloudTodoNote(901L));
    }

    @Test
    public void upgradeKeepsTheRowsAndAddsTheNewColumn() {
        // This is the file DaoManager opens, so it upgrades the hand-made tables; mkdirs creates
        // the databases folder if it is missing.
        File file = context.getDatabasePath(DaoManager.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE \"TODO_DOCS\" (\"_id\" INTEGER PRIMARY KEY ,\"NOTE_ID\" INTEGER,\"TITLE\" TEXT,\"CONTENT_TYPE\" TEXT)");
        old.execSQL("CREATE TABLE \"TODO_NOTE\" (\"_id\" INTEGER PRIMARY KEY ,\"CLOUD_ID\" INTEGER,\"KEY\" TEXT,\"TITLE\" TEXT)");
        old.execSQL("INSERT INTO TODO_DOCS (NOTE_ID, TITLE, CONTENT_TYPE) VALUES (?, ?, ?)", new Object[]{5, "周报", "pdf"});
        // KEY is quoted because it is an SQL keyword.
        old.execSQL("INSERT INTO TODO_NOTE (CLOUD_ID, \"KEY\", TITLE) VALUES (?, ?, ?)", new Object[]{900, "k", "便签"});
        old.setVersion(1);
        old.close();

        List<TodoDocs> docs = DaoManager.getInstance(context).getTodoDocsLists(5);
        assertEquals(1, docs.size());
        assertEquals("周报", docs.get(0).getTitle());
        // The column added by the upgrade reads null for the old row.
        assertNull(docs.get(0).getCreateTime());
        assertEquals("k", DaoManager.getInstance(context).findCloudTodoNote(900L).getKey());
    }
}
