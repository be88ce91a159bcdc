/*
 * Loads the photo through BitmapCrop.CropItemImage, hands it to the CutoutLayout for outlining,
 * and makes the confirm control reflect isCutout() after each lift of the finger. Saving checks
 * success by comparing the DIY counter preference before and after saveResultToNative, then reads
 * the new file path under the new count. That path is wrapped in a one-item StickerSwap list and
 * map for the calling activity to read after finish.
 */
package mobi.alriro.newsticker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.cutout.view.CutoutView;
import mobi.alriro.newsticker.cutout.widget.CutoutLayout;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.util.StickerSwap;

/**
 * Cuts a DIY sticker out of the photo named by the "uri" extra: the user draws its outline, the
 * confirm control saves it into the DIY folder (CutoutLayout.saveResultToNative), puts it in
 * StickerSwap and finishes with STICKER_RESULT, which StickerForNew hands on to the editor.
 */
public class CutoutActivity extends Activity {
    /**
     * Size argument passed to BitmapCrop.CropItemImage when the photo is loaded.
     */
    private static final int MAX_SIDE = 1024;
    private CutoutLayout cutoutLayout;
    private View btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout);
        cutoutLayout = (CutoutLayout) findViewById(R.id.cutout_layout);
        btnOk = findViewById(R.id.btn_cutout_ok);
        String uri = getIntent().getStringExtra("uri");
        // A missing extra skips loading, so a missing uri and a failed load both end in the same
        // toast and finish.
        Bitmap bitmap = uri == null ? null : BitmapCrop.CropItemImage(this, Uri.parse(uri), MAX_SIDE);
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "The image does not exist!", Toast.LENGTH_LONG).show();
            finish();
            // The return keeps the bitmap and listeners from being set up on an activity that is
            // already finishing.
            return;
        }
        cutoutLayout.setEditBitmap(bitmap);
        cutoutLayout.setDraw(true);
        // Half alpha marks the confirm control as not yet ready; the click still reaches save(),
        // which checks isCutout() itself.
        btnOk.setAlpha(0.5f);
        cutoutLayout.setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {
            @Override
            public void onPointerMove(float x, float y) {
            }

            @Override
            public void onPointerUp() {
                btnOk.setAlpha(cutoutLayout.isCutout() ? 1f : 0.5f);
            }
        });
        // Deferred through post rather than called inline, so it runs after onCreate returns and
        // the view has been attached and laid out.
        cutoutLayout.post(new Runnable() {
            @Override
            public void run() {
                cutoutLayout.setLocationParam(CutoutActivity.this);
            }
        });
        findViewById(R.id.btn_cutout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        if (!cutoutLayout.isCutout()) {
            Toast.makeText(this, R.string.sticker_cutout_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // The counter is read before and after saving; an unchanged or null value means no new
        // file was recorded. Example: before "3", after "4", so the path is read from DIYPATH
        // under key "4".
        String before = PreferencesUtil.get(this, CutoutLayout.DIYCOUNT, CutoutLayout.DIYCOUNT);
        cutoutLayout.saveResultToNative();
        // saveResultToNative records the new file as diypath/<diycount>.
        String count = PreferencesUtil.get(this, CutoutLayout.DIYCOUNT, CutoutLayout.DIYCOUNT);
        String path = count == null || count.equals(before) ? null : PreferencesUtil.get(this, CutoutLayout.DIYPATH, count);
        // A recorded path whose file is absent also counts as a failed save.
        if (path == null || !new File(path).exists()) {
            Toast.makeText(this, "Sorry! saving failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Named and typed as StickerAssetsManager lists the DIY folder.
        String name = "diy_" + path.substring(path.lastIndexOf("/") + 1);
        StickerRes res = new StickerRes();
        res.setContext(getApplicationContext());
        res.setName(name);
        res.setIconFileName(path);
        res.setImageFileName(path);
        res.setIconType(WBRes.LocationType.CACHE);
        res.setImageType(WBRes.LocationType.CACHE);
        // A fresh list and map each time, so any earlier StickerSwap content is replaced and only
        // this sticker is handed back.
        StickerSwap.stringList = new ArrayList<>();
        StickerSwap.stringList.add(name);
        StickerSwap.resMap = new HashMap<>();
        StickerSwap.resMap.put(name, res);
        // The Intent carries nothing; the result travels through StickerSwap's static fields.
        setResult(StickerForNew.STICKER_RESULT, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dispose is still reached when onCreate finished early for a missing photo, before
        // setEditBitmap was called.
        if (cutoutLayout != null) {
            cutoutLayout.dispose();
        }
    }
}
