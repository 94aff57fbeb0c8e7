package com.solderel.sits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import host.Host;
import host.SitsServer;

/** Starts the app as a device does: the server stand-in on the sample data, the expansion file placed. */
public class AppRun {
    static final File DATA = new File("stubs/data");
    static SitsServer server;
    static Application app;

    static Application start(boolean serverUp) throws Exception {
        app = Host.prepare();
        if (serverUp) server = new SitsServer(DATA);
        Host.placeExpansionFile(app, DATA);
        return app;
    }

    static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the splash until it starts the catalog, and opens that catalog. */
    static ActivityController<? extends Activity> toCatalog() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = await();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().windowFocusChanged(true);
    }

    /** The next activity the app starts. */
    static Intent await() throws Exception {
        Intent[] next = new Intent[1];
        Host.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A finger's tap on the view: down, then up. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
