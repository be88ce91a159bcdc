/*
 * Runs the text tool the way the editor does. setUp installs a static font list and lays out and
 * starts a 400 by 600 sticker canvas. open() creates an InstaTextView that either adds new text or
 * edits an existing TextDrawer, attaches the canvas and hides it. Finishing or cancelling must
 * report start and then finish, show the canvas again and leave the right number of stickers.
 * textViews and find walk the view tree depth-first, so controls are found by their text instead
 * of by id.
 */
package com.syneno.lib.instatextview.textview;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syneno.lib.instatextview.resource.FontRes;
import com.syneno.lib.instatextview.resource.manager.FontManager;
import com.syneno.lib.instatextview.text.TextDrawer;
import com.syneno.lib.instatextview.text.sticker.core.SmallTextSticker;
import com.syneno.lib.sticker.core.Sticker;
import com.syneno.lib.sticker.view.StickerCanvasView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The text tool as the editor drives it: it hides the canvas, opens the editor, hands the canvas on. */
@RunWith(RobolectricTestRunner.class)
public class InstaTextViewTest {
    private Application app;
    private StickerCanvasView canvas;
    private List<Typeface> fonts = new ArrayList<Typeface>();
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FontManager fManager = new FontManager();
        for (int i = 0; i < fManager.getCount(); i++) {
            // Fonts are collected in manager order, so fonts.get(1) is the second font.
            fonts.add(((FontRes) fManager.getRes(i)).getFontTypeface(app));
        }
        // The font list is static, so every InstaTextView created afterwards shares it.
        InstaTextView.setTfList(fonts);
        canvas = new StickerCanvasView(app, null);
        canvas.layout(0, 0, 400, 600);
        canvas.startRender();
    }

    private InstaTextView open(TextDrawer toEdit) {
        InstaTextView view = new InstaTextView(app);
        view.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
            public void startEditing() { calls.add("start"); }
            public void finishEditing() { calls.add("finish"); }
        });
        // A null drawer starts new text; otherwise the existing drawer is edited.
        if (toEdit == null) view.addText(); else view.editText(toEdit);
        view.getShowTextView().setStickerCanvasView(canvas);
        // The canvas is hidden the way the editor hides it, and each test expects the tool to show
        // it again.
        canvas.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Walks the tree depth-first, adding each view before its children.
     */
    private static List<TextView> textViews(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static TextView find(View root, String text) {
        for (TextView t : textViews(root, new ArrayList<TextView>())) {
            // Empty text selects the first EditText. Any other text selects the first view that is
            // not an EditText and whose text is exactly equal, so find(view, "Done") skips the
            // input field.
            if (t instanceof EditText == text.isEmpty() && (text.isEmpty() || text.contentEquals(t.getText()))) return t;
        }
        throw new AssertionError("no view " + text);
    }

    @Test
    public void typedTextBecomesAStickerInTheChosenFontAndEditingChangesIt() {
        InstaTextView view = open(null);
        find(view, "").setText("Hi");
        // Index 3 in the walk's order; the check on fonts.get(1) below confirms that it chose the
        // second font.
        textViews(view, new ArrayList<TextView>()).get(3).performClick(); // Done, the field, then the fonts: the 2nd font
        find(view, "Done").performClick();

        assertEquals("[start, finish]", calls.toString());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertEquals(1, canvas.getStickersCount());
        Sticker sticker = canvas.getStickers().get(0).getSticker();
        TextDrawer drawer = ((SmallTextSticker) sticker).getTextDrawer();
        assertEquals("Hi", drawer.getText());
        assertSame(fonts.get(1), drawer.getTypeface());
        float[] centre = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        canvas.getStickers().get(0).getMatrix().mapPoints(centre);
        // The sticker's centre, mapped through its matrix, must sit at x = 200, half of the 400 px
        // canvas, within 1 px.
        assertEquals(200, centre[0], 1);
        int oldWidth = sticker.getWidth();

        // A double tap on it opens the editor on its text; the change redraws it in place.
        view = open(drawer);
        // Opening the editor on the same drawer must show its text, and the change must keep one
        // sticker, make it wider and keep its centre at 200.
        EditText edit = (EditText) find(view, "");
        assertEquals("Hi", edit.getText().toString());
        edit.setText("Hello there");
        find(view, "Done").performClick();
        assertEquals(1, canvas.getStickersCount());
        assertEquals("Hello there", drawer.getText());
        assertTrue(sticker.getWidth() > oldWidth);
        centre = new float[]{sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        canvas.getStickers().get(0).getMatrix().mapPoints(centre);
        assertEquals(200, centre[0], 1);
        assertEquals(View.VISIBLE, canvas.getVisibility());
    }

    @Test
    public void backKeyCancelsTheEditingAndShowsTheCanvasAgain() {
        InstaTextView view = open(null);
        find(view, "").setText("Unsaved");
        // backKey returns true while the editor is open and closes it without adding a sticker;
        // once closed it returns false.
        assertTrue(view.backKey());
        assertEquals(0, canvas.getStickersCount());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertEquals("[start, finish]", calls.toString());
        assertFalse(view.backKey());
    }
}
