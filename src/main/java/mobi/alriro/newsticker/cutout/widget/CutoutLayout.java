/*
 * Hosts an image view with a CutoutView stacked over it, so a mask drawn on the CutoutView can be
 * rendered against the shown bitmap into a cut-out result, returned or saved as a PNG. About 300
 * ms after construction it sizes both children to the on-screen size of the scaled image, centres
 * them, and tells the CutoutView the letterbox offset. The layout owns the source bitmap:
 * setEditBitmap and dispose recycle it. Each save bumps a counter in preferences and stores the
 * file path under the new count.
 */
package mobi.alriro.newsticker.cutout.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import mobi.alriro.lib.bitmap.output.save.SaveDIR;
import mobi.alriro.lib.bitmap.output.save.SaveDoneListener;
import mobi.alriro.lib.bitmap.output.save.SaveToSD;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.cutout.view.CutoutView;

public class CutoutLayout extends FrameLayout{

    private ImageView imgEdit;
    private CutoutView cutoutView;
    /**
     * Size of the displayed image area set by setCutoutViewSize; both stay 0 until the delayed
     * task has run.
     */
    public int width,height;

    public Path getPath(){
        return path;
    }
    /**
     * Path taken from the CutoutView by the last getResultBitmap call that had a source bitmap;
     * null before that.
     */
    private Path path;
    public CutoutLayout(Context context) {
        this(context, null);
    }

    public CutoutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.layout_cutout, this, true);
        imgEdit = (ImageView) findViewById(R.id.img_edit);
        cutoutView = (CutoutView) findViewById(R.id.cutout_view);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        bgOfProgressBar = findViewById(R.id.bg_progressbar);
        // Delayed rather than run at once because width, height and the image matrix are not set
        // until the view is laid out; if layout has not happened within 300 ms, zero sizes are
        // read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCutoutViewSize();
                // When the image fills the full height, the spare space is horizontal and split on
                // both sides: a 1080-wide layout with a 720-wide image gives an x offset of (1080
                // - 720) / 2 = 180; otherwise the offset goes on y.
                if(getHeight()==height) {
                    cutoutView.setBitmapPlacement(true, (getWidth() - width) / 2f, 0);
                }else{
                    cutoutView.setBitmapPlacement(false, 0, (getHeight() - height) / 2f);
                }
            }
        },300);
    }

    public void setLocationParam(Activity activity) {
        cutoutView.setLocationParram(activity, getLocation());
    }

    /**
     * The previous bitmap is recycled before the swap, so a caller must not keep using a bitmap it
     * passed in earlier.
     */
    public void setEditBitmap(Bitmap bitmap) {
        if(srcBitmap!=null &&!srcBitmap.isRecycled()){
            srcBitmap.recycle();
            srcBitmap=null;
        }
        this.srcBitmap = bitmap;
        imgEdit.setImageBitmap(srcBitmap);
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        cutoutView.setMaskBitmap(maskBitmap);
    }

    public void setMaskBitmap(Bitmap maskBitmap,int key) {
        cutoutView.setMaskBitmap(maskBitmap,key);
    }

    public void setDraw(boolean isDraw) {
        cutoutView.setDraw(isDraw);
    }

    public boolean isDraw() {
        return cutoutView.isDraw();
    }

    /**
     * Renders through the CutoutView with the image view's matrix and size, so a mask drawn in
     * view coordinates maps onto bitmap pixels. With no source bitmap it returns an empty 20x20
     * ARGB bitmap.
     */
    public Bitmap getResultBitmap(){
        Bitmap bitmap;
        if (srcBitmap != null) {
            bitmap = cutoutView.drawCutoutCanvas(srcBitmap, imgEdit.getImageMatrix()
                    , imgEdit.getWidth(), imgEdit.getHeight());
            this.path =cutoutView.getPath();
        } else {
            bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    public static final  String  DIYCOUNT="diycount";
    public static final  String  DIYPATH="diypath";

    /**
     * Same rendering as getResultBitmap, but it leaves the stored path unchanged.
     */
    public  void  saveResultToNative(){
        Bitmap bitmap;
        if (srcBitmap != null) {
            bitmap = cutoutView.drawCutoutCanvas(srcBitmap, imgEdit.getImageMatrix()
            , imgEdit.getWidth(), imgEdit.getHeight());
        } else {
            bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
        SaveToSD.saveImage(getContext(), bitmap, SaveDIR.APPDIR
                , Bitmap.CompressFormat.PNG, new SaveDoneListener() {
                    @Override
                    public void onSaveDone(String path, Uri uri) {
                        int count=0;
                        try {
                            // An empty stored count means 0, and a value Integer.decode rejects
                            // also leaves 0. With "3" stored, count becomes 4, "4" is saved as the
                            // new count, and the path is saved in DIYPATH under key "4".
                            count = PreferencesUtil.get(getContext(), DIYCOUNT, DIYCOUNT).equals("") ? 0 : Integer.decode(PreferencesUtil.get(getContext(), DIYCOUNT, DIYCOUNT));
                        }catch (Exception e){
                        }
                        count=count+1;
                        PreferencesUtil.save(getContext(),DIYCOUNT,DIYCOUNT,String.valueOf(count));
                        PreferencesUtil.save(getContext(),DIYPATH,String.valueOf(count),path);
                    }
                    @Override
                    public void onSavingException(Exception e) {
                    }
                });
    }

    /**
     * Starts from the layout size, then, if a drawable is shown, scales its bounds by the matrix
     * scale x (index 0) and scale y (index 4). A 2000x1000 drawable at scale 0.5 gives 1000x500.
     */
    private void setCutoutViewSize() {
        width=getWidth();
        height=getHeight();
        if (null != imgEdit && null != imgEdit.getDrawable()) {
            int dWidth = imgEdit.getDrawable().getBounds().width();
            int dHeight = imgEdit.getDrawable().getBounds().height();

            Matrix m = imgEdit.getImageMatrix();
            float[] values = new float[10];
            m.getValues(values);
            float sx = values[0];
            float sy = values[4];

            width = (int) (dWidth * sx);
            height = (int) (dHeight * sy);
        }
        LayoutParams params = null;
        // Both children share the same centred params so the mask overlay lines up exactly with
        // the image.
        params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        cutoutView.setLayoutParams(params);
        imgEdit.setLayoutParams(params);
    }

    private ProgressBar progressBar;
    private View bgOfProgressBar;
    private Bitmap srcBitmap;
    /**
     * The CutoutView's top-left corner in window coordinates, as [x, y].
     */
    public int[] getLocation() {
        int[] location = new int[2];
        cutoutView.getLocationInWindow(location);
        return location;
    }

    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener onPointerMoveListener) {
        if (null != cutoutView) {
            cutoutView.setOnPointerMoveListener(onPointerMoveListener);
        }
    }

    public boolean isCutout(){
        if(cutoutView!=null){
           return cutoutView.isCutout();
        }
        return true;
    }

    /**
     * Frees the mask and the source bitmap. Afterwards getResultBitmap falls back to the 20x20
     * bitmap.
     */
    public void dispose() {
        if (cutoutView != null) {
            cutoutView.recycleMask();
        }
        if(srcBitmap!=null && !srcBitmap.isRecycled()){
            srcBitmap.recycle();
            srcBitmap=null;
        }
    }

}
