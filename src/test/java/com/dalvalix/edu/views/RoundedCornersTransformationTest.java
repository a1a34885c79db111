/*
 * Checks that two RoundedCornersTransformation instances with different radii each cut corners
 * with their own radius. It draws a solid red 100×100 bitmap through both and reads the alpha of
 * one pixel near the top-left corner; native graphics mode makes the drawing produce real pixels.
 */
package com.dalvalix.edu.views;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTransformationTest {

    @Test
    public void aLaterTransformationLeavesAnEarlierOnesRadius() {
        // Both instances are built before either one transforms, so the small one's result shows
        // whether building the large one changed the radius it draws with.
        RoundedCornersTransformation small = new RoundedCornersTransformation(5);
        RoundedCornersTransformation large = new RoundedCornersTransformation(40);
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // just inside the corner: kept by the small radius, cut off by the large one
        assertEquals(255, Color.alpha(small.transform(new BitmapPoolAdapter(), source, 100, 100).getPixel(4, 4)));
        assertEquals(0, Color.alpha(large.transform(new BitmapPoolAdapter(), source, 100, 100).getPixel(4, 4)));
    }
}
