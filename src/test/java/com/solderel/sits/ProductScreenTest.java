/*
 * Checks what the product screen shows and starts: the product and designer texts, the shop lists
 * with their server distances, the single distributor panel, the wishlist heart, the share
 * targets, the shop sheet when open and when closed, and the prices inside a shop. openProduct
 * advances the main looper clock, sets the location and builds the screen, then clears started
 * activities, so each getNextStartedActivity below is caused by the test's own click. shops waits
 * for the distance text before rows are read, and tapShopSheet uses it before opening the first
 * shop's sheet. The two assert helpers check the Gdansk sheet at the noon and Friday-evening times
 * that openProduct sets.
 */
package com.solderel.sits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sitsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ProductScreenTest extends OpenCatalog {
    /**
     * Reads a TextView by id inside any view, such as a row, a dialog's decor view or the action
     * bar's custom view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The product screen that many hours after Thursday 00:00, the user at that place. */
    static Activity openProduct(int id, int hour, double latitude, double longitude) throws Exception {
        // Runs first so that the screen is built at the later time. Going by the method comment,
        // hour 12 is Thursday noon and 24 + 20 = 44 is Friday at 20:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hour));
        Host.setLocation(latitude, longitude);
        Activity product = Robolectric.buildActivity(ConfiguratorActivity.class, new Intent().putExtra("idProduct", id)).setup().get();
        Host.await(() -> true);
        shadowOf(product).clearNextStartedActivities();
        return product;
    }

    /** Waits for the shop rows that carry the directions distance from the server. */
    static ViewGroup shops(Activity product, int containerId) throws Exception {
        ViewGroup shops = product.findViewById(containerId);
        // Rows may exist before their distances arrive, so the wait ends only when the first row's
        // text ends with " km )", as in "( 0.2 km )".
        Host.await(() -> shops.getChildCount() > 0 && text(shops.getChildAt(0), R.id.shop_distance).endsWith(" km )"));
        return shops;
    }

    static Dialog tapShopSheet(Activity product) throws Exception {
        shops(product, R.id.shops_container).getChildAt(0).performClick();
        // Returns the latest dialog, which is the sheet that the click on the first row of
        // shops_container opens.
        return ShadowDialog.getLatestDialog();
    }

    static String emailTo(Intent chooser) {
        // The email intent is wrapped in a chooser, so the target intent is unwrapped from
        // EXTRA_INTENT and its first address is returned.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
    }

    @Test
    public void theScreenShowsTheProductItsDesignerAndTheShopsThatHaveItOrOrderIt() throws Exception {
        // From 54.35, 18.65 at noon, the shop that has the Lounge is Gdansk at 0.2 km, and the
        // shop that orders it is Gdynia at 20.3 km.
        Activity product = openProduct(1, 12, 54.35, 18.65);
        View bar = product.getActionBar().getCustomView();
        assertEquals("Lounge", text(bar, R.id.tv_action_bar_furniture_name));
        assertEquals("A deep three-seat sofa.", text(product.getWindow().getDecorView(), R.id.tv_furniture_descriptions));
        assertEquals("Designs calm, long-lived furniture.", text(product.getWindow().getDecorView(), R.id.tv_about_designer));
        ViewGroup have = shops(product, R.id.shops_container);
        assertEquals(1, have.getChildCount());
        assertEquals("SITS GDANSK", text(have.getChildAt(0), R.id.shop_name));
        assertEquals("( 0.2 km )", text(have.getChildAt(0), R.id.shop_distance));
        ViewGroup order = shops(product, R.id.shops_container_sec);
        assertEquals("SITS GDYNIA", text(order.getChildAt(0), R.id.shop_name));
        assertEquals("( 20.3 km )", text(order.getChildAt(0), R.id.shop_distance));
    }

    @Test
    public void withNoShopInRangeOneDistributorPanelCallsAndEmailsThatCountrysDistributor() throws Exception {
        // From 40.4, -3.7 no shop is listed, and price_container holds exactly one panel. Its
        // phone icon starts an ACTION_CALL, and its send icon starts an email chooser.
        Activity product = openProduct(2, 12, 40.4, -3.7);
        ViewGroup panels = product.findViewById(R.id.price_container);
        assertEquals(1, panels.getChildCount());
        panels.findViewById(R.id.iv_shop_phone).performClick();
        Intent call = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+48 58 000 00 00", call.getDataString());
        panels.findViewById(R.id.iv_shop_send).performClick();
        assertEquals("orders.pl@sits.example", emailTo(shadowOf(product).getNextStartedActivity()));
    }

    @Test
    public void afterLeavingAShopTheShopListsAreBuiltAgainOnce() throws Exception {
        Activity product = openProduct(1, 12, 54.35, 18.65);
        shops(product, R.id.shops_container);
        // Entering with beacon 100/1 and then 31 quiet seconds leaves the shop. After that, the
        // list still has one row, so rebuilding it did not duplicate the shop.
        Host.feedBeacon(BeaconTest.UUID, 100, 1, -60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, shops(product, R.id.shops_container).getChildCount());
    }

    @Test
    public void theWishlistHeartAddsAndRemovesTheProduct() throws Exception {
        Activity product = openProduct(2, 12, 54.35, 18.65);
        View heart = product.getActionBar().getCustomView().findViewById(R.id.iv_action_bar_favourite);
        // Each click flips the wishlist state of product 2 in the database.
        heart.performClick();
        assertTrue(SitsDatabase.getDBInstance(product).hasFavorite(2));
        heart.performClick();
        assertFalse(SitsDatabase.getDBInstance(product).hasFavorite(2));
    }

    @Test
    public void eachShareTargetGivesItsIntent() throws Exception {
        Activity product = openProduct(1, 12, 54.35, 18.65);
        // Each pair is a view id in the share sheet and the prefix its URL must start with. The
        // Pinterest address is percent-encoded, while the others carry the product URL as is.
        String[][] targets = {{"facebook", "https://www.facebook.com/sharer/sharer.php?u=http://www.sits.example/products/1"},
                {"twitter", "https://twitter.com/intent/tweet?text=Check out this amazing piece of SITS furniture http://www.sits.example/products/1"},
                {"gplus", "https://plus.google.com/share?url=http://www.sits.example/products/1"},
                {"pinterest", "https://www.pinterest.com/pin/create/button/?url=http%3A%2F%2Fwww.sits.example%2Fproducts%2F1"}};
        for (String[] target : targets) {
            // The share button is clicked again for each target, and the latest dialog is the one
            // searched.
            product.getActionBar().getCustomView().findViewById(R.id.iv_action_bar_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(product.getResources().getIdentifier(target[0], "id", product.getPackageName())).performClick();
            Intent share = shadowOf(product).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, share.getAction());
            // The URL itself is the failure message, so a mismatch shows what was started.
            assertTrue(share.getDataString(), share.getDataString().startsWith(target[1]));
        }
    }

    /** The sheet of Sits Gdansk, open (noon): today's hours, call, email and navigation. */
    static void assertOpenShopSheet(Activity screen, Dialog sheet) {
        // At noon the sheet shows today's hours. Navigation goes from the user's location
        // (54.35,18.65) to the shop's location (54.349,18.653).
        assertEquals("The Sits Gdansk is open today between 10:00 and 18:00.", text(sheet.getWindow().getDecorView(), R.id.tv_info_shop_open));
        sheet.findViewById(R.id.call_sheet).performClick();
        assertEquals("tel:+48 58 000 00 01", shadowOf(screen).getNextStartedActivity().getDataString());
        sheet.findViewById(R.id.email_sheet).performClick();
        assertEquals("gdansk@sits.example", emailTo(shadowOf(screen).getNextStartedActivity()));
        sheet.findViewById(R.id.navigate_sheet).performClick();
        assertEquals("http://maps.google.com/maps?saddr=54.35,18.65&daddr=54.349,18.653", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /** The sheet of Sits Gdansk, closed (Friday evening): a call and a navigation get Saturday's hours. */
    static void assertClosedShopSheet(Activity screen, Dialog sheet) {
        // When the shop is closed, a call starts nothing and only shows an alert with the next
        // day's hours.
        sheet.findViewById(R.id.call_sheet).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("The shop is closed now. Try calling tomorrow between 10:00 and 14:00",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        sheet.findViewById(R.id.navigate_sheet).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The shop is closed now. It opens tomorrow between 10:00 and 14:00. Do you want to go there anyway?",
                shadowOf(question).getMessage().toString());
        // Navigation asks first. After the positive button, the looper is idled before the started
        // activity is checked.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void theShopSheetShowsTodaysHoursAndCallsEmailsAndNavigatesWhileTheShopIsOpen() throws Exception {
        Activity product = openProduct(1, 12, 54.35, 18.65);
        assertOpenShopSheet(product, tapShopSheet(product));
    }

    @Test
    public void aClosedShopAnswersACallAndANavigationWithItsNextOpening() throws Exception {
        // 24 + 20 hours puts the clock at Friday 20:00, when the Gdansk shop is closed.
        Activity product = openProduct(1, 24 + 20, 54.35, 18.65);
        assertClosedShopSheet(product, tapShopSheet(product));
    }

    @Test
    public void inAShopWithTheProductsBeaconsThePricesShow() throws Exception {
        // The static shop state is set directly instead of by a beacon, so the screen built next
        // shows the old and new prices of product 1.
        SitsActivity.isInTheShop = true;
        SitsActivity.shopID = 1;
        Activity product = openProduct(1, 12, 54.35, 18.65);
        ViewGroup prices = product.findViewById(R.id.price_container);
        assertEquals("1999.0EUR", text(prices, R.id.tv_old_price));
        assertEquals("1499.0EUR", text(prices, R.id.tv_new_price));
    }
}
