/*
 * Tests the configurator screen of product 1, which @Before opens: its pattern list and downloaded
 * pattern pictures, a rotation, the wall and floor backgrounds, the block rows and the gallery
 * that leads to the big photo. found() re-reads the activity and its views from the controller and
 * clears the activities started so far. It must therefore run again after every recreate, and a
 * later getNextStartedActivity sees only the test's own taps. awaitPattern ties a pattern image id
 * to the file the app downloads and compares that file with the bitmap on screen.
 */
package com.solderel.sits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sitsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ConfiguratorPageTest extends OpenCatalog {
    /**
     * Kept so that a test can recreate the screen as a rotation would, then call found() again.
     */
    ActivityController<ConfiguratorActivity> controller;
    Activity product;
    ListView patterns;
    ImageView furniture;

    @Before
    public void openTheConfiguratorOfTheLounge() throws Exception {
        controller = Robolectric.buildActivity(ConfiguratorActivity.class, new Intent().putExtra("idProduct", 1)).setup();
        found();
    }

    /**
     * After controller.recreate() the old activity is gone, so these fields would still point at
     * views of the destroyed screen until this runs.
     */
    void found() {
        product = controller.get();
        patterns = product.findViewById(R.id.patterns_listView);
        furniture = product.findViewById(R.id.furniture_image_pattern);
        shadowOf(product).clearNextStartedActivities();
    }

    /** Waits until the configurator shows the picture of that pattern image, downloaded at half the screen width. */
    void awaitPattern(int imageId) throws Exception {
        // The file name joins the image id and half the screen width. For example, image 121 at a
        // width of 1080 gives "121/file_121_x_540.png" under Consts.externalFileDirToImage.
        File picture = new File(Consts.externalFileDirToImage + imageId + "/file_" + imageId + "_x_" + Consts.screenWidth / 2 + ".png");
        // Waits until the file exists and the furniture image shows a bitmap equal pixel for pixel
        // (sameAs) to that file decoded.
        Host.await(() -> picture.isFile() && furniture.getDrawable() != null
                && ((BitmapDrawable) furniture.getDrawable()).getBitmap().sameAs(android.graphics.BitmapFactory.decodeFile(picture.getPath())));
    }

    @Test
    public void thePageShowsTheFirstBlocksPatternsAndItsFirstPatternAndATapShowsAnother() throws Exception {
        // The first block of the Lounge has two patterns. Image 121 shows first, and a click on
        // the second item switches the picture to 122.
        assertEquals(2, patterns.getAdapter().getCount());
        awaitPattern(121);
        patterns.getAdapter().getView(1, null, patterns).findViewById(R.id.item_pattern_imageView).performClick();
        awaitPattern(122);
    }

    @Test
    public void thePageSurvivesARotationAndShowsABlockWithoutPatterns() throws Exception {
        controller.recreate();
        found();
        // Product 3's blocks get an empty pattern array straight in the database, so a
        // configurator opened on product 3 afterwards builds an adapter with no items.
        Host.await(() -> furniture.getDrawable() != null); // the picture is on storage by now
        SitsDatabase.getDBInstance(product).getWritableDatabase().execSQL("UPDATE block SET pattern = '[]' WHERE furnitureId = 3");
        Activity linen = Robolectric.buildActivity(ConfiguratorActivity.class, new Intent().putExtra("idProduct", 3)).setup().get();
        assertEquals(0, ((ListView) linen.findViewById(R.id.patterns_listView)).getAdapter().getCount());
    }

    @Test
    public void wallAndFloorTapsChangeTheBackground() throws Exception {
        ((ViewGroup) product.findViewById(R.id.ll_wall)).getChildAt(1).findViewById(R.id.item_wall_iv).performClick();
        ((ViewGroup) product.findViewById(R.id.ll_floor)).getChildAt(2).findViewById(R.id.item_wall_iv).performClick();
        // Waits until both image views hold a drawable before asking Robolectric which resource
        // each bitmap was created from. Wall child 1 maps to wall_1506, and floor child 2 maps to
        // floor_1525.
        Host.await(() -> ((ImageView) product.findViewById(R.id.wallImageView)).getDrawable() != null
                && ((ImageView) product.findViewById(R.id.floorImageView)).getDrawable() != null);
        assertEquals(R.drawable.wall_1506, shadowOf(((BitmapDrawable) ((ImageView) product.findViewById(R.id.wallImageView)).getDrawable()).getBitmap()).getCreatedFromResId());
        assertEquals(R.drawable.floor_1525, shadowOf(((BitmapDrawable) ((ImageView) product.findViewById(R.id.floorImageView)).getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void aBlockRowTapSwitchesTheConfiguratorAndALongPressOpensItsBigPhoto() throws Exception {
        ViewGroup blocks = product.findViewById(R.id.ll_block);
        // The second block of the Lounge has a single pattern, image 123, which becomes the shown
        // picture.
        blocks.getChildAt(1).findViewById(R.id.iv_block).performClick();
        assertEquals(1, patterns.getAdapter().getCount());
        awaitPattern(123);
        // A configurator for product 2 is started while this one stays. The block taps below still
        // go to the first screen's rows, and its arrow for block 1 ends on ic_arrow_r_border.
        Robolectric.buildActivity(ConfiguratorActivity.class, new Intent().putExtra("idProduct", 2)).setup();
        blocks.getChildAt(0).findViewById(R.id.iv_block).performClick();
        ImageView arrow = blocks.getChildAt(1).findViewById(R.id.iv_block_icon_change);
        assertEquals(R.drawable.ic_arrow_r_border, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // A long press on block 1 opens the big photo of that block, photo 112.
        blocks.getChildAt(1).findViewById(R.id.iv_block).performLongClick();
        Intent big = shadowOf(product).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(112, big.getIntExtra("idPhoto", 0));
    }

    @Test
    public void aGalleryTapOpensTheBigPhotoWhichDownloadsAndShowsIt() throws Exception {
        WebView gallery = product.findViewById(R.id.imageWeb);
        // Only an ACTION_UP is dispatched to the gallery, and that alone starts the big photo of
        // product 1, photo 102.
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent big = shadowOf(product).getNextStartedActivity();
        assertEquals(1, big.getIntExtra("idProduct", 0));
        assertEquals(102, big.getIntExtra("idPhoto", 0));
        Activity photo = Robolectric.buildActivity(BigPhotoActivity.class, big).setup().get();
        WebView view = photo.findViewById(R.id.wv_big_photo_preview);
        // Waits for the photo WebView's first loadDataWithBaseURL. By then, file_102.png is on
        // storage and named in the loaded HTML.
        Host.await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertTrue(new File(Consts.externalFileDirToImage + "102/file_102.png").isFile());
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("file_102.png"));
    }
}
