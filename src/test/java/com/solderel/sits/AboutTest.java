/*
 * Robolectric tests of the About screen as reached from the catalog: its video page, the tablet
 * layout, the country picker with its distance-sorted shop list, and the shop sheet, which is open
 * or closed depending on the simulated hour. openAbout sets the clock and the location, starts the
 * app through AppRun and opens About from the catalog's intent. The other helpers drive the
 * find-shop picker and a shop row. tearDown stops AppRun after every test so each run starts
 * fresh.
 */
package com.solderel.sits;

import static com.solderel.sits.ProductScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sitsapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Opens About from the catalog's about tile that many hours after Thursday 00:00, the user in Gdansk. */
    static Activity openAbout(int hour) throws Exception {
        // The clock moves before the app starts so opening-hour checks see that hour: 12 means
        // Thursday noon, and 24 + 20 means Friday 20:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hour));
        AppRun.start(true);
        Activity catalog = AppRun.toCatalog().get();
        Host.setLocation(54.35, 18.65);
        // The about tile's index in R.id.my_list1 depends on which catalog activity came up: 1 for
        // CatalogActivity, 0 otherwise.
        Intent about = CatalogTest.tapTile(catalog, R.id.my_list1, catalog instanceof CatalogActivity ? 1 : 0);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Cleared so that later checks of started activities see only what About itself starts.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    static NumberPicker picker() {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's content holds the NumberPicker as its first child.
        return (NumberPicker) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Picks the second country of the picker with a tap, and gives the shop list. */
    static ViewGroup choosePoland(NumberPicker picker, Activity about) {
        picker.setValue(1);
        AppRun.tap(picker);
        return about.findViewById(R.id.rl_about_list);
    }

    static Dialog openShopSheet(Activity about, int row) {
        about.findViewById(R.id.findShop).performClick();
        View shop = choosePoland(picker(), about).getChildAt(row);
        AppRun.tap(shop);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aboutOpensFromTheAboutTileWithTheVideoPage() throws Exception {
        Activity about = openAbout(12);
        WebView video = about.findViewById(R.id.webviewYt);
        assertTrue(shadowOf(video).getLastLoadDataWithBaseURL().data.contains("http://www.youtube.com/embed/"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletAboutOpensFromTheAboutTile() throws Exception {
        assertNotNull(openAbout(12).findViewById(R.id.findShop));
    }

    @Test
    public void thePickerListsTheCountriesAndAChoiceListsItsShopsNearestFirst() throws Exception {
        Activity about = openAbout(12);
        about.findViewById(R.id.findShop).performClick();
        NumberPicker picker = picker();
        assertEquals(Arrays.asList("Denmark", "Poland"), Arrays.asList(picker.getDisplayedValues()));
        ViewGroup shops = choosePoland(picker, about);
        assertEquals(3, shops.getChildCount());
        assertEquals("SITS GDANSK", text(shops.getChildAt(0), R.id.tv_shop_name_about));
        // The address ends with the distance from the Gdansk location set in openAbout.
        assertEquals("Dluga 1, Gdansk (0.2km)", text(shops.getChildAt(0), R.id.tv_shop_adress_about));
        assertEquals("SITS GDYNIA", text(shops.getChildAt(1), R.id.tv_shop_name_about));
        assertEquals("SITS WARSZAWA", text(shops.getChildAt(2), R.id.tv_shop_name_about));
        assertEquals("Poland", text(about.getWindow().getDecorView(), R.id.countryName));
        shadowOf(Looper.getMainLooper()).idle();
        // After layout, the shop list and the about text block must share the same width.
        assertEquals(shops.getWidth(), ((View) about.findViewById(R.id.tv_about_sits1).getParent()).getWidth());
        // With every shop's country blanked, a second findShop tap must leave the latest dialog
        // closed.
        SitsDatabase.getDBInstance(about).getWritableDatabase().execSQL("UPDATE shop SET country = ''");
        about.findViewById(R.id.findShop).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShopRowOpensTheSheetThatCallsEmailsAndNavigatesWhileOpen() throws Exception {
        Activity about = openAbout(12);
        ProductScreenTest.assertOpenShopSheet(about, openShopSheet(about, 0));
    }

    @Test
    public void whileTheShopIsClosedTheSheetTellsItsNextOpening() throws Exception {
        Activity about = openAbout(24 + 20);
        // At 44 hours past Thursday 00:00, which is Friday 20:00, the first row's shop is expected
        // to be closed.
        ProductScreenTest.assertClosedShopSheet(about, openShopSheet(about, 0));
    }
}
