/*
 * Builds a collage editor from one inflated layout and exports it as a single bitmap. The layout
 * stacks a background image, an optional shadow layer, the collage grid, a magazine-style mask and
 * a sticker canvas. setPuzzle hands the grid layout to the collage and shadow views. setImages
 * then sizes every cell from the image-quality settings and decodes the images one at a time
 * through recursionLayoutImage, whose final step turns on the shadow, applies the first padding
 * and loads the mask. Padding and aspect-ratio changes rescale the collage to fit the background
 * view, and sticker taps return through the MoveStickerStateCallback methods, whose follow-up
 * steps go through one shared Handler. onDestroy releases bitmaps and views, and getResultBitmap
 * returns null after it.
 */
package com.syneno.collagemaker1.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SysConfig;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.resource.BgImageManager;
import com.syneno.collagemaker1.resource.BgImageRes;
import com.syneno.collagemaker1.resource.ColorBgImageManager;
import com.syneno.collagemaker1.widget.ImageSticker;
import com.syneno.lib.filter.cpu.normal.FastBlurFilter;
import com.syneno.lib.filter.gpu.GPUFilterType;
import com.syneno.lib.instatextview.text.sticker.core.SmallTextSticker;
import com.syneno.lib.sticker.core.Sticker;
import com.syneno.lib.sticker.core.StickerRenderable;
import com.syneno.lib.sticker.util.MoveStickerStateCallback;
import com.syneno.lib.sticker.view.StickerCanvasView;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.bitmap.AsyncBitmapCrop23;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.collagelib.CollageConfig;
import mobi.alriro.newsticker.collagelib.CollageView;
import mobi.alriro.newsticker.collagelib.ImageExtras;
import mobi.alriro.newsticker.collagelib.PuzzleExtras;
import mobi.alriro.newsticker.collagelib.SelectedLayout;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.core.SpecialShapePathImageLayout;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

/**
 * Collage的操作界面，包含Collage布局，背景，贴图等操作
 */
public class CollageOperationView extends FrameLayout implements MoveStickerStateCallback {

    /**
     * True until the first onSizeChanged sizes this view from CollageConfig and clears it.
     * setPuzzle resizes and re-pads only once it is false, so the first layout set before
     * measuring skips that work.
     */
    private boolean isCreate = true;//是否是创建状态
    /**
     * Cleared at the end of the first full image load, after the default padding of 10 is applied,
     * so later loads keep whatever padding the user set.
     */
    private boolean isCreatePadding = true;//在创建的时候是否设置了padding
    private LayoutPuzzle puzzle;
    private CollageView collageView;//海报布局
    /**
     * 背景图
     */
    private ImageView bgImageView;

    /**
     * 杂志海报背景图
     */
    private ImageView maskImageView;

    /**
     * Shared by every posted follow-up step. onDestroy empties its queue and nulls it, which is
     * why most posts recreate it when it is null.
     */
    private Handler handler = new Handler();

    /**
     * Last roundness passed to setLayoutRound, returned by getLayoutRound.
     */
    private float relativelyRound;
    /**
     * Padding in layout units, not pixels. CollageConfig.layout2screen converts it wherever a
     * pixel size is needed. It is kept so that useCollagePadding, setPuzzle and the export can
     * reapply it.
     */
    private float relativelyPadding = 0;
    /**
     * Set by setImages. setBlurBackground(int) picks its source image from this list by index.
     */
    private ArrayList<Uri> uriList;

    private CollageLoadingListener collageLoadingListener;
    private CollageImageLoadingListener collageImageLoadingListener;

    /**
     * bgImageRes names the background in the export analytics and starts as the first
     * BgImageManager entry. curBgImageRes follows the resource the user picks and is nulled after
     * the first image load and in onDestroy.
     */
    private BgImageRes bgImageRes, curBgImageRes;

    /**
     * The bitmap shown in bgImageView and drawn first on export. This view recycles it whenever it
     * is replaced.
     */
    private Bitmap bgBitmap;

    private ShadowBackgroundView shadowView;
    private PuzzleExtras puzzleExtras;

    private GPUFilterType nowBgFilterType = GPUFilterType.NOFILTER;

    /*贴图*/
    private StickerCanvasView surfaceView;
    /**
     * Transparent border in pixels that addSticker adds on every side of an image sticker's
     * bitmap.
     */
    private int margin = 5;
    /**
     * Wanted shadow state. When it is set, the end of recursionLayoutImage makes the shadow view
     * visible once all cells are loaded.
     */
    private boolean isShadow = false;
    /**
     * Chooses between the larger and the smaller cell-size factors in setImages.
     */
    private boolean ishighLayoutSize = true;
    /**
     * When false, setAllpadding still rescales the collage and shadow but no longer passes the
     * padding to the collage itself.
     */
    public boolean isUseCollagePadding = true;
    /**
     * Height available for the 4:5 shape, recomputed on every size change from the screen height
     * minus fixed chrome and the ad height.
     */
    private int maxHeight;
    /**
     * Screen width from CollageConfig, set on the first size change and used as the side of the
     * 1:1 shape.
     */
    private int maxWidth;

    /**
     * Count of numbered image stickers on the canvas. addSticker increments it and removal
     * decrements it. The export subtracts it so that numbered stickers do not count as image
     * stickers in analytics.
     */
    private int NumberSize = 0;

    /**
     * Container for the selection frame, handed to the collage by useSelectLayoutCan.
     */
    private RelativeLayout selectLayoutCan;

    /**
     * Only logs the finalization before the normal finalize runs.
     */
    @Override
    protected void finalize() throws Throwable {
        KLog.e();
        super.finalize();
    }

    /**
     * Both constructors build the children through iniView.
     */
    public CollageOperationView(Context context) {
        super(context);
        iniView();
    }

    public CollageOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

  
    
