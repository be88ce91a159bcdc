/*
 * Runs a small rating flow inside one dialog: a Like question leads either to a Rate step or to a
 * Suggest step, and each button press reports the choice through RateAgent's static calls. curMode
 * holds the current step, and the two button listeners read it to choose an action.
 * requestViewsContent redraws the text and images for that step. The dialog is not cancelable, so
 * it closes only through a button path that calls cancel().
 */
package com.syneno.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.lib.rate.Feedback;
import com.syneno.lib.rate.R;
import com.syneno.lib.rate.RateAgent;
import com.syneno.lib.rate.widget.EventCount;
import com.syneno.lib.rate.widget.ShareApp;

public class RateDialog extends Dialog {
	/**
	 * This is the starting step; a constructor can set Rate or Suggest directly and skip the Like
	 * question.
	 */
	private Mode curMode = Mode.Like;
	private TextView tips;
	private TextView leftButtonText, rightButtonText;
	private ImageView img_rate, img_feedback, img_memda;
	private Context mContext;
	private Feedback mFeedback;
	private EventCount eventCount;
	private ShareApp mShareApp;

	public RateDialog(Context context, Mode mode, Feedback feedback) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.curMode = mode;
		mFeedback = feedback;
	}

	public RateDialog(Context context, Mode mode, Feedback feedback, ShareApp mShareApp) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.curMode = mode;
		mFeedback = feedback;
		this.mShareApp = mShareApp;
	}

	public RateDialog(Context context) {
		// Starts at Like with no Feedback, so the Suggest step's right button passes null to
		// RateAgent.feedback.
		this(context, Mode.Like, null);
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rate);
		img_rate = (ImageView) findViewById(R.id.img_rate);
		img_feedback = (ImageView) findViewById(R.id.img_feedback);
		img_memda = (ImageView) findViewById(R.id.img_memda);
		tips = (TextView) findViewById(R.id.tips);
		leftButtonText = (TextView) findViewById(R.id.leftbuttonText);
		rightButtonText = (TextView) findViewById(R.id.rightbuttonText);
		View leftbutton = findViewById(R.id.leftbutton); //no
		leftbutton.setOnClickListener(new LeftButtonClick());
		View rightbutton = findViewById(R.id.rightbutton);  //yes
		rightbutton.setOnClickListener(new RightButtonClick());

		requestViewsContent();
		setCancelable(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public enum Mode {
		Like, Rate, Suggest
	}

	/**
	 * When true, the default, a yes at Like moves on to the Rate step; when false it records the
	 * like and closes the dialog at once.
	 */
	private boolean isLikeRateShowSameTime = true;
	public void setIsLikeRateShowSameTime(boolean showSameTime){
		isLikeRateShowSameTime = showSameTime;
	}

	private class LeftButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// A no at Like moves to Suggest; curMode must change before requestViewsContent, or
			// the Like texts would be drawn again.
			if (curMode == Mode.Like) {
				curMode = Mode.Suggest;
				requestViewsContent();
				RateAgent.notLike(mContext);
			} else {
				// These two checks are separate ifs, but cancel() leaves curMode unchanged, so at
				// most one runs per click.
				if (curMode == Mode.Rate) {
					RateAgent.later(mContext);
					cancel();
				}
				if (curMode == Mode.Suggest) {
					cancel();
					RateAgent.cancelRateDialog();
				}
			}
		}
	}

	private class RightButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (curMode == Mode.Like) {
				if (isLikeRateShowSameTime) {
					curMode = Mode.Rate;
					requestViewsContent();
					RateAgent.like(mContext);
				}else {
					RateAgent.like(mContext);
					cancel();
					RateAgent.cancelRateDialog();
				}
			} else {
				if (curMode == Mode.Rate) {
					RateAgent.rate(mContext);
					if(eventCount != null){
						eventCount.event();
					}
					cancel();
				}
				if (curMode == Mode.Suggest) {
					RateAgent.feedback(mContext,mFeedback);
					cancel();
				}
			}
		}
	}

	/**
	 * Each branch touches only the views that differ from the Like state. Rate and Suggest do not
	 * reset the other step's image, so they rely on Like having hidden it or on the layout's
	 * defaults. Like sets no button labels, so its labels come from the layout.
	 */
	private void requestViewsContent() {
		if (curMode == Mode.Like) {
			tips.setText(R.string.rate_like);
			img_memda.setVisibility(View.INVISIBLE);
			img_feedback.setVisibility(View.INVISIBLE);
			img_rate.setVisibility(View.VISIBLE);
		}
		if (curMode == Mode.Rate) {
			img_rate.setVisibility(View.INVISIBLE);
			img_memda.setVisibility(View.VISIBLE);
			tips.setText(R.string.rate_5stars);
			leftButtonText.setText(R.string.rate_5stars_left);
			rightButtonText.setText(R.string.star_rating);
		}

		if (curMode == Mode.Suggest) {
			img_rate.setVisibility(View.INVISIBLE);
			img_feedback.setVisibility(View.VISIBLE);
			tips.setText(R.string.rate_suggest);
			leftButtonText.setText(R.string.rate_suggest_left);
			rightButtonText.setText(R.string.rate_suggest_right);
		}
	}

	private boolean isRandomShare = false;

	public void setRandomShare(boolean randomShare) {
		isRandomShare = randomShare;
	}

}
