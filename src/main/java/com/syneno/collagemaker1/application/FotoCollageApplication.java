/*
 * Runs once at process start to switch on crash reporting, keep the application context in a
 * static field, sort the device into a memory tier and preload typefaces. Resource classes such as
 * BgImageRes read the memory flags to choose decode arguments. All of these statics hold their
 * defaults until onCreate has run.
 */
package com.syneno.collagemaker1.application;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.syneno.lib.instatextview.resource.FontRes;
import com.syneno.lib.instatextview.resource.manager.FontManager;
import com.syneno.lib.instatextview.textview.InstaTextView;

import io.fabric.sdk.android.Fabric;

import java.util.LinkedList;
import java.util.List;

import mobi.alriro.newsticker.activity.KeyManager;

public class FotoCollageApplication extends MultiDexApplication {
    public static Context context;
    public static Typeface TextFont;
    public static Typeface BookTextFont;

    public static boolean islargeMemoryDevice = false;//大内存
    public static boolean isLowMemoryDevice = false;//低内存
    public static boolean isMiddleMemoryDevice = false;//中内存

    public static boolean isshowallad = true;
    private static boolean isshowad = true;

    public static boolean isIsshowad() {
        return isshowad;
    }

    public static void setIsshowad(boolean isshowad) {
        FotoCollageApplication.isshowad = isshowad;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is registered first, so that a failure in any later startup step is
        // reported.
        Fabric.with(this, new Crashlytics());
        context = getApplicationContext();

        KeyManager.Startmanager(2);
        ActivityManager manager = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);

        // getMemoryClass gives the per-app heap limit in megabytes. The three tests split it into
        // at most 64, 65 to 192, and above 192, so exactly one flag ends up true. For example, 128
        // sets only isMiddleMemoryDevice.
        isLowMemoryDevice = manager.getMemoryClass() <= 64;

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);

        isMiddleMemoryDevice = (manager.getMemoryClass() > 64 && manager.getMemoryClass() <= 192);

        islargeMemoryDevice = manager.getMemoryClass() <= 192 ? false : true;

        // A failed font load is only printed. The field that failed keeps its old value, which is
        // null on first start, so readers of TextFont and BookTextFont must handle null.
        try {
            TextFont = Typeface.createFromAsset(getAssets(), "fonts/Gotham.otf");
            BookTextFont = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Book.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //把字库放到内存
        List<Typeface> tfList = new LinkedList<Typeface>();
        // One Typeface is built per FontManager index, in order, so list positions handed to
        // InstaTextView match FontManager indices.
        FontManager fManager = new FontManager();
        int count = fManager.getCount();
        for (int i = 0; i < count; i++) {
            FontRes res = (FontRes) fManager.getRes(i);
            tfList.add(res.getFontTypeface(getApplicationContext()));
        }
        InstaTextView.setTfList(tfList);


    }
}
