// The start: runs the app under Robolectric, its host here, as a device would. It starts the server
// stand-in on stubs/data, places the expansion file, starts SplashActivity and runs until the
// catalog shows; it prints the screen shown and how many products its lists hold, and saves
// screenshots of the splash and the catalog under target/. -Dtablet=true starts it as a tablet.
// mvn -B test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false [-Dtablet=true]
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solderel.sits.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(Boolean.getBoolean("tablet") ? "xlarge-land" : "w360dp-h640dp");
        Application app = Host.prepare();
        File data = new File("stubs/data");
        SitsServer server = new SitsServer(data);
        try {
            Host.placeExpansionFile(app, data);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent[] next = new Intent[1];
            Host.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            shot(splash, "target/splash.png");
            Activity catalog = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().windowFocusChanged(true).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            shot(catalog, "target/catalog.png");
            System.out.println("Screen shown: " + catalog.getClass().getSimpleName()
                    + "; products on its lists: " + Host.productIdsOnLists(catalog).size());
        } finally {
            server.stop();
        }
    }

    private static void shot(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
