package cn.com.todo.lib.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * Folder of the exported documents, ending in "/".
     */
    public static String getDocBasePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/doc/";
    }

    /**
     * Folder of the app's pictures, ending in "/".
     */
    public static String getPicBasePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/pic/";
    }

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    public static Boolean isFolderExist(String path) {
        return new File(path).isDirectory();
    }

    public static boolean makeFolders(String path) {
        return new File(path).mkdirs();
    }

    /**
     * A new file name: the prefix, the time to the millisecond and the extension of path, e.g.
     * "NP20261216_231805123.jpg" for "a/b.jpg".
     */
    public static String getCreateFileName(String prefix, String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return prefix + time + (dot >= 0 ? name.substring(dot) : "");
    }
}
