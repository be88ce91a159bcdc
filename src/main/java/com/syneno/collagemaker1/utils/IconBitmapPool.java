/*
 * Loads scaled bitmaps for URIs on a two-thread pool and delivers them to a listener through a
 * Handler. It can also keep them in an LruCache sized by bytes. The shared instance is created
 * lazily. The image quality from SysConfig, read once when the instance is built, sets the decode
 * size and whether caching is on. Each getBitmap first checks the cache and posts a hit. On a miss
 * it decodes in the background, caches a usable result and sends it to the handler. clear shuts
 * the pool down and empties the cache; a later request builds a new pool through getThreadPool.
 */
package com.syneno.collagemaker1.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import com.syneno.collagemaker1.activity.SysConfig;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.lib.bitmap.OnBitmapCropListener;

public class IconBitmapPool {
    private int poolSize = 128;
    private boolean isCache = true;
    private ExecutorService mImageThreadPool = null;
    private static IconBitmapPool pool;

    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>();
    /**
     * Field initializers run before the constructor body, so this is set from quality / 8, e.g.
     * quality 1440 gives 180.
     */
    private int bitmapSize = galleryMaxSize();
    private final LruCache<String, Bitmap> lruCache;

    /**
     * Created on the first call and then reused for the life of the process.
     */
    public static IconBitmapPool getSingleton() {

        if (pool == null) {
            pool = new IconBitmapPool();
        }
        return pool;
    }

    private IconBitmapPool() {
        // Above 1440 poolSize is raised; below 900 caching is turned off, so every request decodes
        // again.
        if(SysConfig.getImageQuality()>1440){
            poolSize = 868;
        }else if(SysConfig.getImageQuality()<900){
            isCache = false;
        }

        // The budget is one thirty-second of the maximum heap, counted in bytes. A 256 MB heap
        // gives 8 MB; a 180 by 180 ARGB_8888 bitmap costs 720 row bytes times 180, or 129,600
        // bytes.
        lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 32)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }



    /**
     * The cache key is the URI string alone, and decoding uses bitmapSize.
     */
    public synchronized boolean getBitmap(final Context context, final Uri uri, final OnBitmapCropListener listener) {
        // A Handler built with no arguments binds to the calling thread's Looper. The caller must
        // therefore have one, and every callback runs on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                listener.onBitmapCropFinish((Bitmap)msg.obj);
            }
        };

        if(isCache){
            final Bitmap bitmap = lruCache.get(uri.toString());

            // A recycled entry counts as a miss, so it is decoded again and replaced.
            if (bitmap != null && !bitmap.isRecycled()) {
                // Even a hit is posted rather than called directly, so the listener never runs
                // inside getBitmap.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(bitmap);
                    }
                });
            } else {
                getThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        final Bitmap bitmap = SampleBitmapCrop.CropItemImage(context, uri, bitmapSize);
                        // A null or recycled result is not cached but is still sent, so the
                        // listener can receive null.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            synchronized (lruCache) {
                                lruCache.put(uri.toString(), bitmap);
                            }
                        }
                        Message msg = handler.obtainMessage();
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }
                });
            }
        }else
        {
            getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    final Bitmap bitmap = SampleBitmapCrop.CropItemImage(context, uri, bitmapSize);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                }
            });
        }

        // The bitmap arrives only through the listener; the return value is false on every path.
        return false;

    }


    /**
     * The cache key is the uri with the size, so a hit is always a bitmap decoded at the requested
     * size.
     */
    public synchronized boolean getBitmap(final Context context, final Uri uri, final OnBitmapCropListener listener,final int size) {
        // For example, size 300 gives the URI string followed by "_300".
        final String key = uri.toString() + "_" + size;
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                listener.onBitmapCropFinish((Bitmap)msg.obj);
            }
        };

        if(isCache){
            final Bitmap bitmap = lruCache.get(key);

            if (bitmap != null && !bitmap.isRecycled()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(bitmap);
                    }
                });
            } else {
                getThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        final Bitmap bitmap = SampleBitmapCrop.CropItemImage(context, uri,size);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            synchronized (lruCache) {
                                lruCache.put(key, bitmap);
                            }
                        }
                        Message msg = handler.obtainMessage();
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }
                });
            }
        }else
        {
            getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    final Bitmap bitmap = SampleBitmapCrop.CropItemImage(context, uri, size);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                }
            });
        }

        // As in the other overload, the result comes only through the listener.
        return false;

    }

    /**
     * Tasks already queued still run after shutdown. evictAll only drops the cache's references:
     * a bitmap already handed to a listener may still be shown, so none is recycled here.
     */
    public void clear() {
        if (mImageThreadPool != null) {

            mImageThreadPool.shutdown();
            // Nulling the reference lets getThreadPool create a fresh pool on the next request.
            mImageThreadPool = null;
        }

        synchronized (lruCache) {
            lruCache.evictAll();
        }

    }

    public boolean isCache() {
        return isCache;
    }

    private int galleryMaxSize() {
        return SysConfig.getImageQuality() / 8;
    }

    private ExecutorService getThreadPool() {
        if (mImageThreadPool == null) {
            // The check is repeated inside the lock so that two callers racing here cannot both
            // create a pool. With two threads, at most two decodes run at once and the rest wait
            // in the queue.
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return mImageThreadPool;
    }

}
