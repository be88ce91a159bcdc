package com.syneno.collagemaker1.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SharePhotoActivity;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.widget.adapters.ShareAdapter;

import java.io.File;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.bitmap.output.save.SaveDIR;
import mobi.alriro.lib.bitmap.output.save.SaveDoneListener;
import mobi.alriro.lib.bitmap.output.save.SaveToSD;
import mobi.alriro.lib.packages.OtherAppPackages;
import mobi.alriro.lib.swap.SwapBitmap;

/**
 * Share screen. The editor starts it with no extras and leaves the finished collage in
 * SwapBitmap.swapIn. The collage is saved, shown, and the saved file is sent to the target picked
 * in the ShareAdapter list. Tapping the picture opens the saved file in SharePhotoActivity.
 */
public class ShareActivity extends FragmentActivityTemplate {

    static final String MESSENGER = "com.facebook.orca";
    static final String WHATSAPP = "com.whatsapp";
    static final String FACEBOOK = "com.facebook.katana";
    static final String TWITTER = "com.twitter.android";
    /** The FileProvider of the manifest (paths in res/xml/share_paths). */
    static final String AUTHORITY = "com.syneno.collagemaker1.fileprovider";

    /** File path and Uri of the saved collage; null until the save is done. */
    private String savePath;
    private Uri saveUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.share_title)).setTypeface(FotoCollageApplication.TextFont);

        Bitmap bitmap = SwapBitmap.swapIn;
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, R.string.share_no_image, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageView shareImage = (ImageView) findViewById(R.id.share_image);
        shareImage.setImageBitmap(bitmap);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savePath == null) {
                    return;
                }
                Intent intent = new Intent(ShareActivity.this, SharePhotoActivity.class);
                intent.putExtra("shareUri", savePath);
                startActivity(intent);
            }
        });

        ShareAdapter adapter = new ShareAdapter(this);
        // Set before the list binds its rows: ShareAdapter attaches click handlers only then.
        adapter.setOnItemClick(new ShareAdapter.OnItemClick() {
            @Override
            public void onClick(int postion) {
                shareTo(postion);
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.share_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);

        SaveToSD.saveImage(this, bitmap, SaveDIR.SAVEDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                savePath = path;
                // Other apps get a content Uri with a read grant: a file Uri may not leave the app.
                saveUri = FileProvider.getUriForFile(ShareActivity.this, AUTHORITY, new File(path));
            }

            @Override
            public void onSavingException(Exception e) {
                Toast.makeText(ShareActivity.this, R.string.share_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Positions as in ShareAdapter: 0 more, 1 message, 2 whatsapp, 3 facebook, 4 ins, 5 twitter, 6 mail. */
    private void shareTo(int position) {
        if (saveUri == null) {
            return;
        }
        switch (position) {
            case 0:
                startActivity(Intent.createChooser(sendIntent("image/*"), getString(R.string.more)));
                break;
            case 1:
                sendTo(MESSENGER);
                break;
            case 2:
                sendTo(WHATSAPP);
                break;
            case 3:
                sendTo(FACEBOOK);
                break;
            case 4:
                // The caption dialog copies the hashtags, then calls toInsImage().
                ShareCopyDialog dialog = new ShareCopyDialog(this, R.style.dialog);
                dialog.setShareActivity(this);
                dialog.show();
                break;
            case 5:
                sendTo(TWITTER);
                break;
            case 6:
                startActivity(Intent.createChooser(sendIntent("message/rfc822"), getString(R.string.mail)));
                break;
        }
    }

    /** Called by ShareCopyDialog once the caption is on the clipboard. */
    void toInsImage() {
        sendTo(OtherAppPackages.instagramPackage);
    }

    private Intent sendIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, saveUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void sendTo(String packageName) {
        Intent intent = sendIntent("image/*");
        intent.setPackage(packageName);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.share_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
