/*
 * Serves one sticker-category page for each entry of a StickerMenuManager built with both the DIY
 * and history tabs enabled, so page positions follow that manager's order. getItem builds a
 * StickerNewFragment for a position the first time it is asked for, hands it the listener and
 * openPICK callbacks, and caches it in fragmentMap through a SoftReference so it can be reused
 * while memory allows. Pages of the DIY, STRANGE, GIRLBOSS, HALLOWEEN and WARMAUTUMN types are
 * also kept in their own fields, which showdelete and hidead use to reach them. clear disposes the
 * cached pages and drops both the map and the menu manager.
 */
package mobi.alriro.newsticker.layout.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import mobi.alriro.newsticker.layout.StickerNewFragment;
import mobi.alriro.newsticker.resources.manager.StickerMenuManager;
import mobi.alriro.newsticker.resources.res.BannerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;

public class StickerNewPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "StickerPagerAdapter";
    private StickerMenuManager menuManager;
    /**
     * Holds the page being built in getItem and is set back to null before getItem returns.
     */
    private StickerNewFragment fragment;
    private StickerNewFragment diyfragment;
    private StickerNewFragment strangefragment;
    private StickerNewFragment girlbossfragment;
    private StickerNewFragment HalloWeenfragment;
    private StickerNewFragment Autumnfragment;
    private Context context;
    /**
     * Maps page position to its cached page; getItem creates it lazily, clear sets it to null, and
     * the next getItem creates it again.
     */
    public Map<Integer,SoftReference<StickerNewFragment>> fragmentMap;
    private StickerNewFragment.OnItemClickListener listener;
    private StickerNewFragment.openPICK openPICK;

    public StickerNewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context=context;
        menuManager=new StickerMenuManager(context,true,true);
    }

    @Override
    public Fragment getItem(final int position) {
        if(fragmentMap==null){
            fragmentMap=new HashMap<>();
        }
        // A position is reused only while its soft reference still holds a page; once the page has
        // been collected, a new one is built and replaces the entry.
        if(fragmentMap.containsKey(position)&&null!=fragmentMap.get(position).get()){
            Log.e(TAG, "getItem: count" );
            return fragmentMap.get(position).get();
        }else{
            fragment=new StickerNewFragment();
            fragment.initData(((BannerRes)menuManager.getRes(position)).getTypeEnum(),position);
            fragment.setOnItemClickListener(listener);
            fragment.setOpenPICK(openPICK);
            // Only the most recently built page of each of these types is kept here; pages of
            // other types are reachable only through fragmentMap.
            if((((BannerRes)menuManager.getRes(position)).getTypeEnum())== StickerTypeEnum.DIY){
                diyfragment=fragment;
            }else if(((BannerRes)menuManager.getRes(position)).getTypeEnum()== StickerTypeEnum.STRANGE){
                strangefragment=fragment;
            }else if(((BannerRes)menuManager.getRes(position)).getTypeEnum()==StickerTypeEnum.GIRLBOSS){
                girlbossfragment=fragment;
            }else if(((BannerRes)menuManager.getRes(position)).getTypeEnum()==StickerTypeEnum.HALLOWEEN){
                HalloWeenfragment=fragment;
            }else if(((BannerRes)menuManager.getRes(position)).getTypeEnum()==StickerTypeEnum.WARMAUTUMN){
                Autumnfragment=fragment;
            }
            // cache pages softly so they can be reused while still in memory
            SoftReference<StickerNewFragment> reference = new SoftReference<StickerNewFragment>(fragment);
            fragmentMap.put(position,reference);
            fragment=null;
            return reference.get();
        }
    }

    /**
     * Matches typeEnum against enum constant names, so "GIRLBOSS" calls hidelock on the GIRLBOSS
     * page; a null, empty or unmatched name, or a type whose page is not built yet, does nothing.
     */
    public void hidead(String  typeEnum){
        if(!TextUtils.isEmpty(typeEnum)){
            if(typeEnum.equals(StickerTypeEnum.STRANGE.name())){
                if(strangefragment!=null){
                    strangefragment.hidelock();
                }
            }else if(typeEnum.equals(StickerTypeEnum.GIRLBOSS.name())){
                if(girlbossfragment!=null){
                    girlbossfragment.hidelock();
                }
            }else if(typeEnum.equals(StickerTypeEnum.HALLOWEEN.name())){
                if(HalloWeenfragment!=null){
                    HalloWeenfragment.hidelock();
                }
            }else if(typeEnum.equals(StickerTypeEnum.WARMAUTUMN.name())){
                if(Autumnfragment!=null){
                    Autumnfragment.hidelock();
                }
            }
        }
    }



    @Override
    public int getCount() {
        return menuManager != null ? menuManager.getCount() : 0;
    }

    /**
     * Pages read the callbacks when they are built, so pages that already exist keep the listener
     * they got; fragment is null outside getItem, so this branch usually finds nothing.
     */
    public void setOnItemClickListener(StickerNewFragment.OnItemClickListener listener) {
        this.listener = listener;
        if(fragment!=null){
            fragment.setOnItemClickListener(listener);
        }
    }

    public void setOpenPICK(StickerNewFragment.openPICK openPICK) {
        this.openPICK = openPICK;
    }


    public void showdelete(){
        if(diyfragment!=null){
            Log.e(TAG, "showdelete: " );
            diyfragment.showDelete();
        }
    }

    /**
     * Only writes a log line when the garbage collector reclaims the adapter.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(TAG, "finalize:============="+"adapter " );
    }

    /**
     * Each live page is disposed inside its own try, so one failure does not stop the others; with
     * menuManager null afterwards, getCount reports zero pages.
     */
    public void clear(){
        if(fragmentMap!=null){
            for (Map.Entry<Integer, SoftReference<StickerNewFragment>> entry : fragmentMap.entrySet()){
                if(entry.getValue()!=null&&entry.getValue().get()!=null){
                    try {
                        entry.getValue().get().dispose();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            fragmentMap.clear();
            fragmentMap=null;
        }
        if(menuManager!=null){
            menuManager=null;
        }
    }
}
