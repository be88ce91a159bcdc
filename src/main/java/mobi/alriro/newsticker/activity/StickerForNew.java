/*
 * Runs a sticker picker screen that pairs a ViewPager of category pages with a horizontal
 * RecyclerView tab strip, keeping the pager and the strip in step in both directions. Selected
 * stickers are tracked in static fields (nameList, resMap, clickFlag) shared with the page
 * fragments. When the user confirms, they are copied into StickerSwap before being cleared.
 * Another path opens the system image picker, hands the chosen image to CutoutActivity and reports
 * that result back to the caller. The static pagerpos keeps the last page across instances and is
 * applied again in onCreate.
 */
package mobi.alriro.newsticker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.StickerNewAdapter;
import mobi.alriro.newsticker.layout.StickerNewFragment;
import mobi.alriro.newsticker.layout.adapter.StickerNewPagerAdapter;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;

public class StickerForNew extends FragmentActivityTemplate {
    /**
     * Names of the currently selected stickers, shared statically. Its size is what the counter
     * text shows, and clearlist empties it on back, confirm and destroy.
     */
    public static List<String> nameList=new ArrayList<>();
    public static Map<String,StickerRes> resMap=new ArrayMap<>();
    /**
     * Serves both as the request code for CutoutActivity and as the result code this activity
     * passes back to its own caller.
     */
    public static final int STICKER_RESULT = 0x1002;
    private static final String TAG = "StickerForNew";
    private ImageView pagerbcimg;
    private ViewPager mypager;
    StickerNewPagerAdapter pagerAdapter;
    private RecyclerView myrec;
    StickerNewAdapter adapter;
    private List<Integer> imgs;
    private List<Integer> selectimgs;
    int ItemPosition=1;
    LinearLayoutManager manager;
    /**
     * Lazily built grid of 25 by 200 flags. Setting it to null in clearlist makes the next
     * getClickFlag call return a fresh all-false grid.
     */
    private static boolean [][] clickFlag;
    public static Context context;
    private TextView showchoosetv;
    /**
     * Static, so the selected page index outlives this activity and is restored by setCurrentItem
     * in the next onCreate.
     */
    private static int pagerpos=1;
    /**
     * True only between a tab click and the following myrecscroll, so onPageSelected does not
     * scroll the strip a second time for a click.
     */
    private boolean isclick=false;
    private View btn_delete;
    public static boolean isshowad =true;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Reads the history store on every call rather than caching, so the answer can change during
     * the activity's life. It is true only for a non-null, non-empty list.
     */
    private boolean hashistory(){
        List<StickerRes> list = StickerHistory.getInstance(StickerForNew.this).getStickerResHistory();
        return list!=null && list.size() > 0;

    }


