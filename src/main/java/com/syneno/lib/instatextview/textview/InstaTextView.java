/*
 * Runs an editing session over its own overlay. startEditing fills the field, picks the font,
 * shows the keyboard and sets isEditing. finishEditing, reached from the done button (apply) or
 * backKey (cancel), either creates a TextDrawer or updates editingDrawer in place, then passes it
 * to showTextView for the canvas. The host learns of both ends through FinishEditTextCall. The
 * font list is static and must be set through setTfList before a view is built, because the font
 * row is filled only in the constructor.
 */
package com.syneno.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.lib.instatextview.R;
import com.syneno.lib.instatextview.text.TextDrawer;

import java.util.List;

/**
 * The text editor laid over the screen: a text field, a row of the app's fonts and a done button.
 * addText() types a new text sticker, editText(TextDrawer) changes an existing one. On done the
 * sticker goes on (or is refreshed on) the canvas given through getShowTextView(), the canvas is
 * shown again and the FinishEditTextCall hears of it. The back key cancels the editing.
 */
public class InstaTextView extends FrameLayout {
    /**
     * Shared by every instance. It is read only when the font row is built and by addText, so
     * fonts set after construction never appear in an existing row.
     */
    private static List<Typeface> tfList;

    private EditText editText;
    private LinearLayout fontBar;
    private TextView doneButton;
    /**
     * Has no canvas until the host calls getShowTextView().setStickerCanvasView. Until then,
     * adding or refreshing a sticker does nothing.
     */
    private ShowTextStickerView showTextView = new ShowTextStickerView();
    private FinishEditTextCall finishEditTextCall;
    /**
     * Null while a new sticker is typed. Otherwise it is the drawer being edited, which is changed
     * only if the edit is applied.
     */
    private TextDrawer editingDrawer;
    /**
     * Holds the font last chosen in the editor. It is copied into the drawer only on done.
     */
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Keeps finishEditing from running twice for one session, for example when done is tapped
     * after back.
     */
    private boolean isEditing = false;

    public InstaTextView(Context context) {
        super(context);
        initView(context);
    }

    /** The fonts offered, loaded once at start-up. */
    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    private void initView(Context context) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        // A translucent dark backdrop. Being clickable, the overlay consumes taps so they do not
        // reach the views beneath it. It stays hidden until startEditing.
        setBackgroundColor(0xDD000000);
        setClickable(true);
        setVisibility(GONE);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        doneButton = new TextView(context);
        doneButton.setText(R.string.text_done);
        doneButton.setTextColor(Color.WHITE);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        doneButton.setPadding(pad, pad / 2, pad, pad / 2);
        doneButton.setBackgroundColor(0xFF2196F3);
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        doneParams.gravity = Gravity.END;
        panel.addView(doneButton, doneParams);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditing(true);
            }
        });

        editText = new EditText(context);
        editText.setHint(R.string.text_hint);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(0xFF9E9E9E);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        editText.setGravity(Gravity.CENTER);
        panel.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        HorizontalScrollView fontScroll = new HorizontalScrollView(context);
        fontBar = new LinearLayout(context);
        fontBar.setOrientation(LinearLayout.HORIZONTAL);
        fontScroll.addView(fontBar);
        panel.addView(fontScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Without a font list the row stays empty and texts use the default font.
        if (tfList != null) {
            for (final Typeface tf : tfList) {
                TextView font = new TextView(context);
                font.setText(R.string.text_font_sample);
                font.setTypeface(tf);
                font.setTextColor(Color.WHITE);
                font.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                font.setPadding(pad, pad / 2, pad, pad / 2);
                font.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTypeface(tf);
                    }
                });
                fontBar.addView(font);
            }
        }
    }

    private void chooseTypeface(Typeface tf) {
        // A null font becomes the default. The field text shows the choice at once.
        typeface = tf != null ? tf : Typeface.DEFAULT;
        editText.setTypeface(typeface);
        for (int i = 0; i < fontBar.getChildCount(); i++) {
            TextView font = (TextView) fontBar.getChildAt(i);
            // Highlights the row entry whose Typeface object is the chosen one, by reference. A
            // font not in the list leaves no entry highlighted.
            font.setBackgroundColor(font.getTypeface() == typeface ? 0xFF2196F3 : Color.TRANSPARENT);
        }
    }

    public void setFinishEditTextCall(FinishEditTextCall finishEditTextCall) {
        this.finishEditTextCall = finishEditTextCall;
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    /** Opens the editor for a new text sticker, in the first font. */
    public void addText() {
        editingDrawer = null;
        // Uses the first listed font, or the default when the list is unset or empty.
        startEditing("", tfList != null && !tfList.isEmpty() ? tfList.get(0) : Typeface.DEFAULT);
    }

    /** Opens the editor on an existing text sticker's text and font. */
    public void editText(TextDrawer textDrawer) {
        editingDrawer = textDrawer;
        // The drawer's current text and font prefill the editor. The drawer itself is untouched
        // until done.
        startEditing(textDrawer.getText(), textDrawer.getTypeface());
    }

    private void startEditing(String text, Typeface tf) {
        isEditing = true;
        setVisibility(VISIBLE);
        editText.setText(text);
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());
        chooseTypeface(tf);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        // Reported on every opening, for a new sticker or an edit.
        if (finishEditTextCall != null) {
            finishEditTextCall.startEditing();
        }
    }

    /**
     * Closes the editor. With apply, a non-empty text becomes a new sticker or the edited
     * sticker's new text; an empty one changes nothing.
     */
    private void finishEditing(boolean apply) {
        if (!isEditing) {
            return;
        }
        isEditing = false;
        String text = editText.getText().toString();
        // Whitespace-only text counts as empty: "  " trims to length 0, so nothing is created or
        // changed. A kept text is stored untrimmed.
        if (apply && text.trim().length() > 0) {
            if (editingDrawer == null) {
                TextDrawer drawer = new TextDrawer(getContext(), text);
                drawer.setTypeface(typeface);
                showTextView.addTextSticker(drawer);
            } else {
                editingDrawer.setText(text);
                editingDrawer.setTypeface(typeface);
                // Redraws every sticker on the canvas that shares this drawer.
                showTextView.updateTextSticker(editingDrawer);
            }
        }
        hideKeyboard();
        // The canvas is shown again on cancel too, not only when the edit is applied.
        showTextView.showStickerCanvasView();
        setVisibility(GONE);
        if (finishEditTextCall != null) {
            finishEditTextCall.finishEditing();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** The back key: cancels the editing and returns true, or returns false when not editing. */
    public boolean backKey() {
        if (!isEditing) {
            return false;
        }
        finishEditing(false);
        return true;
    }

    public void dispose() {
        // Ends an open session without finishEditing: the keyboard is hidden, but no sticker is
        // made and no callback runs. Detaching the canvas makes later showTextView calls do
        // nothing.
        if (isEditing) {
            hideKeyboard();
            isEditing = false;
        }
        finishEditTextCall = null;
        editingDrawer = null;
        showTextView.setStickerCanvasView(null);
    }

    /**
     * startEditing is called each time the editor opens. finishEditing is called each time it
     * closes through done or back, but not through dispose.
     */
    public interface FinishEditTextCall {
        void startEditing();

        void finishEditing();
    }
}
