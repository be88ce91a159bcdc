/*
 * Builds the editor's bottom toolbar. Each feature button reports a BottomBarBtns value to one
 * BottomBarListener, and most of them also reset the other buttons' selected state and show one of
 * six indicator views. On screens narrower than barWidthDp, the first size change schedules a
 * scroll right and back as a hint. The static isScroll limits that hint to once per loaded class.
 * The static ShadowSelected holds the shadow toggle for every instance.
 */
package com.syneno.collagemaker1.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.syneno.collagemaker1.R;
import com.socks.library.KLog;

import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.util.ClickStyle;

public class BottomBarView extends FrameLayout {

	// 宽度
	private static final int barWidthDp = 460;

	/**
	 * Static, so the hint scroll in onSizeChanged runs at most once for all instances while the
	 * class is loaded.
	 */
	private static boolean isScroll = true;

	private static boolean IsScale11 = true;
	private View adjustBtn;
	private View blurBtn;
	private View stickerBtn;
	private View templateBtn;
	private View filterBtn;
	private View shadowBtn;
	private ImageView blurImage;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	private ImageView img6;
	private ImageView shadowImage;
	private HorizontalScrollView bottomScroll;
	private View scaleBtn;
	private View scaleImage;

	private View img_1;
	private View img_2;
	private View img_3;
	private View img_4;
	private View img_5;
	private View img_6;

	private View fontBtn;

	/**
	 * Enum constants are singletons, so a value stored with setExtra on a constant is seen by
	 * every holder of that constant.
	 */
	public enum BottomBarBtns {
		ADJUST, BLUR, FLITER, FONT, SCALE, TEMPLATE, STICKER, SHADOW;

		BottomBarBtns() {}

		BottomBarBtns(Object extra) {
			this.extra = extra;
		}

		private Object extra = null;

		public void setExtra(Object extra) {
			this.extra = extra;
		}

		public Object getExtra() {
			return extra;
		}
	}

	public interface BottomBarListener {
		void onClick(BottomBarBtns btn);
	}

	private BottomBarListener bottomBarListener;

	/**
	 * Tracks whether the blur button's click listener is detached; see setBgLock.
	 */
	private boolean isBgLock;
	private boolean isShadowLock;
	/**
	 * Public and static, so it is shared by all instances and flipped by both shadowListener and
	 * setShadowImage.
	 */
	public static  boolean ShadowSelected;
	public BottomBarView(Context context) {
		super(context);
		// iniView can use bgListener, shadowListener and handler here because instance field
		// initializers run after super() and before the rest of the constructor body.
		iniView();
	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_bottom_bar, this, true);

