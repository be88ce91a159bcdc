/*
 * Runs the animated home screen that leads into the gallery for building a collage. onCreate sets
 * immersive fullscreen, binds the views and fills the balloon frame list; when the activity is
 * launched by ACTION_VIEW with storage and camera permissions already held, it forwards straight
 * to GalleryActivity and finishes. onStart loads the ad, logo and background, then starts two
 * Handler loops: one fades in a randomly chosen photo slot every 2 s, the other swaps the gift
 * balloon frame every 120 ms. onStop stops both loops, recycles the loaded bitmaps and resets the
 * pick history, so each onStart begins afresh.
 */
package com.syneno.collagemaker1.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.liuzhuang.library.activity.AdActivity;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.socks.library.KLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.activity.KeyManager;
import mobi.alriro.newsticker.resources.res.StickerRes;

public class TestHomeActivity extends AppCompatActivity {
    private ImageView startbt;
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10;

    private ImageView[] imgs;

    private ImageView Adview;

    private ImageView logoimg,homebgimg,ad_balloon;

    private String[] imgspath;

    private int shownum = -1;

    private List<Integer> list;

    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;

    /**
     * Each message shows one more photo slot and reposts itself 2 s later, so only
     * removeCallbacksAndMessages in onStop stops the loop. imgs and imgspath must be set, as initPhotoSlots
     * does, before the first message.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // The slot is chosen first because loadSlotImage and fadeAnimation both index imgs by
            // the new shownum.
            pickNextShownum();
            loadSlotImage(shownum);
            imgs[shownum].startAnimation(fadeAnimation(shownum));
            handler.sendEmptyMessageDelayed(0, 2000);
        }

        ;
    };

    /**
     * Both alpha animations sit in one set with a shared 8000 ms duration, so they run together
     * rather than in sequence, and Android multiplies their alphas. The slot starts and ends at 0
     * and peaks near 0.75 × 0.75 ≈ 0.56 halfway through.
     */
    private AnimationSet fadeAnimation(final int pos) {
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.5f);
        animationSet.addAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(1.5f, 0.0f);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setInterpolator(new LinearInterpolator());

