package com.solderel.sits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.solderel.sits.utils.Consts;

import com.solderel.sitsapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import host.Host;
import host.SitsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final File DATA = new File("stubs/data");
    Application app;
    SitsServer server;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Runs the splash until it starts the catalog, and opens that catalog. */
    static Activity startToCatalog() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        Host.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return (Activity) Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
    }

    @Test
    public void withTheServerUpThePhoneCatalogOpensWithTheServedProducts() throws Exception {
        server = new SitsServer(DATA);
        Host.placeExpansionFile(app, DATA);
        Activity catalog = startToCatalog();
        assertTrue(catalog instanceof CatalogActivity);
        assertEquals(3, Host.productsOnLists(catalog));
        assertTrue(new File(Consts.externalFileDirToImage, "file_101.png").isFile());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheTabletCatalogOpens() throws Exception {
        server = new SitsServer(DATA);
        Host.placeExpansionFile(app, DATA);
        Activity catalog = startToCatalog();
        assertTrue(catalog instanceof CatalogActivityTablet);
        assertEquals(3, Host.productsOnLists(catalog));
    }

    @Test
    public void withTheServerDownTheCatalogOpensFromTheDatabase() throws Exception {
        Host.placeExpansionFile(app, DATA);
        Activity catalog = startToCatalog();
        assertTrue(catalog instanceof CatalogActivity);
        assertEquals(0, Host.productsOnLists(catalog));
    }

    @Test
    public void withoutExpansionFileTheRefusalLeavesTheSplashWithItsProgressBar() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.await(() -> true);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.pb_download_extra_files).getVisibility());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("...").stream().anyMatch(l -> l.msg.equals("STATE_FAILED_UNLICENSED...")));
    }
}
