/*
 * Bottom popup whose one share row wraps the file at filePath in a content URI and sends it
 * through the system chooser, typed as PDF or Word, then closes itself. setFilePath must be called
 * before the row is tapped, since the click handler builds the File from it.
 */
package com.telvara.document.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.lxj.xpopup.core.BottomPopupView;
import com.telvara.document.BuildConfig;
import com.telvara.document.R;

import java.io.File;

/**
 * Bottom popup that hands an exported document to the system share chooser.
 */
public class ShareDocView extends BottomPopupView implements View.OnClickListener {
    private String filePath;

    public ShareDocView(@NonNull Context context) {
        super(context);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.share_doc_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ((TextView) findViewById(R.id.tvShareTitle)).getPaint().setFakeBoldText(true);
        findViewById(R.id.llShareSystem).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The authority is the app id plus ".fileprovider" and must name a declared FileProvider
        // whose paths cover the file, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(), BuildConfig.APPLICATION_ID + ".fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The match is case-sensitive: only a path ending in ".PDF" gets the PDF type, and every
        // other path gets the Word document type.
        intent.setType(filePath.endsWith(".PDF") ? "application/pdf"
                : "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The app picked in the chooser needs this flag to read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(Intent.createChooser(intent, "分享到"));
        dismiss();
    }
}
