/*
 * Shows the settings screen: a title and app version, a row of four equal-width buttons, a quality
 * picker overlay, a rate dialog, e-mail feedback and an about panel with a profile link. The
 * quality overlay sits in the bottom FrameLayout only while qualityLayout is non-null. The about
 * panel is shown or hidden by changing its visibility with an animation. The back key closes these
 * one at a time, about panel first, then the overlay, and only then finishes the activity.
 */
package com.syneno.collagemaker1.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.widget.QualityLayout;
import com.syneno.lib.rate.Feedback;
import com.syneno.lib.rate.dialog.RateDialog;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.packages.OtherAppPackages;
import mobi.alriro.lib.share.ShareOtherApp;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class SetingActivity extends FragmentActivityTemplate {

    /**
     * Non-null exactly while the quality overlay is attached to bottom; onKeyDown relies on this
     * to decide whether back removes it.
     */
    private QualityLayout qualityLayout;
    private FrameLayout aboutLayout,bottom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bottom=(FrameLayout)findViewById(R.id.bottom);
        aboutLayout= (FrameLayout) findViewById(R.id.about_layout);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText=(TextView)findViewById(R.id.title_setting);
        titleText.setTypeface(FotoCollageApplication.TextFont);

        TextView versionText=(TextView)findViewById(R.id.txt_set_version);
        versionText.setTypeface(FotoCollageApplication.TextFont);
        // getVersion returns an empty string when the package lookup fails, which shows as
        // "Version ".
        versionText.setText("Version "+getVersion());


        findViewById(R.id.btn_set_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addQualityLayout();
            }
        });

        findViewById(R.id.btn_set_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing feedback in the rate dialog opens the same mail chooser as the feedback
                // button.
                Feedback feedback = new Feedback() {
                    @Override
                    public void startFeedback() {
                        toMailFeedback(SetingActivity.this);
                    }
                };
                RateDialog dialog = new RateDialog(SetingActivity.this, RateDialog.Mode.Like, feedback);

                dialog.show();
            }
        });

        findViewById(R.id.btn_set_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMailFeedback(SetingActivity.this);
            }
        });

        findViewById(R.id.btn_set_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim= AnimationUtils.loadAnimation(SetingActivity.this,R.anim.gallery_anim);
                // clearAnimation stops any hide animation still running before the show animation
                // is attached.
                aboutLayout.clearAnimation();
                aboutLayout.setAnimation(anim);

                aboutLayout.setVisibility(View.VISIBLE);
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim= AnimationUtils.loadAnimation(SetingActivity.this,R.anim.hide_bar_anim);
                aboutLayout.clearAnimation();
                aboutLayout.setAnimation(anim);
                aboutLayout.setVisibility(View.GONE);
            }
        });
        // Passing null still marks the view clickable, so it consumes taps on itself instead of
        // letting them fall through.
        findViewById(R.id.txt_layout).setOnClickListener(null);
        findViewById(R.id.btn_about_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile in that app when isInstagramInstall reports it. If launching
                // with that package throws, or the app is absent, the same link is sent to any app
                // that handles it, such as a browser.
                if (ShareOtherApp.isInstagramInstall(SetingActivity.this)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/sample_account"));
                        intent.setPackage(OtherAppPackages.instagramPackage);// 包名
                        startActivity(intent); // 跳转
                    } catch (Exception e) {
                        Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else {
                    Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        // The four buttons share the screen width minus 80 dp. Example: a 1080-pixel screen at 3
        // pixels per dp leaves 1080 - 240 = 840, so each button is 210 pixels wide and the row is
        // 21 + 210 = 231 pixels tall.
        int imageWidth=(ScreenInfoUtil.screenWidth(this)-ScreenInfoUtil.dip2px(this,80))/4;
        View btnlayout=findViewById(R.id.btns_set_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnlayout.getLayoutParams();
        lp.height = ScreenInfoUtil.dip2px(this,7) + imageWidth;
        btnlayout.setLayoutParams(lp);

        View btn5=findViewById(R.id.btn_set_size);
        LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) btn5.getLayoutParams();
        lp5.width = imageWidth;
        btn5.setLayoutParams(lp5);

        View btn2=findViewById(R.id.btn_set_rate);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) btn2.getLayoutParams();
        lp2.width = imageWidth;
        btn2.setLayoutParams(lp2);

        View btn3=findViewById(R.id.btn_set_feedback);
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) btn3.getLayoutParams();
        lp3.width = imageWidth;
        btn3.setLayoutParams(lp3);

        View btn4=findViewById(R.id.btn_set_about);
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) btn4.getLayoutParams();
        lp4.width = imageWidth;
        btn4.setLayoutParams(lp4);


        // SysConfig.isMinScreen decides whether the about text panel gets a fixed smaller size.
        if(SysConfig.isMinScreen()){
            fitSmallScreen();
        }
    }
    /**
     * Sets the text panel to 270 by 380 dp; its parent must be a FrameLayout for this cast to
     * hold.
     */
    private void fitSmallScreen(){
        View txt_layout=findViewById(R.id.txt_layout);
        FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams )txt_layout.getLayoutParams();
        lp5.width = ScreenInfoUtil.dip2px(this,270);
        lp5.height = ScreenInfoUtil.dip2px(this,380);
        txt_layout.setLayoutParams(lp5);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: hide a visible about panel, else remove the quality overlay,
        // else finish. The super method is not called for back, so nothing else handles that key
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(aboutLayout.getVisibility()==View.VISIBLE){
                Animation anim= AnimationUtils.loadAnimation(SetingActivity.this,R.anim.hide_bar_anim);
                aboutLayout.clearAnimation();
                aboutLayout.setAnimation(anim);
                aboutLayout.setVisibility(View.GONE);
            }else{
                if(qualityLayout!=null){
                    removeQualityLayout();
                }else{
                    finish();
                }
            }
            return false;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the manifest versionName, or an empty string when the package is not found.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }
    /**
     * Static so the rate dialog's feedback callback can call it with this activity. The
     * message/rfc822 type aims the chooser at mail clients. Any Throwable from building or
     * starting the intent is printed rather than thrown, so having no mail app does not crash the
     * screen.
     */
    public static void toMailFeedback(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            String[] tos = {"feedback@support.example"};
            String[] ccs = {};
            intent.putExtra(Intent.EXTRA_EMAIL, tos);
            intent.putExtra(Intent.EXTRA_CC, ccs);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoCollage");
            intent.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    private void addQualityLayout(){
        // Does nothing if the overlay is already shown, so repeated taps add only one copy.
        if(qualityLayout==null){
            qualityLayout=new QualityLayout(this);
            bottom.addView(qualityLayout);
            qualityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId()==R.id.btn_quality_cancel){
                        removeQualityLayout();
                    }
                }
            });
        }
    }
    private void removeQualityLayout(){
        // Clearing the field after removal lets the next tap add a new overlay and lets back
        // finish the activity.
        if(qualityLayout!=null){
            bottom.removeView(qualityLayout);
            qualityLayout=null;
        }
    }
}
