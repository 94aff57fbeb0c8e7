package com.solderel.sits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.solderel.sitsapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void withoutExpansionFileTheRefusalLeavesTheSplashWithItsProgressBar() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.await(() -> true);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.pb_download_extra_files).getVisibility());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("...").stream().anyMatch(l -> l.msg.equals("STATE_FAILED_UNLICENSED...")));
    }
}