    /**
     * Inflates the layout into this frame and caches the child views. The sticker canvas starts
     * rendering and reports to this view's callback methods. Each move of the collage repaints the
     * shadow so it follows the cells.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_operation, this, true);
        collageView = (CollageView) findViewById(R.id.collage_view);

        bgImageView = (ImageView) findViewById(R.id.bg_image);
        maskImageView = (ImageView) findViewById(R.id.mask_image);
        //添加父view接受collage映射的阴影效果
        shadowView = (ShadowBackgroundView) findViewById(R.id.shadow_view);
        selectLayoutCan = (RelativeLayout) findViewById(R.id.select_layout_can);

        surfaceView = (StickerCanvasView) findViewById(R.id.surface_view);
        surfaceView.startRender();
        surfaceView.setStickerCallBack(this);
        surfaceView.setVisibility(VISIBLE);

        // Defaults the background resource to the first BgImageManager entry, so the export
        // analytics have a name before any background is picked.
        bgImageRes = (BgImageRes) BgImageManager.getInstance(getContext()).getRes(0);
        collageView.setOnMoveListener(new CollageView.OnMoveListener() {
            @Override
            public void onMove() {
                shadowView.invalidate();
            }
        });
    }

    /**
     * Switches to a new layout. On calls after the first size change, it resets this view to
     * screen size and the background and collage to a square of screen width. It then restores 4:5
     * if the background was not square, and reapplies the stored padding 200 ms later, so that the
     * sizing reads the views after the new sizes have taken effect.
     */
    public void setPuzzle(final LayoutPuzzle puzzle) {
        this.puzzle = puzzle;
        shadowView.setVisibility(GONE);
        collageView.setLayoutPuzzle(puzzle);
        puzzleExtras = puzzle.getPuzzleExtras();

        if (!isCreate) {
            // Read before the params below reset the background to a square, because isScale45
            // compares the background's width and height.
            boolean is45 = isScale45();
            CollageConfig collageConfig = CollageConfig.getSingleton();
            FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
            lp.width = (int) collageConfig.getScreenWidth();
            lp.height = (int) collageConfig.getScreenHeight();

            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
            bgParams.width = (int) collageConfig.getScreenWidth();
            bgParams.height = (int) collageConfig.getScreenWidth();
            RelativeLayout.LayoutParams collageParams = (RelativeLayout.LayoutParams) collageView.getLayoutParams();
            collageParams.width = (int) collageConfig.getScreenWidth();
            collageParams.height = (int) collageConfig.getScreenWidth();
            requestLayout();

            if (is45) {
                if (handler == null)
                    handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after this method returns and after the requestLayout above, so the
                        // 4:5 shape overrides the square just set.
                        changeScale45();
                    }
                });
            }

            if (handler == null)
                handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAllpadding(relativelyPadding);
                }
            }, 200);

        }

        // The shadow view draws the same layout as the collage, so it gets the new puzzle too.
        shadowView.disableHardwareRendering(shadowView);
        shadowView.setPuzzle(puzzle);

        // Reapplies a non-zero roundness so the shadow picks up the collage's current round scale
        // for the new layout.
        if (collageView.getLayoutRoundScale() != 0.0f) {
            setLayoutRound(collageView.getLayoutRoundScale());
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // maxHeight is the screen height minus 153 dp on small screens (190 dp otherwise) and the
        // ad height. For example, a 1920 px screen at density 3 with a 150 px ad gives 1920 − 570
        // − 150 = 1200.
        int adHeight = (int) getResources().getDimension(R.dimen.ad_height);
        if (SysConfig.isMinScreen()) {
            maxHeight = ScreenInfoUtil.screenHeight(getContext()) - ScreenInfoUtil.dip2px(getContext(), 153) - adHeight;
        } else {
            maxHeight = ScreenInfoUtil.screenHeight(getContext()) - ScreenInfoUtil.dip2px(getContext(), 190) - adHeight;
        }
        // Only on the first size change: the view takes CollageConfig's screen size, and maxWidth
        // is fixed from then on.
        if (isCreate) {
            CollageConfig collageConfig = CollageConfig.getSingleton();
            maxWidth = (int) collageConfig.getScreenWidth();
            FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
            lp.width = (int) collageConfig.getScreenWidth();
            lp.height = (int) collageConfig.getScreenHeight();
            setLayoutParams(lp);
            isCreate = false;
        }
    }

    /**
     * Sets the background to 4:5 at the full available height. For example, maxHeight 1200 gives
     * 960 × 1200. It scales the collage so its size plus the padding on both sides fills that box,
     * then resizes this view to match. It needs onSizeChanged to have set maxHeight first.
     */
    public void changeScale45() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        lp.width = (int) (maxHeight * 4.0f / 5.0f);
        lp.height = maxHeight;
        collageView.scalingToY(lp.height / (collageView.getHeight() + collageView.getPaddingLayout() * 2f));
        collageView.scalingToX(lp.width / (collageView.getWidth() + collageView.getPaddingLayout() * 2f));

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) getLayoutParams();
        flp.width = (int) (maxHeight * 4.0f / 5.0f);
        flp.height = maxHeight;
        requestLayout();

    }

    /**
     * Same as changeScale45 but for a maxWidth square, so the collage scales back to fill the
     * screen-width square.
     */
    public void changeScale11() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxWidth;
        collageView.scalingToY(lp.height / (collageView.getHeight() + collageView.getPaddingLayout() * 2f));
        collageView.scalingToX(lp.width / (collageView.getWidth() + collageView.getPaddingLayout() * 2f));

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) getLayoutParams();
        flp.width = maxWidth;
        flp.height = maxWidth;
        requestLayout();
    }

    /**
     * Treats any non-square background size as the 4:5 shape.
     */
    public boolean isScale45() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        if (lp.width != lp.height)
            return true;
        else
            return false;
    }

    /**
     * These edit actions pass straight through to CollageView.
     */
    public void rotationSelectLayout() {
        collageView.rotationLayout();
    }

    public void changeShapeSelectLayout() {
        collageView.changeShapeLayout();
    }

    public void flipHorizontal() {
        collageView.flipHorizontal();
    }

    public void flipVertical() {
        collageView.flipVertical();
    }

    public void imageZoomOut() {
        collageView.imageZoomOut();
    }

    public void imageZoomIn() {
        collageView.imageZoomIn();
    }

    /**
     * Renders the export at SysConfig.EXPORT_SIZE wide with the background view's aspect ratio.
     * The drawing order is white, background, shadow, collage shrunk by the padding, mask, then
     * the sticker layer, so each layer covers the ones before it. It also logs custom analytics
     * about which features were used. It returns null after onDestroy.
     */
    public Bitmap getResultBitmap() {
        if (isdestory)
            return null;
        int w = SysConfig.EXPORT_SIZE;
        Bitmap result_bitmap = null;
        // scale is height over width. For example, a 960 × 1200 background gives 1.25, so a 2048
        // wide export is 2560 high.
        float scale = (float) (bgImageView.getHeight()) / (float) (bgImageView.getWidth());
        int h = (int) (w * scale);
        // On OutOfMemoryError it falls back to half the width, then to a quarter in RGB_565, and
        // last to 10 px wide. With 2048 and scale 1.25 it tries 2048 × 2560, then 1024 × 1280,
        // then 512 × 640. Later sizes use the reduced w.
        try {
            result_bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                w = w / 2;
                result_bitmap = Bitmap.createBitmap(w, (int) (w * scale), Config.ARGB_8888);
            } catch (OutOfMemoryError e1) {
                try {
                    w = w / 2;
                    result_bitmap = Bitmap.createBitmap(w, (int) (w * scale), Config.RGB_565);
                } catch (OutOfMemoryError e3) {
                    result_bitmap = Bitmap.createBitmap(10, (int) (10 * scale), Config.RGB_565);
                }
            }
        }
        if (result_bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(result_bitmap);
        // Turns on anti-aliasing and bitmap filtering for every draw, because the layers are
        // scaled to the export size.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint
                .ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.WHITE);
        Map<String,String> maps = new HashMap<>();
        // The background is stretched over the whole output, whatever its own size.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            maps.put("background", bgImageRes.getName());
            Answers.getInstance().logCustom(new CustomEvent
                    ("Background")
                    .putCustomAttribute("use Background", bgImageRes.getName()));
            canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, result_bitmap.getWidth(),result_bitmap.getHeight()), null);
        }

        // Shrinks the collage by the padding on both sides, as setAllpadding does on screen: the
        // padding is in layout units, so it is turned into screen px like there.
        float padding_px = CollageConfig.getSingleton().layout2screen(relativelyPadding);
        // For example, a 1080 px background with padding converting to 30 px gives (1080 − 60) /
        // 1080 ≈ 0.944 on each axis.
        float scale_x = (bgImageView.getWidth() - padding_px * 2) / bgImageView.getWidth();
        float scale_y = (bgImageView.getHeight() - padding_px * 2) / bgImageView.getHeight();

        // The shadow is drawn before the collage so it lies underneath it, with the same scale and
        // padding.
        if (shadowView.getVisibility() == View.VISIBLE) {
            shadowView.disableHardwareRendering(shadowView);
            shadowView.drawInBitmap(canvas, scale_x, scale_y, relativelyPadding, w, (int) (w * scale), collageView.getWidth(), collageView.getHeight());
            maps.put("isShadow", "YES");
        } else {
            maps.put("isShadow", "NO");
        }
        Answers.getInstance().logCustom(new CustomEvent
                ("Shadow")
                .putCustomAttribute("use Shadow", shadowView.getVisibility() == View.VISIBLE ? "YES" : "NO"));
        // Scaling about the centre leaves an equal padding margin on every side. save and restore
        // keep the scale from affecting the mask and stickers.
        canvas.save();
        canvas.scale(scale_x, scale_y, result_bitmap.getWidth() / 2f, result_bitmap.getHeight() / 2f);
        collageView.getResultBitmap(canvas, w, (int) (w * scale));
        canvas.restore();

        // The mask is stretched over the whole canvas above the collage. Any bitmap drawable
        // counts as magazine mode for analytics, even one whose bitmap is already recycled.
        Drawable drawable = maskImageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable maskDrawable = (BitmapDrawable) drawable;
            Bitmap maskBitmap = maskDrawable.getBitmap();
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            }
            maps.put("isMagazine", "YES");
        }else{
            maps.put("isMagazine", "NO");
        }

        int ImageStickerSize=0;
        int TextStickerSize=0;

        // The sticker canvas renders its own bitmap, which is stretched to the export size. The
        // loop only counts sticker types for analytics.
        if(getStickerCount() != 0){
            Bitmap bitmap = surfaceView.getResultBitmap();
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dstRect = new Rect(0, 0, w, (int) (w * scale));
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);

            if (handler == null) {
                handler = new Handler();
            }
            for (StickerRenderable item : surfaceView.getStickers()) {
                Sticker sticker = item.getSticker();
                if(sticker instanceof ImageSticker){
                    maps.put("isSticker", "YES");
                    ImageStickerSize++;
                }else if(sticker instanceof SmallTextSticker){
                    maps.put("isText", "YES");
                    TextStickerSize++;
                }
            }
            
        }else {
            maps.put("isSticker", "NO");
            maps.put("isText", "NO");
        }
        // Numbered stickers are subtracted, so only plain image stickers make this YES. For
        // example, 3 image stickers of which 2 are numbered gives 3 − 2 = 1 > 0, which is YES.
        Answers.getInstance().logCustom(new CustomEvent
                ("ImageSticker")
                  .putCustomAttribute("use ImageSticker", ImageStickerSize-NumberSize > 0 ? "YES":"NO"));
        Answers.getInstance().logCustom(new CustomEvent
                ("TextSticker")
                .putCustomAttribute("use TextSticker", TextStickerSize > 0 ? "YES":"NO"));
        
        return result_bitmap;
    }

    /**
     * Stores the padding and passes it to the collage unless collage padding is turned off. It
     * then scales the collage so it fills the background minus the padding on each side. For
     * example, a 1080 px background, padding converting to 30 px and a 1080 px collage give
     * scale_x = 1020 / 1080 ≈ 0.944.
     */
    public void setAllpadding(float padding) {
        relativelyPadding = padding;
        CollageConfig config = CollageConfig.getSingleton();
        if (isUseCollagePadding) {
            // Stops before any sizing once onDestroy has released the collage.
            if (collageView == null) {
                return;
            }
            collageView.setAllpadding(padding);
        }

        float w = bgImageView.getWidth() - config.layout2screen(padding) * 2;
        float h = bgImageView.getHeight() - config.layout2screen(padding) * 2;

        // The factors are relative to the collage's current laid-out size, so the background and
        // collage must already be measured for a useful result.
        float size_x = collageView.getWidth();
        float size_y = collageView.getHeight();

        float scale_x = w / size_x;
        float scale_y = h / size_y;

        collageView.scalingToX(scale_x);
        collageView.scalingToY(scale_y);

        // The shadow gets the same pixel inset so its outline stays under the shrunk collage. The
        // stroke width is taken in layout units and set only when a puzzle exists.
        int paddingPx = (int) config.layout2screen(padding);
        shadowView.disableHardwareRendering(shadowView);
        shadowView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        if (puzzle != null) {
            shadowView.setPathStrokeWidth(padding);
        }
        requestLayout();
    }


    /**
     * Gives the shadow and the collage the same roundness so their outlines match, and stores it
     * for getLayoutRound.
     */
    public void setLayoutRound(float round) {
        shadowView.disableHardwareRendering(shadowView);
        shadowView.setLayoutRound(round);
        collageView.setLayoutRound(round);
        relativelyRound = round;
    }

    public float getLayoutRound() {
        return relativelyRound;
    }

    public float getPaddingLayout() {
        return relativelyPadding;
    }


    /**
     * 设置背景模糊效果
     */
    public void setBlurBackground(int index) {
        if (uriList != null && uriList.size() > 0) {
            collageLoadingListener.startLoading();
            AsyncBitmapCrop23 asyncBitmapCrop = new AsyncBitmapCrop23();
            asyncBitmapCrop.setData(getContext(), uriList.get(index), 400);
            asyncBitmapCrop.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    if (bmp != null && !bmp.isRecycled()) {
                        // The old background is recycled only once a new decode has arrived, so a
                        // failed decode leaves the current background in place.
                        if (bgBitmap != null && !bgBitmap.isRecycled()) {
                            bgBitmap.recycle();
                            bgBitmap = null;
                        }
                        Bitmap smallbmp = BitmapCrop.cropCenterScaleBitmap(bmp, 400, 400);
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                        // If the blur runs out of memory, bgBitmap stays null and the background
                        // view is cleared below.
                        try {
                            bgBitmap = FastBlurFilter.blur(smallbmp, 50, true);
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                            bgBitmap = null;
                        }
                        if (bgBitmap != null && !bgBitmap.isRecycled()) {
                            Canvas canvas = new Canvas(bgBitmap);
                            // Alpha (int)(255 × 0.2) = 51, a light white wash that lightens the
                            // blur.
                            canvas.drawColor(Color.argb((int) (255 * 0.2), 255, 255, 255));
                        }
                        bgImageView.setImageBitmap(bgBitmap);
                    }
                    // endLoading runs whether or not the decode succeeded, so each startLoading
                    // gets a matching call.
                    collageLoadingListener.endLoading();
                }
            });
            asyncBitmapCrop.execute();
        }
    }

    /**
     * Same steps as the index version, but for a given uri and with blur radius 18. A null uri
     * does nothing and starts no loading state.
     */
    public void setBlurBackground(Uri filePath) {
        if(filePath != null) {
            collageLoadingListener.startLoading();
            AsyncBitmapCrop23 asyncBitmapCrop = new AsyncBitmapCrop23();
            asyncBitmapCrop.setData(getContext(), filePath, 400);
            asyncBitmapCrop.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {

                    if (bmp != null && !bmp.isRecycled()) {
                        if (bgBitmap != null && !bgBitmap.isRecycled()) {
                            bgBitmap.recycle();
                            bgBitmap = null;
                        }
                        Bitmap smallmp = BitmapCrop.cropCenterScaleBitmap(bmp, 400, 400);
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }

                        try{
                            bgBitmap = FastBlurFilter.blur(smallmp, 18, true);
                        }catch (Exception e){
                            e.printStackTrace();
                            bgBitmap = null;
                        }
                        if (bgBitmap != null && !bgBitmap.isRecycled()) {
                            Canvas canvas = new Canvas(bgBitmap);
                            canvas.drawColor(Color.argb((int) (255 * 0.2), 255, 255, 255));
                        }

                        bgImageView.setImageBitmap(bgBitmap);

                    }
                    collageLoadingListener.endLoading();
                }
            });
            asyncBitmapCrop.execute();
        }
    }

    /**
     * Detaches the bitmap from the view before recycling it, so the view never holds a recycled
     * bitmap.
     */
    private void recycleBackground() {
        bgImageView.setImageBitmap(null);
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    /**
     * Like setBackground(BgImageRes) but leaves bgImageRes and curBgImageRes as they are. The
     * resource named bg_blur blurs the first image instead of loading a picture.
     */
    public void initBackground(BgImageRes bgImageRes) {
        recycleBackground();
        if ("bg_blur".equals(bgImageRes.getName())) {
            setBlurBackground(0);
        } else {
            bgBitmap = bgImageRes.getLocalImageBitmap();
            bgImageView.setImageBitmap(bgBitmap);
        }
    }

    /**
     * Records the resource both as the named background for analytics and as the current one.
     */
    public void setBackground(BgImageRes bgImageRes) {
        recycleBackground();
        this.bgImageRes = bgImageRes;

        this.curBgImageRes = bgImageRes;
        if ("bg_blur".equals(bgImageRes.getName())) {
            setBlurBackground(0);
        } else {
            KLog.e(bgImageRes.getName());
            bgBitmap = bgImageRes.getLocalImageBitmap();
            bgImageView.setImageBitmap(bgBitmap);
        }
    }


    /**
     * Takes over the given bitmap. Passing the bitmap already shown keeps it rather than recycling
     * it.
     */
    public void setBackground(Bitmap bitmap) {
        if (bgBitmap != bitmap) {
            recycleBackground();
            bgBitmap = bitmap;
        }
        bgImageView.setImageBitmap(bgBitmap);
    }


    /**
     * Loads a plain-colour background by index from ColorBgImageManager and records it as the
     * current resource.
     */
    public void setBackground(int index) {
        recycleBackground();
        bgImageRes = (BgImageRes) ColorBgImageManager.getInstance(getContext()).getRes(index);
        this.curBgImageRes = bgImageRes;
        bgBitmap = bgImageRes.getLocalImageBitmap();
        bgImageView.setImageBitmap(bgBitmap);
    }


    /**
     * Loads the magazine mask from assets, choosing the decode call by the device's memory class,
     * with 2 or 4 as the extra argument for middle and low memory. If no memory flag is set, the
     * bitmap stays null and the mask is cleared.
     */
    private void setMaskImage(String assetFileName) {
        if (maskImageView.getVisibility() != View.VISIBLE) {
            maskImageView.setVisibility(View.VISIBLE);
        }
        BitmapUtil.RecycleImageView(maskImageView);
        Bitmap bitmap = null;
        if (FotoCollageApplication.islargeMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), assetFileName);
        } else if (FotoCollageApplication.isMiddleMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), assetFileName, 2);
        } else if (FotoCollageApplication.isLowMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), assetFileName, 4);
        }
        maskImageView.setImageBitmap(bitmap);
    }
    /**
     * 显示选中框容器并交给collage使用
     * */
    public void useSelectLayoutCan(){
        if (selectLayoutCan.getVisibility() != View.VISIBLE) {
            selectLayoutCan.setVisibility(View.VISIBLE);
        }
        collageView.setSelectedLayoutCan(selectLayoutCan);

    }

    public BgImageRes getBackgroundRes() {
        return bgImageRes;
    }

    public BgImageRes getcurBackgroundRes() {
        return curBgImageRes;
    }

    public Bitmap getBackgroundBitmap() {
        return bgBitmap;
    }


    /**
     * Stores the uris, signals the start of the load, blurs one image as the background if the
     * layout asks for it, then sizes every cell and starts the sequential decoding. setPuzzle must
     * come first, since this reads the puzzle's layouts.
     */
    public void setImages(ArrayList<Uri> uriList) {
        this.uriList = uriList;
        if (collageImageLoadingListener != null) {
            collageImageLoadingListener.startCollageImageLoad();

        }
        if (puzzleExtras != null && puzzleExtras.isBlurBackground()) {
            // The blur image number is 1-based. Out-of-range values skip the blur. This blur uses
            // a 300 decode and radius 16, with no white wash and no loading listener calls.
            final int idx = puzzleExtras.getBlurImageNumber() - 1;
            if (idx < 0 || idx >= uriList.size()) {

            } else {
                AsyncBitmapCrop23 asyncBitmapCrop = new AsyncBitmapCrop23();
                asyncBitmapCrop.setData(getContext(), uriList.get(idx), 300);
                asyncBitmapCrop.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        if (bmp != null && !bmp.isRecycled()) {
                            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                                bgBitmap.recycle();
                                bgBitmap = null;
                            }

                            Bitmap smallmp = BitmapCrop.cropCenterScaleBitmap(bmp, 300, 300);
                            if (bmp != null && !bmp.isRecycled()) {
                                bmp.recycle();
                            }
                            bgBitmap = FastBlurFilter.blur(smallmp, 16, true);

                            bgImageView.setImageBitmap(bgBitmap);
                        }
                    }
                });
                asyncBitmapCrop.execute();
            }
        }

        // sideSum adds up the longer side of every cell in layout units, so the image budget can
        // be shared out by cell size.
        float sideSum = 0;
        RectF tempRectF = new RectF();
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            imageLayout.getLocationRect(tempRectF);
            sideSum += Math.max(tempRectF.width(), tempRectF.height());
        }
        int maxImageSize;
        // The budget is a fraction of the image quality that grows with the cell count. Middle and
        // large memory devices get ×1.2 or ×1.6 in high mode. For example, quality 1000 with 4
        // cells in high mode is 850, and ×1.6 gives 1360.
        if (ishighLayoutSize) {
            if (puzzle.getImageLayouts().size() <= 3) {
                maxImageSize = Math.round(SysConfig.getImageQuality() * 0.7f);
            } else if (puzzle.getImageLayouts().size() == 4) {
                maxImageSize = Math.round(SysConfig.getImageQuality() * 0.85f);
            } else {
                maxImageSize = SysConfig.getImageQuality();
            }

            if (FotoCollageApplication.isMiddleMemoryDevice) {
                maxImageSize = (int) (maxImageSize * 1.2f);
            } else if (FotoCollageApplication.islargeMemoryDevice) {
                maxImageSize = (int) (maxImageSize * 1.6f);
            }

        } else {
            if (puzzle.getImageLayouts().size() <= 3) {
                maxImageSize = Math.round(SysConfig.getImageQuality() * 0.45f);
            } else if (puzzle.getImageLayouts().size() == 4) {
                maxImageSize = Math.round(SysConfig.getImageQuality() * 0.55f);
            } else {
                maxImageSize = Math.round(SysConfig.getImageQuality() * 0.65f);
            }
        }

        // Each cell gets the budget in proportion to its longer side. For example, a budget of
        // 1360 over cells of 300 and 500 gives scale 1.7, so the cells get 510 and 850. Sizes
        // below SysConfig.MINIMGSIZE are raised to it.
        float scale = maxImageSize / sideSum;
        List<Uri> orderedUriList = new ArrayList<>();
        int imgIndex = 0;
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            // Image order is 1-based. 0 or less means no fixed order, and such cells take uris in
            // sequence. Uris past the end are skipped, so orderedUriList can be shorter than the
            // layout list.
            int i = imageLayout.getImageExtras().getImageOrder() - 1;
            if (i < 0) {
                i = imgIndex;
                imgIndex++;
            }
            if (i < uriList.size()) {
                orderedUriList.add(uriList.get(i));
            }
            imageLayout.getLocationRect(tempRectF);
            float cellImageSize = (scale * Math.max(tempRectF.width(), tempRectF.height()));
            imageLayout.setImageSize((int) cellImageSize);
            if ((int) cellImageSize < SysConfig.MINIMGSIZE) {

                imageLayout.setImageSize(SysConfig.MINIMGSIZE);
            }
        }

        // Starts the chain at the first layout and the first uri of the reordered list.
        recursionLayoutImage(0, 0, puzzle.getImageLayouts(), orderedUriList);

    }

    /**
     * Loads one cell's image per call. The next decode starts only from this decode's callback, so
     * images arrive one at a time in layout order. index selects the layout and uriIndex the uri.
     * uriList must not be empty, since the first call reads uriList.get(uriIndex).
     */
    public void recursionLayoutImage(final int index, int uriIndex, final List<ImageLayout> list, final List<Uri> uriList) {

        // Once index passes the last layout, the else branch finishes the load.
        if (index < list.size()) {
            AsyncBitmapCrop23 asyncBitmapCrop = new AsyncBitmapCrop23();
            final ImageLayout imageLayout = list.get(index);
            // Hidden until its image fades in, so empty cells are not shown while decoding.
            imageLayout.setVisibility(View.INVISIBLE);
            final int i = uriIndex;
            // The decode size is the per-cell size that setImages worked out.
            asyncBitmapCrop.setData(getContext(), uriList.get(i), imageLayout.getImageSize());

            asyncBitmapCrop.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    final ImageExtras extras = imageLayout.getImageExtras();
                    // On a failed decode the cell stays hidden, but the chain still moves on to
                    // the next layout.
                    if (bmp != null && extras != null && !bmp.isRecycled()) {
                        if(uriList == null || uriList.size()==0){
                            Answers.getInstance().logCustom(new CustomEvent
                                    ("nullpoint")
                                    .putCustomAttribute("onBitmapCropFinish", "uriList.size()"));
                            return;
                        }
                        if(imageLayout == null){
                            Answers.getInstance().logCustom(new CustomEvent
                                    ("nullpoint")
                                    .putCustomAttribute("onBitmapCropFinish", "layout=null"));
                            return;
                        }
                        // Stores the source uri with the cell so later edits can go back to the
                        // original file.
                        imageLayout.setOriImageUri(uriList.get(i));
                        imageLayout.setImageBitmap(bmp);
                        if (handler == null) {
                            handler = new Handler();
                        }

                        // The stored flip flags are applied in a posted step, after the bitmap is
                        // set. A horizontal flip centres first, while a vertical flip centres
                        // afterwards.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (extras.isFlipHorizontal()) {
                                    imageLayout.centerDisplay(false);
                                    imageLayout.flipHorizontal();
                                }

                                if (extras.isFlipVertical()) {
                                    imageLayout.flipVertical();
                                    imageLayout.centerDisplay(true);
                                }
                            }
                        });
                        if (handler == null) {
                            handler = new Handler();
                        }
                        // Fades the cell in from 0.1 to full opacity over 300 ms. Special-shape
                        // cells wait 100 ms before starting.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageLayout.setVisibility(VISIBLE);
                                imageLayout.clearAnimation();
                                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                                alphaAnimation.setDuration(300);
                                imageLayout.startAnimation(alphaAnimation);
                            }
                        }, (imageLayout instanceof SpecialShapePathImageLayout) ? 100 : 0);
                    }
                    // Asks for a collection between decodes, before the next one starts.
                    System.gc();
                    // The uri index wraps around. With 3 uris, i = 2 gives 0, so layouts beyond
                    // the uri count reuse images from the start.
                    int nextUriIndex = 0;
                    if (i < uriList.size() - 1) {
                        nextUriIndex = i + 1;
                    } else {
                        nextUriIndex = 0;
                    }
                    KLog.e("index:" + index + "--imgindex2:" + nextUriIndex + "--layoutlist" + list + "--urilist" + uriList);
                    recursionLayoutImage(index + 1, nextUriIndex, list, uriList);
                }
            });
            asyncBitmapCrop.execute();
        } else {
            // Reached once every layout has been processed. Shadow, first padding, mask and the
            // load-end callback are applied here, after all images are placed.
            if (isShadow) {
                shadowView.disableHardwareRendering(shadowView);
                shadowView.setVisibility(View.VISIBLE);
            }

            // The default padding of 10 layout units applies only on the first full load, which
            // also clears the current background resource.
            if (isCreatePadding) {
                setAllpadding(10f);
                isCreatePadding = false;
                this.curBgImageRes = null;
            }

            if (puzzleExtras != null && puzzleExtras.isMaskImage()) {

                setMaskImage(puzzleExtras.getMaskImagePath());
            }
            if (collageImageLoadingListener != null) {
                collageImageLoadingListener.stopCollageImageLoad();
            }
        }
    }

    /**
     * Showing the shadow turns off hardware rendering for it first, as every other place that
     * shows or changes it does. The flag is stored for later loads.
     */
    public void setShadow(boolean b) {

        if (b) {
            shadowView.disableHardwareRendering(shadowView);
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.GONE);
        }
        this.isShadow = b;
    }

    public boolean isShadow() {
        return this.isShadow;
    }

    public boolean isCreatePadding() {
        return this.isCreatePadding;
    }

    public void setIsCreatePadding(boolean bool) {
        this.isCreatePadding = bool;
    }

    /**
     * Puts the bitmap and its source uri into the currently selected cell. Nothing happens when no
     * cell is selected.
     */
    public void setSelectedLayoutImage(Bitmap bitmap, Uri filePath) {
        SelectedLayout selectedLayout = collageView.getSelectedLayout();
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.setImageBitmap(bitmap);
                imageLayout.setOriImageUri(filePath);
            }
        }
    }

    public void setSelectedEditListener(CollageView.SelectedEditListener selectedEditListener) {
        collageView.setSelectedEditListener(selectedEditListener);
    }

    /**
     * Detaches every cell's bitmap, recycles the background, drops the sticker canvas and mask,
     * cancels all posted work and then marks the view destroyed. getResultBitmap checks that mark
     * and returns null afterwards.
     */
    public void onDestroy() {
        if (puzzle != null) {
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                Bitmap bitmap = imageLayout.getmBitmap();
                imageLayout.setImageBitmap(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                }
            }
            puzzle = null;
        }
        bgImageView.setImageBitmap(null);
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (surfaceView != null) {
            surfaceView.destroyDrawingCache();
            surfaceView = null;
        }
        BitmapUtil.RecycleImageView(maskImageView);

        this.curBgImageRes = null;

        // Clearing the queue stops pending fades, flips, padding runs and touch updates from
        // touching the released views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        collageView = null;
        textStickerInterface = null;
        isdestory = true;
    }

    /*贴图*/
    private ImageSticker seletedSticker;
    /**
     * Text sticker last selected. onDoubleClicked edits it only while it is the canvas's current
     * sticker.
     */
    private SmallTextSticker textSticker;
    /**
     * Set by onDestroy. getResultBitmap returns null once it is set.
     */
    public boolean isdestory = false;

    /**
     * Adds an image sticker centred at (centerX, centerY) and deselects the other image stickers.
     * number marks it as numbered, which is counted in NumberSize. Any exception is printed and
     * the sticker is not added.
     */
    public void addSticker(Bitmap bmp, float centerX, float centerY, boolean number) {
        try {
            for (StickerRenderable item : surfaceView.getStickers()) {
                Sticker sticker = item.getSticker();
                if(sticker instanceof ImageSticker){
                    ImageSticker stickers = (ImageSticker) sticker;
                    stickers.setIsSelect(false);
                }
            }

            // The new sticker is built with this view's width.
            ImageSticker sticker = new ImageSticker(getWidth());
            sticker.setNumber(number);
            sticker.setIsSelect(true);

            Bitmap bitmap = bmp;

            // The border grows the bitmap by 2 × margin on each axis. For example, 200 × 100
            // becomes 210 × 110, with the image drawn at (5, 5).
            Bitmap resultBmp = Bitmap.createBitmap(bitmap.getWidth() + margin * 2,
                    bitmap.getHeight() + margin * 2, Config.ARGB_8888);
            Canvas cv = new Canvas(resultBmp);
            cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint
                    .ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            cv.drawBitmap(bitmap, margin, margin, null);
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            sticker.setBitmap(resultBmp);

            // Scales the sticker to a third of the view height on small screens and a fifth
            // otherwise. For example, a view 1500 high and a sticker 110 high give 1500 / 5 / 110
            // ≈ 2.73.
            float scale;
            if (SysConfig.isMinScreen()) {
                scale = (float) getHeight() / 3 / (float) sticker.getHeight();
            } else {
                scale = (float) getHeight() / 5 / (float) sticker.getHeight();
            }
            Matrix rotateTrans = new Matrix();
            Matrix panTrans = new Matrix();
            Matrix scaleTrans = new Matrix();
            scaleTrans.postScale(scale, scale);
            // The centring offset uses half of the source bitmap's size, not of the bordered one.
            panTrans.postTranslate(centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2);

            seletedSticker = sticker;
            surfaceView.addSticker(sticker, rotateTrans, panTrans, scaleTrans);
            // Only numbered stickers are counted, to match the decrement in editButtonClicked.
            if(number){
                NumberSize ++;
            }
            if (surfaceView.getVisibility() != VISIBLE) {
                surfaceView.setVisibility(VISIBLE);
            }
            surfaceView.onShow();

            if (handler == null) {
                handler = new Handler();
            }
            // Focus, selection and touch capture are posted so they run after the canvas has taken
            // the new sticker.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                    surfaceView.findFocus();
                    surfaceView.setSelected(true);
                    surfaceView.setTouchResult(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the text sticker's bitmap and gives its new size to replaceCurrentStickerSize, which
     * acts on the canvas's current sticker. Errors are printed and ignored.
     */
    public void updateWatermarkSticker() {
        try {
            if (textSticker != null) {
                textSticker.updateBitmap();
                int width = textSticker.getWidth();
                int height = textSticker.getHeight();
                surfaceView.replaceCurrentStickerSize(width, height);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCollageLoadingListener(CollageLoadingListener collageLoadingListener) {
        this.collageLoadingListener = collageLoadingListener;
    }

    public void setCollageImageLoadingListener(CollageImageLoadingListener collageImageLoadingListener) {
        this.collageImageLoadingListener = collageImageLoadingListener;
    }

    public void setSeletLayoutColor(int color) {
        collageView.setSeletLayoutColor(color);
    }

    public void cancelSelectLayout() {
        collageView.cancelSelectLayout();
    }

    public SelectedLayout getSelectedLayout() {
        return collageView.getSelectedLayout();
    }

    /**
     * Returns 0 once onDestroy has released the sticker canvas.
     */
    public int getStickerCount() {
        //贴图
        if (surfaceView != null) {
            return surfaceView.getStickersCount();
        }
        return 0;
    }

    /**
     * startLoading and endLoading bracket the async blurred-background builds.
     */
    public interface CollageLoadingListener {
        void startLoading();

        void endLoading();
    }

    /**
     * Receives the text drawer of a double-clicked text sticker so it can be edited.
     */
    private EditTextStickerInterface textStickerInterface;

    public void setTextStickerInterface(EditTextStickerInterface textWatermarkInterface) {
        this.textStickerInterface = textWatermarkInterface;
    }

    /**
     * No action is needed when a sticker is pressed.
     */
    @Override
    public void onImageDown(Sticker downItem) {
    }

    /**
     * Removes the canvas's current sticker. An image sticker has its bitmap recycled, lowers the
     * numbered count if it was numbered and leaves no image sticker selected. A text sticker
     * releases its image, and so does a different stored text sticker. Touch capture is turned off
     * in a posted step afterwards.
     */
    @Override
    public void editButtonClicked() {
        Sticker sticker = surfaceView.getCurRemoveSticker();
        if (sticker instanceof ImageSticker) {
            if(((ImageSticker) sticker).isNumber()){
                NumberSize --;
            }
            seletedSticker = (ImageSticker) sticker;
            Bitmap bm = seletedSticker.getBitmap();
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            surfaceView.removeCurSelectedSticker();
            seletedSticker = null;
            for (StickerRenderable item : surfaceView.getStickers()) {
                Sticker stickers = item.getSticker();
                if(stickers instanceof ImageSticker){
                    ((ImageSticker)stickers).setIsSelect(false);
                }
            }

        } else if (sticker instanceof SmallTextSticker) {
            ((SmallTextSticker) sticker).releaseImage();
            if (textSticker != null && textSticker != sticker) {
                textSticker.releaseImage();
            }
            textSticker = null;
            surfaceView.removeCurSelectedSticker();

        }
        if (handler == null) {
            handler = new Handler();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(false);
                invalidate();
            }
        });

    }

    /**
     * Tapping an image sticker that is already selected deselects it and releases touch. Tapping
     * any other image sticker selects only that one and keeps touch. Every other sticker type is
     * treated as a text sticker.
     */
    @Override
    public void stickerSelected(Sticker seletedItem) {
        if (seletedItem instanceof ImageSticker) {
            seletedSticker = (ImageSticker) seletedItem;
            boolean wasSelected = seletedSticker.isSelect();
            for (StickerRenderable item : surfaceView.getStickers()) {
                Sticker stickers = item.getSticker();
                if (stickers instanceof ImageSticker) {
                    ((ImageSticker) stickers).setIsSelect(false);
                }

            }
            if (wasSelected) {
                surfaceView.cancelSelected();
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setTouchResult(false);
                    }
                });
            } else {
                seletedSticker.setIsSelect(true);
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setTouchResult(true);
                    }
                });
            }
        } else {
            // Any sticker that is not an ImageSticker is cast to SmallTextSticker here.
            textSticker = (SmallTextSticker) seletedItem;
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });

        }

    }

    /**
     * Clears every image sticker's selection and releases touch capture 200 ms later. The handler
     * must still exist, since it is used without a null check.
     */
    @Override
    public void noStickerSelected() {

        for (StickerRenderable item : surfaceView.getStickers()) {
            Sticker stickers = item.getSticker();
            if (stickers instanceof ImageSticker) {
                ((ImageSticker) item.getSticker()).setIsSelect(false);
            }
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(false);

            }
        }, 200);
    }

    /**
     * Opens the text editor only when the stored text sticker is the canvas's current one and a
     * text listener is set.
     */
    @Override
    public void onDoubleClicked() {
        if (textStickerInterface != null && textSticker != null && textSticker == surfaceView.getCurRemoveSticker()) {
            textStickerInterface.editTextSticker(textSticker.getTextDrawer());
        }
    }

    public LayoutPuzzle getPuzzle() {
        return puzzle;
    }

    public StickerCanvasView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Keeps touch capture on while a sticker is being moved.
     */
    @Override
    public void onMoveSticker() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(true);
            }
        });
    }

    /**
     * Takes effect at the next setImages, which reads it when sizing the cells.
     */
    public void setIsHighLayoutSize(boolean b) {
        ishighLayoutSize = b;
    }

    /**
     * Plays the hide animation on the sticker layer, but only when it has stickers.
     */
    public void hideStickerView() {
        if(getStickerCount() > 0){
            Animation hide_bar_anim = AnimationUtils.loadAnimation(getContext(),R.anim.hide_bar_anim);
            surfaceView.clearAnimation();
            surfaceView.setAnimation(hide_bar_anim);
            surfaceView.setVisibility(INVISIBLE);
        }
    }

    public void showStickerView() {
        surfaceView.setVisibility(VISIBLE);
    }

    /**
     * Removes the collage's own padding but keeps relativelyPadding, so useCollagePadding can
     * restore the same value. The collage is not rescaled here.
     */
    public void nonuseCollagePadding() {
        isUseCollagePadding = false;
        collageView.setAllpadding(0);
        this.requestLayout();
        collageView.requestLayout();
    }

    public void useCollagePadding() {

        isUseCollagePadding = true;
        collageView.setAllpadding(relativelyPadding);
        this.requestLayout();
        collageView.requestLayout();
    }

    public boolean isUseCollagePadding() {
        return isUseCollagePadding;
    }

    /**
     * Moves the image inside the collage by the given direction through CollageView.imageScrollBy.
     */
    public void setImageMove(CollageView.ImageMoveGravity gravity) {
        collageView.imageScrollBy(gravity);
    }

    private static final String collage_bg_cache="foto_collage_blur_cache";
}
