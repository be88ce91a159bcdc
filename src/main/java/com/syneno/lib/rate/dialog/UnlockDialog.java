/*
 * Steps through a like, rate or feedback prompt inside one non-cancelable dialog, with a single
 * onClick handling both buttons. mode holds the step: a yes at LIKE moves to RATE and a no moves
 * to FEEDBACK, relabelling the title and buttons in place. From RATE, yes opens the store page and
 * no closes the dialog. From FEEDBACK, yes starts the optional feedback and then closes, and no
 * closes.
 */
package com.syneno.lib.rate.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.lib.rate.Feedback;
import com.syneno.lib.rate.R;

public class UnlockDialog extends Dialog implements View.OnClickListener {

	private ImageView bg_dialog, img_dialog_star;
	private TextView txt_dialog_title, txt_dialog_yes, txt_dialog_no;
	private FrameLayout btn_dialog_yes, btn_dialog_no;
	private RateMode mode;
	private Context mContext;
	private Feedback feedback;

	public enum RateMode {
		LIKE, RATE, FEEDBACK
	}

	/**
	 * Starts in LIKE, with the feedback that FEEDBACK's yes starts.
	 */
	public UnlockDialog(Context context, Feedback feedback) {
		super(context, R.style.dialog);
		mode = RateMode.LIKE;
		mContext = context;
		this.feedback = feedback;
	}

	/**
	 * Also starts in LIKE, but without feedback: FEEDBACK's yes then only closes the dialog.
	 */
	public UnlockDialog(Context context, int theme) {
		// The caller picks the theme here, and mContext stays null; onClick uses only
		// getContext().
		super(context, theme);
		mode = RateMode.LIKE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_unlock);
		bg_dialog = (ImageView) findViewById(R.id.bg_dialog);
		btn_dialog_no = (FrameLayout) findViewById(R.id.btn_dialog_no);
		btn_dialog_yes = (FrameLayout) findViewById(R.id.btn_dialog_yes);
		txt_dialog_title = (TextView) findViewById(R.id.txt_dialog_title);
		txt_dialog_yes = (TextView) findViewById(R.id.txt_dialog_yes);
		txt_dialog_no = (TextView) findViewById(R.id.txt_dialog_no);
		img_dialog_star = (ImageView) findViewById(R.id.img_dialog_star);

		// These are the LIKE labels, matching the mode set in both constructors; onClick relabels
		// only when it leaves LIKE.
		txt_dialog_title.setText(R.string.rate_like);
		txt_dialog_yes.setText(R.string.rate_yes);
		txt_dialog_no.setText(R.string.rate_no);
		img_dialog_star.setVisibility(View.VISIBLE);

		btn_dialog_yes.setOnClickListener(this);
		btn_dialog_no.setOnClickListener(this);
		// With cancelable set to false, the back key and outside touches do not close the dialog,
		// so the buttons are the only exits.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// The view id picks the button branch and mode picks the action within it; a click from
		// any other view matches neither id and does nothing.
		int id = v.getId();
		if (id == R.id.btn_dialog_yes) {
			if (mode == RateMode.LIKE) {
				mode = RateMode.RATE;
				txt_dialog_title.setText(R.string.rate_me);
				txt_dialog_yes.setText(R.string.rate);
				txt_dialog_no.setText(R.string.rate_5stars_left);
			} else if (mode == RateMode.RATE) {
				// Opens this package's store page through the market scheme and leaves the dialog
				// open. Without a store app nothing opens.
				try {
					getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else if (mode == RateMode.FEEDBACK) {
				if (feedback != null) {
					feedback.startFeedback();
				}
				cancel();
				dismiss();
			}
		} else if (id == R.id.btn_dialog_no) {
			if (mode == RateMode.LIKE) {
				mode = RateMode.FEEDBACK;
				txt_dialog_title.setText(R.string.rate_suggest_right);
				txt_dialog_yes.setText(R.string.rate_why);
				txt_dialog_no.setText(R.string.rate_suggest_left);
			} else if (mode == RateMode.RATE) {
				cancel();
				dismiss();
			} else if (mode == RateMode.FEEDBACK) {
				cancel();
				dismiss();
			}
		}
	}
}
