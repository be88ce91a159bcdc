/*
 * Lists local media in a grid for the user to pick one item, reporting the pick through the
 * hosting activity's MediaSelectedListener and an optional TransferListener. The media type (1
 * photo, 2 video) and options come from the arguments or from saved state in onCreate. onStart
 * then creates or restarts a CursorLoader whose selection, built in onCreateLoader, drops GIFs and
 * any image not both wider and taller than 300 pixels. bindData puts each finished cursor into a
 * GalleryMediaAdapter on the grid, and a tap first loads the item with Glide and reports it only
 * once the image decodes. mSavedInstanceState carries the grid scroll state between view teardown,
 * state saving and the next bind.
 */
package com.syneno.collagemaker1.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.utils.IconBitmapPool;
import com.syneno.collagemaker1.utils.SuppressExceptionCursorLoader;
import com.syneno.collagemaker1.widget.adapters.GalleryMediaAdapter;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.MediaSelectedListener;
import vn.tungdx.mediapicker.utils.MediaUtils;

/**
 * Show photo and video to select form local. After selected, it will be
 * received by {@link MediaSelectedListener}
 */

public class GalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /**
     * Called after a picked item has been delivered to the MediaSelectedListener.
     */
    public interface TransferListener{
        public void TransferListenerEnd();
    }
    private static final String KEY_MEDIA_SELECTED_LIST = "media_selected_list";

    private static final String KEY_MEDIA_TYPE = "media_type";

    private static final String KEY_GRID_STATE = "grid_state";

    private static final String LOADER_EXTRA_URI = "loader_extra_uri";

    private static final String LOADER_EXTRA_WHERE = "loader_extra_loader_where";

    private static final String LOADER_EXTRA_PROJECT = "loader_extra_project";

    private static final String BUNDLE_SELECT_FOLDER = "bundle_select_folder";

    /**
     * True until the first onStart, which tells onStart to init the loader rather than restart it.
     */
    private boolean isCreate = true;

    private GridView mGridView;

    private GalleryMediaAdapter mMediaAdapter;

    /**
     * Pixel size of one grid cell and the gap between cells; the layout listener divides the grid
     * width by their sum to count columns.
     */
    private int mPhotoSize, mPhotoSpacing;

    /**
     * Set only by the four-argument factory and never saved, so it is 0 otherwise or after the
     * framework rebuilds the fragment; 0 makes the layout listener compute the count itself.
     */
    private int mNumColumns;

    private MediaOptions mMediaOptions;

    /**
     * 1 for photos, 2 for videos; decides which table is queried and how a tapped row becomes a
     * URI.
     */
    private int mMediaType;

    /**
     * Preselected items from MediaOptions or restored state; it may be null.
     */
    private List<MediaItem> mMediaSelectedList;

    /**
     * Each instance takes the next value of the static counter in onCreate, so fragments alive at
     * the same time use different IDs for the folder query.
     */
    private int loaderID = 0;
    private static int loaderIdCounter = 0;
    private ImageView checkImg;
    /**
     * Holds state across onDestroyView and onSaveInstanceState; replaced by the incoming bundle
     * when the fragment is restored.
     */
    private Bundle mSavedInstanceState = new Bundle();

    private Context mContext;

    private String selectFolder;

    /**
     * Builds a fragment that lists every photo or video. The listener is kept in a field, not in
     * the arguments, so a fragment recreated by the framework has none, which onResourceReady
     * allows for.
     */
    public static GalleryFragment newInstance(MediaOptions options, TransferListener listener) {
        Bundle b = new Bundle();
        b.putParcelable("extra_media_options", options);

        GalleryFragment fragment = new GalleryFragment();
        fragment.listener = listener;
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Like the two-argument factory, but limits photos to one folder and fixes the column count.
     * The folder name "all" is not stored, so selectFolder stays null and the whole photo table is
     * queried.
     */
    public static GalleryFragment newInstance(MediaOptions options, String selectFolder,int mNumColumns, TransferListener listener) {
        Bundle b = new Bundle();
        b.putParcelable("extra_media_options", options);
        if (!"all".equals(selectFolder)){
            b.putString(BUNDLE_SELECT_FOLDER,selectFolder);
        }
        GalleryFragment fragment = new GalleryFragment();
        fragment.listener = listener;
        fragment.setArguments(b);
        fragment.mNumColumns=mNumColumns;
        return fragment;
    }
    private GalleryFragment.TransferListener listener;

    /**
     * Listener listen when select complete.
     */
    private MediaSelectedListener mMediaSelectedListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MediaSelectedListener, or this cast throws
        // ClassCastException on attach.
        mMediaSelectedListener = (MediaSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter is static, so IDs keep rising across every instance made in the process: the
        // first fragment gets 1, the second 2.
        loaderIdCounter++;

        loaderID=loaderIdCounter;
        if (savedInstanceState != null) {
            mMediaOptions = savedInstanceState.getParcelable("extra_media_options");
            mMediaType = savedInstanceState.getInt(KEY_MEDIA_TYPE);
            mMediaSelectedList = savedInstanceState.getParcelableArrayList(KEY_MEDIA_SELECTED_LIST);
            mSavedInstanceState = savedInstanceState;
        } else {
            mMediaOptions = getArguments().getParcelable("extra_media_options");

            // 1 = photo, 2 = video
            if (mMediaOptions.canSelectPhotoAndVideo() || mMediaOptions.canSelectPhoto()) {
                mMediaType = 1;
            } else {
                mMediaType = 2;
            }
            mMediaSelectedList = mMediaOptions.getMediaListSelected();

            // A preselected list overrides the options: the first item's type wins, so a list
            // starting with a video switches the grid to videos even when photos are allowed.
            if (mMediaSelectedList != null && mMediaSelectedList.size() > 0) {
                mMediaType = mMediaSelectedList.get(0).getType();
            }
        }
        // Read from the arguments in both branches, since onSaveInstanceState does not store it.
        selectFolder=getArguments().getString(BUNDLE_SELECT_FOLDER);

        mPhotoSize = getResources().getDimensionPixelSize(R.dimen.picker_photo_size);
        // With zero spacing, a column is exactly as wide as its share of the grid width.
        mPhotoSpacing = 0;


    }
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is first set here; onCreateLoader and bindData use it, which works because
        // onStart runs after this callback.
        mContext = getActivity();
    }

    /**
     * Picks between the single-folder query with its own projection and selection, and the shared
     * photo projection with no extra selection.
     */
    private void requestPhotos(boolean isRestart) {
        if (selectFolder!=null){
            // Escape quotes so the folder path cannot break the SQL selection
            String folder=selectFolder.replace("'", "''");
            String[] projection={MediaStore.Images.Media._ID,MediaStore.Images.ImageColumns.DATA};
            // Example for folder "/sdcard/DCIM": "/sdcard/DCIM/a.jpg" matches, while
            // "/sdcard/DCIM/Cam/b.jpg" is excluded by the NOT LIKE and "/sdcard/DCIM2/c.jpg" by the
            // slash.
            String where=MediaStore.Images.Media.DATA+" LIKE '"+folder+"/%' AND "+MediaStore.Images.Media.DATA+" NOT LIKE '"+folder+"/%/%'";
            requestMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,where,isRestart);
        }else {
            requestMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaUtils.PROJECT_PHOTO, isRestart);
        }
    }

    /**
     * Videos always come from the whole table; selectFolder is not used here.
     */
    private void requestVideos(boolean isRestart) {
        requestMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaUtils.PROJECT_VIDEO, isRestart);
    }

    /**
     * Passes the query parts to onCreateLoader through a Bundle. restartLoader drops the old
     * cursor and queries again, while initLoader reuses an existing loader with the same ID. This
     * variant uses the fixed ID 0.
     */
    private void requestMedia(Uri uri, String[] projects, boolean isRestart) {
        Bundle args = new Bundle();
        args.putStringArray(LOADER_EXTRA_PROJECT, projects);
        args.putString(LOADER_EXTRA_URI, uri.toString());
        if(isRestart) {
            getLoaderManager().restartLoader(0, args, this);
        }else{
            getLoaderManager().initLoader(0, args, this);
        }
    }

    /**
     * Same as the other requestMedia, but it also carries a selection and uses this instance's
     * loaderID.
     */
    private void requestMedia(Uri uri, String[] projects, String wheres,boolean isRestart) {
        Bundle args = new Bundle();
        args.putStringArray(LOADER_EXTRA_PROJECT, projects);
        args.putString(LOADER_EXTRA_URI, uri.toString());
        args.putString(LOADER_EXTRA_WHERE,wheres);
        if(isRestart) {
            getLoaderManager().restartLoader(loaderID, args, this);
        }else{
            getLoaderManager().initLoader(loaderID, args, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Grid state is taken only while the view exists; after onDestroyView, the copy stored
        // there stays in mSavedInstanceState.
        if (mGridView != null) {
            mSavedInstanceState.putParcelable(KEY_GRID_STATE, mGridView.onSaveInstanceState());
        }

        mSavedInstanceState.putParcelable("extra_media_options", mMediaOptions);

        mSavedInstanceState.putInt(KEY_MEDIA_TYPE, mMediaType);

        // The cast needs the list to be an ArrayList or null; any other List type throws
        // ClassCastException here.
        mSavedInstanceState.putParcelableArrayList(KEY_MEDIA_SELECTED_LIST,
                (ArrayList<? extends Parcelable>) mMediaSelectedList);

        // Copying everything, grid state included, lets onCreate and bindData read it back from
        // the restored bundle.
        outState.putAll(mSavedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Uri uri = Uri.parse(bundle.getString(LOADER_EXTRA_URI));

        String[] project = bundle.getStringArray(LOADER_EXTRA_PROJECT);
        // Newest media first.
        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

        String selectionMediaType = bundle.getString(LOADER_EXTRA_WHERE);
        // Worked example with no folder: the selection becomes " _data NOT LIKE '%.gif' AND width
        // > 300 AND height > 300"; with a folder, the folder clause comes first, joined by AND. An
        // image exactly 300 pixels wide is left out because the tests are strict.
        if (TextUtils.isEmpty(selectionMediaType)) {
            selectionMediaType = " " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%.gif' ";
        } else {
            selectionMediaType += " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%.gif' ";
        }
        selectionMediaType +="AND "+MediaStore.Images.Media.WIDTH+" > 300 AND "+MediaStore.Images.Media.HEIGHT+" > 300";
        KLog.e(selectionMediaType);
        // Selection arguments are null because every value is already written into the string.
        return new SuppressExceptionCursorLoader(mContext, uri, project, selectionMediaType, null,
                sortOrder);
    }

    /**
     * Uses mGridView, so it relies on the view existing; a null or empty cursor hides the grid
     * instead.
     */
    private void bindData(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            switchToData();

            // The adapter is made once and then reused with each new cursor; release() in onStop
            // sets it back to null, so a later load builds a fresh one, which the next check
            // attaches to the grid.
            if (mMediaAdapter == null) {
                mMediaAdapter = new GalleryMediaAdapter(mContext, cursor, 0, mMediaType,mMediaOptions);
                mMediaAdapter.setNumColumns(mNumColumns);
            } else {
                mMediaAdapter.setMediaType(mMediaType);
                mMediaAdapter.swapCursor(cursor);
            }

            if (mGridView.getAdapter() != mMediaAdapter) { // First setup, or a new adapter after release.
                mGridView.setAdapter(mMediaAdapter);
            }

            if (mMediaSelectedList != null) {
                mMediaAdapter.setMediaSelectedList(mMediaSelectedList);
            }

            // Grid state is reapplied on every bind, so the scroll position from before a rotation
            // or view teardown comes back whenever data arrives.
            Parcelable parcelable = mSavedInstanceState.getParcelable(KEY_GRID_STATE);
            if (parcelable != null) { // For rotating screen.
                mGridView.onRestoreInstanceState(parcelable);
            }

            mMediaAdapter.notifyDataSetChanged();
        } else {
            // no media views 暂无媒体
            switchToError();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindData(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter lets go of it.
        if (mMediaAdapter != null) {
            mMediaAdapter.swapCursor(null);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is expected to return the row's Cursor; any other object makes the tap do
        // nothing.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof Cursor) {

            Uri uri;
            if (mMediaType == 1) {
                uri = MediaUtils.getPhotoUri((Cursor) object);
            } else {
                uri = MediaUtils.getVideoUri((Cursor) object);
            }
            final MediaItem mediaItem = new MediaItem(mMediaType, uri);

            // The pick is reported only after Glide loads the image into checkImg, so a file that
            // cannot be decoded shows a toast and is never sent to the listeners.
            Glide.with(mContext).load(uri)
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                            Toast.makeText(FotoCollageApplication.context, getText(R.string.imgload_faile),Toast.LENGTH_SHORT).show();
                            // Returning false lets Glide go on with its normal handling of the
                            // failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // A new one-item list is sent and then cleared as soon as the callback
                            // returns, so a listener that keeps the reference must copy it first.
                            List<MediaItem> list = new ArrayList<>();
                            list.add(mediaItem);
                            mMediaSelectedListener.onHasSelected(list);
                            list.clear();
                            // Null when the framework rebuilt the fragment, since the factories
                            // set it only on the new instance.
                            if(listener!=null){
                                listener.TransferListenerEnd();
                            }
                            // Returning false lets Glide still place the drawable into checkImg.
                            return false;
                        }
                    }).into(checkImg);
        }
    }

    /**
     * Acts only when both photos and videos may be chosen; it flips the type, then restarts the
     * loader so the grid reloads from the other table.
     */
    public void switchMediaSelector() {
        if (mMediaOptions.canSelectPhotoAndVideo()) {
            if (mMediaType == 1) {
                mMediaType = 2;
            } else {
                mMediaType = 1;
            }

            switch (mMediaType) {
                case 1:
                    requestPhotos(true);
                    break;

                case 2:
                    requestVideos(true);
                    break;
            }
        }
    }

    /**
     * Returns new list of selected files {@link MediaItem}
     */
    public List<MediaItem> getMediaSelectedList() {
        // Returns the field itself, not a copy, so the caller's changes reach this fragment.
        return mMediaSelectedList;
    }

    /**
     * Indicate has file(s) selected yet.
     */
    public boolean hasMediaSelected() {
        return mMediaSelectedList != null && mMediaSelectedList.size() > 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGridView != null) {
            // The scroll state is saved before the view is dropped, so the next bindData on a new
            // view can restore it.
            mSavedInstanceState.putParcelable(KEY_GRID_STATE, mGridView.onSaveInstanceState());
            mGridView = null;
        }
    }

    /*
     * Return current type: 1 for photo, 2 for video.
     */
    public int getMediaType() {
        return mMediaType;
    }

    private void switchToData() {
        mGridView.setVisibility(View.VISIBLE);
    }

    private void switchToError() {
        mGridView.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void initView(View v) {
        mGridView = (GridView) v.findViewById(R.id.grid);
        checkImg = (ImageView) v.findViewById(R.id.checkImg);
        mGridView.setOnItemClickListener(this);

        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass but acts only while the adapter has no column count.
                // Example: a 1080-pixel grid with a 270-pixel photo size gives 4 columns, each
                // cell 270 pixels tall. A grid narrower than one cell gives 0 columns and leaves
                // the adapter as it is, so a later layout tries again.
                if (mMediaAdapter != null && mMediaAdapter.getNumColumns() == 0) {
                    final int numColumns = (int) Math.floor(mGridView.getWidth()
                            / (mPhotoSize + mPhotoSpacing));

                    if (numColumns > 0) {
                        final int columnWidth = (mGridView.getWidth() / numColumns) - mPhotoSpacing;
                        mMediaAdapter.setNumColumns(numColumns);
                        mMediaAdapter.setItemHeight(columnWidth);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        // The first start creates the loader; later starts restart it so the list is requeried
        // after returning. The query follows the current media type.
        if (mMediaType == 1) {
            requestPhotos(!isCreate);
        } else {
            requestVideos(!isCreate);
        }
        isCreate = false;

        super.onStart();
    }

    @Override
    public void onStop() {
        IconBitmapPool singleton = IconBitmapPool.getSingleton();
        // The adapter is released on stop unless the icon pool reports caching; the load after the
        // next onStart then builds a new adapter.
        if(!singleton.isCache()){
            release();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Only the loader with this instance's ID is destroyed here.
        getLoaderManager().destroyLoader(loaderID);

        super.onDestroy();
    }

    //Release objects which aren't clear when fragment destroy.
    public void release() {
        // Afterwards the field is null, so notifyMediaAdapterData does nothing until data is bound
        // again.
        if (mMediaAdapter != null) {
            mMediaAdapter.release();
            mMediaAdapter = null;
        }
    }

    public void notifyMediaAdapterData() {
        if (mMediaAdapter != null) {
            mMediaAdapter.notifyDataSetChanged();
        }
    }
}
