/*
 * Builds the template puzzles for each photo count the way the collage screen does and gives them
 * to IconListAdapter together with solid-colour photos. It checks that every cell receives the
 * photo named by its image order, and that templates with a background get a drawable when bound.
 * bgOf creates and binds a fresh holder for one position inside a throwaway FrameLayout, then
 * looks for the background view in its first child.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.resource.LayoutPuzzleManage;
import com.syneno.collagemaker1.resource.PuzzleRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.newsticker.collagelib.CollageConfig;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.create.LayoutFactory;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;
import mobi.alriro.newsticker.collagelib.create.SampleLayoutBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The template strip of TemplateCollageActivity.onStart: thumbnails built as TCA builds them. */
@RunWith(RobolectricTestRunner.class)
public class IconListAdapterTest {

    private ImageView bgOf(IconListAdapter adapter, int position) {
        // Each call creates a new holder, so the drawable read back comes only from binding this
        // position.
        IconListAdapter.CollageHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return (ImageView) ((FrameLayout) holder.itemView).getChildAt(0).findViewById(R.id.bg_image);
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The thumbnail puzzles for each photo count from first to last, one list after the other. */
    private List<LayoutPuzzle> puzzles(int first, int last) {
        // The maximum show size is set before any layout is built here.
        CollageConfig.InitMaxShowSize(400, 600);
        List<LayoutPuzzle> puzzles = new ArrayList<>();
        for (int n = first; n <= last; n++) {
            for (PuzzleRes res : LayoutPuzzleManage.getSingletManager(app).getPuzzleRess(n)) {
                // A fresh builder is used for every template, and its getResult adds one puzzle to
                // the list.
                SampleLayoutBuilder builder = new SampleLayoutBuilder(app, 55);
                new LayoutFactory().buildLayouts(res.getJsonObject(), builder);
                puzzles.add(builder.getResult());
            }
        }
        return puzzles;
    }

    /**
     * Each photo is a 60 by 40 bitmap filled with one colour, so any pixel of its blur can be
     * checked against that colour.
     */
    private static List<Bitmap> photos(int... colors) {
        List<Bitmap> photos = new ArrayList<>();
        for (int color : colors) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            photos.add(b);
        }
        return photos;
    }

    @Test
    public void thumbnailsShowEachPhotoInItsCellsAndTheirBackgrounds() {
        List<LayoutPuzzle> puzzles = puzzles(2, 3);
        IconListAdapter adapter = new IconListAdapter(app, puzzles);
        List<Bitmap> photos = photos(Color.RED, Color.GREEN, Color.BLUE);
        adapter.setImages(photos);

        assertEquals(puzzles.size(), adapter.getItemCount());
        for (LayoutPuzzle puzzle : puzzles) {
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                // Image order counts from 1, so order 1 maps to photos.get(0). assertSame requires
                // the cell to hold that exact Bitmap instance.
                assertSame(photos.get(layout.getImageExtras().getImageOrder() - 1), layout.getmBitmap());
            }
        }
        // 2_1 is plain, 2_3 has a blur of photo 1, 3_3 the background "C3".
        assertNull(bgOf(adapter, 0).getDrawable());
        assertNotNull(bgOf(adapter, 2).getDrawable());
        assertNotNull(bgOf(adapter, 5).getDrawable());
    }

    @Test
    public void aBlurThumbnailAfterAColourOneShowsTheBlurredPhoto() {
        // 3_3 has the background "C3", 4_3 a blur of photo 1
        IconListAdapter adapter = new IconListAdapter(app, puzzles(3, 4));
        adapter.setImages(photos(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW));
        // Position 6 of the three- and four-photo lists is the blur template named above.
        Bitmap blur = ((BitmapDrawable) bgOf(adapter, 6).getDrawable()).getBitmap();
        // Blurring a photo of one solid colour leaves that colour unchanged, so the centre of the
        // blur must be exactly red.
        assertEquals(Color.RED, blur.getPixel(blur.getWidth() / 2, blur.getHeight() / 2));
    }
}
