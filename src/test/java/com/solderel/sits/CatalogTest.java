/*
 * Exercises the catalog screen: the category rows of the search column, text search, the hamburger
 * toggle, tile taps and the five-hour idle timer that clears the wishlist. It also holds static
 * helpers that the other tests reuse. idle advances the main looper clock, tapRow clicks a row by
 * its label, shown returns the sorted product ids on the lists, and tapTile taps a tile and
 * returns the activity it starts. The tests run on the phone catalog that OpenCatalog opens,
 * except the one that restarts the app under the tablet qualifier.
 */
package com.solderel.sits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.sits.adapters.ProductAdapter;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sitsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends OpenCatalog {

    /**
     * Advances the main looper clock by 2 seconds and runs every task due in that span. Callers
     * use it after taps and beacon frames so that posted list updates have landed before they
     * assert.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the category row with that name in the search column. */
    static void tapRow(Activity catalog, String name) {
        // Any activity that is not a CatalogActivity, such as the tablet catalog, is searched in
        // search_column_tablet. The loop starts at child 1, so child 0 of the column is never
        // treated as a category row.
        ViewGroup column = catalog.findViewById(catalog instanceof CatalogActivity ? R.id.search_column : R.id.search_column_tablet);
        for (int i = 1; i < column.getChildCount(); i++) {
            View row = column.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_SearchColumn_category_name)).getText().toString().equals(name)) {
                row.performClick();
                idle();
                return;
            }
        }
        // Reached only when no row carries that label, so a missing category fails with its name
        // rather than a ClassCastException or a null.
        fail("no row " + name);
    }

    static List<Integer> shown(Activity catalog) {
        // Copies the ids before sorting them, so the assertions ignore the order on screen. For
        // example, StartTest sees 4, 1, 2 unsorted, and here the same set reads 1, 2, 4.
        List<Integer> ids = new ArrayList<>(Host.productIdsOnLists(catalog));
        Collections.sort(ids);
        return ids;
    }

    /** Taps the tile at that position of the list, as a finger does. */
    static Intent tapTile(Activity catalog, int listId, int position) {
        ListView list = catalog.findViewById(listId);
        // Builds a fresh tile from the adapter (convertView null) instead of finding the on-screen
        // child. This lets a position be tapped even if the list has not laid it out.
        View tile = list.getAdapter().getView(position, null, list).findViewById(R.id.iv_background);
        AppRun.tap(tile);
        // Returns null when the tap started nothing, which the blank-tile case relies on.
        return shadowOf(catalog).getNextStartedActivity();
    }

    @Test
    public void eachCategoryRowFiltersTheLists() {
        tapRow(catalog, "fabrics");
        assertEquals(Arrays.asList(3), shown(catalog));
        tapRow(catalog, "sayduck");
        assertEquals(Arrays.asList(1), shown(catalog));
        tapRow(catalog, "armchairs");
        assertEquals(Arrays.asList(2, 4), shown(catalog));
        // Product 4 is put on the wishlist before its row is tapped, so the wishlist filter has
        // exactly one product to show.
        SitsDatabase.getDBInstance(catalog).addFavorite(4);
        tapRow(catalog, "wishlist");
        assertEquals(Arrays.asList(4), shown(catalog));
        tapRow(catalog, "all");
        assertEquals(Arrays.asList(1, 2, 4), shown(catalog));
        // After five row taps, only the last one (all) may show its select icon. Counting from
        // child 1 skips child 0, as tapRow does.
        ViewGroup column = catalog.findViewById(R.id.search_column);
        int checked = 0;
        for (int i = 1; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).findViewById(R.id.iv_select_icon_category).getVisibility() == View.VISIBLE) checked++;
        }
        assertEquals(1, checked);
    }

    @Test
    public void textSearchFiltersTheCategoryAndClearBringsItBack() {
        EditText search = catalog.findViewById(R.id.edSearch);
        // Searching "har" narrows the lists to product 2. The btnSearch click then clears the
        // search, and the full set 1, 2, 4 returns.
        search.setText("har");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Arrays.asList(2), shown(catalog));
        catalog.findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals(Arrays.asList(1, 2, 4), shown(catalog));
    }

    @Test
    public void theHamburgerMovesBetweenTheSearchColumnAndTheLists() {
        View hamburger = catalog.findViewById(R.id.iv_hamburger_catalog);
        hamburger.performClick();
        idle();
        // A RelativeLayout rule reads 0 when unset, so a nonzero ALIGN_PARENT_RIGHT after the
        // first click, and a nonzero ALIGN_PARENT_LEFT after the second, show the hamburger moving
        // sides.
        assertNotEquals(0, ((RelativeLayout.LayoutParams) hamburger.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        hamburger.performClick();
        idle();
        assertNotEquals(0, ((RelativeLayout.LayoutParams) hamburger.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
    }

    @Test
    public void aTileOpensItsProductScreenAndTheAboutTileTheAboutScreen() {
        // Position 1 of my_list2 is product 1 and opens the configurator. Position 1 of my_list1
        // is the About tile.
        Intent product = tapTile(catalog, R.id.my_list2, 1);
        assertEquals(ConfiguratorActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1, product.getIntExtra("idProduct", 0));
        Intent about = tapTile(catalog, R.id.my_list1, 1);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Furniture blank = new Furniture();
        blank.setName("blankTile");
        ListView list = catalog.findViewById(R.id.my_list2);
        ProductAdapter tiles = new ProductAdapter(catalog, new ArrayList<>(Arrays.asList(SitsDatabase.getDBInstance(catalog).getFurniture(1), blank)), 300);
        // The blank tile is built into the view that position 0 (product 1) produced, so the tap
        // checks that a reused view starts nothing for a tile named blankTile.
        AppRun.tap(tiles.getView(1, tiles.getView(0, null, list), list).findViewById(R.id.iv_background));
        assertNull(shadowOf(catalog).getNextStartedActivity());
    }

    @Test
    public void afterFiveIdleHoursTheWishlistIsClearedAndTheColumnRebuilt() {
        catalogRun.recreate(); // a rotation: the timer acts on the new screen
        catalog = catalogRun.get();
        idle();
        tapRow(catalog, "fabrics");
        SitsDatabase.getDBInstance(catalog).addFavorite(1);
        // Five hours plus 2 seconds without input: the favourite is gone, the filter is back to
        // all, and the rebuilt column still filters by fabrics.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5).plusSeconds(2));
        assertFalse(SitsDatabase.getDBInstance(catalog).hasFavorite(1));
        assertEquals(Arrays.asList(1, 2, 4), shown(catalog));
        tapRow(catalog, "fabrics");
        assertEquals(Arrays.asList(3), shown(catalog));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheIdleTimerRunsFromTheCatalogsOwnResume() throws Exception {
        // OpenCatalog has already started the app and a phone-sized flow, so the server is stopped
        // and the app is started again under the tablet qualifier before that catalog's own resume
        // starts the timer.
        AppRun.stop();
        AppRun.start(true);
        Activity tablet = AppRun.toCatalog().get();
        SitsDatabase.getDBInstance(tablet).addFavorite(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5).plusSeconds(2));
        assertFalse(SitsDatabase.getDBInstance(tablet).hasFavorite(1));
    }
}
