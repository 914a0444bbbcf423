package com.telvara.document.dao;

import android.content.Context;

import java.util.List;

/**
 * The app's one open database, reached through DBOpenHelper so an older file is migrated.
 */
public class DaoManager {
    public static final String DB_NAME = "todo_document.db";
    private static DaoManager instance;
    private final Context context;
    private final DaoSession daoSession;

    private DaoManager(Context context) {
        this.context = context;
        daoSession = new DaoMaster(new DBOpenHelper(context, DB_NAME, null).getWritableDb()).newSession();
    }

    /**
     * Opens the database once for the running application.
     */
    public static synchronized DaoManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DaoManager(app);
        }
        return instance;
    }

    /**
     * The documents exported from the note with this local id.
     */
    public List<TodoDocs> getTodoDocsLists(long noteId) {
        return daoSession.getTodoDocsDao().queryBuilder()
                .where(TodoDocsDao.Properties.NoteId.eq(noteId)).list();
    }

    /**
     * The note whose cloud id is noteId, or null.
     */
    public TodoNote findCloudTodoNote(Long noteId) {
        List<TodoNote> notes = daoSession.getTodoNoteDao().queryBuilder()
                .where(TodoNoteDao.Properties.CloudId.eq(noteId)).limit(1).list();
        return notes.isEmpty() ? null : notes.get(0);
    }
}
