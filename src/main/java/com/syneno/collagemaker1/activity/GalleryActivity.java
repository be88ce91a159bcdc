/*
 * Lets the user pick photos, either from on-device image folders or from the camera. Each folder
 * is a pager tab, with an extra "all" tab first. The URIs of chosen images collect in uriList,
 * which a horizontal strip shows. Gallery fragments report picks through onHasSelected and
 * onHasNoSelected. The ok button sends the URIs as strings to TemplateCollageActivity, while
 * single-select mode returns the first pick as the activity result and finishes. A camera shot
 * runs as permission check, placeholder MediaStore row in tempUri, capture intent, then
 * onActivityResult, which keeps or deletes that row. Listeners read shared state: uriList,
 * selectSum and startActivtyType.
 */
package com.syneno.collagemaker1.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.adx.custom.utils.AppUtils;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.utils.IconBitmapPool;
import com.syneno.collagemaker1.widget.PagerSlidingTabStrip;
import com.syneno.collagemaker1.widget.adapters.GallerySelectedListAdapter;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.newsticker.util.ClickStyle;

import vn.tungdx.mediapicker.CropListener;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.MediaSelectedListener;

public class GalleryActivity extends FragmentActivityTemplate
        implements MediaSelectedListener, CropListener, OnBackStackChangedListener {
    /**
     * Serves as both the capture-intent request code and the camera permission request code, so
     * onActivityResult and onRequestPermissionsResult both branch on it.
     */
    public final int REQUEST_CAMERA = 6;
    public final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public final int MAGZINE_ACTIVITY = 2;
    public final String MAX_SELECT_PIC_KEY = "max_select_pic_key";
    public final String SELECT_ID_KEY = "select_id_key";
    public static final String START_ACTIVITY_KEY = "start_activity_key";
    public static final String SELECT_SINGLE_RESULT_URI_KEY = "select_single_result_key";
    private PagerSlidingTabStrip tab;
    private Handler handler = new Handler();
    private TextView selectImageNum;
    private TextView selectedText;
    private List<GalleryFragment> galleryFragmentSet;
    private ViewPager pager;
    private List<String> folderList;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private GallerySelectedListAdapter selectedListAdapter;
    private View okButtn;
    private View bottomBar;

    /**
     * Scratch copy of the latest batch reported by a fragment; it is cleared and refilled on each
     * onHasSelected call.
     */
    private List<MediaItem> mediaItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        AppUtils.showRate(this);


        iniActivity();
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the screen runs in collage mode; without a limit, selectSum
            // becomes MAX_IMAGE_SUM, so an intent with no extras allows 20 picks.
            startActivtyType = intent.getIntExtra(START_ACTIVITY_KEY, COLLAGE_ACTIVITY);
            selectSum = intent.getIntExtra(MAX_SELECT_PIC_KEY, MAX_IMAGE_SUM);
            if (startActivtyType == MAGZINE_ACTIVITY) {
                magzineID = intent.getIntExtra(SELECT_ID_KEY, 0);
            }else if(startActivtyType==SELECT_SINGLE){
                // Single-select ignores any passed limit, so one pick triggers the result path in
                // onHasSelected.
                selectSum = 1;
            }
        }

        // With the bottom bar gone, the pager's bottom margin is zeroed so the pages fill the
        // freed space; the cast assumes the pager sits in a RelativeLayout.
        if(startActivtyType==SELECT_SINGLE){
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            lp.bottomMargin = 0;
            pager.setLayoutParams(lp);
        }
    }

    /**
     * Wires views and builds the folder tabs and the selected-strip adapter;
     * onRequestPermissionsResult calls it again after a storage grant, so it must tolerate running
     * twice.
     */
    private void iniActivity() {


        View back1 = findViewById(R.id.gallery_back);
        back1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View back2 = findViewById(R.id.backimg);

        ClickStyle.setClickStyle(back1,back2);

        okButtn = findViewById(R.id.gallery_next);

        bottomBar = findViewById(R.id.gallery_bottom_bar);


        findViewById(R.id.btn_gallery_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free slots are checked before asking for the camera permission; with selectSum
                // 10 and 10 URIs chosen, only the toast appears.
                if (uriList.size() < selectSum) {
                    if (requestPermission(Manifest.permission.CAMERA)) {
                        takePicture();
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FotoCollageApplication.context, "Please select " + selectSum + " photo only.",
                                            Toast.LENGTH_SHORT)
                                            .show();
                        }
                    });
                }
            }
        });
        selectImageNum = (TextView) findViewById(R.id.gallery_num);
        selectedText = (TextView) findViewById(R.id.tv_selected);
        selectImageNum.setTypeface(FotoCollageApplication.TextFont);
        selectedText.setTypeface(FotoCollageApplication.TextFont);
        TextView textView=(TextView)findViewById(R.id.app_logo_txt);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Gotham.otf"));


        tab = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);


        // Folder paths come back most recent first, with a DCIM folder moved to the front;
        // inserting "all" at index 0 pushes that folder to tab 1.
        folderList = findFolder();
        folderList.add(0, "all");
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        tab.setViewPager(pager);


        // getItem appends every page it creates to this list, so the list must exist before the
        // pager builds its first page. onDestroy releases everything collected here. A rerun keeps
        // the list, since the new adapter reuses the pages the FragmentManager already holds.
        if (galleryFragmentSet == null) {
            galleryFragmentSet = new ArrayList<GalleryFragment>();
        }


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Clearing swaps in a fresh adapter over the now empty uriList, with the same
        // remove-on-click behaviour as the first one; onHasNoSelected then hides the ok button
        // because the list is empty.
        findViewById(R.id.gallery_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (uriList.size() > 0) {
                    uriList.clear();
                    selectedListAdapter = null;
                    selectedListAdapter =
                                    new GallerySelectedListAdapter(FotoCollageApplication.context, uriList);
                    selectedListAdapter.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (uriList.size() > position) {
                                uriList.remove(position);
                                selectedListAdapter.removeData(position);
                                // The adapter's listener is set again on itself after removeData.
                                selectedListAdapter.setItemClickListener(this);
                                recyclerView.scrollToPosition(position - 1);
                                selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                                // Hides the ok button and clears the tab dot only when this
                                // removal emptied the list.
                                GalleryActivity.this.onHasNoSelected();
                            }
                        }
                    });
                    recyclerView.setAdapter(selectedListAdapter);
                    selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                    GalleryActivity.this.onHasNoSelected();
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.gallery_recycler_view);
        layoutManager = new LinearLayoutManager(FotoCollageApplication.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is handed uriList itself, so later code changes that list and then tells the
        // adapter which index changed.
        selectedListAdapter =
                        new GallerySelectedListAdapter(FotoCollageApplication.context, uriList);
        selectedListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (uriList.size() > position) {
                    uriList.remove(position);
                    selectedListAdapter.removeData(position);
                    selectedListAdapter.setItemClickListener(this);
                    recyclerView.scrollToPosition(position - 1);
                    selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                    GalleryActivity.this.onHasNoSelected();
                }
            }
        });
        recyclerView.setAdapter(selectedListAdapter);

    }

    /**
     * Each page is a GalleryFragment for one folder path from folderList. Because getItem records
     * every fragment it builds, onDestroy can release them.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // Every page starts with an empty selection list; picks travel back through the
            // MediaSelectedListener callbacks instead.
            MediaOptions options = new MediaOptions.Builder().canSelectMultiPhoto(true)
                            .canSelectMultiVideo(false).canSelectBothPhotoVideo()
                            .setMediaListSelected(new ArrayList<MediaItem>()).build();
            fragment =
                            GalleryFragment.newInstance(options, folderList.get(position), selectSum, null);
            galleryFragmentSet.add((GalleryFragment) fragment);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the last path segment, so "/storage/emulated/0/DCIM/Camera" shows as
            // "Camera"; "all" has no slash, lastIndexOf gives -1, and the whole word is kept.
            String path = folderList.get(position);
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        }

        @Override
        public int getCount() {
            return folderList.size();
        }
    }

    /**
     * Returns the distinct parent folders of external images, ordered by the newest DATE_ADDED in
     * each. Any query failure is caught and printed, so the result may be empty but is never null.
     */
    private List<String> findFolder() {
        List<String> galleries = new ArrayList<String>();
        try {
            String[] projection = new String[]{ImageColumns._ID, ImageColumns.DATA, ImageColumns.DATE_ADDED};

            // Only rows whose _size column exceeds 100000 are counted, sorted newest first, so a
            // folder's position follows its most recent qualifying image.
            Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, "_size>?",
                            new String[]{"100000"}, ImageColumns.DATE_ADDED + " desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(1);
                    // The file name is cut off to get the folder: "/sdcard/Pictures/a.jpg" becomes
                    // "/sdcard/Pictures". Paths whose only slash is at index 0, or that have none,
                    // are skipped.
                    if (data != null && data.lastIndexOf("/") >= 1) {
                        data = data.substring(0, data.lastIndexOf("/"));
                        if (!(galleries.contains(data))) {
                            galleries.add(data);
                        }
                    }
                }
                cursor.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        String camera = "DCIM";
        int cameraindex = -1;

        // Only the first matching folder in date order is moved; the search is a substring test,
        // so any path containing "DCIM" qualifies.
        for (String path : galleries) {
            if (path.contains(camera)) {
                cameraindex = galleries.indexOf(path);
                break;
            }
        }

        if (cameraindex != -1) {
            String cameraPath = galleries.remove(cameraindex);
            galleries.add(0, cameraPath);
        }
        return galleries;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the strip after returning from another activity, such as the camera, when there
        // is anything to show.
        if(uriList.size()>0){
            selectedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Empties the shared icon pool whenever the screen leaves view.
        IconBitmapPool iconBitmapPool = IconBitmapPool.getSingleton();
        iconBitmapPool.clear();
    }

    @Override
    protected void onDestroy() {
        //Release Fragment Holding Resource
        for (GalleryFragment fragment : galleryFragmentSet) {
            // Each page created by getItem is released here, and null entries are skipped.
            if (fragment != null) {
                fragment.release();
            }
        }

        KLog.e();
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        KLog.e();

        super.finalize();
    }

    @Override
    public void onSuccess(MediaItem data) {

    }

    /**
     * Acts only when uriList is empty: the ok button loses its listener and is hidden, and
     * setDotsPosition(-1) marks no tab.
     */
    @Override
    public void onHasNoSelected() {
        if (uriList.size() == 0) {
            okButtn.setOnClickListener(null);
            okButtn.setVisibility(View.GONE);
            tab.setDotsPosition(-1);
            tab.invalidate();
        }
    }

    @Override
    public void onHasSelected(List<MediaItem> mediaSelectedList) {
        // Accepts a batch only while fewer than selectSum URIs are held; otherwise it posts the
        // limit toast.
        if (uriList.size() < selectSum) {
            mediaItemList.clear();
            for (MediaItem item : mediaSelectedList) {
                mediaItemList.add(item);
            }
            if (mediaItemList.size() > 0) {
                // Single-select returns the first item's origin URI as a string under
                // SELECT_SINGLE_RESULT_URI_KEY and closes. If that item or its URI is null,
                // nothing is returned and the screen stays open.
                if(startActivtyType==SELECT_SINGLE){
                    Intent mIntent = new Intent();
                    MediaItem mediaItem = mediaItemList.get(0);
                    if(mediaItem != null && mediaItem.getUriOrigin() != null) {
                        mIntent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, mediaItem.getUriOrigin().toString());
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                }else{
                    okButtn.setOnClickListener(clickOkListener);
                    okButtn.setVisibility(View.VISIBLE);

                    if(selectedListAdapter!=null) {
                        for (MediaItem data:mediaItemList){
                            // Every item of the batch is appended to uriList, and addData then
                            // receives the index of the last URI appended.
                            uriList.add(data.getUriOrigin());
                        }
                        selectedListAdapter.addData(uriList.size() - 1);

                        recyclerView.scrollToPosition(uriList.size() - 1);
                        selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                    }


                }
            }
            // Marks the tab of the page showing now, which is treated as the source of the pick.
            tab.setDotsPosition(pager.getCurrentItem());
            tab.invalidate();
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FotoCollageApplication.context, "Please select " + selectSum + " photo only.",
                                    Toast.LENGTH_SHORT)
                                    .show();
                }
            });

        }
    }

    /**
     * Intent extras carry string lists, so the URIs are turned into strings; "image_Number" holds
     * the same count as the list size.
     */
    private OnClickListener clickOkListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<String> strings = new ArrayList<>();
            for (Uri uri : uriList) {
                strings.add(uri.toString());
            }
            if (startActivtyType == COLLAGE_ACTIVITY) {
                Intent intent = new Intent(GalleryActivity.this, TemplateCollageActivity.class);

                intent.putStringArrayListExtra("uris", strings);
                intent.putExtra("image_Number", strings.size());
                // The gallery finishes after launching the collage screen, so Back from there does
                // not come back to it.
                startActivity(intent);
                finish();
            } else if (startActivtyType == MAGZINE_ACTIVITY) {
            }


        }
    };
    @Override
    public void onBackStackChanged() {

    }

    public static final int MAX_IMAGE_SUM = 20;
    public static final int COLLAGE_ACTIVITY = 1;
    public static final int SELECT_SINGLE = 3;

    private int startActivtyType = COLLAGE_ACTIVITY;
    /**
     * Starting limit, used only until onCreate reads the intent.
     */
    private int selectSum = 10;
    private int magzineID = 0;

    /**
     * MediaStore row made by takePicture for the camera app to write into; it is added to uriList
     * on success and deleted on cancel.
     */
    private Uri tempUri;
    private List<Uri> uriList = new ArrayList<>();

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The camera app has already written the photo into tempUri through
                    // EXTRA_OUTPUT, so only the existing URI is recorded; no query runs.
                    if (selectedListAdapter != null && tempUri != null) {
                        okButtn.setVisibility(View.VISIBLE);
                        okButtn.setOnClickListener(clickOkListener);
                        uriList.add(tempUri);
                        selectedListAdapter.addData(uriList.size() - 1);
                        recyclerView.scrollToPosition(uriList.size() - 1);
                        selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // Cancelling leaves an empty placeholder row behind, so it is deleted here.
                    deleteTemp();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true if the given permission is granted; otherwise requests it.
     */
    public boolean requestPermission(String permission) {
        // The camera has a request code of its own, so its answer neither closes the screen nor
        // reruns the storage setup.
        int requestCode = Manifest.permission.CAMERA.equals(permission) ? REQUEST_CAMERA : EXTERNAL_STORAGE_REQ_CODE;
        // Both branches send the same request. The false return makes the caller wait, and the
        // follow-up action happens in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(GalleryActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(GalleryActivity.this, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(GalleryActivity.this, new String[]{
                                permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(GalleryActivity.this, new String[]{
                                permission}, requestCode);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
                    grantResults) {
        switch (requestCode) {
            // A camera grant opens the camera the user tapped; a denial leaves the screen as it is.
            case REQUEST_CAMERA: {
                if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                }
                return;
            }
            // A storage denial closes the screen. A grant rebuilds the views on the next
            // message-loop pass.
            case EXTERNAL_STORAGE_REQ_CODE: {
                if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iniActivity();
                        }
                    });
                } else {
                    finish();
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Reached after the camera permission is held. If the system still reports that a rationale
     * should be shown, the permission is asked for again instead of opening the camera.
     */
    private void takePicture() {
        boolean shouldProvideRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            // Probes the back camera first; if it cannot be opened, only the no-camera toast
            // appears and no MediaStore row is made.
            if (isCameraCanUse()) {
                ContentValues values = new ContentValues(1);
                values.put(ImageColumns.MIME_TYPE, "image/jpg");
                values.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());

                try {
                    // Creates an empty image row up front whose content URI is handed to the
                    // camera app as the output target.
                    tempUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    tempUri = null;
                    Toast.makeText(this, R.string.errortoast, Toast.LENGTH_SHORT).show();
                    // On an insert failure, tempUri is cleared so later result handling finds
                    // nothing to add or delete.
                    return;
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app needs read and write grants on the content URI to save the photo
                // into the row.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (tempUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                try {
                    // If no app handles ACTION_IMAGE_CAPTURE, the exception lands here, the
                    // placeholder row is removed and the no-camera toast is shown.
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    deleteTemp();
                    Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检测Camera是否被其它应用占用及摄像头是否损坏
     */
    public boolean isCameraCanUse() {
        // Counts the camera as usable whenever open returns an object, even if reading or setting
        // parameters then throws, since mCamera is already non-null.
        boolean canUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
        }
        if (mCamera != null) {
            // The probe releases the camera so the capture app can open it.
            mCamera.release();
            canUse = true;
        }
        return canUse;
    }


    /**
     * Removes the placeholder row if one was made; tempUri keeps its value afterwards.
     */
    private void deleteTemp() {
        if (tempUri != null) {
            getContentResolver().delete(tempUri, null, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without passing selections on; false is returned for every key,
        // including Back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
