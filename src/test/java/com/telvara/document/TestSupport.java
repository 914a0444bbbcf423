/*
 * Helpers shared by the Robolectric tests: waiting on the paused main looper while background work
 * runs, reaching list rows, opening the database, reading action counts and writing images.
 */
package com.telvara.document;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvara.document.dao.DBOpenHelper;
import com.telvara.document.dao.DaoManager;
import com.telvara.document.dao.DaoMaster;
import com.telvara.document.dao.DaoSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class TestSupport {
    public static void until(BooleanSupplier condition) {
        // The ten seconds of real time are checked before every step, so a condition that never
        // holds fails with "timed out" rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
        }
    }

    public static void idle() {
        // A fixed 25 steps, about 500 ms of looper time, for when there is no condition to wait
        // on.
        for (int i = 0; i < 25; i++) {
            step();
        }
    }

    private static void step() {
        // Runs the main-looper tasks due within the next 20 ms of simulated time; the real sleep
        // then gives background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout, which runs on the main looper, so the holder appears
        // after some steps.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static DaoSession database(Context context) {
        // Opens the same file as DaoManager through DBOpenHelper, so tests read and seed what the
        // screens see.
        return new DaoMaster(new DBOpenHelper(context, DaoManager.DB_NAME, null).getWritableDb()).newSession();
    }

    public static int recorded(Context context, String key) {
        // Reads the count that HandleUtils.addHandleRecord keeps in handle_records; it is 0 if the
        // key was never recorded.
        return context.getSharedPreferences("handle_records", 0).getInt(key, 0);
    }

    public static File image(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 matters for JPEG only; PNG ignores it.
            bitmap.compress(format, 95, out);
        }
        return file;
    }
}
