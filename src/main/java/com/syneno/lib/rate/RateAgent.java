/*
 * Decides when to show a like dialog by counting calls in preferences, and stores the user's
 * answers as string flags in the "rate_pics" preference group. Each active overload increments the
 * saved keyusecount. Once the count reaches keyLimit, it shows a RateDialog in Like mode unless
 * the user has already said they dislike or like the app. like, notLike, rate, feedback and later
 * save their flags, and rate, feedback and later also cancel the dialog that active stored. The
 * current dialog and the left-click listener are static, so every caller shares them.
 */
package com.syneno.lib.rate;

import android.content.Context;

import com.syneno.lib.rate.dialog.RateDialog;
import com.syneno.lib.rate.dialog.ShareDialog;
import com.syneno.lib.rate.widget.EventCount;
import com.syneno.lib.rate.widget.ShareApp;

import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

public class RateAgent {
	/**
	 * The default threshold is 5: the fifth call to active and every later one can show the dialog
	 * until a flag stops it.
	 */
	private static int keyLimit = 5;

	public static void setLimit(int limit) {
		keyLimit = limit;
	}

	private static RateDialog rateDialog;
	private static ShareDialog shareDialog;
	private static LeftClickListener leftClickListener;

	/**
	 * 如果弹出对话框，返回真
	 * 
	 * @param context
	 * @return
	 */
	public static boolean active(Context context,Feedback feedback) {
		// A missing value counts as 0, and an unparseable value also leaves 0 because the
		// exception is swallowed. For example, a stored "4" becomes 5, which meets the default
		// limit.
		String strvalue = PreferencesUtil.get(context, "rate_pics", "keyusecount");
		if (strvalue == null) {
			strvalue = "0";
		}
		int keyuseCount = 0;
		try {
			keyuseCount = Integer.valueOf(strvalue);
		} catch (Exception e) {
		}
		keyuseCount++;
		// The count is saved before the threshold check, so it keeps growing on every call even
		// after the dialog stops appearing.
		PreferencesUtil.save(context, "rate_pics", "keyusecount", String.valueOf(keyuseCount));

		if (keyuseCount >= keyLimit) {
			// notLiked is checked first, so it wins over liked.
			boolean notLiked = notLikeAlready(context);
			if (notLiked) {// 用户说不喜欢
				rateDialog = null;
			} else {
				boolean liked = likeAlready(context);
				// A dialog is only created when the user has not liked the app. Both branches of
				// the liked case leave it null, so active returns false.
				if (!liked) {
					rateDialog = new RateDialog(context, RateDialog.Mode.Like,feedback);
				} else {
					boolean rated = rateAlready(context);
					if (!rated) {
						rateDialog = null;
					} else {
						rateDialog = null;
					}
				}
				if (rateDialog != null) {
					// With a null context the show is skipped, but true is still returned because
					// a dialog was created.
					if (context != null) {
						rateDialog.show();
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 如果弹出对话框，返回真
	 *
	 * @param context
	 * @return
	 */
	public static boolean active(Context context,Feedback feedback, ShareApp shareApp) {
		String strvalue = PreferencesUtil.get(context, "rate_pics", "keyusecount");
		if (strvalue == null) {
			strvalue = "0";
		}
		int keyuseCount = 0;
		try {
			keyuseCount = Integer.valueOf(strvalue);
		} catch (Exception e) {
		}
		keyuseCount++;
		PreferencesUtil.save(context, "rate_pics", "keyusecount", String.valueOf(keyuseCount));

		if (keyuseCount >= keyLimit) {
			boolean notLiked = notLikeAlready(context);
			if (notLiked) {// 用户说不喜欢
				rateDialog = null;
			} else {
				boolean liked = likeAlready(context);
				if (!liked) {
					rateDialog = new RateDialog(context, RateDialog.Mode.Like, feedback, shareApp);
					// This overload also passes the ShareApp to the dialog and turns on random
					// share.
					rateDialog.setRandomShare(true);
				} else {
					boolean rated = rateAlready(context);
					if (!rated) {
						rateDialog = null;
					} else {
						rateDialog = null;
					}
				}
				if (rateDialog != null) {
					if (context != null) {
						rateDialog.show();
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 如果弹出对话框，返回真
	 *
	 * @param context
	 * @return
	 */
	public static boolean active(Context context,Feedback feedback, EventCount eventCount) {

		String strvalue = PreferencesUtil.get(context, "rate_pics", "keyusecount");
		if (strvalue == null) {
			strvalue = "0";
		}
		int keyuseCount = 0;
		try {
			keyuseCount = Integer.valueOf(strvalue);
		} catch (Exception e) {
		}
		keyuseCount++;
		PreferencesUtil.save(context, "rate_pics", "keyusecount", String.valueOf(keyuseCount));

		if (keyuseCount >= keyLimit) {
			boolean notLiked = notLikeAlready(context);
			if (notLiked) {// 用户说不喜欢
				rateDialog = null;
			} else {
				boolean liked = likeAlready(context);
				if (!liked) {
					rateDialog = new RateDialog(context, RateDialog.Mode.Like,feedback);
					// Turns on random share like the ShareApp overload does, but the dialog is
					// built without a ShareApp.
					rateDialog.setRandomShare(true);
				} else {
					boolean rated = rateAlready(context);
					if (!rated) {
						rateDialog = null;
					} else {
						rateDialog = null;
					}
				}
				if (rateDialog != null) {
					if (context != null) {
						rateDialog.show();
					}
					return true;
				}
			}
		}
		return false;
	}

	public static void cancelRateDialog() {
		if (rateDialog != null) {
			rateDialog.cancel();
		}
		// Cleared even when no dialog exists, so later calls start from null.
		rateDialog = null;
	}

	public static boolean likeAlready(Context context) {
		// A missing key is written as "false" on first read. Boolean.valueOf returns true only for
		// "true", ignoring case.
		String strvalue = PreferencesUtil.get(context, "rate_pics", "liked");
		if (strvalue == null) {
			strvalue = "false";
			PreferencesUtil.save(context, "rate_pics", "liked", "false");
		}
		return Boolean.valueOf(strvalue);
	}

	public static void like(Context context) {
		PreferencesUtil.save(context, "rate_pics", "liked", "true");
	}

	public static boolean notLikeAlready(Context context) {
		String strvalue = PreferencesUtil.get(context, "rate_pics", "notLiked");
		if (strvalue == null) {
			strvalue = "false";
			PreferencesUtil.save(context, "rate_pics", "notLiked", "false");
		}
		return Boolean.valueOf(strvalue);
	}

	public static void notLike(Context context) {
		PreferencesUtil.save(context, "rate_pics", "notLiked", "true");
	}

	public static boolean rateAlready(Context context) {
		String strvalue = PreferencesUtil.get(context, "rate_pics", "rated");
		if (strvalue == null) {
			strvalue = "false";
			PreferencesUtil.save(context, "rate_pics", "rated", "false");
		}
		return Boolean.valueOf(strvalue);
	}

	public static void rate(Context context) {
		PreferencesUtil.save(context, "rate_pics", "rated", "true");

		// Opens the market page for this app's own package name.
		OtherApp.openInMarket(context, context.getPackageName());
		cancelRateDialog();
	}

	public static boolean feedbackAlready(Context context) {
		String strvalue = PreferencesUtil.get(context, "rate_pics", "feedbacked");
		if (strvalue == null) {
			strvalue = "false";
			PreferencesUtil.save(context, "rate_pics", "feedbacked", "false");
		}
		return Boolean.valueOf(strvalue);
	}

	public static void feedback(Context context,Feedback feedback) {
		PreferencesUtil.save(context, "rate_pics", "feedbacked", "true");
		// The feedback callback must not be null.
		feedback.startFeedback();
		cancelRateDialog();
	}

	public static boolean lateredAlready(Context context) {
		String strvalue = PreferencesUtil.get(context, "rate_pics", "latered");
		if (strvalue == null) {
			strvalue = "false";
			PreferencesUtil.save(context, "rate_pics", "latered", "false");
		}
		return Boolean.valueOf(strvalue);
	}

	public static void later(Context context) {
		// active does not read this flag. It is read through lateredAlready and reset by notLater.
		PreferencesUtil.save(context, "rate_pics", "latered", "true");
		cancelRateDialog();
	}

	/**获取用户点击的是分享还是否定
	 *
	 */
	public interface LeftClickListener{
		/**左边按钮的点击监听
		 *
		 */
		void onClick();
	}

	public static void setListener(LeftClickListener listener){
		// Kept for LeftClick, which forwards ShareDialog's left button to it.
		leftClickListener = listener;
	}

	/**覆写的分享监听
	 *
	 */
	static class LeftClick implements ShareDialog.LeftListener {

		@Override
		public void leftListener() {
			// Throws a NullPointerException if setListener was never called.
			leftClickListener.onClick();
		}
	}

	public static void notLater(Context context) {
		PreferencesUtil.save(context, "rate_pics", "latered", "false");
	}
}