        animationSet.setDuration(8000);//设置动画播放时间
        animationSet.setRepeatCount(1);
        animationSet.setStartOffset(0);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // pos is captured per call, so each listener recycles only the slot it was built
                // for.
                BitmapUtil.RecycleImageView(imgs[pos]);
            }
        });

        animationSet.cancel();
        animationSet.reset();
        return animationSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_home);
        hideUI();
        init();
        initPhotoSlots();
        startGift();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs and requests a collection. The new intent is not stored with setIntent, so
        // getIntent() keeps returning the launching intent.
        KLog.e();
		System.gc();
        super.onNewIntent(intent);
    }

    /**
     * Hides the status and navigation bars and lays content out beneath them. It is applied once,
     * from onCreate.
     */
    private void hideUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private TextView starttv;

    private void init() {
        starttv = (TextView) findViewById(R.id.starttv);
        starttv.setTypeface(FotoCollageApplication.TextFont);

        TextView mVersionText = (TextView) findViewById(R.id.home_version);
        String versionName = VersionName(TestHomeActivity.this);
        mVersionText.setText(versionName);

        // requestPermission may show the system dialog and returns false until both permissions
        // are held, so a first ACTION_VIEW launch stays on this screen instead of forwarding.
        if (requestPermission()) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Intent intent = new Intent(TestHomeActivity.this, GalleryActivity.class);
                intent.putExtra("start_activity_key", GalleryActivity.COLLAGE_ACTIVITY);
                startActivity(intent);
                // finish() does not return from init, so the remaining setup below still runs for
                // this closing activity.
                finish();
            }
        }
        initpic();

        ad_balloon = (ImageView) findViewById(R.id.ad_balloon);
        ad_balloon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), AdActivity.class);
				intent.putExtra(AdActivity.appkey, KeyManager.getmanager().getvalue("Appkey"));
				intent.putExtra(AdActivity.adkey, KeyManager.getmanager().getvalue("giftkey"));

				startActivity(intent);
            }
        });
        findViewById(R.id.home_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestHomeActivity.this, SetingActivity.class));
            }
        });
    }

    /**
     * Index i of imgs matches index i of imgspath. Both must keep ten entries because
     * pickNextShownum draws from 0–9.
     */
    private void initPhotoSlots() {
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        img7 = (ImageView) findViewById(R.id.img7);
        img8 = (ImageView) findViewById(R.id.img8);
        img9 = (ImageView) findViewById(R.id.img9);
        img10 = (ImageView) findViewById(R.id.img10);
        imgs=new ImageView[]{img1,img2,img3,img4,img5,img6,img7,img8,img9,img10};
        imgspath=new String[]{"homephoto/01.png","homephoto/02.png","homephoto/03.png","homephoto/04.png","homephoto/05.png","homephoto/06.png","homephoto/07.png","homephoto/08.png","homephoto/09.png","homephoto/10.png"};
    }

    /**
     * 检查Uri地址指向的资源是否可用
     * @return boolean
     */
    public static boolean Uricanuse(Uri uri) {
        // Only FileNotFoundException maps to false; any other exception from openInputStream
        // propagates to the caller. The stream is opened only to probe and is closed right away.
        boolean bool = true;
		InputStream is=null;
		try {
			is = (FotoCollageApplication.context.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bool = false;
		}finally {
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bool;
    }

    private void initpic() {
        Adview = (ImageView) findViewById(R.id.home_ad);

        Adview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Adview.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        Adview.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Adview.setAlpha(1f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener set below
                // still fires. The alpha change only serves as press feedback.
                return false;
            }
        });
        startbt = (ImageView) findViewById(R.id.startbt);
        startbt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startbt.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        startbt.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        startbt.setAlpha(1f);
                        break;
                }
                return false;
            }
        });

        startbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without both permissions this only asks for them, and the user has to tap again
                // once they are granted.
                if (requestPermission()) {
                    Intent intent = new Intent(TestHomeActivity.this, GalleryActivity.class);
                    intent.putExtra("start_activity_key", GalleryActivity.COLLAGE_ACTIVITY);
                    startActivity(intent);
                }

            }
        });

        logoimg = (ImageView) findViewById(R.id.logoimg);

        homebgimg = (ImageView) findViewById(R.id.homebgimg);
        ViewGroup.LayoutParams lp = homebgimg.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        // Keeps a 108:192 width-to-height ratio using integer math. A 1080 px wide screen gives
        // 1080 × 192 / 108 = 1920 px.
        lp.height = width * 192 / 108;
        homebgimg.setLayoutParams(lp);
    }

    private void showad() {
        // The promo image and market link are shown only when getPackageInfo cannot find that
        // package. Otherwise the ad view is removed from the layout.
        if (!isAppInstalled("com.syneno.collagemaker1")) {
            Glide.with(this).load(R.drawable.home_ad).into(Adview);
            Adview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickAd();
                }
            });
        } else {
            Adview.setVisibility(View.GONE);
        }
    }

    private void ClickAd() {
        // Logs the click to Answers under the event HOME before opening the market listing.
        Answers.getInstance().logCustom(new CustomEvent("HOME").putCustomAttribute("clickad", "imgdownload"));

        String ImageDownloaderPackage = "com.syneno.collagemaker1";
        OtherApp.openInMarket(TestHomeActivity.this, ImageDownloaderPackage);
    }

    private boolean isAppInstalled(String packagename) {
        // Returns false exactly when getPackageInfo throws NameNotFoundException.
        boolean installed = false;
        PackageInfo pi;
        try {
            pi = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
            e.printStackTrace();
        }
        if (pi != null) {
            installed = true;
        }
        return installed;
    }

    /**
     * Picks the next slot in 0–9 that differs from up to the last three picks. At most three of
     * ten are excluded, so seven choices remain and the loop always ends. shownum of -1 marks a
     * fresh start, and onStop resets it. Once the history passes 10 entries it is cut back to
     * its last four picks.
     */
    private void pickNextShownum() {
        // list is created lazily and survives onStop, which only clears it, so the branches below
        // key off its size.
        if (list == null) {
            list = new ArrayList<Integer>();
        }
        Random random = new Random();

        // With no history a free pick is made. With one or two earlier picks only those are
        // excluded, and from the third pick on the last three are excluded.
        if (shownum == -1) {
            shownum = random.nextInt(10);
            list.add(shownum);
        } else if (list.size() == 1) {
            int oldshownum = list.get(0);
            do {
                shownum = random.nextInt(10);
            } while (oldshownum == shownum);

            list.add(shownum);
        } else if (list.size() == 2) {
            int num1 = list.get(list.size() - 1);
            int num2 = list.get(list.size() - 2);
            do {
                shownum = random.nextInt(10);
            } while (num1 == shownum || num2 == shownum);

            list.add(shownum);
        } else {
            int num1 = list.get(list.size() - 1);
            int num2 = list.get(list.size() - 2);
            int num3 = list.get(list.size() - 3);
            do {
                shownum = random.nextInt(10);
            } while (num1 == shownum || num2 == shownum || num3 == shownum);

            list.add(shownum);

            // The eleventh entry triggers the trim. For example, a history ending 4, 8, 2 with a
            // new pick of 6 becomes [4, 8, 2, 6], so the next pick still excludes 8, 2 and 6.
            if (list.size() > 10) {
                list.clear();
                list.add(num3);
                list.add(num2);
                list.add(num1);
                list.add(shownum);
            }
        }


    }

    /**
     * Decodes the slot's asset at a size chosen by the memory flags in FotoCollageApplication:
     * plain for large, with 2 or 4 passed to BitmapUtil for middle and low. If no flag is set or
     * decoding yields null, the slot keeps its current drawable.
     */
    private void loadSlotImage(int postion) {

        Bitmap bitmap = null;
        if (FotoCollageApplication.islargeMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), imgspath[postion]);
        } else if (FotoCollageApplication.isMiddleMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), imgspath[postion],2);
        } else if (FotoCollageApplication.isLowMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), imgspath[postion], 4);
        }

        if (bitmap != null)
            imgs[postion].setImageBitmap(bitmap);

    }

    @Override
    protected void onStart() {
        super.onStart();
        showad();

        // Glide decodes the logo at 255 × 132 dp converted to pixels, not at its full size.
        Glide.with(this).load(R.drawable.home_collage).override(ScreenInfoUtil.dip2px(this, 255), ScreenInfoUtil.dip2px(this, 132))
                .into(logoimg);
        setHomeBackground();

        // Both loops start here and stop in onStop, so they run only while the activity is
        // started. gifts must already be filled by startGift in onCreate, or the modulo in
        // giftHandler divides by zero.
        giftHandler.sendEmptyMessage(0);
        handler.sendEmptyMessage(0);
        // Posted on the slot handler, so an onStop within the first second drops this runnable as
        // well, and setKeymap then waits for the next onStart.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StickerRes.setKeymap(FotoCollageApplication.context);
            }
        }, 1000);

    }

    private void setHomeBackground() {

        // The decode size follows the same memory-flag rule as loadSlotImage.
        homebgimg.setAlpha(0.9f);
        Bitmap bitmap = null;
        if (FotoCollageApplication.islargeMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/home_ui.jpg");
        } else if (FotoCollageApplication.isMiddleMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/home_ui.jpg", 2);
        } else if (FotoCollageApplication.isLowMemoryDevice) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/home_ui.jpg", 4);
        }
        if (bitmap != null) {
            homebgimg.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        // -1 makes the next pick a fresh random slot, matching the list cleared below.
        shownum = -1;
        BitmapUtil.RecycleImageView(Adview);
        KLog.e(BitmapUtil.RecycleImageView(homebgimg));
        BitmapUtil.RecycleImageView(logoimg);
        if (list != null) {
            list.clear();
        }
        if (imgs != null) {
            for (ImageView img : imgs) {
                // clearAnimation stops any fade still running on the slot before its bitmap is
                // recycled and the slot is hidden.
                img.clearAnimation();
                BitmapUtil.RecycleImageView(img);
                img.setVisibility(View.INVISIBLE);
            }
        }
        giftHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 判断读写权限，如没有弹出提示框
     */
    public boolean requestPermission() {
        // Returns false whenever either permission is missing, and in that case asks for both. The
        // dialog's answer arrives later, so the return value reflects only the state at call time.
        boolean permission = true;
        if (ContextCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE")!=PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,"android.permission.CAMERA")!=PackageManager.PERMISSION_GRANTED) {
            permission = false;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,"android.permission.WRITE_EXTERNAL_STORAGE")) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"},
                        EXTERNAL_STORAGE_REQ_CODE);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"},
                        EXTERNAL_STORAGE_REQ_CODE);
            }

        }
        return permission;
    }

    private String VersionName(Context mContext) {
        // Returns the empty string when the package lookup fails.
        String versionName="" ;
        try {
            versionName=mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Holds the balloon frame drawables in play order.
     */
    private ArrayList<Integer> gifts=new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler giftHandler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.what counts frames up from 0, and taking it modulo the list size picks the
            // frame, so 14 frames at 120 ms each loop every 1.68 s.
            ad_balloon.setImageResource(gifts.get(msg.what%gifts.size()));
            giftHandler.sendEmptyMessageDelayed(msg.what+1, 120);
        }
    };

    /**
     * Called once from onCreate. Each call appends, so a second call would duplicate every frame
     * in the cycle.
     */
    public void startGift(){

        gifts.add(R.drawable.gifts1);

        gifts.add(R.drawable.gifts2);

        gifts.add(R.drawable.gifts3);

        gifts.add(R.drawable.gifts4);

        gifts.add(R.drawable.gifts5);

        gifts.add(R.drawable.gifts6);

        gifts.add(R.drawable.gifts7);

        gifts.add(R.drawable.gifts8);

        gifts.add(R.drawable.gifts9);

        gifts.add(R.drawable.gifts10);

        gifts.add(R.drawable.gifts11);

        gifts.add(R.drawable.gifts12);

        gifts.add(R.drawable.gifts13);

        gifts.add(R.drawable.gifts14);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Messages are removed before the field is nulled, so no queued frame runs and reposts
        // through a null handler.
        giftHandler.removeCallbacksAndMessages(null);
        giftHandler=null;
    }

}
