/*
 * Shows a dialog with a picture from assets and two buttons; each button closes the dialog and
 * reports a like through RateAgent. onCreate binds the buttons, onStart loads a picture sized for
 * the screen width, and onStop recycles it. The picture is therefore reloaded each time the dialog
 * starts again. Only the view with id rightbutton also calls the caller's LeftListener.
 */
package com.syneno.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syneno.lib.rate.Feedback;
import com.syneno.lib.rate.R;
import com.syneno.lib.rate.RateAgent;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class ShareDialog extends Dialog {

	private LeftListener listener;
	private Mode mode;
	private Context context;
	private Feedback feedback;
	private ImageView ratePicImage;

	/**
	 * Uses the default dialog theme rather than R.style.dialog and leaves mode and feedback null.
	 */
	public ShareDialog(Context context,LeftListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public ShareDialog(Context context, Mode mode, Feedback feedback, LeftListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.feedback = feedback;
		this.mode = mode;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);
		FrameLayout leftbutton = (FrameLayout) findViewById(R.id.leftbutton);
		// The view with id leftbutton gets RightClickListener and rightbutton gets
		// LeftClickListener, so the LeftListener callback runs from rightbutton.
		leftbutton.setOnClickListener(new RightClickListener());
		FrameLayout rightbutton = (FrameLayout) findViewById(R.id.rightbutton);
		rightbutton.setOnClickListener(new LeftClickListener());
		setCancelable(false);

		ratePicImage = (ImageView) findViewById(R.id.share_top_img);
	}

	@Override
	protected void onStart() {
		super.onStart();

		int width = ScreenInfoUtil.screenWidth(getContext());
		Bitmap bitmap;
		// Screen width picks how the asset is loaded: above 480 with no extra argument, 360 to 480
		// passing 2, and below 360 passing 4. For example, a width of 400 takes the middle branch.
		if (width > 480) {
			bitmap = BitmapUtil.getImageFromAssetsFile(getContext().getResources(), "rate_pics/rate_pic.png");
		} else if (width <= 480 && width >= 360) {
			bitmap = BitmapUtil.getImageFromAssetsFile(getContext().getResources(), "rate_pics/rate_pic.png", 2);
		} else {
			bitmap = BitmapUtil.getImageFromAssetsFile(getContext().getResources(), "rate_pics/rate_pic.png", 4);
		}
		ratePicImage.setImageBitmap(bitmap);

	}


	public enum Mode {
		Yes, No
	}

	public interface LeftListener{
		public void leftListener();
	}

	class LeftClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			cancel();
			RateAgent.like(context);
			// Both constructors need a non-null listener, or this click throws.
			listener.leftListener();
		}
	}

	class RightClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			cancel();
			RateAgent.like(context);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		BitmapUtil.RecycleImageView(ratePicImage);
	}

}
