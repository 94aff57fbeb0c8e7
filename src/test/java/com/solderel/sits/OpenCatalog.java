package com.solderel.sits;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** Tests that start with the catalog open, as the splash leaves it, the server up. */
abstract class OpenCatalog {
    ActivityController<? extends Activity> catalogRun;
    Activity catalog;

    @Before
    public void openTheCatalog() throws Exception {
        AppRun.start(true);
        catalogRun = AppRun.toCatalog();
        catalog = catalogRun.get();
        CatalogTest.idle();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }
}