		img_1 = findViewById(R.id.img_select_1);
		img_2 = findViewById(R.id.img_select_2);
		img_3 = findViewById(R.id.img_select_3);
		img_4 = findViewById(R.id.img_select_4);
		img_5 = findViewById(R.id.img_select_5);
		img_6 = findViewById(R.id.img_select_6);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);

		adjustBtn = findViewById(R.id.btn_adjust);
		// The listener is notified first and only then is adjust marked selected, so it stays
		// selected instead of toggling.
		adjustBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					// 调用是的点击状态
					hideAllButton();
					bottomBarListener.onClick(BottomBarBtns.ADJUST);
					adjustBtn.setSelected(true);
					showSelected(img_3);
				}
			}
		});

		blurBtn = findViewById(R.id.btn_blur);
		blurBtn.setOnClickListener(bgListener);

		filterBtn = findViewById(R.id.btn_filter);
		filterBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					hideAllButton();
					showSelected(img_4);
					bottomBarListener.onClick(BottomBarBtns.FLITER);
					// hideAllButton has already cleared filterBtn, so this toggle always ends with
					// it selected; the template handler works the same way.
					filterBtn.setSelected(!filterBtn.isSelected());
				}
			}
		});

		stickerBtn = findViewById(R.id.btn_sticker);
		// Sticker and font clicks only notify the listener and change no selection or indicator.
		stickerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onClick(BottomBarBtns.STICKER);
				}
			}
		});

		templateBtn = findViewById(R.id.btn_template);
		templateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					hideAllButton();
					showSelected(img_1);
					bottomBarListener.onClick(BottomBarBtns.TEMPLATE);
					templateBtn.setSelected(!templateBtn.isSelected());
				}
			}
		});

		// Template starts out selected, although no indicator view is shown yet.
		templateBtn.setSelected(true);

		fontBtn = findViewById(R.id.btn_font);
		fontBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onClick(BottomBarBtns.FONT);
				}
			}
		});
		

		shadowBtn = this.findViewById(R.id.btn_shadow);
		shadowBtn.setOnClickListener(shadowListener);
		shadowImage = (ImageView) findViewById(R.id.btn_shadow_img);

		View layout = findViewById(R.id.bottom_root_layout);
		// On a wide screen the root is stretched to the screen width and bottomScroll stays null,
		// which turns off the hint scroll.
		if (ScreenInfoUtil.screenWidthDp(getContext()) > barWidthDp) {
			LayoutParams lp = new LayoutParams(ScreenInfoUtil.screenWidth(getContext()),
					LayoutParams.MATCH_PARENT);
			layout.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
			layout.setLayoutParams(lp);
		} else {
			bottomScroll = (HorizontalScrollView) findViewById(R.id.bottom_bar_scroll);
		}

		ClickStyle.setClickStyle(templateBtn, img1);
		ClickStyle.setClickStyle(blurBtn, img2);
		ClickStyle.setClickStyle(adjustBtn, img3);
		ClickStyle.setClickStyle(stickerBtn, img4);
		ClickStyle.setClickStyle(fontBtn, img5);
		ClickStyle.setClickStyle(filterBtn, img6);
		img1.setImageResource(R.drawable.img_template);
		img2.setImageResource(R.drawable.img_background);
		img3.setImageResource(R.drawable.img_adjust);
		img4.setImageResource(R.drawable.img_sticker);
		img5.setImageResource(R.drawable.img_font);
		img6.setImageResource(R.drawable.img_fliter);
		shadowImage.setImageResource(R.drawable.img_shadow);
	}

	/**
	 * The static flag and the icon flip before the listener is called, so the listener can read
	 * ShadowSelected to get the new state. hideAllButton never touches shadowBtn.
	 */
	private OnClickListener shadowListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (bottomBarListener != null) {
				hideAllButton();
				ShadowSelected = !ShadowSelected;
				if (ShadowSelected) {
					shadowImage.setImageResource(R.drawable.img_shadow_invalid);
				}else {
					shadowImage.setImageResource(R.drawable.img_shadow);
				}
				bottomBarListener.onClick(BottomBarBtns.SHADOW);
			}
		}
	};
	
	/**
	 * Blur clicks clear the other buttons, notify the listener and show indicator 2; setBgLock
	 * swaps this listener in and out.
	 */
	private OnClickListener bgListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (bottomBarListener != null) {
				// 调用是的点击状态
				hideAllButton();
				bottomBarListener.onClick(BottomBarBtns.BLUR);
				blurBtn.setSelected(!blurBtn.isSelected());
				showSelected(img_2);

			}
		}
	};

	/**
	 * Resets only the five feature buttons; the font and shadow buttons and the indicator views
	 * are left alone.
	 */
	private void hideAllButton() {
		adjustBtn.setSelected(false);
		stickerBtn.setSelected(false);
		templateBtn.setSelected(false);
		filterBtn.setSelected(false);
		blurBtn.setSelected(false);
	}

	public void setBottomBarListener(BottomBarListener bottomBarListener) {
		this.bottomBarListener = bottomBarListener;
	}

	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (isScroll && bottomScroll != null) {
			isScroll = false;
			handler.postDelayed(new Runnable() {
				@SuppressLint("NewApi")
				@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
				@Override
				public void run() {
					bottomScroll.smoothScrollBy(ScreenInfoUtil.dip2px(getContext(), barWidthDp), 0);

				}
			}, 1000);

			handler.postDelayed(new Runnable() {
				@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
				@Override
				public void run() {
					bottomScroll
							.smoothScrollBy(-ScreenInfoUtil.dip2px(getContext(), barWidthDp), 0);
				}
			}, 2300);
		}
	}

	public boolean isBgLock() {
		return isBgLock;
	}

	public void setBgLock(boolean isBgLock) {
		// If the value is unchanged it returns early. Locking removes the blur click listener, so
		// taps do nothing, and unlocking restores bgListener.
		if (this.isBgLock == isBgLock)
			return;

		this.isBgLock = isBgLock;
		if (isBgLock) {
			blurBtn.setOnClickListener(null);
		} else {
			blurBtn.setOnClickListener(bgListener);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		KLog.e();
		super.finalize();
	}

	/**
	 * Sets the icon and the static flag to match without notifying the listener.
	 */
	public void setShadowImage(boolean selected){

     if (selected){
		 shadowImage.setImageResource(R.drawable.img_shadow_invalid);
		 ShadowSelected=true;
	 }else {
		 shadowImage.setImageResource(R.drawable.img_shadow);
		 ShadowSelected=false;
	 }
	}


	/**
	 * Hides all six indicators and then shows v, so at most one indicator is visible.
	 */
	private void showSelected(View v) {
		img_1.setVisibility(View.INVISIBLE);
		img_2.setVisibility(View.INVISIBLE);
		img_3.setVisibility(View.INVISIBLE);
		img_4.setVisibility(View.INVISIBLE);
		img_5.setVisibility(View.INVISIBLE);
		img_6.setVisibility(View.INVISIBLE);
		v.setVisibility(View.VISIBLE);
	}

	public void hideallSelected() {
		img_1.setVisibility(View.INVISIBLE);
		img_2.setVisibility(View.INVISIBLE);
		img_3.setVisibility(View.INVISIBLE);
		img_4.setVisibility(View.INVISIBLE);
		img_5.setVisibility(View.INVISIBLE);
		img_6.setVisibility(View.INVISIBLE);
	}

	/**
	 * Any stored value other than "1", including an absent one, counts as the first run and then
	 * writes "1", so this returns true only on the first call.
	 */
	private boolean isFrist() {
		boolean check_Frist = false;
		String value_msg = PreferencesUtil.get(getContext(), "numfirst", "numfirst");
		if ("1".equals(value_msg)) {
			// 为1说明有数据
			check_Frist = false;
		} else {
			// 不为1说明是第一次
			check_Frist = true;
			first();
		}
		return check_Frist;
	}

	private void first() {
		PreferencesUtil.save(getContext(), "numfirst", "numfirst", "1");
	}

}
