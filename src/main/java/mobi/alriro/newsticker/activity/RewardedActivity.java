/*
 * Shows a rewarded video ad for one sticker pack and, once the viewer earns the reward, opens
 * StickerForNew with that pack's name. onCreate picks the rewarded ad unit from KeyManager by the
 * pack name in the "key" extra, starts loading it and prepares an interstitial as a fallback. The
 * load callback shows the video at once, so in between the screen is only a progress view. A
 * reward or a closed fallback interstitial both lead to overthis. A closed video, a load failure
 * other than code 3 or a failed interstitial finish the screen. Lifecycle calls are forwarded to
 * the rewarded ad object, and events are logged to Answers under "Click Options".
 */
package mobi.alriro.newsticker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.type.StickerTypeEnum;

public class RewardedActivity extends Activity implements RewardedVideoAdListener {
    /**
     * Read during construction, so KeyManager.Startmanager must have run before this activity is
     * created; getmanager returns null otherwise.
     */
    private String Apkid= KeyManager.getmanager().getvalue(KeyManager.Appkey);
    /**
     * The interstitial fallback uses the sticker_last unit.
     */
    private String InterstitialAdid=KeyManager.getmanager().getvalue(KeyManager.sticker_last);
    /**
     * Stays null if the "key" extra matches none of the four pack names checked in onCreate.
     */
    private String RewardId ;
    private static final String TAG = "RewardedActivity";
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd minterstitialAd;
    /**
     * Progress view shown until the video starts playing.
     */
    private View proll;
    /**
     * Pack name from the "key" extra. It is compared against StickerTypeEnum names and passed on
     * unchanged as the "type" extra to StickerForNew.
     */
    String type;
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded);
        proll=findViewById(R.id.proll);
        MobileAds.initialize(this,Apkid);
        mRewardedVideoAd=MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // The extra must be present, because type is dereferenced right away by equals.
        type=getIntent().getStringExtra("key");
        // Each pack name maps to its own sticker key: STRANGE uses sticker_alien, GIRLBOSS uses
        // sticker_girlboss, HALLOWEEN uses sticker_halloween and WARMAUTUMN uses sticker_autumn.
        if(type.equals(StickerTypeEnum.STRANGE.name())) {
            RewardId=KeyManager.getmanager().getvalue(KeyManager.sticker_alien);
            Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Click chargeAd", "click Strange VideoAd"));

        }else
            if(type.equals(StickerTypeEnum.GIRLBOSS.name())) {
                RewardId=KeyManager.getmanager().getvalue((KeyManager.sticker_girlboss));
                Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Click chargeAd", "click GirlBoss VideoAd"));

            }else
                if(type.equals(StickerTypeEnum.HALLOWEEN.name())) {
                    RewardId=KeyManager.getmanager().getvalue((KeyManager.sticker_halloween));
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Click chargeAd", "click HalloWeen VideoAd"));

                }else
                    if(type.equals(StickerTypeEnum.WARMAUTUMN.name())){
                        RewardId=KeyManager.getmanager().getvalue((KeyManager.sticker_autumn));
                        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Click chargeAd", "click Autumn VideoAd"));

                    }
        // The rewarded request goes out before initGoogleAds creates the interstitial.
        // showGoogleAds later relies on minterstitialAd having been set here.
        loadRewardedVideoAd();
        initGoogleAds();
    }



    private void loadRewardedVideoAd(){
        mRewardedVideoAd.loadAd(RewardId,new AdRequest.Builder().build());
        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("VideoAd", "create"));
    }
    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the video as soon as it loads, so the user sees it without another tap.
        if(mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("VideoAd", "AdOpened"));
    }

    @Override
    public void onRewardedVideoStarted() {
        // Hides the progress view only once playback begins, so it covers the whole load time.
        proll.setVisibility(View.GONE);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("VideoAd", "AdClosed"));

        // Closing always ends this screen. If onRewarded already ran, StickerForNew was started
        // before and stays on top.
        finish();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("VideoAd", "onRewarded"));
         // Only a granted reward opens the pack; closing the video early skips this.
         overthis();
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e(TAG, "onRewardedVideoAdLeftApplication: " );
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
            Log.e(TAG, "onRewardedVideoAdFailedToLoad: code========"+i );
        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("VideoAd", "AdFailedcode========"+i));
            // no fill: fall back to an interstitial ad
            if(i==3){
                showfiledad();
            }else {
                // Any other failure code gives up: the user gets a toast and returns to the
                // previous screen.
                Toast.makeText(this,"Sorry! loading failed!",Toast.LENGTH_SHORT).show();
                finish();
            }

    }

    private void showfiledad() {
        showGoogleAds();

    }
    private void showGoogleAds(){
        if(minterstitialAd.isLoaded()){
            minterstitialAd.show();
        }else {
            // show is called right after loadAd while loading is still in flight. The listener's
            // onAdLoaded then shows the ad once loading completes.
            minterstitialAd.loadAd(new AdRequest.Builder().build());
            minterstitialAd.show();
        }
    }
    @Override
    public void onRewardedVideoCompleted() {
        Log.e(TAG, "onRewardedVideoCompleted: " );
    }
    private void initGoogleAds() {
        // The interstitial is created here but not loaded. Loading starts only in showGoogleAds,
        // after the rewarded video reports failure code 3.
        MobileAds.initialize(this,Apkid);
        minterstitialAd=new InterstitialAd(this);
        minterstitialAd.setAdUnitId(InterstitialAdid);
        minterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(TAG, "onAdLoaded: " );
                // Shows the fallback as soon as it finishes loading, matching the rewarded path.
                if(minterstitialAd.isLoaded()){
                    minterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "onAdClosed: " );
                super.onAdClosed();
                    // The interstitial counts as the reward, so closing it opens the sticker
                    // screen too and ends this one.
                    overthis();
                    finish();
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked: " );
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(TAG, "onAdFailedToLoad: code======="+i );
                // A failed fallback ends the screen with the same toast as a failed video.
                Toast.makeText(RewardedActivity.this,"Sorry! loading failed!",Toast.LENGTH_SHORT).show();
                finish();
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }
    @Override
    protected void onResume() {
            // The rewarded ad object is given the activity's resume, pause and destroy events.
            mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
            mRewardedVideoAd.pause(this);
        super.onPause();
    }

    private void overthis(){
        Intent it=new Intent(this,StickerForNew.class);
        it.putExtra("type",type);
        startActivity(it);
    }
    @Override
    protected void onDestroy() {
            mRewardedVideoAd.destroy(this);
        // Detaching the listener stops a late interstitial callback from calling overthis or
        // finish on this destroyed activity.
        if (minterstitialAd != null) {
            minterstitialAd.setAdListener(null);
            minterstitialAd = null;
        }
        super.onDestroy();
    }

}
