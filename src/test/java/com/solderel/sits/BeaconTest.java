/*
 * Checks how beacon frames reach the app, starting each test from the phone catalog that
 * OpenCatalog opens with the server up. Each test feeds frames through Host.feedBeacon, which
 * takes the UUID, two numbers that pick the beacon, and a third number that the nearest-beacon
 * cases vary. It then advances the main looper, either with CatalogTest.idle or with a 31-second
 * idle that lets the shop visit lapse. Results are read from the product ids on the catalog lists,
 * the static SitsActivity flags, a private activeFeature field read by reflection, notification 1,
 * and the banners on the product, About and photo screens.
 */
package com.solderel.sits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solderel.sitsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest extends OpenCatalog {
    /**
     * Every frame in these tests carries this UUID. Only the two numbers after it change, and the
     * pair 999/9 is the one the app does not know.
     */
    static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

    /**
     * Reads only the notification with id 1, so when a later frame replaces that notification, the
     * later text is what the caller gets.
     */
    static String notification(Context ctx) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(manager).getNotification(1)).getContentText().toString();
    }

    @Test
    public void aServedBeaconSwitchesTheCatalogToItsShopUntilTheFramesStop() throws Exception {
        // Beacon 100/1 is served: the lists narrow to products 1 and 2.
        Host.feedBeacon(UUID, 100, 1, -60);
        CatalogTest.idle();
        assertEquals(Arrays.asList(1, 2), CatalogTest.shown(catalog));
        // No frame arrives during these 31 seconds, and the assertions below expect the app to
        // have left the shop by then. After leaving, the lists hold 1, 2, 3 and 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(SitsActivity.isInTheShop);
        assertEquals(Arrays.asList(1, 2, 3, 4), CatalogTest.shown(catalog));
    }

    @Test
    public void aLimitedOfferBeaconShowsTheLimitedOfferColumn() throws Exception {
        // Major 300 marks a limited offer: only product 4 is listed, and the static isLimitedOffer
        // flag is set.
        Host.feedBeacon(UUID, 300, 1, -60);
        CatalogTest.idle();
        assertEquals(Arrays.asList(4), CatalogTest.shown(catalog));
        assertTrue(SitsActivity.isLimitedOffer);
    }

    @Test
    public void theNearestBeaconScrollsTheListsToItsProduct() throws Exception {
        // The first frame (-70) enters the shop. After a tap on the touch detector, a stronger
        // frame from beacon 100/2 (-50) becomes the nearest, and activeFeature ends at 3.
        Host.feedBeacon(UUID, 100, 1, -70);
        CatalogTest.idle();
        View screen = catalog.findViewById(R.id.rl_catalogActivity_touch_detector);
        AppRun.tap(screen);
        Host.feedBeacon(UUID, 100, 2, -50);
        CatalogTest.idle();
        // The field is private and declared on CatalogActivity, so this reflection works only for
        // the phone catalog. The tablet test reads CatalogActivityTablet instead.
        Field column = CatalogActivity.class.getDeclaredField("activeFeature");
        column.setAccessible(true);
        assertEquals(3, column.get(catalog));
    }

    @Test
    public void withTheCatalogStoppedTheShopAndTheNearestBeaconBecomeNotifications() throws Exception {
        // With the catalog paused and stopped, the same frames post notification 1 instead of
        // changing the lists: 100/1 names the Lounge. After a repeat frame and 31 quiet seconds,
        // 300/1 names the Mattis.
        catalogRun.pause().stop();
        Host.feedBeacon(UUID, 100, 1, -60);
        CatalogTest.idle();
        assertEquals("You are near the Lounge model", notification(catalog));
        Host.feedBeacon(UUID, 100, 1, -60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Host.feedBeacon(UUID, 300, 1, -60);
        assertEquals("You are near the Mattis model", notification(catalog));
    }

    @Test
    public void onTheProductAboutAndPhotoScreensTheBannerShowsAndOpensTheBeaconsProduct() throws Exception {
        // Three screens are built in turn on top of the catalog. On each one, the banner shows the
        // shop's welcome, and a click starts the product of the beacon just fed. Beacon 100/1
        // leads to product 1, and 100/2 leads to product 2, even though the product screen itself
        // shows product 2.
        Activity product = Robolectric.buildActivity(ConfiguratorActivity.class, new Intent().putExtra("idProduct", 2)).setup().get();
        Host.feedBeacon(UUID, 100, 1, -60);
        CatalogTest.idle();
        View banner = product.findViewById(R.id.ibeacon_founded_message);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Welcome to Sits Gdansk", ProductScreenTest.text(banner, R.id.ibeacon_tv_title));
        banner.performClick();
        assertEquals(1, shadowOf(product).getNextStartedActivity().getIntExtra("idProduct", 0));

        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Host.feedBeacon(UUID, 100, 2, -40);
        CatalogTest.idle();
        View aboutBanner = about.findViewById(R.id.ibeacon_founded_message_about);
        assertEquals(View.VISIBLE, aboutBanner.getVisibility());
        aboutBanner.performClick();
        assertEquals(2, shadowOf(about).getNextStartedActivity().getIntExtra("idProduct", 0));

        Activity photo = Robolectric.buildActivity(BigPhotoActivity.class, new Intent().putExtra("idProduct", 2).putExtra("idPhoto", 202)).setup().get();
        Host.feedBeacon(UUID, 100, 1, -30);
        CatalogTest.idle();
        photo.findViewById(R.id.ibeacon_founded_message_big_photo).performClick();
        assertEquals(1, shadowOf(photo).getNextStartedActivity().getIntExtra("idProduct", 0));
    }

    /** Leaves the shop while that screen holds the beacon callbacks, and comes back to the catalog. */
    void leaveTheShopWhileShowing(Class<? extends Activity> screen, Intent intent) throws Exception {
        // Stops the catalog, brings up the given screen and idles 31 seconds so the shop visit
        // ends while that screen is in front. It then restarts and resumes the catalog and idles 2
        // seconds so its refresh runs.
        catalogRun.pause().stop();
        Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        catalogRun.restart().resume();
        CatalogTest.idle();
    }

    @Test
    public void aCategoryChosenAfterLeavingTheShopStaysOnReturn() throws Exception {
        Host.feedBeacon(UUID, 100, 1, -60);
        CatalogTest.idle();
        leaveTheShopWhileShowing(ConfiguratorActivity.class, new Intent().putExtra("idProduct", 1));
        // The category is chosen after the return. The extra stop/restart/resume cycle below
        // checks that the fabrics filter (product 3) survives it.
        CatalogTest.tapRow(catalog, "fabrics");
        catalogRun.pause().stop().restart().resume();
        CatalogTest.idle();
        assertEquals(Arrays.asList(3), CatalogTest.shown(catalog));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheNearestBeaconStillCountsAfterTheShopIsEnteredAgain() throws Exception {
        // Enters the shop before leaving it behind the About screen.
        Host.feedBeacon(UUID, 100, 1, -60);
        CatalogTest.idle();
        leaveTheShopWhileShowing(AboutActivity.class, new Intent());
        // The tablet catalog keeps its own private activeFeature, so the field is looked up on
        // CatalogActivityTablet.
        Field column = CatalogActivityTablet.class.getDeclaredField("activeFeature");
        column.setAccessible(true);
        AppRun.tap(catalog.findViewById(R.id.rl_catalogActivity_touch_detector));
        Host.feedBeacon(UUID, 100, 2, -50); // the About screen ignored the exit, so the catalog is still in the shop
        CatalogTest.idle();
        assertEquals(2, column.get(catalog)); // the third column, which holds product 2
    }

    @Test
    public void framesOfAnUnknownBeaconChangeNothing() throws Exception {
        // A beacon the sample data does not know: the shop flag stays false, and the lists keep
        // the start set 1, 2 and 4.
        Host.feedBeacon(UUID, 999, 9, -40);
        CatalogTest.idle();
        assertFalse(SitsActivity.isInTheShop);
        assertEquals(Arrays.asList(1, 2, 4), CatalogTest.shown(catalog));
    }
}
