/*
 * Plays a full-screen animation of balloon images rising from the bottom, then shows an
 * interstitial ad and closes itself. onCreate reads the app id and ad unit id from intent extras,
 * sizes the window and the BarrageView to the screen, and sets up the ad. It then starts a thread
 * that posts message 0 and, about two seconds later, message 1 to the main-thread handler. Message
 * 0 builds 75 balloon items and starts the Barrage; message 1 loads or shows the ad, and the ad
 * listener finishes the activity once the ad is shown.
 */
package com.android.liuzhuang.library.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.liuzhuang.library.Barrage;
import com.android.liuzhuang.library.R;
import com.android.liuzhuang.library.model.BarrageDo;
import com.android.liuzhuang.library.ui.BarrageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdActivity extends Activity {
    /**
     * Intent extra keys under which callers pass the app id and ad unit id; onCreate replaces
     * appid and adid with those extras, which are null when absent.
     */
    public static  String appkey="getappkey";
    public static  String adkey="getadkey";
    private  com.google.android.gms.ads.InterstitialAd minterstitialAd;
    private String appid="ca-app-pub-0000000000000000/0000000000";
    private String adid="ca-app-pub-0000000000000000/0000000000";
    private BarrageView barrageView;
    /**
     * Filled at the end of onCreate with the four decoded bitmaps, so indices 0 to 3 from
     * nextInt(4) are valid.
     */
    ArrayList<Bitmap> balloonBitmaps = new ArrayList<>();
    private Bitmap ballon1;
    private Bitmap ballon2;
    private Bitmap ballon3;
    private Bitmap ballon4;
    Barrage barrage;
    Random random=new Random();
    /**
     * Screen width in pixels, set in onCreate and used as the bound for each balloon's horizontal
     * offset, where Random.nextInt throws if the bound is not positive.
     */
    int outwidth=0;

    @SuppressLint("HandlerLeak")
    private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 builds and starts the animation; every other value goes to the ad.
            if (msg.what==0){
                final List<BarrageDo> data = new ArrayList<>();
                int height,width;
                int i = 0;
                // The first 5 balloons start within 2000 ms, at velocity 10 to 14, so the screen
                // fills quickly.
                for(; i < 5; i++) {
                    int balloonIndex=new Random().nextInt(4);
                    int sizeStep=random.nextInt(8)+4;
                    // sizeStep is 4 to 11, and 15.0 keeps the division in floating point.
                    // sizeStep=4 gives 110x163 and sizeStep=11 gives 302x449.
                    width = (int)(413.0*(sizeStep/15.0));
                    height = (int)(613.0*(sizeStep/15.0));
                    data.add(new BarrageDo.Builder()
                            .setMillisecondFromStart(random.nextInt(2000))
                            .setOffsetFromMargin(random.nextInt(outwidth))
                            .setVelocity(random.nextInt(5)+10)
                            .setImage(balloonBitmaps.get(balloonIndex))
                            .setImageConfig(new BarrageDo.ImageConfig(width, height, 0, 0))
                            .setRotateImage(false) // whether to rotate image by velocity direction
                            .setAcceleration(0)
                            .setDirection(BarrageView.BOTTOM_TO_TOP) // direction to move image. See BarrageView#Direction
                            .build());
                }
                // 70 more balloons spread their starts over 60 seconds and move slower, at
                // velocity 5 to 9, with the same size formula.
                for (i=0;i<70;i++) {
                    int balloonIndex=new Random().nextInt(4);
                    int sizeStep=random.nextInt(8)+4;
                    width = (int)(413.0*(sizeStep/15.0));
                    height = (int)(613.0*(sizeStep/15.0));
                    data.add(new BarrageDo.Builder()
                            .setMillisecondFromStart(random.nextInt(60*1000))
                            .setOffsetFromMargin(random.nextInt(outwidth))
                            .setVelocity(random.nextInt(5)+5)
                            .setImage(balloonBitmaps.get(balloonIndex))
                            .setImageConfig(new BarrageDo.ImageConfig(width, height, 0, 0))
                            .setRotateImage(false) // whether to rotate image by velocity direction
                            .setAcceleration(0)
                            .setDirection(BarrageView.BOTTOM_TO_TOP) // direction to move image. See BarrageView#Direction
                            .build());
                }



                // All 75 items are handed over in one list before start, so the Barrage has the
                // full schedule when it begins.
                barrage.addDataList(data);
                barrage.start();

            }else{
                loadGoogelInterstitialAd();
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_test);
        Intent intent=getIntent();
        // Read before initGoogleAds runs, because that method initializes with appid and sets adid
        // as the ad unit.
        appid=intent.getStringExtra(appkey);
        adid=intent.getStringExtra(adkey);

        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取窗口当前的参数值
        // The window is set to the full display size, and these same values size the BarrageView
        // below.
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        p.height = d.getHeight();    //高度设置为屏幕高度
        getWindow().setAttributes(p);     //设置生效

        outwidth=p.width;
        initGoogleAds();
        barrageView= (BarrageView) findViewById(R.id.barrage);
        // Gives the view the window's size and bounds, so offsets up to outwidth lie across the
        // full screen width.
        RelativeLayout.LayoutParams relParams= new RelativeLayout.LayoutParams(
                p.width,p.height);
        barrageView.setLayoutParams(relParams);
        barrageView.setLeft(0);
        barrageView.setRight(p.width);
        barrageView.setTop(0);
        barrageView.setBottom(p.height);
        barrage = new Barrage(this, barrageView);
        // Posts message 0 after about 5 ms and message 1 about 2 seconds later; an interruption
        // during either sleep skips the remaining messages.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(5);
                    Message msg=Message.obtain();
                    msg.what=0;
                    mhandler.sendMessage(msg);
                    sleep(2000);
                    Message msg1=Message.obtain();
                    msg1.what=1;
                    mhandler.sendMessage(msg1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Decoded after the thread starts, but message 0 is handled on the main thread only after
        // onCreate returns, so the list is ready.
        ballon1 = BitmapFactory.decodeResource(getResources(), R.mipmap.ballon1);
        ballon2 = BitmapFactory.decodeResource(getResources(), R.mipmap.ballon2);
        ballon3 = BitmapFactory.decodeResource(getResources(), R.mipmap.ballon3);
        ballon4 = BitmapFactory.decodeResource(getResources(), R.mipmap.ballon4);
        balloonBitmaps.clear();
        balloonBitmaps.add(ballon1);
        balloonBitmaps.add(ballon2);
        balloonBitmaps.add(ballon3);
        balloonBitmaps.add(ballon4);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, a later message 1 finds a null ad in loadGoogelInterstitialAd, where the
        // exception is caught and the activity finishes.
        minterstitialAd=null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages so neither message is handled after the activity is destroyed.
        mhandler.removeCallbacksAndMessages(null);
    }

    //初始化广告
    private void initGoogleAds(){
        MobileAds.initialize(AdActivity.this, appid);
        minterstitialAd=new com.google.android.gms.ads.InterstitialAd(AdActivity.this);
        minterstitialAd.setAdUnitId(adid);
        // Only onAdLoaded acts; the other callbacks just call the base class.
        minterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Shows the ad once loaded and then finishes this activity; any exception here
                    // also finishes it.
                    if (minterstitialAd.isLoaded()){
                        minterstitialAd.show();
                        thisfinish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    thisfinish();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void loadGoogelInterstitialAd(){
        try {
            // If not yet loaded, a load is requested, and the listener's onAdLoaded shows the ad
            // and finishes when loading completes.
            if (minterstitialAd.isLoaded()){
                minterstitialAd.show();
            }else{
                minterstitialAd.loadAd(new AdRequest.Builder().build());
                minterstitialAd.show();
            }
        }catch (Exception e){
            // Also reached when minterstitialAd is null after onStop, so the activity closes
            // instead of waiting.
            e.printStackTrace();
            thisfinish();
        }
    }

    /**
     * Removes pending handler messages as well as finishing, so a queued message 1 cannot start an
     * ad after closing.
     */
    public void thisfinish(){
        finish();
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back goes through thisfinish, so pending messages are cleared as well.
        thisfinish();
    }
}
