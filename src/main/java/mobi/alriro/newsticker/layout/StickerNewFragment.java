/*
 * Shows one sticker type as a four-column grid. Each tap adds or removes a sticker in the
 * selection shared through StickerForNew.nameList and resMap, which is capped at 20. For the DIY
 * type it also offers an add button and deletion of sticker files. initData must run before the
 * view is created, because init builds the adapter from typeEnum and stickerIndex. Four types can
 * be locked. Their lock flag is kept in a SharedPreferences file named by lockkey and reread on
 * each onStart. The overlay's button opens RewardedActivity, and hidelock clears the flag. Taps
 * are passed on to the host through OnItemClickListener and openPICK.
 */
package mobi.alriro.newsticker.layout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.File;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.RewardedActivity;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.activity.adapter.StickerAdapter;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.ClickStyle;

public class StickerNewFragment extends Fragment {

    private static final String TAG ="StickerNewFragment";
    private GridView stickerGrid;
    private View convertView;
    private StickerAdapter adapter;
    private StickerTypeEnum typeEnum;
    /**
     * An index of -1 is treated as 0 wherever it is passed to the adapter.
     */
    private int stickerIndex;
    private FrameLayout btnAddDiy;
    private ImageView bcimg,addimg;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Used as both the preferences file name and the key in it. initData fills it from the type
     * name only when it is empty, so a value set earlier wins.
     */
    public  String lockkey;
    /**
     * Starts locked; getlock overwrites it from preferences.
     */
    public boolean adlocked=true;
    private View rewarde_fre,rewarde_img;
    private openPICK openPICK;
    public void setOpenPICK(openPICK openPICK){
        this.openPICK=openPICK;
    }

