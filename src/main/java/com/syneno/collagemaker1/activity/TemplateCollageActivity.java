/*
 * Runs the collage editing screen: it takes one or more image URIs from the launching intent,
 * shows a strip of template thumbnails for that image count, and renders the chosen template with
 * the photos in a CollageOperationView. onStart builds the thumbnail puzzles and crops thumbnail
 * bitmaps; the first onResume then builds the full-size puzzle through iniPuzzle. Bottom bar taps
 * open one secondary panel at a time (background, spacing, filters, template strip), while tapping
 * a cell swaps the bottom bar for a single-picture bar with its own per-cell filter bar. Filters
 * are applied by re-cropping each cell's original URI and running a GPU filter asynchronously,
 * chaining cells one after another through the shared handler. Fields such as isChangeBlur,
 * isTouch and the static BottomBarView.ShadowSelected decide what survives a template switch. A
 * banner ad falls back from the Facebook banner to AdMob and then to a local image.
 */
package com.syneno.collagemaker1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.resource.BgImageManager;
import com.syneno.collagemaker1.resource.BgImageRes;
import com.syneno.collagemaker1.resource.FilterArtManager;
import com.syneno.collagemaker1.resource.LayoutPuzzleManage;
import com.syneno.collagemaker1.resource.PuzzleRes;
import com.syneno.collagemaker1.share.ShareActivity;
import com.syneno.collagemaker1.utils.SampleAsyncMultiBitmapCrop;
import com.syneno.collagemaker1.utils.SampleBitmapCrop;
import com.syneno.collagemaker1.view.CollageOperationView;
import com.syneno.collagemaker1.view.EditTextStickerInterface;
import com.syneno.collagemaker1.widget.AdjustBarView;
import com.syneno.collagemaker1.widget.AdjustFilterLayout;
import com.syneno.collagemaker1.widget.BackSuperiorMenuBar;
import com.syneno.collagemaker1.widget.BgImageListView;
import com.syneno.collagemaker1.widget.BottomBarView;
import com.syneno.collagemaker1.widget.FilterBarView;
import com.syneno.collagemaker1.widget.NumberBarView;
import com.syneno.collagemaker1.widget.SinglePicBarView;
import com.syneno.collagemaker1.widget.adapters.BgClassIconListAdapter;
import com.syneno.collagemaker1.widget.adapters.IconListAdapter;
import com.syneno.instafilter.GPUFilter;
import com.syneno.instafilter.resource.GPUFilterRes;
import com.syneno.lib.ad.AdLoaderFactory;
import com.syneno.lib.ad.AD300_250AdmobLoder;
import com.syneno.lib.filter.gpu.GPUFilterFactory;
import com.syneno.lib.filter.gpu.GPUFilterType;
import com.syneno.lib.filter.gpu.father.GPUImageFilter;
import com.syneno.lib.filter.gpu.father.GPUImageFilterGroup;
import com.syneno.lib.filter.listener.OnPostFilteredListener;
import com.syneno.lib.instatextview.text.TextDrawer;
import com.syneno.lib.instatextview.textview.AndroidBug5497Workaround;
import com.syneno.lib.instatextview.textview.InstaTextView;
import com.syneno.lib.rate.dialog.ExitDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.bitmap.AsyncBitmapCrop23;
import mobi.alriro.lib.bitmap.AsyncBitmapCropExecute;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;
import mobi.alriro.lib.bitmap.multi.AsyncMultiBitmapsCrop;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.swap.SwapBitmap;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.sysutillib.SysInfoUtil;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.collagelib.CollageConfig;
import mobi.alriro.newsticker.collagelib.CollageView;
import mobi.alriro.newsticker.collagelib.PuzzleExtras;
import mobi.alriro.newsticker.collagelib.SelectedLayout;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.create.DefaultLayoutBuilder;
import mobi.alriro.newsticker.collagelib.create.LayoutFactory;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;
import mobi.alriro.newsticker.collagelib.create.SampleLayoutBuilder;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.util.ClickStyle;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;

import vn.tungdx.mediapicker.CropListener;
import vn.tungdx.mediapicker.MediaItem;

public class TemplateCollageActivity extends FragmentActivityTemplate implements CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, BottomBarView.BottomBarListener, EditTextStickerInterface {
    /**
     * Request code for picking a background photo from the system gallery; onActivityResult
     * compares against it to tell that result apart from single-photo replacement (3) and the
     * sticker picker (0x1002).
     */
    public static int SIZE_PICK_IMAGE = 6;
    public static int STICKER_RESULT = 1;

    private BottomBarView bottomBarView;
    private IconListAdapter iconListAdapter;
    private BackSuperiorMenuBar backSuperiorMenuBar;
    private SinglePicBarView singlePicBarView;
    private FilterBarView filterView;
    private AdjustBarView adjustBarView;
    private BgImageListView bgImageListView;
    private NumberBarView numberBarView;

    private CollageOperationView collageOperationView;
    private FrameLayout collage_ad;
    private FrameLayout collage_layout;

    private RecyclerView iconListView;
    private TextView text;
    private RelativeLayout toorBar;
    private RelativeLayout secondaryMenu;
    private FrameLayout rootLayout;
    private FrameLayout bottom;
    private FrameLayout sticker;

    /**
     * Image count read from the "image_Number" extra; it selects which template list
     * LayoutPuzzleManage returns, and templateNumber indexes into that list (reset to 0 in
     * onStart, set by onClickPosition).
     */
    private int imageNumber;
    private int templateNumber;
    /**
     * Last tapped index in the per-cell and the whole-collage filter bars; tapping the same
     * non-zero index a second time opens the strength slider instead of filtering again.
     */
    private int filterPos;
    private int allFilterPos;
    /**
     * Image quality from SysConfig, used only to size thumbnail crops in getIconCollageCropSize.
     */
    private int sys_img_quality;

    private ArrayList<LayoutPuzzle> puzzles;

    /**
     * Background class last scrolled to in the background panel; being static it outlives this
     * activity instance.
     */
    public static int makeBj = -1;

    private ArrayList<String> string_uris;
    private ArrayList<Uri> uriList;
    private InstaTextView instaTextView;//水印 文字部分

    /**
     * True until the first onResume that has images; it gates both the thumbnail build in onStart
     * and iniPuzzle in onResume so each runs once per instance.
     */
    private boolean isCreate = true;
    /**
     * Created with the activity on the main thread; every delayed step posted through it (menu
     * slides, filter chaining, loading dialog) runs on the main looper, and onDestroy removes all
     * of its pending callbacks.
     */
    private Handler handler = new Handler();
    private AdjustFilterLayout adjustFilterLayout;
    /**
     * Slider value 0 to 100, updated while dragging but only applied in onStopTrackingTouch, so a
     * drag triggers one filter pass.
     */
    private int filterProgress;
    /**
     * True when the whole-collage filter bar was opened from the bottom bar, false once a cell is
     * selected; adjustAllFilter uses it to pick every cell or just the selected one.
     */
    private boolean allFlag;

    /**
     * Remembered so that reopening the whole-collage filter bar highlights the filter currently
     * applied.
     */
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    private String showFilterText = "-";
    /**
     * Filter most recently tapped in either filter bar; the strength slider reads its type, and it
     * is always set before the slider can be added because addAdjustLayout is reached only from a
     * filter tap.
     */
    private GPUFilterRes gpuFilterRes;

    /**
     * Set when a blur background or a picked photo becomes the background; iniPuzzle then leaves
     * the background alone on template switches.
     */
    private boolean isChangeBlur = false;
    /**
     * Set once the user toggles the shadow; from then on template switches apply
     * BottomBarView.ShadowSelected instead of each template's own shadow default.
     */
    private boolean isTouch = false;
    private boolean isBgBlur = false;
    boolean mirror = false;
    boolean flip = false;
    /**
     * Selected background item and opened class in the background panel, restored when the panel
     * is rebuilt; -1 means nothing chosen yet.
     */
    private int selectBgRes = -1;
    private int selectClassOpened = -1;
    ExitDialog exitDialog;

    /**
     * Placement id handed to the banner AdView in loadFacebookBanner.
     */
    private String FacebookBannerId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

//facebook ad
    private NativeAd nativeAdFacebook;
    private FrameLayout nativeView;
    /**
     * Set when any network ad loads; onStart and loadAdmobNormalAd skip further fallback loading
     * once it is true.
     */
    private boolean isShowedAd = false;
    /**
     * Local fallback banner placed in nativeView; removed and nulled as soon as a network ad loads
     * so the two do not stack.
     */
    private ImageView cqImageView;
    private View facebookNativeView;
    private AdView adView;

