/*
 * Lets the user pick up to twenty stickers of one type from a grid and hands the picks back to the
 * calling screen. onCreate reads the sticker type and index from the intent, marks most types as
 * unlocked in preferences, measures the memory class and builds the UI. The ad overlay is hidden
 * when the type's unlock flag is set. Grid taps toggle names in stringList and record their
 * StickerRes in resMap. The confirm button copies both into StickerSwap's static fields before
 * returning STICKER_RESULT. On destroy the sticker history is saved and the adapter is disposed.
 */
package mobi.alriro.newsticker.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.StickerAdapter;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;

public class StickerActivity extends FragmentActivityTemplate {


	public static final int PICK_IMAGE = 9;
	public static final int STICKER_RESULT = 0x1001;
	/**
	 * Preferences file holding one boolean unlock flag per sticker type name.
	 */
	public static String STICKER_PREFERENCES = "STICKER";

	private TextView txtNumber;
	private StickerTypeEnum typeEnum = StickerTypeEnum.EMOJI;
	private List<String> stringList = new ArrayList<String>();

	private Map<String, StickerRes> resMap = new ArrayMap<String,StickerRes>();
	private StickerAdapter adapter;
	private FrameLayout adLyout;
	/**
	 * Static, so every screen in the process sees the last measurement. It is true when the
	 * per-app memory class is at least 96 megabytes.
	 */
	public static boolean islargeMemoryDevice = false;

	private int stickerIndex;

	private String local;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sicker);
		typeEnum = (StickerTypeEnum) getIntent().getSerializableExtra("StickerTypeEnum");
		// The extra must be present, since getName is called on typeEnum here and below. Every
		// type except HALLOWEEN and WEDDING is saved as unlocked, so the check after initUI hides
		// the ad overlay for them. Those two keep the overlay visible unless their flag was set
		// elsewhere.
		if (typeEnum != StickerTypeEnum.HALLOWEEN && typeEnum != StickerTypeEnum.WEDDING) {
			setUnlock(typeEnum.getName());
		}
		stickerIndex = getIntent().getIntExtra("stickerIndex", 0);
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		int memoryClass = am.getMemoryClass();
		// For example, a memory class of 128 gives true and 64 gives false.
		islargeMemoryDevice = (memoryClass >= 96);
		local = Locale.getDefault().getLanguage();
		initUI();
		if(isUnlock(typeEnum.getName())){
			adLyout.setVisibility(View.GONE);
		}else {
			adLyout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

		hideSystemUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the sticker history on every destroy, whether or not the user confirmed.
		StickerHistory.getInstance(getApplicationContext()).putHistory();
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
		}
	}

	private void initUI() {
		adLyout=(FrameLayout)findViewById(R.id.ad_video_layout);
		LinearLayout videoAd = (LinearLayout) findViewById(R.id.video_ad);
		GridView stickerGrid = (GridView) findViewById(R.id.sticker_grid);
		FrameLayout btnBack = (FrameLayout) findViewById(R.id.btn_back_menu);
		FrameLayout btnSelected = (FrameLayout) findViewById(R.id.btn_selected);
		txtNumber = (TextView) findViewById(R.id.txt_selected_number);
		adapter = new StickerAdapter(this,typeEnum);

		// Setting a click listener makes the view clickable even when the listener is null, so
		// taps on the overlay are consumed instead of reaching views beneath it.
		adLyout.setOnClickListener(null);

		if (typeEnum == StickerTypeEnum.WEDDING) {
			stickerGrid.setBackgroundColor(Color.parseColor("#d195ff"));
		}

		stickerGrid.setAdapter(adapter);
		stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StickerRes res=(StickerRes) adapter.getStickerAssetsManager().getRes(position);
				// A successful remove means the sticker was already chosen, so the tap deselects
				// it. Names stay unique in the list because one is added only when this remove
				// fails. Deselecting leaves the sticker's resMap entry in place.
				boolean remove = stringList.remove(res.getName());
				if (!remove) {
					// For example, with 20 chosen, tapping a new sticker only shows the toast and
					// the count stays 20, while tapping a chosen one drops it to 19.
					if (stringList.size() < 20) {
						stringList.add(res.getName());
						resMap.put(res.getName(),res);
						adapter.setSelected(stickerIndex, position);
					}else  {
						Toast.makeText(StickerActivity.this,getResources().getString(R.string.sticker_dialog_choose), Toast.LENGTH_LONG).show();
					}
				}else  {
					adapter.setSelected(stickerIndex, position);
				}
				txtNumber.setText(String.valueOf(stringList.size()));
			}
		});
		
		btnSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(stringList,resMap);
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only for Chinese locales, the ad message gets a 10 dp left margin.
		if (("zh").equals(local)) {
			TextView txtAdMessage = (TextView) findViewById(R.id.txt_ad_messenge);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) txtAdMessage.getLayoutParams();
			lp.leftMargin = ScreenInfoUtil.dip2px(this, 10);
			txtAdMessage.setLayoutParams(lp);
		}
		//颜色控制
		if (typeEnum != null) {
			switch (typeEnum) {
				case HISTORY: {
					findViewById(R.id.contentPanel).setBackgroundColor(Color.parseColor("#c7c7c7"));
					break;
				}
				default: {
					findViewById(R.id.contentPanel).setBackgroundColor(Color.parseColor("#f4f4f4"));
					// HISTORY keeps the column count set in the layout; every other type gets four
					// columns.
					stickerGrid.setNumColumns(4);
					break;
				}
			}
		}
	}

	/**
	 * Results travel through StickerSwap rather than the empty intent. The copies keep later
	 * changes to this activity's collections from reaching what the caller reads.
	 */
	protected void openActivity(List<String> stringList,Map<String,StickerRes> resMap) {
		Intent intent = new Intent();
		StickerSwap.stringList = new ArrayList<String>(stringList);
		StickerSwap.resMap = new HashMap<String,StickerRes>(resMap);
		this.setResult(STICKER_RESULT, intent);
		this.finish();
	}

	private void setUnlock(String key) {
		PreferencesUtil.save(this, STICKER_PREFERENCES, key, true);
	}

	private boolean isUnlock(String key) {
		return PreferencesUtil.getBoolean(this, STICKER_PREFERENCES, key);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen without setting a result. False is returned for every key, so
		// the event is not marked handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}
}
