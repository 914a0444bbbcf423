/*
 * Plugs Luban compression into the picture selector's compress step. Each source Uri goes to
 * Luban, which writes renamed output into the app's picture folder. Luban then reports per file
 * through the callback. Callers receive a pair of source key and compressed path, or a null path
 * on failure.
 */
package com.telvara.document.config;

import android.content.Context;
import android.net.Uri;

import cn.com.todo.lib.utils.FileUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

public class ImageFileCompressEngine implements CompressFileEngine {
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // Compressed files land in this base path, so it must exist before Luban writes.
        String compressPath = FileUtils.getPicBasePath(context);
        // 根路径有可能没有文件夹，所以得先建一个
        if (!FileUtils.isFolderExist(compressPath)){
            FileUtils.makeFolders(compressPath);
        }
        // ignoreBy(60) makes Luban leave files under 60 KB uncompressed. Such files keep their
        // original path.
        Luban.with(context)
                .load(source)
                .setTargetDir(compressPath)
                .ignoreBy(60)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Output names come from FileUtils with an "NP" prefix. This keeps
                        // compressed copies apart from their sources in the same folder.
                        return FileUtils.getCreateFileName("NP", filePath);
                    }
                })
                .filter(new CompressionPredicate() {  //可设置避免压缩的情况
                    @Override
                    public boolean apply(String path) {
                        // Returning true asks Luban to compress. An image-looking path that is not
                        // an http URL is always compressed; any other path is compressed unless it
                        // is a GIF.
                        if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)){
                            return true;
                        }
                        return !PictureMimeType.isUrlHasGif(path);//不压缩gif
                    }
                }).setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // The listener is optional; without it results are dropped silently.
                        if (call != null) {
                            // The original source string is the key, which lets the selector match
                            // the result to its input.
                            call.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        if (call != null) {
                            // A null value tells the caller compression failed for this source, so
                            // it can fall back to the original.
                            call.onCallback(source, null);
                        }
                    }
                }).launch();
    }
}