    /**
     * Set by openSticker when the sticker picker is launched; setsticker consumes it once on the
     * next onStart.
     */
    public boolean opensticker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_collage);

        final Intent it = getIntent();
        String action = it.getAction();
        String type = it.getType();
        // Two entry routes: a shared single image through ACTION_SEND with an image MIME type, or
        // an in-app "uris" string list. A SEND of a non-image type leaves string_uris null, so no
        // views are set up.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = it.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    this.finish();
                    return;
                }
                string_uris = new ArrayList<>();
                string_uris.add(imageUri.toString());
            }
        } else {
            string_uris = it.getStringArrayListExtra("uris");
            // Without the extra the method returns before uriList is even created; onResume's null
            // check on uriList covers that case.
            if (string_uris == null) {
                return;
            }
        }
        uriList = new ArrayList<>();
        // Every setup step below needs at least one image. With an empty list the activity stays
        // bare, and onResume skips iniPuzzle.
        if (string_uris != null && string_uris.size() > 0) {
            for (int i = 0; i < string_uris.size(); i++) {
                uriList.add(Uri.parse(string_uris.get(i)));
            }
            // Defaults to 1, which matches the ACTION_SEND route where only one image is ever
            // added.
            imageNumber = it.getIntExtra("image_Number", 1);

            sys_img_quality = SysConfig.getImageQuality();

            // The collage area is the screen minus fixed chrome: 153 dp on small screens or 190 dp
            // otherwise, plus an ad strip of 90 dp on screens wider than 500 dp or 50 dp
            // otherwise. At 3 px per dp on a 1920 px tall phone: 1920 − 570 − 150 = 1200 px of
            // height.
            int H_offset;
            int screenWidth = ScreenInfoUtil.screenWidth(this);
            int screenHeight;
            if (ScreenInfoUtil.screenWidthDp(this) > 500) {
                H_offset = ScreenInfoUtil.dip2px(this, 90);
            } else {
                H_offset = ScreenInfoUtil.dip2px(FotoCollageApplication.context, 50);
            }
            if (SysConfig.isMinScreen()) {
                screenHeight = ScreenInfoUtil.screenHeight(FotoCollageApplication.context) - ScreenInfoUtil.dip2px(FotoCollageApplication.context, 153) - H_offset;
            } else {
                screenHeight = ScreenInfoUtil.screenHeight(FotoCollageApplication.context) - ScreenInfoUtil.dip2px(FotoCollageApplication.context, 190) - H_offset;
            }

            // Set before iniView creates the views and before any puzzle is built in onResume.
            CollageConfig.InitMaxShowSize(screenWidth, screenHeight);

            CustomEvent event = new CustomEvent("Layout");
            event.putCustomAttribute("layout_template", imageNumber + "张");
            Answers.getInstance().logCustom(event);

            iniView();

            // This replaces the dialogCancel listener iniView set on the same button, so tapping
            // it finishes at once; the hardware back key still goes through onKeyDown and the exit
            // dialog.
            View back1 = findViewById(R.id.btn_back);
            back1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            View back2 = findViewById(R.id.backimg);
            ClickStyle.setClickStyle(back1, back2);
            AndroidBug5497Workaround.assistActivity(this);

            // Must follow iniView, which looks up collage_ad, the container the banner is added
            // to.
            loadFacebookBanner();
            KLog.e("=====================  . onCreate");
        }
    }


    /**
     * Adds a 50 dp banner into collage_ad and loads it; a load error falls back to the AdMob
     * loader in nativeView, while a successful load drops the local fallback image and sets
     * isShowedAd so no further fallbacks load.
     */
    private void loadFacebookBanner() {
        adView = new AdView(this, FacebookBannerId, AdSize.BANNER_HEIGHT_50);
        collage_ad.addView(adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                KLog.e();
                loadAdmobNormalAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (cqImageView != null) {
                    BitmapUtil.RecycleImageView(cqImageView);
                    cqImageView = null;
                }
                KLog.e("is facebook banner ad");
                isShowedAd = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /**
     * Builds the full-size puzzle for the current (imageNumber, templateNumber) pair from its JSON
     * with DefaultLayoutBuilder, gives it to the collage view, loads the photos into it, and then
     * settles background and shadow. templateNumber must be a valid index into the template list,
     * or List.get throws.
     */
    private void iniPuzzle() {
        LayoutFactory factory = new LayoutFactory();
        LayoutPuzzleManage manage = LayoutPuzzleManage.getSingletManager(getApplication());
        PuzzleRes res = manage.getPuzzleRess(imageNumber).get(templateNumber);
        DefaultLayoutBuilder builder = new DefaultLayoutBuilder(getApplication());
        factory.buildLayouts(res.getJsonObject(), builder);
        LayoutPuzzle puzzle = builder.getResult();
        collageOperationView.setPuzzle(puzzle);

        puzzle.setName(res.getName());
        PuzzleExtras puzzleExtras = puzzle.getPuzzleExtras();
        BgImageManager bgmanager = BgImageManager.getInstance(getApplicationContext());
        // Images are set after setPuzzle so they fill the new template's cells.
        collageOperationView.setImages(uriList);
        // Once a blur background or a picked photo has been chosen, switching templates keeps it. Only the shadow is
        // re-evaluated.
        if (!isChangeBlur) {//设置背景
            // Three background cases: no blur chosen and no current background uses the template's
            // named image background, or resource 0 when the template has none; an existing
            // background is reapplied to the new puzzle; a chosen blur or photo (else branch)
            // leaves the background untouched.
            if (collageOperationView != null && bottomBarView != null && collageOperationView.getcurBackgroundRes() == null) {
                if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                    String name = puzzleExtras.getImageBgName();
                    collageOperationView.initBackground((BgImageRes) bgmanager.getRes(name));

                    // Shadow rule shared by every branch: after a user toggle, the global
                    // ShadowSelected wins; otherwise the template's default is applied and the
                    // bottom bar icon is synced to it.
                    if (isTouch) {
                        collageOperationView.setShadow(BottomBarView.ShadowSelected);
                    } else {
                        collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                        if (puzzle.getPuzzleExtras().shadowSelected()) {
                            bottomBarView.setShadowImage(true);
                        } else {
                            bottomBarView.setShadowImage(false);
                        }
                    }
                } else {
                    collageOperationView.initBackground((BgImageRes) bgmanager.getRes(0));
                    if (isTouch) {
                        collageOperationView.setShadow(BottomBarView.ShadowSelected);
                    } else {
                        collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                        if (puzzle.getPuzzleExtras().shadowSelected()) {
                            bottomBarView.setShadowImage(true);
                        } else {
                            bottomBarView.setShadowImage(false);
                        }
                    }
                }
            } else if (collageOperationView != null && bottomBarView != null) {
                // Reapplying the current resource carries the user's background choice over to the
                // freshly built puzzle.
                collageOperationView.setBackground(collageOperationView.getcurBackgroundRes());
                if (isTouch) {
                    collageOperationView.setShadow(BottomBarView.ShadowSelected);
                } else {
                    collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                    if (puzzle.getPuzzleExtras().shadowSelected()) {
                        bottomBarView.setShadowImage(true);
                    } else {
                        bottomBarView.setShadowImage(false);
                    }
                }
            }
        } else {
            // With a blur or picked background only the shadow is recomputed, using the same rule
            // as above.
            if (collageOperationView != null && bottomBarView != null && collageOperationView.getcurBackgroundRes() == null) {
                if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                    if (isTouch) {
                        collageOperationView.setShadow(BottomBarView.ShadowSelected);
                    } else {
                        collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                        if (puzzle.getPuzzleExtras().shadowSelected()) {
                            bottomBarView.setShadowImage(true);
                        } else {
                            bottomBarView.setShadowImage(false);
                        }
                    }
                } else {
                    if (isTouch) {
                        collageOperationView.setShadow(BottomBarView.ShadowSelected);
                    } else {
                        collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                        if (puzzle.getPuzzleExtras().shadowSelected()) {
                            bottomBarView.setShadowImage(true);
                        } else {
                            bottomBarView.setShadowImage(false);
                        }
                    }
                }
            } else if (collageOperationView != null && bottomBarView != null) {

                if (isTouch) {
                    collageOperationView.setShadow(BottomBarView.ShadowSelected);
                } else {
                    collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());

                    if (puzzle.getPuzzleExtras().shadowSelected()) {
                        bottomBarView.setShadowImage(true);
                    } else {
                        bottomBarView.setShadowImage(false);
                    }
                }
            }
        }
    }

    /**
     * Looks up the views, wires the collage view's selection and loading callbacks, builds the
     * bottom bar and the back/share buttons, and applies small-screen sizes; onCreate calls it
     * once, after the display size has been set.
     */
    private void iniView() {
        this.sticker = (FrameLayout) findViewById(R.id.sticker);
        this.bottom = (FrameLayout) findViewById(R.id.bottom);
        this.rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        this.collage_ad = (FrameLayout) findViewById(R.id.collage_ad);
        this.collage_layout = (FrameLayout) findViewById(R.id.collage_layout);
        collageOperationView = (CollageOperationView) findViewById(R.id.collage_operation);
        collageOperationView.setTextStickerInterface(this);
        collageOperationView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean isSelected) {
                // Selecting a cell switches filtering to that cell (allFlag false), closes any
                // strength slider and opens the single-picture bar; deselecting restores the
                // bottom bar and slides the secondary menu away.
                if (isSelected) {
                    allFlag = false;
                    showSinglePicBar();
                    if (adjustFilterLayout != null) {
                        removeAdjustLayout();
                    }
                    showsecondaryMenu();
                } else {
                    KLog.e(isSelected);
                    hideSinglePicBar();
                    hidesecondaryMenu();
                }
            }
        });

        collageOperationView.setCollageLoadingListener(new CollageOperationView.CollageLoadingListener() {
            @Override
            public void startLoading() {
                // Loading callbacks are posted through the main-thread handler, so the progress
                // dialog is shown and dismissed on the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProcessDialog();
                    }
                });
            }

            @Override
            public void endLoading() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                    }
                });
            }
        });

        toorBar = (RelativeLayout) findViewById(R.id.toor_layout);
        secondaryMenu = (RelativeLayout) findViewById(R.id.secondary_menu);

        // After an OutOfMemoryError the bar is built once more after a GC request; a second
        // failure propagates.
        try {
            bottomBarView = new BottomBarView(this);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            bottomBarView = new BottomBarView(this);
        }
        if (bottomBarView != null) {
            bottomBarView.setBottomBarListener(this);
            toorBar.addView(bottomBarView);
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancel();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShareBtn();
            }
        });

        text = (TextView) findViewById(R.id.app_logo_txt);
        text.setTypeface(FotoCollageApplication.TextFont);

        iconListView = (RecyclerView) findViewById(R.id.icon_list_view);

        if (SysConfig.isMinScreen()) {
            fitSmallScreen();
        }

        nativeView = (FrameLayout) findViewById(R.id.admob_ad);
    }

    /**
     * Shrinks the chrome for small screens: 38 dp top and bottom bars, 50 × 38 dp back and share
     * buttons, an 86 dp secondary menu sitting 38 dp above the bottom, the ad strip moved 38 dp
     * down, and a 122 dp bottom margin for the collage.
     */
    private void fitSmallScreen() {
        text.setTextSize(14);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 86));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.bottomMargin = ScreenInfoUtil.dip2px(this, 38);
        secondaryMenu.setLayoutParams(lp);

        View topBar = findViewById(R.id.square_top_bar);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 38));
        topBar.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 38));
        lp7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        toorBar.setLayoutParams(lp7);

        View back = findViewById(R.id.btn_back);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(this, 50), ScreenInfoUtil.dip2px(this, 38));
        back.setLayoutParams(lp3);

        View share = findViewById(R.id.btn_share);
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(this, 50), ScreenInfoUtil.dip2px(this, 38));
        lp4.gravity = Gravity.RIGHT;
        share.setLayoutParams(lp4);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 50));
        lp5.topMargin = ScreenInfoUtil.dip2px(this, 38);
        collage_ad.setLayoutParams(lp5);

        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) collage_layout.getLayoutParams();
        lp6.bottomMargin = ScreenInfoUtil.dip2px(this, 122);
        collage_layout.setLayoutParams(lp6);
    }

    /**
     * Hands the rendered collage to ShareActivity through the static SwapBitmap.swapIn slot,
     * recycling any bitmap still held there so only one result stays in memory, then logs the
     * template name.
     */
    private void clickShareBtn() {
        Intent intent = new Intent(TemplateCollageActivity.this, ShareActivity.class);
        if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
            SwapBitmap.swapIn.recycle();
            SwapBitmap.swapIn = null;
        }
        SwapBitmap.swapIn = collageOperationView.getResultBitmap();
        startActivity(intent);
        System.gc();
        // The template lookup is only for analytics; any exception there is printed and sharing is
        // unaffected.
        try {
            LayoutPuzzleManage manage = LayoutPuzzleManage.getSingletManager(getApplication());
            PuzzleRes res = manage.getPuzzleRess(imageNumber).get(templateNumber);

            CustomEvent event = new CustomEvent("Layout");
            event.putCustomAttribute("template_name", res.getName());
            Answers.getInstance().logCustom(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart, so the thumbnail list built there already exists when the first
        // puzzle is shown; isCreate flips to false only once images were present.
        if (isCreate) {
            if (uriList == null || uriList.size() == 0) {
                return;
            }
            iniPuzzle();

            isCreate = false;
        }
        KLog.e("============= onResume");
    }

    @Override
    protected void onStart() {
        // On the first start builds a small thumbnail puzzle (55 or 90 on small or normal screens)
        // for every template of this image count, fills the horizontal template strip, and crops
        // the photos in the background for the thumbnails.
        if (isCreate) {
            LayoutPuzzleManage manage = LayoutPuzzleManage.getSingletManager(getApplication());
            List<PuzzleRes> ress = manage.getPuzzleRess(imageNumber);
            puzzles = new ArrayList<>();
            LayoutFactory factory = new LayoutFactory();
            for (PuzzleRes res : ress) {
                SampleLayoutBuilder builder = new SampleLayoutBuilder(getApplication(), SysConfig.isMinScreen() ? 55 : 90);
                factory.buildLayouts(res.getJsonObject(), builder);
                LayoutPuzzle layoutPuzzle = builder.getResult();
                puzzles.add(layoutPuzzle);
            }

            iconListAdapter = new IconListAdapter(this, puzzles);
            // iconListView is assigned only in iniView, which onCreate runs only when images
            // exist, so this early return also keeps uriList.size() below from being reached
            // without images.
            if (iconListView == null) {
                super.onStart();
                return;
            }
            iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            iconListAdapter.setOnSelectPosition(this);

            iconListView.setAdapter(iconListAdapter);

            // Thumbnail size shrinks with the image count: with a quality of 960, two images give
            // 960 / 2 / 5 = 96, while five images give 960 / 5 / 3 = 64.
            int cropSize = getIconCollageCropSize(sys_img_quality, uriList.size());
            SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(this, uriList, cropSize, new AsyncMultiBitmapsCrop.OnMultiBitmapCropListener() {
                @Override
                public void onMultiBitmapCropStart() {

                }

                @Override
                public void onMultiBitmapCropSuccess(List<Bitmap> bmps) {
                    if (iconListAdapter != null) {
                        iconListAdapter.setImages(bmps);
                    }
                }

                @Override
                public void onMultiBitmapCropFail() {

                }
            });

            templateNumber = 0;

        }

        super.onStart();

        // Until a network ad has loaded, the local fallback banner is put in place on each start.
        if (!isShowedAd) {
            loadCollageQuickAd();
        }
        KLog.e(isShowedAd + "++++++++++++++++++");

        if (bottomBarView != null) {
            bottomBarView.setBottomBarListener(this);
        }

        // Runs on every start so that stickers picked in the sticker screen are added when this
        // activity comes back to the front.
        setsticker();

        KLog.e("================onStart");

    }


    /**
     * Adds every sticker picked in the sticker screen, logs each to analytics and records it in
     * the sticker history. onActivityResult with code 0x1002 reads the same static list and map;
     * whichever runs first adds them, then nulls both so the other finds nothing and no sticker is
     * added twice.
     */
    private void setsticker() {
        if (opensticker) {
            opensticker = false;
            KLog.e();
            List<String> list = StickerSwap.stringList;
            if (list != null && list.size() > 0) {
                for (String name : list) {
                    KLog.e(name);
                    try {
                        CustomEvent event = new CustomEvent("Sticker");
                        if (name.startsWith("diy")) {
                            event.putCustomAttribute("diy", "diy");
                        } else {
                            // For a name like "group/cute_03.png" the attribute key is "cute" and
                            // the value "03.png". A name without "/" or "_" throws inside the try,
                            // so only its analytics event is lost; the sticker is still added
                            // below.
                            String[] strings = name.split("/")[1].split("_");
                            event.putCustomAttribute(strings[0], strings[1]);
                        }
                        Answers.getInstance().logCustom(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addSticker(StickerSwap.resMap.get(name));
                    StickerHistory.getInstance(FotoCollageApplication.context).addSticker(StickerSwap.resMap.get(name));
                }
            }

            // The first time the history is non-empty, the "addSticker" flag is stored in the
            // "menu" preferences.
            if (StickerHistory.getInstance(FotoCollageApplication.context).getStickerResHistory().size() > 0) {
                if (isFirst("addSticker")) {
                    addFirst("addSticker");
                }
            }
            StickerSwap.stringList = null;
            StickerSwap.resMap = null;
        }
    }

    /**
     * Releases the native ad and Glide's memory cache whenever the screen is hidden, including
     * while the sticker or gallery screens are open.
     */
    @Override
    protected void onStop() {

        super.onStop();
        KLog.e();

        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
            nativeAdFacebook = null;
        }
        //释放内存
        Glide.get(FotoCollageApplication.context).clearMemory();
        System.gc();
        KLog.e("=================== onStop");
    }

    /**
     * Three results are handled: 3 replaces the selected cell's photo with the single pick from
     * GalleryActivity, SIZE_PICK_IMAGE sets a picked photo as background, and 0x1002 adds stickers
     * from the sticker screen. Results without data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && requestCode == 3) {
            String uriStr = data.getStringExtra("select_single_result_key");

            Uri uri = Uri.parse(uriStr);

            onHasSelected(uri);
        } else if (data != null && requestCode == SIZE_PICK_IMAGE) {
            Uri uri = data.getData();
            if (uri != null) {
                showProcessDialog();
                // The background photo is cropped to the system image quality off the main thread;
                // the progress dialog spans the crop, and a null bitmap leaves the current
                // background as it was.
                AsyncBitmapCropExecute.asyncBitmapCrop(TemplateCollageActivity.this, uri, SysConfig.getImageQuality(), new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        if (bmp != null) {
                            collageOperationView.setBackground(bmp);
                            // Kept on a template switch, like a blur background.
                            isChangeBlur = true;
                        }
                        dismissProcessDialog();

                    }
                });
            } else {
                Toast.makeText(FotoCollageApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        } else if (data != null && requestCode == 0x1002) {
            List<String> list = StickerSwap.stringList;
            if (list != null && list.size() > 0) {
                for (String name : list) {
                    KLog.e(name);
                    try {
                        CustomEvent event = new CustomEvent("Sticker");
                        if (name.startsWith("diy")) {
                            event.putCustomAttribute("diy", "diy");
                        } else {
                            String[] strings = name.split("/")[1].split("_");
                            event.putCustomAttribute(strings[0], strings[1]);
                        }
                        Answers.getInstance().logCustom(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addSticker(StickerSwap.resMap.get(name));
                    StickerHistory.getInstance(FotoCollageApplication.context).addSticker(StickerSwap.resMap.get(name));
                }
            }
            StickerSwap.stringList = null;
            StickerSwap.resMap = null;
        }
    }

    /**
     * Thumbnail crop size from quality and image count: four or more images divide by count × 3,
     * fewer by count × 5; integer division truncates, so 1000 with 3 images gives 1000 / 3 / 5 =
     * 66.
     */
    public int getIconCollageCropSize(int sys_img_quality, int imageNum) {
        return (imageNum >= 4) ? (sys_img_quality / imageNum / 3) : (sys_img_quality / imageNum / 5);
    }

    /**
     * Request code 3 here pairs with the first branch of onActivityResult, which passes the chosen
     * URI to onHasSelected.
     */
    private void showSelectPhotoFragment() {

        Intent intent = new Intent(TemplateCollageActivity.this, GalleryActivity.class);
        intent.putExtra("start_activity_key", GalleryActivity.SELECT_SINGLE);
        startActivityForResult(intent, 3);

    }

    @Override
    public void onSuccess(MediaItem mediaItem) {

    }

    /**
     * Replaces the selected cell's photo: the new image is cropped asynchronously to the cell's
     * image size, placed in the cell, and the per-cell filter bar is rebuilt from the new bitmap
     * so its previews show the new photo. Without a selected cell nothing happens.
     */
    public void onHasSelected(final Uri uri) {
        final AsyncBitmapCrop23 asyncBitmapCrop23 = new AsyncBitmapCrop23();
        if (collageOperationView != null && collageOperationView.getSelectedLayout() != null && collageOperationView.getSelectedLayout().getSelectedImageLayout() != null) {
            ImageLayout imageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
            if (uri != null && imageLayout != null) {
                asyncBitmapCrop23.setData(TemplateCollageActivity.this, uri, imageLayout.getImageSize());

                asyncBitmapCrop23.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        if (bmp != null && !bmp.isRecycled()) {
                            collageOperationView.setSelectedLayoutImage(bmp, uri);
                            if (filterView != null) {
                                secondaryMenu.removeView(filterView);
                                filterView.dispose();
                            }
                            filterView = new FilterBarView(TemplateCollageActivity.this, bmp);
                            filterView.setmListener(new OnFilterListener());
                            secondaryMenu.addView(filterView);

                        }
                    }
                });

                asyncBitmapCrop23.execute();
            }
        }
    }


    @Override
    public void onBackStackChanged() {

    }


    /**
     * Tears down ads, pending handler callbacks, the collage view, every panel and listener. The
     * early return covers an activity that left onCreate before iniView, where no views were
     * looked up.
     */
    @Override
    protected void onDestroy() {
        if(adView!=null){
           adView.destroy();
        }
        KLog.e();
        handler.removeCallbacksAndMessages(null);
        // Without a photo (SEND with no image) onCreate left before iniView: no views to release.
        if (collageOperationView == null) {
            super.onDestroy();
            return;
        }

        collage_layout.removeAllViews();
        nativeView.removeAllViews();
        collageOperationView.onDestroy();
        collageOperationView.setCollageLoadingListener(null);
        collageOperationView = null;

        hideAllBar();

        if (iconListView != null) {
            iconListView.removeAllViews();
            iconListView.clearAnimation();
            iconListView = null;
        }
        if (iconListAdapter != null) {
            iconListAdapter.onDestroy();
            iconListAdapter = null;
        }
        if (filterView != null) {
            filterView.dispose();
            filterView = null;
        }
        if (numberBarView != null) {
            numberBarView.dispose();
            numberBarView = null;
        }
        if (bgImageListView != null) {
            bgImageListView.dispose();
            bgImageListView = null;
        }
        if (instaTextView != null) {
            instaTextView.dispose();
            instaTextView = null;
        }
        if (bottomBarView != null) {
            bottomBarView.setBottomBarListener(null);
            bottomBarView = null;
        }
        if (singlePicBarView != null) {
            singlePicBarView.setSinglePicListener(null);
            singlePicBarView = null;
        }
        if (adjustFilterLayout != null) {
            adjustFilterLayout.setOnProgressChangeListener(null);
            adjustFilterLayout = null;
        }

        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
            nativeAdFacebook = null;
        }

        if (adLoader != null) {
            adLoader.clearAdView();
            adLoader=null;
        }



        if(cqImageView != null) {
            BitmapUtil.RecycleImageView(cqImageView);
            cqImageView = null;
        }

        // The static shadow flag is reset so the next collage does not inherit this one's shadow
        // choice.
        BottomBarView.ShadowSelected=false;
        BitmapUtil.RecycleImageView(cqImageView);
        KLog.e();
        super.onDestroy();
        KLog.e("===============  onDestroy");
    }

    /**
     * Drops a sticker at a random spot: x lies in [80 dp, 80 dp + screen width − 200 dp) and y in
     * [minH, minH + maxH). At 3 px per dp on a 1080 px wide screen, maxW = 480, so x runs from 240
     * to 719 px. The screen must be wider than 200 dp, since Random.nextInt needs a positive
     * bound.
     */
    private void addSticker(StickerRes res) {

        Random r = new Random();
        float maxW = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this, 200);
        float minH;
        float maxH;

        // Vertical band by screen: small screens use 86 to 236 dp, screens wider than 590 dp use
        // 135 to 335 dp, others 95 to 295 dp.
        if (SysConfig.isMinScreen()) {
            minH = ScreenInfoUtil.dip2px(this, 86f);
            maxH = ScreenInfoUtil.dip2px(this, 150f);
        } else if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(this, 590f)) {
            minH = ScreenInfoUtil.dip2px(this, 135f);
            maxH = ScreenInfoUtil.dip2px(this, 200f);
        } else {
            minH = ScreenInfoUtil.dip2px(this, 95f);
            maxH = ScreenInfoUtil.dip2px(this, 200f);
        }

        float tempX = r.nextInt((int) maxW) + ScreenInfoUtil.dip2px(this, 80f);
        float tempY = r.nextInt((int) maxH) + minH;

        addSticker(res, tempX, tempY);
    }

    @Override
    protected void finalize() throws Throwable {
        KLog.e();
        super.finalize();

    }

    private void addSticker(StickerRes res, float tempX, float tempY) {

        collageOperationView.addSticker(res.getLocalImageBitmap(), tempX, tempY, false);
    }

    /**
     * Horizontal offset for slot index 0 to 3 as a fraction of screen width; on a 1080 px screen
     * index 1 and 3 give 270, index 2 gives 0 with more than three items or 135 otherwise, and any
     * other index gives 0.
     */
    private int xOffset(int index, int num) {
        int w = 0;
        switch (index) {
            case 0:
                w = 0;
                break;
            case 1:
                w = ScreenInfoUtil.screenWidth(this) / 4;
                break;
            case 2:
                if (num > 3) {
                    w = 0;
                } else {
                    w = ScreenInfoUtil.screenWidth(this) / 8;
                }
                break;
            case 3:
                w = ScreenInfoUtil.screenWidth(this) / 4;
                break;
        }
        return w;
    }

    /**
     * Vertical offset for slot index 0 to 3, also derived from screen width: indices 2 and 3 give
     * width / 6 (180 on a 1080 px screen), all others 0.
     */
    private int yOffset(int index, int num) {
        int h = 0;
        switch (index) {
            case 0:
                h = 0;
                break;
            case 1:
                h = 0;
                break;
            case 2:
                h = ScreenInfoUtil.screenWidth(this) / 6;
                break;
            case 3:
                h = ScreenInfoUtil.screenWidth(this) / 6;
                break;
        }
        return h;
    }


    /**
     * Back key priority: an open single-picture bar is closed first, then an open text editor,
     * then the back menu bar, and only otherwise the exit dialog; each case consumes the key.
     * Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (singlePicBarView != null) {
                collageOperationView.cancelSelectLayout();
                hideSinglePicBar();
                b = false;
            } else if (instaTextView != null) {
                // A false backKey result finishes the activity; a true one keeps the activity open
                // and drops the reference to the text view.
                if (!instaTextView.backKey()) {
                    finish();
                } else {
                    instaTextView = null;
                }
                b = false;
            } else if (backSuperiorMenuBar != null) {
                showBackMenuBar();
                b = false;
            } else {
                dialogCancel();
                b = false;
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * A template thumbnail tap rebuilds the full puzzle for that index; iniPuzzle keeps the chosen
     * blur or photo background and any user shadow choice.
     */
    @Override
    public void onClickPosition(View v, int position) {
        templateNumber = position;
        iconListAdapter.setSelected(position);
        iniPuzzle();
    }

    private boolean isMenuSliding = false;

    @Override
    public void onClick(BottomBarView.BottomBarBtns btns) {
        // isMenuSliding is true for the 300 ms of a menu slide, so bottom bar taps made mid-animation
        // are dropped.
        if (!isMenuSliding) {
            if (btns == BottomBarView.BottomBarBtns.TEMPLATE) {
                KLog.e("TEMPLATE");
                // The template strip acts as a toggle: hidden means open it and close other
                // panels, visible means slide the secondary menu away.
                if (iconListView.getVisibility() == View.GONE) {
                    showsecondaryMenu();
                    hideAllBar();
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
                    iconListView.clearAnimation();
                    iconListView.setAnimation(animation);
                    iconListView.setVisibility(View.VISIBLE);
                } else {
                    hidesecondaryMenu();
                }
                CustomEvent event = new CustomEvent("Layout");
                event.putCustomAttribute("layout_bottom_bar", "template");
                Answers.getInstance().logCustom(event);
            } else if (btns == BottomBarView.BottomBarBtns.ADJUST) {
                KLog.e("ADJUST");
                clickAdjustBar();
                CustomEvent event = new CustomEvent("Layout");
                event.putCustomAttribute("layout_bottom_bar", "adjust");
                Answers.getInstance().logCustom(event);
            } else if (btns == BottomBarView.BottomBarBtns.BLUR) {
                KLog.e("BLUR");
                clickBgListBar();
                CustomEvent event = new CustomEvent("Layout");
                event.putCustomAttribute("layout_bottom_bar", "bg");
                Answers.getInstance().logCustom(event);
            } else if (btns == BottomBarView.BottomBarBtns.FLITER) {
                KLog.e("FLITER");
                allFlag = true;
                onClickAllFliter();
                CustomEvent event = new CustomEvent("Layout");
                event.putCustomAttribute("layout_bottom_bar", "filter");
                Answers.getInstance().logCustom(event);
            } else if (btns == BottomBarView.BottomBarBtns.SCALE) {
                KLog.e("SCALE");
                // Toggles the collage between the two aspect modes of the collage view on each
                // tap.
                if (collageOperationView.isScale45()) {
                    collageOperationView.changeScale11();
                } else {
                    collageOperationView.changeScale45();
                }
                CustomEvent event = new CustomEvent("Layout");
                event.putCustomAttribute("layout_bottom_bar", "scale");
                Answers.getInstance().logCustom(event);
            } else if (btns == BottomBarView.BottomBarBtns.STICKER) {
                openSticker();
                CustomEvent event = new CustomEvent("Layout");
                event.putCustomAttribute("layout_bottom_bar", "sticker");
                Answers.getInstance().logCustom(event);
            } else if (btns == BottomBarView.BottomBarBtns.FONT) {
                clickWatermark();
                CustomEvent event = new CustomEvent("Layout");
                event.putCustomAttribute("layout_bottom_bar", "text");
                Answers.getInstance().logCustom(event);
            } else if (btns == BottomBarView.BottomBarBtns.SHADOW) {
                // Flipping the shadow here also sets isTouch, so later template switches keep the
                // user's choice.
                collageOperationView.setShadow(!collageOperationView.isShadow());
                isTouch = true;
                CustomEvent event = new CustomEvent("Layout");
                event.putCustomAttribute("layout_bottom_bar", "shadow");
                Answers.getInstance().logCustom(event);
            }
        }
    }

    /**
     * Toggles the spacing panel. Slider progress maps to padding as progress × 0.5 and to corner
     * rounding as progress / 200; the initial positions invert those maps, so a padding of 10
     * shows as 20 and a rounding of 0.25 as 50.
     */
    private void clickAdjustBar() {
        if (adjustBarView == null) {
            showsecondaryMenu();
            hideAllBar();
            adjustBarView = new AdjustBarView(this);
            adjustBarView.setAdjustBarProgressListener(new AdjustBarView.AdjustBarInProgressListener() {
                @Override
                public void onProgressChanged(int progress) {
                    collageOperationView.setAllpadding(progress * 0.5f);
                }

                @Override
                public void onRoundChanged(int progress) {
                    collageOperationView.setLayoutRound(progress / 200f);
                }

                @Override
                public void onMarginModeChanged(boolean isLineed) {
                    if (isLineed) {
                        collageOperationView.useCollagePadding();
                    } else {
                        collageOperationView.nonuseCollagePadding();
                    }

                }
            });
            adjustBarView.setSeekBarInProgress((int) (collageOperationView.getPaddingLayout() / 0.5f));
            adjustBarView.setSeekRoundBarProgress((int) (collageOperationView.getLayoutRound() * 200));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            adjustBarView.clearAnimation();
            adjustBarView.setAnimation(animation);
            adjustBarView.setSelectPaddingModel(collageOperationView.isUseCollagePadding);
            secondaryMenu.addView(adjustBarView);
        } else {
            hidesecondaryMenu();
        }
    }


    /**
     * Toggles the background panel built for the current puzzle; its callbacks set image or blur
     * backgrounds and record the selection so a rebuilt panel restores the same class and item.
     */
    private void clickBgListBar() {
        if (bgImageListView == null) {
            showsecondaryMenu();
            hideAllBar();
            bgImageListView = new BgImageListView(getApplicationContext(), collageOperationView.getPuzzle());
            bgImageListView.setOnItemClickListener(new BgClassIconListAdapter.OnItemClickListener() {
                @Override
                public void scrollTo(int pos) {
                    bgImageListView.scrollToPosition(pos);
                    selectClassOpened = pos;
                    makeBj = pos;
                }

                //点击背景资源的回调
                @Override
                public void clickItem(WBRes res, int pos) {
                    // A plain image background clears the blur flag here, but isChangeBlur is not
                    // cleared, so iniPuzzle still leaves the background alone on template
                    // switches.
                    collageOperationView.setBackground((BgImageRes) res);
                    isBgBlur = false;
                    selectBgRes = pos;
                }

                //点击模糊背景的回调
                @Override
                public void clickItem(Uri uri, int pos) {
                    collageOperationView.setBlurBackground(uri);
                    selectBgRes = pos;
                    isChangeBlur = true;
                    isBgBlur = true;
                }

                //点击类型的回调
                @Override
                public void clickClassItem(WBRes res, int pos) {
                    if (pos == 0) {//是否选择类型的第一个
                        collageOperationView.setBackground((BgImageRes) res);
                    } else {
                        // Other class entries launch the system image picker; its result comes
                        // back with SIZE_PICK_IMAGE. A launch failure, such as no picker app, is
                        // only printed.
                        try {
                            Intent it = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            it.setType("image/*");
                            startActivityForResult(it, SIZE_PICK_IMAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isBgBlur = false;
                    }
                }
            });
            // Restores the previously opened class and selected item when the panel is rebuilt.
            bgImageListView.scrollToPosition(selectClassOpened);
            bgImageListView.setSelectRes(selectBgRes);
            bgImageListView.setClassSelect(selectClassOpened);
            secondaryMenu.addView(bgImageListView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            bgImageListView.clearAnimation();
            bgImageListView.startAnimation(animation);
        } else {
            hidesecondaryMenu();
        }
    }

    /**
     * Toggles the back menu bar in the toolbar, sliding it up when added and down when removed;
     * its own finish callback toggles it closed.
     */
    private void showBackMenuBar() {
        if (backSuperiorMenuBar == null) {
            backSuperiorMenuBar = new BackSuperiorMenuBar(this);
            backSuperiorMenuBar.setOnBackMenuBarListener(new BackSuperiorMenuBar.OnBackMenuBarListener() {
                @Override
                public void onClickFinish() {
                    showBackMenuBar();
                }
            });
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_show_anim);
            backSuperiorMenuBar.clearAnimation();
            backSuperiorMenuBar.startAnimation(animation);
            toorBar.addView(backSuperiorMenuBar);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_show_anim);
            backSuperiorMenuBar.clearAnimation();
            backSuperiorMenuBar.startAnimation(animation);
            toorBar.removeView(backSuperiorMenuBar);
            backSuperiorMenuBar = null;
        }
    }


    /**
     * Opens a text editor over the whole screen; the work is posted to run after the current
     * click. The collage's sticker surface is hidden while editing, and finishing removes the
     * editor and clears the reference that onKeyDown checks.
     */
    public void clickWatermark() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {
                    }

                    @Override
                    public void finishEditing() {
                        rootLayout.removeView(instaTextView);
                        instaTextView = null;
                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.addText();
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {
                    }

                    @Override
                    public void finishEditing() {
                        rootLayout.removeView(instaTextView);
                        collageOperationView.updateWatermarkSticker();
                        instaTextView = null;
                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Toggles the whole-collage filter bar. Its previews come from a 400 px crop of the first
     * photo, which exists because onCreate sets up views only with at least one image; the bar
     * opens on the filter last applied to all cells.
     */
    private void onClickAllFliter() {
        if (filterView == null) {
            showsecondaryMenu();
            hideAllBar();
            Bitmap icon = SampleBitmapCrop.CropItemImage(this, uriList.get(0), 400);
            filterView = new FilterBarView(this, icon);
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
                icon = null;
            }
            filterView.setmListener(new OnFilterAllListener());
            secondaryMenu.addView(filterView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            filterView.clearAnimation();
            filterView.setAnimation(animation);
            filterView.selectFilter(allSeletType);
        } else {
            hidesecondaryMenu();
        }
    }


    /**
     * Cached slide distance and collage margins, -1 until first computed; the menu height is read
     * on the first show or hide, and the margins on the first hide.
     */
    private int secondh = -1;
    private int marginh = -1;
    private int oldtop = -1;
    private int oldbottom = -1;

    /**
     * Slides the secondary menu down over 300 ms, then hides it, removes every panel and clears
     * the bottom bar's selection. The collage is moved down by half the menu height: with a 300 px
     * menu and 3 px per dp, top becomes 150 + 150 = 300 px and bottom 525 − 150 = 375 px.
     */
    private void hidesecondaryMenu() {
        if (secondh == -1) {
            secondh = secondaryMenu.getHeight();
        }
        secondaryMenu.clearAnimation();
        if (secondaryMenu.getVisibility() == View.VISIBLE) {
            KLog.e("hidesecondaryMenu  true");
            isMenuSliding = true;
            TranslateAnimation ta = new TranslateAnimation(0, 0, 0, secondh);
            ta.setDuration(300);
            secondaryMenu.startAnimation(ta);
            secondaryMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondaryMenu.setVisibility(View.GONE);
                    hideAllBar();
                    if (bottomBarView != null) {
                        KLog.e("hidesecondaryMenu  false");
                        isMenuSliding = false;
                        bottomBarView.hideallSelected();
                    }
                }
            }, 300);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collage_layout.getLayoutParams();
            if (marginh == -1) {
                marginh = secondh / 2;
                oldtop = ScreenInfoUtil.dip2px(this, 50);
                oldbottom = ScreenInfoUtil.dip2px(this, 175);
            }
            layoutParams.setMargins(0, marginh + oldtop, 0, oldbottom - marginh);
            collage_layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Slides the secondary menu up over 300 ms if hidden; the toolbar is not clickable and
     * isMenuSliding blocks bottom bar taps until the slide ends. The collage margins go back to
     * the values cached by hidesecondaryMenu.
     */
    private void showsecondaryMenu() {
        if (secondh == -1) {
            secondh = secondaryMenu.getHeight();
        }
        if (bottomBarView != null)
            secondaryMenu.clearAnimation();
        if (secondaryMenu.getVisibility() == View.GONE) {
            KLog.e("showsecondaryMenu true");
            isMenuSliding = true;
            toorBar.setClickable(false);
            secondaryMenu.setVisibility(View.VISIBLE);
            TranslateAnimation ta = new TranslateAnimation(0, 0, secondh, 0);
            ta.setDuration(300);
            secondaryMenu.startAnimation(ta);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toorBar.setClickable(true);
                    if (bottomBarView != null) {
                        KLog.e("showsecondaryMenu false");
                    }
                    isMenuSliding = false;
                }
            }, 300);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collage_layout.getLayoutParams();
            layoutParams.setMargins(0, oldtop, 0, oldbottom);
            collage_layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes every panel from the secondary menu, disposing those that hold resources, and hides
     * the template strip; callers then add the panel they want, so at most one panel is shown at a
     * time.
     */
    private void hideAllBar() {
        if (iconListView != null && iconListView.getVisibility() == View.VISIBLE) {
            iconListView.setVisibility(View.GONE);
        }
        if (adjustBarView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            adjustBarView.clearAnimation();
            adjustBarView.setAnimation(animation);
            secondaryMenu.removeView(adjustBarView);
            adjustBarView = null;
        }
        if (filterView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            filterView.clearAnimation();
            filterView.setAnimation(animation);
            secondaryMenu.removeView(filterView);
            filterView.dispose();
            filterView = null;
        }
        if (numberBarView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            numberBarView.clearAnimation();
            numberBarView.setAnimation(animation);
            secondaryMenu.removeView(numberBarView);
            numberBarView.dispose();
            numberBarView = null;
        }
        if (bgImageListView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            bgImageListView.clearAnimation();
            bgImageListView.setAnimation(animation);
            secondaryMenu.removeView(bgImageListView);
            bgImageListView.dispose();
            bgImageListView = null;
        }
    }

    /**
     * Replaces the bottom bar with the single-picture bar for the selected cell. If that bar is
     * already shown (another cell was tapped) it is rebuilt without animation and the stickers
     * stay as they are.
     */
    private void showSinglePicBar() {
        if (backSuperiorMenuBar != null) {
            showBackMenuBar();
        }
        boolean isAnim = true;
        if (bottomBarView != null) {
            toorBar.removeView(bottomBarView);
            bottomBarView = null;
        }
        if (singlePicBarView != null) {
            toorBar.removeView(singlePicBarView);
            singlePicBarView = null;

            isAnim = false;
        }
        hideAllBar();
        singlePicBarView = new SinglePicBarView(this);
        // flip and mirror live on the activity, not on each cell, and seed the new bar's
        // highlighted state.
        singlePicBarView.setFlipSelected(flip);
        singlePicBarView.setMirrorSelected(mirror);
        singlePicBarView.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
            @Override
            public void onClick(int btn) {
                switch (btn) {
                    case SinglePicBarView.BREAK:
                        collageOperationView.cancelSelectLayout();
                        hideSinglePicBar();
                        break;
                    case SinglePicBarView.REPLACE:
                        showSelectPhotoFragment();
                        break;
                    case SinglePicBarView.FLIP:
                        collageOperationView.flipVertical();
                        flip = !flip;
                        singlePicBarView.setFlipSelected(flip);
                        break;
                    case SinglePicBarView.MIRROR:
                        mirror = !mirror;
                        collageOperationView.flipHorizontal();
                        singlePicBarView.setMirrorSelected(mirror);
                        break;
                    case SinglePicBarView.ROTATE:
                        collageOperationView.rotationSelectLayout();
                        break;
                    case SinglePicBarView.CIRCULAR:
                        collageOperationView.changeShapeSelectLayout();
                        break;
                    case SinglePicBarView.ZOOM_IN:
                        collageOperationView.imageZoomIn();
                        break;
                    case SinglePicBarView.ZOOM_OUT:
                        collageOperationView.imageZoomOut();
                        break;
                    case SinglePicBarView.TOP:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.TOP);
                        break;
                    case SinglePicBarView.BOTTOM:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.BOTTOM);
                        break;
                    case SinglePicBarView.LEFT:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.LEFT);
                        break;
                    case SinglePicBarView.RIGHT:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.RIGHT);
                        break;
                }
            }
        });
        if (isAnim) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_show_anim);
            singlePicBarView.clearAnimation();
            singlePicBarView.setAnimation(animation);
        }
        toorBar.addView(singlePicBarView);

        if (filterView != null) {
            secondaryMenu.removeView(filterView);
            filterView.dispose();
            filterView = null;
        }

        if (collageOperationView != null) {
            SelectedLayout selectedLayout = collageOperationView.getSelectedLayout();
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();

            if (imageLayout != null && imageLayout.getOriImageUri() != null) {

                // The filter bar previews use a 325 px crop of the cell's original photo; cells
                // without an original URI get no filter bar.
                Bitmap oriSBitmap = BitmapCrop.CropItemImage(this, imageLayout.getOriImageUri(), 325);
                filterView = new FilterBarView(this, oriSBitmap);
                if (oriSBitmap != null && !oriSBitmap.isRecycled()) {
                    oriSBitmap.recycle();
                    oriSBitmap = null;
                }
                filterView.setmListener(new OnFilterListener());
                secondaryMenu.addView(filterView);

                if (isAnim) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
                    filterView.clearAnimation();
                    filterView.setAnimation(animation);
                }

                // The bar opens on the filter already applied to this cell, and a tap on that filter
                // opens the strength slider.
                filterView.selectFilter(imageLayout.getGpuFilterType());
                // Setting filterPos to the applied filter's index means a tap on that same filter
                // opens the strength slider rather than filtering again.
                filterPos = FilterArtManager.getSingletManager(this).getIndexOf(imageLayout.getGpuFilterType());
            }
            if (isAnim) {
                collageOperationView.hideStickerView();
            }
        }
    }

    /**
     * Undoes showSinglePicBar: shows the template strip again, removes the single-picture and
     * filter bars, deselects the cell, brings stickers back, and builds a fresh bottom bar whose
     * shadow icon follows the static ShadowSelected.
     */
    private void hideSinglePicBar() {
        if (iconListView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            iconListView.clearAnimation();
            iconListView.setAnimation(animation);
            iconListView.setVisibility(View.VISIBLE);
        }
        if (singlePicBarView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_show_anim);
            singlePicBarView.clearAnimation();
            singlePicBarView.setAnimation(animation);
            toorBar.removeView(singlePicBarView);
            singlePicBarView = null;
        }
        if (filterView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            filterView.clearAnimation();
            filterView.setAnimation(animation);
            secondaryMenu.removeView(filterView);
            filterView.dispose();
            filterView = null;
        }
        collageOperationView.cancelSelectLayout();
        collageOperationView.showStickerView();
        bottomBarView = new BottomBarView(this);
        bottomBarView.setShadowImage(BottomBarView.ShadowSelected);
        bottomBarView.setBottomBarListener(this);
        toorBar.addView(bottomBarView);
    }

    /**
     * Applies one filter to every cell in turn: each cell's original photo is cropped to its image
     * size, filtered, and swapped in; the next cell starts only after the previous one finishes,
     * posted 4 ms later. With three cells the indices run 0, 1, 2 and index 3 ends the chain and
     * closes the dialog.
     */
    private void recursionFilter(final List<ImageLayout> imageLayoutList, final int index, final GPUFilterRes filterRes) {
        if (imageLayoutList == null || index >= imageLayoutList.size()) {
            dismissProcessDialog();
            return;
        }
        final ImageLayout layout = imageLayoutList.get(index);
        if (layout == null) {
            return;
        }
        int size = layout.getImageSize();
        AsyncBitmapCropExecute.asyncBitmapCrop(TemplateCollageActivity.this, layout.getOriImageUri(), size, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bmp) {
                GPUFilter.asyncFilterForType(TemplateCollageActivity.this, bmp, filterRes.getFilterType(), new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap result) {
                        final Bitmap bitmap = layout.getmBitmap();
                        // The cell is cleared before the old bitmap is recycled so it never holds
                        // a recycled bitmap, and the display matrix is reused so position and zoom
                        // survive the filter.
                        layout.setImageBitmap(null);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        layout.setImageBitmap(result, layout.getDisplayMatrix(), 1.0f, 4.0f);
                        layout.setGpuFilterType(filterRes.getFilterType());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recursionFilter(imageLayoutList, index + 1, filterRes);
                            }
                        }, 4);
                    }
                });

            }
        });
    }


    /**
     * Adds the strength slider at full strength. It starts invisible and is shown 10 ms later,
     * after layout, so getHeight() gives the distance for its slide-in.
     */
    private void addAdjustLayout() {
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this);
            // The slider starts at full strength.
            filterProgress = 100;
            adjustFilterLayout.setVisibility(View.INVISIBLE);
            bottom.addView(adjustFilterLayout);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustFilterLayout.setVisibility(View.VISIBLE);
                    TranslateAnimation ta = new TranslateAnimation(0, 0, adjustFilterLayout.getHeight(), 0);
                    ta.setDuration(300);
                    adjustFilterLayout.startAnimation(ta);
                }
            }, 10);
            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    filterProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    adjustAllFilter(filterProgress, allFlag);
                }
            });

            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAdjustLayout();
                }
            });
        }
    }


    /**
     * Slides the slider down over 300 ms and then removes it; the field is nulled only after the
     * removal runs.
     */
    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            TranslateAnimation ta = new TranslateAnimation(0, 0, 0, adjustFilterLayout.getHeight());
            ta.setDuration(300);
            adjustFilterLayout.startAnimation(ta);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom.removeView(adjustFilterLayout);
                    adjustFilterLayout = null;
                }
            }, 300);
        }
    }

    /**
     * Reapplies the last tapped filter at the given strength, starting at the first cell; which
     * cells change depends on isAll.
     */
    private void adjustAllFilter(int progress, boolean isAll) {
        showProcessDialog();
        adjustAllFilter(progress, collageOperationView.getPuzzle().getImageLayouts(), 0, isAll, gpuFilterRes.getFilterType());
    }

    /**
     * Builds a group of the filter's sub-filters, each blended with mix = progress / 100. Every
     * pass starts again from the original photo, so strength changes do not compound. The factory
     * result for this type must be a GPUImageFilterGroup. With isAll the cells are processed one
     * by one like recursionFilter; otherwise only the selected cell is refiltered.
     */
    private void adjustAllFilter(final int progress, final List<ImageLayout> imageLayoutList, final int index, final boolean isAll, final GPUFilterType type) {
        final GPUImageFilterGroup baseGroup = new GPUImageFilterGroup();

        GPUImageFilterGroup filter = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this, type);
        List<GPUImageFilter> filters = filter.getFilters();

        for (GPUImageFilter f : filters) {
            f.setMix(range(progress, 0.0f, 1.0f));
            baseGroup.addFilter(f);
        }
        if (isAll) {
            if (imageLayoutList == null || index >= imageLayoutList.size()) {
                dismissProcessDialog();
                return;
            }
            final ImageLayout layout = imageLayoutList.get(index);
            if (layout == null) {
                return;
            }
            int size = layout.getImageSize();
            AsyncBitmapCropExecute.asyncBitmapCrop(TemplateCollageActivity.this, layout.getOriImageUri(), size, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    GPUFilter.asyncFilterForFilter(bmp, baseGroup, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap result) {
                            final Bitmap bitmap = layout.getmBitmap();
                            layout.setImageBitmap(null);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            layout.setImageBitmap(result, layout.getDisplayMatrix(), 1.0f, 4.0f);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adjustAllFilter(progress, imageLayoutList, index + 1, isAll, type);
                                }
                            }, 4);
                        }
                    });

                }
            });

        } else {
            if (collageOperationView != null) {
                SelectedLayout selectedLayout = collageOperationView.getSelectedLayout();
                final ImageLayout layout = selectedLayout.getSelectedImageLayout();
                if (layout != null) {
                    int size = layout.getImageSize();
                    AsyncBitmapCropExecute.asyncBitmapCrop(TemplateCollageActivity.this, layout.getOriImageUri(), size, new OnBitmapCropListener() {
                        @Override
                        public void onBitmapCropFinish(Bitmap bmp) {
                            GPUFilter.asyncFilterForFilter(bmp, baseGroup, new OnPostFilteredListener() {
                                @Override
                                public void postFiltered(Bitmap result) {
                                    Bitmap bitmap = layout.getmBitmap();
                                    layout.setImageBitmap(null);
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    layout.setImageBitmap(result, layout.getDisplayMatrix(), 1.0f, 4.0f);
                                    dismissProcessDialog();
                                }
                            });

                        }
                    });
                }
            }
        }
    }

    /**
     * Linear map from a 0–100 percentage onto [start, end]: 0 gives start, 100 gives end, and 60
     * over 0 to 1 gives 0.6.
     */
    protected float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Handles taps in the whole-collage filter bar. A tap on a new index filters every cell;
     * tapping the same non-zero index again opens the strength slider; index 0 never opens it and
     * closes any open one. Starting from index 0, tapping 5 filters all cells and tapping 5 again
     * opens the slider.
     */
    private class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {//滤镜具体操作

        @Override
        public void onFilterBarDisappear() {
        }

        @Override
        public void resourceFilterChanged(WBRes res, String name, int category, final int pos) {//选择第pos个滤镜
            if (pos == 0 && adjustFilterLayout != null) {
                removeAdjustLayout();
            }
            gpuFilterRes = (GPUFilterRes) res;
            int oldPos = allFilterPos;
            allFilterPos = pos;
            if (pos != 0 && allFilterPos == oldPos) {
                if (adjustFilterLayout == null) {
                    addAdjustLayout();
                }
            } else {
                List<ImageLayout> imageLayoutList = collageOperationView.getPuzzle().getImageLayouts();
                if (imageLayoutList != null && res != null) {
                    showProcessDialog();
                    recursionFilter(imageLayoutList, 0, (GPUFilterRes) res);//处理滤镜
                }
                if (res != null) {
                    allSeletType = ((GPUFilterRes) res).getFilterType();
                    showFilterText = res.getShowText();
                }
            }
            CustomEvent event = new CustomEvent("Layout");
            event.putCustomAttribute("layout_all_filter", gpuFilterRes.getFilterType().name());
            Answers.getInstance().logCustom(event);
        }
    }

    /**
     * Handles taps in the per-cell filter bar with the same tap rules as OnFilterAllListener,
     * using filterPos and changing only the selected cell, whose filter type is recorded for the
     * next time its bar opens.
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {//滤镜具体操作

        @Override
        public void onFilterBarDisappear() {
        }

        @Override
        public void resourceFilterChanged(WBRes res, String name, int category, final int pos) {//选择第pos个滤镜
            if (pos == 0 && adjustFilterLayout != null) {
                removeAdjustLayout();
            }
            gpuFilterRes = (GPUFilterRes) res;
            int oldPos = filterPos;
            filterPos = pos;
            if (pos != 0 && filterPos == oldPos) {
                if (adjustFilterLayout == null) {
                    addAdjustLayout();
                }
            } else {
                final GPUFilterRes filterRes = (GPUFilterRes) res;
                showProcessDialog();
                if (collageOperationView == null) {
                    return;
                }
                SelectedLayout selectedLayout = collageOperationView.getSelectedLayout();
                final ImageLayout layout = selectedLayout.getSelectedImageLayout();
                if (layout == null) {
                    return;
                }
                int size = layout.getImageSize();
                AsyncBitmapCropExecute.asyncBitmapCrop(TemplateCollageActivity.this, layout.getOriImageUri(), size, new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        GPUFilter.asyncFilterForType(TemplateCollageActivity.this, bmp, filterRes.getFilterType(), new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap result) {
                                Bitmap bitmap = layout.getmBitmap();
                                layout.setImageBitmap(null);
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                layout.setImageBitmap(result, layout.getDisplayMatrix(), 1.0f, 4.0f);
                                layout.setGpuFilterType(filterRes.getFilterType());
                                dismissProcessDialog();
                            }
                        });
                    }
                });
            }
            CustomEvent event = new CustomEvent("Layout");
            event.putCustomAttribute("layout_single_filter", gpuFilterRes.getFilterType().name());
            Answers.getInstance().logCustom(event);
        }
    }

    /**
     * Loads a native ad; once loaded it is shown in nativeView, and on error the AdMob fallback is
     * tried. Exceptions thrown by loadAd are swallowed.
     */
    private void loadNativeAd() {
        nativeAdFacebook = new NativeAd(FotoCollageApplication.context, SysConfig.facebook_banner_collage_id);

        nativeAdFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdClicked(Ad arg0) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                addNativeAd((NativeAd) ad);
            }

            @Override
            public void onError(Ad arg0, AdError arg1) {
                KLog.e();
                loadAdmobNormalAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }
        });
        try {
            nativeAdFacebook.loadAd();
        } catch (Exception e1) {

        }
    }

    /**
     * Shows a loaded native ad in nativeView in place of whatever was there. If the ad field was
     * already cleared, for example by onStop, the result is ignored; otherwise the old ad's views
     * are unregistered, the banner layout is inflated and filled, and the local fallback image is
     * dropped.
     */
    public synchronized void addNativeAd(NativeAd nativeAd) {

        if (nativeAdFacebook == null || this == null) {
            return;
        }
        if (nativeAdFacebook != null) {
            nativeAdFacebook.unregisterView();
            nativeAdFacebook = null;
        }

        nativeView.removeAllViews();
        nativeAdFacebook = nativeAd;
        facebookNativeView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.facebook_banner, null);
        inflateAd(nativeAd, facebookNativeView);
        nativeView.addView(facebookNativeView);

        if (cqImageView != null) {
            nativeView.removeView(cqImageView);
            cqImageView = null;
        }

    }


    /**
     * Fills the native ad layout with call to action, title, body, icon and the AdChoices view,
     * and registers the call to action, icon and title as the clickable views.
     */
    public void inflateAd(NativeAd nativeAd, View adView) {

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        LinearLayout adChoices = (LinearLayout) adView.findViewById(R.id.facebook_ad_choices);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoices.addView(adChoicesView);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);

        nativeAd.registerViewForInteraction(adView, clickableViews);
    }

    /**
     * AdMob fallback, tried only while no ad has loaded: with a connection and a usable WebView
     * the loader fills nativeView; without a connection the local fallback image is shown instead;
     * with no usable WebView nothing is loaded.
     */
    protected void loadAdmobNormalAd() {
        if (!isShowedAd) {
            KLog.e("loadAdmobNormalAd");

            if (SysInfoUtil.isConnectingToInternet(FotoCollageApplication.context)) {
                if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
                    try {
                        nativeView.setVisibility(View.VISIBLE);
                        adLoader = (AD300_250AdmobLoder) AdLoaderFactory.getDefaultAdLoader();
                        adLoader.loadAdView(FotoCollageApplication.context, nativeView, SysConfig.admob_collage_id);
                        adLoader.getAdView().setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                isShowedAd = true;
                                if (cqImageView != null) {
                                    nativeView.removeView(cqImageView);
                                    cqImageView = null;
                                }
                                KLog.e("is google banner ad");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                loadCollageQuickAd();
            }
        }
    }



    /**
     * Adds the local asset banner to nativeView once (only while cqImageView is null); tapping it
     * opens the store listing for the given package. Failures such as a missing asset are only
     * printed.
     */
    private void loadCollageQuickAd() {
        try {
            if (cqImageView == null) {
                nativeView.setVisibility(View.VISIBLE);
                Bitmap adbg = BitmapUtil.getImageFromAssetsFile(getResources(),
                        "ad/squarequicklite_banner.jpg");
                cqImageView = new ImageView(FotoCollageApplication.context);
                cqImageView.setImageBitmap(adbg);
                cqImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OtherApp.openInMarket(FotoCollageApplication.context, "com.syneno.collagemaker1");
                    }
                });
                nativeView.addView(cqImageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the "1" marker for the given key in the "menu" preferences.
     */
    private void addFirst(String name) {
        PreferencesUtil.save(this, "menu", name, "1");
    }

    /**
     * Returns true only the first time it is asked about a key, recording the key at the same time
     * so later calls return false.
     */
    private boolean isFirst(String name) {
        String first = PreferencesUtil.get(this, "menu", name);
        boolean is = false;
        if ("1".equals(first)) {
            is = false;
        } else {
            is = true;
            addFirst(name);
        }
        return is;
    }


    /**
     * Same first-time check as isFirst(String), for the single "numguidefirst" key in its own
     * preferences file.
     */
    private boolean isFirst() {
        String first = PreferencesUtil.get(getApplicationContext(), "numguidefirst", "numguidefirst");
        boolean is = false;
        if ("1".equals(first)) {
            is = false;
        } else {
            is = true;
            first();
        }
        return is;
    }

    private void first() {
        PreferencesUtil.save(getApplicationContext(), "numguidefirst", "numguidefirst", "1");
    }

    /**
     * Launches the sticker screen with request code 0x1002 and sets opensticker so the next
     * onStart picks up the chosen stickers through setsticker.
     */
    private void openSticker() {
        StickerForNew.isshowad = FotoCollageApplication.isIsshowad();
        Intent intent = new Intent(TemplateCollageActivity.this, StickerForNew.class);
        intent.putExtra("remove", true);
        startActivityForResult(intent, 0x1002);
        opensticker = true;
    }

    /**
     * Maps category positions 1 to 16 to names; any other position gives null.
     */
    private String getStickerType(int pos) {
        String string = null;
        switch (pos) {
            case 1:
                string = "Popular";
                break;
            case 2:
                string = "Emoji";
                break;
            case 3:
                string = "Cute";
                break;
            case 4:
                string = "Fresh";
                break;
            case 5:
                string = "Queen";
                break;
            case 6:
                string = "Text";
                break;
            case 7:
                string = "Deer";
                break;
            case 8:
                string = "Golden";
                break;
            case 9:
                string = "Makeup";
                break;
            case 10:
                string = "Giddylizer";
                break;
            case 11:
                string = "Sticky";
                break;
            case 12:
                string = "Summer";
                break;
            case 13:
                string = "Writing";
                break;
            case 14:
                string = "Cartoon";
                break;
            case 15:
                string = "Amoji";
                break;
            case 16:
                string = "Bubble";
                break;
        }
        return string;
    }


    /**
     * Shows the exit confirmation. OK sets RESULT_CANCELED, finishes and dismisses; Cancel only
     * dismisses; both clear the field so a later call builds a fresh dialog.
     */
    protected void dialogCancel() {

        exitDialog = new ExitDialog(this);
        exitDialog.show();
        exitDialog.setExitTitle(R.string.dialog_message, FotoCollageApplication.TextFont);
        exitDialog.setBtnOkListener(R.string.dialog_ok,
                FotoCollageApplication.TextFont, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED);
                        TemplateCollageActivity.this.finish();
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                            exitDialog = null;
                        }
                    }
                });

        exitDialog.setBtnCancelListener(R.string.dialog_cancel,
                FotoCollageApplication.TextFont, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                            exitDialog = null;
                        }
                    }
                });

    }

    /**
     * Set by loadAdmobNormalAd, cleared and its view released in onDestroy.
     */
    AD300_250AdmobLoder adLoader;
}
