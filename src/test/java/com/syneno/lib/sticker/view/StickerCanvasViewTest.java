/*
 * Exercises the sticker canvas with one red 100 by 100 sticker placed at (100, 100) on a 400 by
 * 600 canvas, and records each callback in calls. Touches are fed straight to onTouchEvent with
 * explicit event times, so tap and double-tap timing follows those numbers and not the clock. The
 * callback in setUp removes the selected sticker when its button is hit, as the editor does.
 */
package com.syneno.lib.sticker.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.syneno.lib.sticker.core.Sticker;
import com.syneno.lib.sticker.util.MoveStickerStateCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The sticker canvas rules the editor (CollageOperationView) rests on, used as it uses them. */
@RunWith(RobolectricTestRunner.class)
public class StickerCanvasViewTest {
    private StickerCanvasView canvas;
    private Sticker sticker;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        canvas = new StickerCanvasView(RuntimeEnvironment.getApplication(), null);
        canvas.layout(0, 0, 400, 600);
        canvas.startRender();
        // Like the editor: the button removes the canvas's current sticker.
        canvas.setStickerCallBack(new MoveStickerStateCallback() {
            public void onImageDown(Sticker s) { calls.add("down"); }
            public void editButtonClicked() {
                calls.add("button");
                // Removes the sticker only when one is selected, so a press with nothing selected
                // leaves the count unchanged.
                if (canvas.getCurRemoveSticker() != null) canvas.removeCurSelectedSticker();
            }
            public void stickerSelected(Sticker s) { calls.add("selected"); }
            public void noStickerSelected() { calls.add("none"); }
            public void onDoubleClicked() { calls.add("double"); }
            public void onMoveSticker() { calls.add("move"); }
        });
        Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.RED);
        sticker = new Sticker(400);
        sticker.setBitmap(bm);
        Matrix pan = new Matrix();
        pan.postTranslate(100, 100);
        // The translation puts the sticker's top-left at (100, 100), so it covers 100 to 200 on
        // both axes.
        canvas.addSticker(sticker, new Matrix(), pan, new Matrix());
        canvas.onShow();
    }

    private boolean touch(int action, float x, float y, long time) {
        // The down time is 0 and the event time is the given time.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        return canvas.onTouchEvent(e);
    }

    private float[] topLeft() {
        float[] p = {0, 0};
        canvas.getStickers().get(0).getMatrix().mapPoints(p);
        return p;
    }

    @Test
    public void touchSelectsDragMovesTapsAndMissesAreReported() {
        // Clears the selection first, so the first touch must select the sticker.
        canvas.cancelSelected();
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 150, 0));
        assertSame(sticker, canvas.getCurRemoveSticker());
        touch(MotionEvent.ACTION_MOVE, 180, 190, 50);
        touch(MotionEvent.ACTION_UP, 180, 190, 60);
        // Dragging from (150, 150) to (180, 190) moves the sticker by (30, 40), so its top-left
        // goes from (100, 100) to (130, 140).
        assertArrayEquals(new float[]{130, 140}, topLeft(), 0.01f);
        assertEquals("[down, move]", calls.toString());

        calls.clear();
        // Two taps whose downs are 150 ms apart must give a selection for the first and a double
        // click for the second.
        touch(MotionEvent.ACTION_DOWN, 160, 160, 1000);
        touch(MotionEvent.ACTION_UP, 160, 160, 1050);
        touch(MotionEvent.ACTION_DOWN, 160, 160, 1150);
        touch(MotionEvent.ACTION_UP, 160, 160, 1200);
        assertEquals("[down, selected, down, double]", calls.toString());

        // A miss clears the selection and is passed on to the views below, unless the editor
        // asked the canvas to keep the touches.
        calls.clear();
        // A miss returns false, so the event passes on to the views below; after
        // setTouchResult(true) the same miss returns true.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20, 2000));
        assertNull(canvas.getCurRemoveSticker());
        canvas.setTouchResult(true);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 20, 20, 3000));
        assertEquals("[none, none]", calls.toString());
        assertEquals(1, canvas.getStickersCount());
    }

    @Test
    public void theSelectedStickersButtonRemovesIt() {
        // The button sits on the top-right corner, (200, 100).
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 100, 0));
        assertEquals("[button]", calls.toString());
        assertEquals(0, canvas.getStickersCount());
        // With nothing selected there is no button.
        calls.clear();
        touch(MotionEvent.ACTION_DOWN, 200, 100, 1000);
        assertEquals("[none]", calls.toString());
    }

    @Test
    public void resultBitmapHasTheStickersButNotTheSelectionButton() {
        // The result is as wide as the canvas. (150, 150) lies inside the sticker, (205, 95) lies
        // just beyond the corner where the button sits, and (50, 50) lies outside everything, so
        // both of those must be fully transparent.
        Bitmap result = canvas.getResultBitmap();
        assertEquals(400, result.getWidth());
        assertEquals(Color.RED, result.getPixel(150, 150));
        assertEquals(0, result.getPixel(205, 95));
        assertEquals(0, result.getPixel(50, 50));
    }
}
