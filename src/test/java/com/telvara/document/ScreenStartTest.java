/*
 * Starts each screen through its whole lifecycle and reads the header title it shows, which checks
 * that every screen sets its own title.
 */
package com.telvara.document;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import com.telvara.document.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ScreenStartTest {
    private String title(Class<? extends Activity> screen) {
        // Every screen gets noteId 7, so the screens that read it start normally;
        // VipRechargeActivity reads only source, which stays null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("noteId", 7L);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.tvAppTitle)).getText().toString();
    }

    @Test
    public void screensStartWithTheirTitles() {
        assertEquals("导出记录", title(NoteExportActivity.class));
        assertEquals("消息通知", title(NoteMsgListsActivity.class));
        assertEquals("会员充值", title(VipRechargeActivity.class));
    }
}