    public void initData(StickerTypeEnum typeEnum, int index) {
        this.typeEnum = typeEnum;
        this.stickerIndex = index;
        if(TextUtils.isEmpty(lockkey)){
            lockkey=typeEnum.name();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init reads typeEnum and stickerIndex here, so initData has to have been called first.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_new, null, true);
        init();
        return convertView;
    }
    private void init() {
        stickerGrid = (GridView) convertView.findViewById(R.id.sticker_content);
        btnAddDiy = (FrameLayout) convertView.findViewById(R.id.btn_add_diy);
        bcimg=(ImageView)convertView.findViewById(R.id.bcimg);
        rewarde_img=convertView.findViewById(R.id.rewarde_img);
        ClickStyle.setClickStyle(rewarde_img);
        rewarde_fre=convertView.findViewById(R.id.rewarde_fre);
        btnAddDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(openPICK!=null){
                    openPICK.onClick();
                }
            }
        });
        stickerGrid.setNumColumns(4);
        adapter = new StickerAdapter(getContext(), typeEnum, stickerIndex);
        stickerGrid.setAdapter(adapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the adapter is in delete mode.
                if (adapter != null && !adapter.isShowDelete()) {
                    StickerRes res = (StickerRes) adapter.getStickerAssetsManager().getRes(position);
                    // remove returns true only when the name was already selected, so one call
                    // both tests and unselects.
                    if (!StickerForNew.nameList.remove(res.getName())) { // 添加
                        // Once 20 names are held, a new pick only shows a toast and leaves the
                        // selection as it was.
                        if (StickerForNew.nameList.size() < 20) {
                            if (stickerIndex == -1) {
                                adapter.setSelected(0, position);
                            } else {
                              adapter.setSelected(stickerIndex, position);
                            }
                            StickerForNew.nameList.add(res.getName());
                            StickerForNew.resMap.put(res.getName(), res);
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.sticker_dialog_choose), Toast.LENGTH_LONG).show();
                        }
                    } else { // 删除
                        // Here the name was already dropped from nameList by the remove above;
                        // resMap keeps its entry.
                        if (stickerIndex == -1) {
                            adapter.setSelected(0, position);
                        } else {
                          adapter.setSelected(stickerIndex, position);
                        }
                    }
                    // The host is told after every tap outside delete mode, including a pick
                    // refused by the cap.
                    if (listener != null) {
                        listener.OnClick();
                    }
                    // Analytics failures are caught so they cannot interrupt the selection already
                    // made.
                    try {
                        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Sticker", res.getName()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });


        adapter.setOnItemDeleteListener(new StickerAdapter.OnItemDeleteListener() {
            @Override
            public void itemDelete(StickerRes res) {
                // The icon file name is used as the path of the sticker file to delete, after
                // which the list for this type is reloaded.
                File f = new File(res.getIconFileName());
                f.delete();
                if(f.length()==0){
                    f.delete();
                }
                if (stickerIndex == -1) {
                    adapter.notifyStickerType(0, typeEnum);
                } else {
                  adapter.notifyStickerType(stickerIndex, typeEnum);
                }
            }
        });
        // Only the DIY type shows the add button. Its touch handler swaps the icon while pressed
        // and returns false, so the click listener that calls openPICK still fires.
        if (typeEnum == StickerTypeEnum.DIY) {
            btnAddDiy.setVisibility(View.VISIBLE);
            addimg= (ImageView) convertView.findViewById(R.id.addimg);
            Glide.with(getContext()).load(R.drawable.add).into(addimg);
            btnAddDiy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            Glide.with(getContext()).load(R.drawable.add_selected).into(addimg);
                            break;
                        case MotionEvent.ACTION_UP:
                            Glide.with(getContext()).load(R.drawable.add).into(addimg);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            Glide.with(getContext()).load(R.drawable.add).into(addimg);
                            break;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Toggles delete mode, for DIY only. If the field is null, the adapter is taken back from the
     * grid.
     */
    public void showDelete(){
        if (typeEnum == StickerTypeEnum.DIY) {
            if(adapter!=null){
               adapter.setShowDelete(!adapter.isShowDelete());
            }else {
                adapter= (StickerAdapter) stickerGrid.getAdapter();
                adapter.setShowDelete(adapter.isShowDelete()?false:true);
            }
        }
    }

    /**
     * Writes false under lockkey, marking the type unlocked. commit writes synchronously before
     * returning.
     */
    public void putlock() {
        Log.e(TAG, "getlock: "+lockkey );
        SharedPreferences sharedata = getContext().getSharedPreferences(lockkey, 0);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putBoolean(lockkey,false);
        editor.commit();
    }
    /**
     * A missing entry reads as true, so a type counts as locked until putlock has run.
     */
    public void getlock() {
        SharedPreferences sharedata = getContext().getSharedPreferences(lockkey, 0);
        adlocked=sharedata.getBoolean(lockkey,true);
        Log.e(TAG, "getlock: "+adlocked );

    }
    @Override
    public void onStart() {
        super.onStart();
        // Resets the add icon in case a pressed image was left showing when the fragment was last
        // stopped.
        if(addimg!=null){
            Glide.with(getContext()).load(R.drawable.add).into(addimg);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }else {
            adapter = new StickerAdapter(getContext(), typeEnum, stickerIndex);
            stickerGrid.setAdapter(adapter);
        }

        if (typeEnum == StickerTypeEnum.FUNNYFACE) {
            Log.e(TAG, "onStart: StickerTypeEnum.FUNNYFACE" );
            bcimg.setImageBitmap(BitmapUtil.getImageFromAssetsFile(getResources(), "bg/blur2.png",4));
        }
        // The flag is reread on every start, so a change written to preferences while the fragment
        // was stopped is picked up when it returns.
        if(typeEnum == StickerTypeEnum.STRANGE ||
                typeEnum == StickerTypeEnum.GIRLBOSS ||
                typeEnum == StickerTypeEnum.HALLOWEEN ||
                typeEnum == StickerTypeEnum.WARMAUTUMN
                ) {
            getlock();
        }
        // The overlay shows only for a lockable type that is still locked and when
        // StickerForNew.isshowad is set.
        if((typeEnum == StickerTypeEnum.STRANGE ||
                typeEnum == StickerTypeEnum.GIRLBOSS ||
                typeEnum == StickerTypeEnum.HALLOWEEN ||
                typeEnum == StickerTypeEnum.WARMAUTUMN) && adlocked&&StickerForNew.isshowad) {
            Log.e(TAG, "onStart: ");
            rewarde_fre.setVisibility(View.VISIBLE);
            rewarde_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), RewardedActivity.class);
                    // Passes lockkey under "key" so the rewarded screen can refer to the same
                    // preference.
                    intent.putExtra("key",lockkey);
                    startActivity(intent);
                }
            });
            rewarde_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            view.setAlpha(0.6f);
                            break;
                        case MotionEvent.ACTION_UP:
                            view.setAlpha(1f);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.setAlpha(1f);
                            break;
                    }
                    return false;
                }
            });

            // The empty listener makes the overlay clickable, so it takes the taps instead of the
            // grid underneath.
            rewarde_fre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            // Unlocked, non-lockable, or ad-disabled types hide the overlay.
            Log.e(TAG, "onStart: " );
            rewarde_fre.setVisibility(View.GONE);
        }
    }
    /**
     * Updates the in-memory flag, the stored flag and the overlay together.
     */
    public void hidelock(){
        adlocked=false;
        putlock();
        rewarde_fre.setVisibility(View.GONE);
    }
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called after each handled grid tap.
     */
    public interface OnItemClickListener {
        void OnClick();
    }


    /**
     * Releases the adapter and drops the grid reference.
     */
    public void dispose() {

        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }

        stickerGrid = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Called when the DIY add button is tapped.
     */
    public interface openPICK {
        void onClick();
    }
}
