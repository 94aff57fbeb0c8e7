/*
 * Checks the paths from the splash to the catalog. With the server up, the phone and tablet
 * catalogs open with the served products. With the server down, the catalog fills from the
 * database that an earlier run left. With no expansion file, the splash stays put. The class does
 * not extend OpenCatalog, so each test starts the app itself, and @After stops any server it
 * started.
 */
package com.solderel.sits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import com.solderel.sits.utils.Consts;
import com.solderel.sitsapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void withTheServerUpThePhoneCatalogOpensWithTheServedProducts() throws Exception {
        AppRun.start(true);
        Activity catalog = AppRun.toCatalog().get();
        assertTrue(catalog instanceof CatalogActivity);
        // The ids are compared unsorted, so the order of the lists is part of the check. The
        // server records, as its first catalog request, the NO_WRAP Base64 of that digit string.
        assertEquals(Arrays.asList(4, 1, 2), Host.productIdsOnLists(catalog));
        assertTrue(new File(Consts.externalFileDirToImage, "file_101.png").isFile());
        assertEquals(Base64.encodeToString("356938035643809".getBytes("UTF-8"), Base64.NO_WRAP), AppRun.server.catalogAskedBy.get(0));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheTabletCatalogOpens() throws Exception {
        AppRun.start(true);
        Activity catalog = AppRun.toCatalog().get();
        assertTrue(catalog instanceof CatalogActivityTablet);
        assertEquals(Arrays.asList(4, 1, 2), Host.productIdsOnLists(catalog));
    }

    @Test
    public void withTheServerDownTheCatalogOpensFromTheDatabase() throws Exception {
        // The first run with the server fills the database. The app is then started again with no
        // server, and the same three products still show.
        AppRun.start(true);
        AppRun.toCatalog();
        AppRun.stop();
        AppRun.start(false);
        Activity catalog = AppRun.toCatalog().get();
        assertEquals(Arrays.asList(4, 1, 2), Host.productIdsOnLists(catalog));
    }

    @Test
    public void withoutExpansionFileTheRefusalLeavesTheSplashWithItsProgressBar() throws Exception {
        // Only Host.prepare runs, so no expansion file is placed. The splash then keeps its
        // progress bar, starts nothing and logs that failure message under that tag.
        Host.prepare();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.await(() -> true);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.pb_download_extra_files).getVisibility());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("...").stream().anyMatch(l -> l.msg.equals("STATE_FAILED_UNLICENSED...")));
    }
}
