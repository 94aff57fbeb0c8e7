// Stand-in for the device and Google Play around the app under Robolectric (the host): it grants
// permissions, gives the phone a device id, binds the app's services, places the expansion file
// as Google Play does at install, feeds Bluetooth LE advertisement frames, and clears the app's
// process-wide state between runs.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.vending.expansion.downloader.Helpers;
import com.solderel.sits.CatalogActivity;
import com.solderel.sits.CatalogActivityTablet;
import com.solderel.sits.SitsActivity;
import com.solderel.sits.SplashActivity;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.service.ExpansionDownloaderService;
import com.solderel.sits.service.SitsService;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sits.utils.SitsServiceManager;
import com.solderel.sits.views.SearchColumn;
import com.solderel.sitsapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Host {
    /** A fresh device: the app's static state cleared, permissions granted, services bindable. */
    public static Application prepare() throws Exception {
        set(SitsDatabase.class, "instance", null);
        set(SitsDatabase.class, "ctx", null);
        SitsDatabase.isDBactual = true;
        set(SplashActivity.class, "isAlreadyRunning", false);
        SplashActivity.firstStartApp = true;
        set(SitsServiceManager.class, "service", null);
        SitsActivity.isInTheShop = false;
        SitsActivity.isLimitedOffer = false;
        SitsActivity.shopID = 0;
        SitsActivity.loc = null;
        SitsActivity.mainFurnitureList = null;
        SitsActivity.firstStart = true;
        SitsActivity.isTablet = false;
        SearchColumn.actualCategory = "all";
        CatalogActivity.cdTimer = null;
        CatalogActivityTablet.cdTimer = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        BluetoothAdapter.getDefaultAdapter().enable();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            shadowOf(location).setProviderEnabled(provider, true);
        }
        ComponentName dialer = new ComponentName("com.android.dialer", "Dialer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter call = new IntentFilter(Intent.ACTION_CALL);
        call.addCategory(Intent.CATEGORY_DEFAULT);
        call.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, call);
        bind(app, SitsService.class, Robolectric.setupService(SitsService.class).onBind(null));
        bind(app, ExpansionDownloaderService.class, Robolectric.setupService(ExpansionDownloaderService.class).onBind(null));
        expansionFile(app).delete();
        return app;
    }

    private static void bind(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    /**
     * Places the main expansion file where Google Play puts it: a zip of the data folder's
     * pictures as file_<id>.<ext>, padded after its end to the size the app checks.
     */
    public static File placeExpansionFile(Context ctx, File data) throws Exception {
        File obb = expansionFile(ctx);
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (File image : new File(data, "images").listFiles()) {
                zip.putNextEntry(new ZipEntry("file_" + image.getName()));
                zip.write(Files.readAllBytes(image.toPath()));
                zip.closeEntry();
            }
        }
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            file.setLength(Consts.packageSize);
        }
        return obb;
    }

    /** Where Google Play puts the main expansion file of this version. */
    private static File expansionFile(Context ctx) {
        return new File(Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, true, Consts.versionCode)));
    }

    /** One iBeacon advertisement frame, as the Bluetooth radio hands it to the app's scan. */
    public static void feedBeacon(String uuid, int major, int minor, int rssi) {
        UUID id = UUID.fromString(uuid);
        ByteBuffer frame = ByteBuffer.allocate(30);
        frame.put(new byte[]{2, 1, 6, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
        frame.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
        frame.putShort((short) major).putShort((short) minor).put((byte) -59);
        ScanResult result = new ScanResult(null, ScanRecord.parseFromBytes(frame.array()), rssi, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
    }

    /** A location fix from the device's GPS. */
    public static void setLocation(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, as the device does, until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** The ids of the products the catalog's three lists hold, in list order (blank and about tiles left out). */
    public static List<Integer> productIdsOnLists(Activity catalog) {
        List<Integer> ids = new ArrayList<>();
        for (int id : new int[]{R.id.my_list1, R.id.my_list2, R.id.my_list3}) {
            ListAdapter adapter = ((ListView) catalog.findViewById(id)).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                int productId = ((Furniture) adapter.getItem(i)).getId();
                if (productId > 0) ids.add(productId);
            }
        }
        return ids;
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