    public static boolean[][] getClickFlag(){
        if(clickFlag==null){
            clickFlag=new boolean[25][200];
            for(int i=0;i<25;i++){
                for(int j=0;j<200;j++){
                    clickFlag[i][j]=false;
                }
            }

        }
        return clickFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_for_new);
        init();
        initpager();
        initrec();
        context=this;
        // Covers the initial state, where no page-change callback may fire, with the same
        // no-history rule that onPageSelected uses for position 0.
        if(!hashistory()){
            btn_delete.setVisibility(View.VISIBLE);
        }
        // Runs last because onPageSelected uses adapter and btn_delete, which only exist after
        // initrec and init.
        mypager.setCurrentItem(pagerpos);

    }

    /**
     * Resets all three pieces of static selection state together, so a later screen starts with no
     * selections.
     */
    private void clearlist(){

        nameList.clear();
        resMap.clear();
        clickFlag=null;
    }


    private void init(){
        showchoosetv=findViewById(R.id.showchoosetv);
        findViewById(R.id.btn_back_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back discards the selections without copying them into StickerSwap, unlike
                // openActivity.
                clearlist();
                finish();

            }
        });
        findViewById(R.id.btn_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity();
            }
        });
        btn_delete=findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdelete();
            }
        });
        pagerbcimg=(ImageView)findViewById(R.id.pagerbcimg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent: ");
        // Passes the "type" extra to the pager adapter, which is null if the new intent carries
        // none.
        hidelock(intent.getStringExtra("type"));
    }

    private void hidelock(String type){
        pagerAdapter.hidead(type);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The background bitmap is recycled here and reloaded in onStart, so it is held only while
        // the activity is visible.
        BitmapUtil.RecycleImageView(pagerbcimg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        pagerbcimg.setImageBitmap(BitmapUtil.getImageFromAssetsFile(getResources(),"bg/blur.png",2));
        Log.e(TAG, "onStart:wo 是activity ");
    }

    private void initpager(){
        mypager=findViewById(R.id.mypager);
        pagerAdapter=new StickerNewPagerAdapter(getSupportFragmentManager(),this);
        pagerAdapter.setOnItemClickListener(new StickerNewFragment.OnItemClickListener() {
            @Override
            public void OnClick() {
                showchoosetv.setText(String.valueOf(StickerForNew.nameList.size()));
            }
        });
        pagerAdapter.setOpenPICK(new StickerNewFragment.openPICK() {
            @Override
            public void onClick() {
                openpick();
            }
        });
        mypager.setAdapter(pagerAdapter);
        mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The delete button appears only on the first tab after the recent tab: index 1
                // when history exists and index 0 otherwise. It is hidden on every other page.
                if(hashistory()&&position == 1){
                    btn_delete.setVisibility(View.VISIBLE);
                }else if (!hashistory()&&position == 0){
                    btn_delete.setVisibility(View.VISIBLE);
                }else {
                    btn_delete.setVisibility(View.GONE);
                }
                adapter.setChoosenum(position);
                pagerpos=position;
                if(!isclick){
                    // A swipe, not a click, changed the page, so the strip follows using the
                    // stored pagerpos.
                    myrecscroll(-1);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initrec(){
        myrec=findViewById(R.id.myrec);
        manager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        manager.setItemPrefetchEnabled(true);
        myrec.setLayoutManager(manager);
        // Must run before the adapter is built, since the adapter receives both lists.
        setimgs();
        adapter=new StickerNewAdapter(this,imgs, selectimgs);
        adapter.setOnItemClick(new StickerNewAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Marks the change as a click so onPageSelected leaves the scrolling to the call
                // below.
                isclick=true;
                mypager.setCurrentItem(position);
                myrecscroll(position);

            }
        });



        // Makes the tab strip settle on a single item after a fling.
        LinearSnapHelper helper = new LinearSnapHelper();
        //设置RecyclerView 样式
        helper.attachToRecyclerView(myrec);
        myrec.setAdapter(adapter);
    }

    /**
     * Fills two parallel lists of tab images, normal and selected. With history a recent tab is
     * inserted at index 0, giving 23 entries in each list. Without history there are 22, so every
     * later index shifts by one depending on hashistory.
     */
    private void setimgs(){
            selectimgs=new ArrayList<>();
            imgs=new ArrayList<>();
            if(hashistory()){
                selectimgs.add(R.drawable.banner_recent_selected);
                imgs.add(R.drawable.banner_recent);
            }
            imgs.add(R.drawable.banner_sticker);
            imgs.add(R.drawable.banner_emoji);
            imgs.add(R.drawable.banner_halloween);
            imgs.add(R.drawable.banner_golden);
            imgs.add(R.drawable.banner_text);
            imgs.add(R.drawable.banner_warmautumn);
            imgs.add(R.drawable.banner_girlspower);
            imgs.add(R.drawable.banner_queen);
            imgs.add(R.drawable.banner_girlboss);
            imgs.add(R.drawable.banner_strange);
            imgs.add(R.drawable.banner_popular);
            imgs.add(R.drawable.banner_sticky);
            imgs.add(R.drawable.banner_funnyface);
            imgs.add(R.drawable.banner_cute);
            imgs.add(R.drawable.banner_doodles);
            imgs.add(R.drawable.banner_makeup);
            imgs.add(R.drawable.banner_round);
            imgs.add(R.drawable.banner_fresh);
            imgs.add(R.drawable.banner_giddylizer);
            imgs.add(R.drawable.banner_cartoon);
            imgs.add(R.drawable.banner_yummy);
            imgs.add(R.drawable.banner_amoji);

        selectimgs.add(R.drawable.banner_sticker_selected);
        selectimgs.add(R.drawable.banner_emoji_selected);
        selectimgs.add(R.drawable.banner_halloween_selected);
        selectimgs.add(R.drawable.banner_golden_selected);
        selectimgs.add(R.drawable.banner_text_selected);
        selectimgs.add(R.drawable.banner_warmautumn_selected);
        selectimgs.add(R.drawable.banner_girlspower_selected);
        selectimgs.add(R.drawable.banner_queen_selected);
        selectimgs.add(R.drawable.banner_girlboss_selected);
        selectimgs.add(R.drawable.banner_strange_selected);
        selectimgs.add(R.drawable.banner_popular_selected);
        selectimgs.add(R.drawable.banner_sticky_selected);
        selectimgs.add(R.drawable.banner_funnyface_selected);
        selectimgs.add(R.drawable.banner_cute_selected);
        selectimgs.add(R.drawable.banner_doodles_selected);
        selectimgs.add(R.drawable.banner_makeup_selected);
        selectimgs.add(R.drawable.banner_round_selected);
        selectimgs.add(R.drawable.banner_fresh_selected);
        selectimgs.add(R.drawable.banner_giddylizer_selected);
        selectimgs.add(R.drawable.banner_cartoon_selected);
        selectimgs.add(R.drawable.banner_yummy_selected);
        selectimgs.add(R.drawable.banner_amoji_selected);
    }

    private void myrecscroll(int position){
        // A value of -1 means "use the current pager position".
        int pos=position==-1?pagerpos:position;
        // Outside position 0 and the last position, scroll one item past the target in the
        // direction of travel so a neighbouring tab stays visible. With first=2 and last=6 the
        // middle is 4, so pos 7 scrolls to 8 and pos 3 scrolls to 2.
        if(pos!=0&&pos!=selectimgs.size()-1){
            int last = manager.findLastVisibleItemPosition();
            int first=manager.findFirstVisibleItemPosition();
            ItemPosition=(last+first)/2;
            if(pos>ItemPosition){
                myrec.smoothScrollToPosition(pos+1);
            }
            else {
                myrec.smoothScrollToPosition(pos-1);
            }
        }
        else {
            myrec.smoothScrollToPosition(pos);
        }
        // Resets the click marker for both the click path and the swipe path.
        isclick=false;
    }

    private void openpick() {

            try {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 9 is matched in onActivityResult to forward the chosen image.
                startActivityForResult(intent, 9);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    public void openActivity() {

        // Copies are taken before clearlist wipes the shared collections, so StickerSwap keeps the
        // selection after this activity is gone.
        StickerSwap.stringList=new ArrayList<>(nameList);
        StickerSwap.resMap=new HashMap<>(resMap);

        // When there is no history yet and something was picked, pagerpos moves up by one. This
        // matches the one-slot shift that setimgs applies once history exists, so the same
        // category stays selected.
        if (nameList != null && nameList.size() > 0 && !hashistory()) {
            pagerpos++;
        }
        clearlist();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9:
                    Uri uri = data.getData();
                    if(uri!=null){
                        Intent intent  = new Intent(StickerForNew.this, CutoutActivity.class);
                        // The image is passed as a URI string, and the cutout screen answers with
                        // request code STICKER_RESULT.
                        intent.putExtra("uri", uri.toString());
                        startActivityForResult(intent, STICKER_RESULT);
                    } else {
                        Toast.makeText(getApplicationContext(), "The image does not exist!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } else {
            // A cutout that ends with result code STICKER_RESULT (0x1002, which is not RESULT_OK,
            // -1) lands in this branch. Only when data is present is the result passed on to this
            // activity's caller, after which the activity closes.
            if(data != null){
                if(requestCode == STICKER_RESULT){
                    setResult(STICKER_RESULT, new Intent());
                    if(!hashistory()){
                        // Same one-slot adjustment as in openActivity, for when a recent tab may
                        // be added before the next visit.
                        pagerpos++;
                    }
                    finish();
                }
            }
        }

    }

    private void showdelete(){
       pagerAdapter.showdelete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static fields outlive the activity, so the selections and the static context are cleared
        // here to drop references to this instance.
        clearlist();
        context=null;
        if(pagerAdapter !=null){
            // The pager adapter is cleared and its fragment map released before the reference is
            // dropped.
            pagerAdapter.clear();
            pagerAdapter.fragmentMap=null;
            pagerAdapter =null;
        }
        adapter=null;
        myrec=null;
        if(mRewardedVideoAd != null){
            mRewardedVideoAd.destroy(this);
            mRewardedVideoAd = null;
        }
        System.gc();
        Log.e(TAG, "StickerFor===========NewonDestroy: ");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(TAG, "StickerForNew========finalize: " );
    }
}
