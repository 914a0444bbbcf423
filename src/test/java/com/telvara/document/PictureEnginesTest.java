/*
 * Checks the picker's engines against real files under Robolectric with native graphics:
 * compressing picked photos into the app's picture folder, compressing a file that is not an
 * image, copying a picked file into the sandbox, and the picker's style. Photos are built from
 * seeded random pixels. Results come back through a callback into a shared map, which the tests
 * poll with TestSupport.until.
 */
package com.telvara.document;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import cn.com.todo.lib.utils.FileUtils;

import com.luck.picture.lib.style.PictureSelectorStyle;
import com.telvara.document.config.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEnginesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the engines may call back from another thread while until reads the
     * size on the test thread. JUnit makes a new instance for each test, so every test starts with
     * an empty map.
     */
    private final Map<String, String> results = Collections.synchronizedMap(new LinkedHashMap<>());

    private Uri photo(String name) throws Exception {
        // Seeding with the name's hash gives the same pixels for the same name on every run.
        Random random = new Random(name.hashCode());
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        File file = TestSupport.image(new File(context.getCacheDir(), name),
                Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG);
        // Random noise barely compresses, so a 400 by 400 JPEG at quality 95 stays above 60 KiB;
        // this check guards that assumption.
        assertTrue(file.length() > 60 * 1024);
        return Uri.fromFile(file);
    }

    @Test
    public void compressesEachPickedImageIntoThePictureFolder() throws Exception {
        String folder = FileUtils.getPicBasePath(context);
        // The picture folder must not exist yet, so the engine is what creates it.
        assertFalse(new File(folder).exists());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(photo("a.jpg"));
        picked.add(photo("b.jpg"));
        new ImageFileCompressEngine().onStartCompress(context, picked, results::put);
        TestSupport.until(() -> results.size() == 2);
        for (String path : results.values()) {
            File compressed = new File(path);
            // getParent drops the trailing slash that getPicBasePath keeps, hence the added "/".
            assertEquals(folder, compressed.getParent() + "/");
            // The NP prefix matches the form that FileUtils.getCreateFileName produces.
            assertTrue(compressed.getName().startsWith("NP"));
            assertTrue(compressed.length() > 0);
        }
        // Two photos compressed in one run must still get two different files.
        assertEquals(2, results.values().stream().distinct().count());

        // Compressing one photo again, with no listener, must write a third file rather than reuse
        // or overwrite one of the first two, so the folder count goes from 2 to 3.
        new ImageFileCompressEngine().onStartCompress(context, new ArrayList<>(picked.subList(0, 1)), null);
        TestSupport.until(() -> new File(folder).list().length == 3);
    }

    @Test
    public void anUnreadableImageGetsNoPath() throws Exception {
        File broken = new File(context.getCacheDir(), "broken.jpg");
        // 70 KiB of random bytes is above the 60 KiB the photos reach, but it cannot be decoded as
        // an image.
        byte[] noise = new byte[70 * 1024];
        new Random(7).nextBytes(noise);
        Files.write(broken.toPath(), noise);
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(broken));
        new ImageFileCompressEngine().onStartCompress(context, picked, results::put);
        TestSupport.until(() -> results.size() == 1);
        // The engine still calls back once for the file, with a null path in place of a result.
        assertNull(results.values().iterator().next());
    }

    @Test
    public void copiesThePickedFileIntoTheSandbox() throws Exception {
        File picked = new File(photo("c.jpg").getPath());
        // results.get runs right after the call with no wait, so the engine must deliver the
        // copy's path before it returns.
        new MeSandboxFileEngine().onUriToFileAsyncTransform(context, picked.getAbsolutePath(), "image/jpeg", results::put);
        String copy = results.get(picked.getAbsolutePath());
        assertNotEquals(picked.getAbsolutePath(), copy);
        // The copy lives at another path but holds exactly the same bytes.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(copy).toPath()));
    }

    @Test
    public void pickerStyleUsesTheAppsAndThePickersResources() {
        // Each expected value is read from the resources merged into the app's R, so the check
        // holds whichever module defines them.
        PictureSelectorStyle style = PictureSelectorStyleConfig.getPictureSelectorStyle(context);
        assertEquals(R.drawable.ps_ic_black_back, style.getTitleBarStyle().getTitleLeftBackResource());
        assertEquals(ContextCompat.getColor(context, R.color.ps_color_9b), style.getBottomBarStyle().getBottomPreviewNormalTextColor());
        assertEquals(R.drawable.ps_checkbox_selector, style.getSelectMainStyle().getSelectBackground());
        assertEquals(context.getString(R.string.ps_done_front_num), style.getSelectMainStyle().getSelectText());
    }
}
