/*
 * Scans Bluetooth LE advertisements from the moment a client binds, keeps only iBeacon frames
 * whose UUID, major and minor match a beacon in SitsDatabase, and reports through the
 * ISitsCallback that the client registered with setCallback. The first known beacon triggers
 * enterTheShop. Each sighting updates a per-beacon signal map, reports nearestBeacon when the
 * strongest beacon changes, and re-arms a main-looper timer; when that timer expires it resets the
 * state and calls exitTheShop. Sightings are ignored until a callback is set, and onDestroy stops
 * the scan and cancels any pending exit.
 */
package com.solderel.sits.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.solderel.sits.interfaces.ISitsCallback;
import com.solderel.sits.interfaces.ISitsService;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.utils.SitsDatabase;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Ranges the shops' iBeacons while it is bound and tells the callback when the device enters a
 * shop, which known beacon is the nearest, and when the shop is left.
 */
public class SitsService extends Service {
    /** Apple's company id, under which iBeacon frames are sent. */
    private static final int IBEACON_COMPANY_ID = 0x004C;
    /** With no known beacon heard for this long, the shop is left. */
    static final long EXIT_TIMEOUT_MS = 30000;

    private ISitsCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest RSSI for each known beacon id; the map is cleared on exit so the next visit
     * starts with no readings.
     */
    private final Map<Integer, Integer> signalByBeacon = new HashMap<Integer, Integer>();
    /**
     * Stays -1 until a nearest beacon is reported, and returns to -1 on exit.
     */
    private int nearestBeaconId = -1;
    private boolean inShop = false;
    private BluetoothLeScanner scanner;

    private final ISitsService.Stub binder = new ISitsService.Stub() {
        @Override
        public boolean setCallback(ISitsCallback iSitsCallback) {
            callback = iSitsCallback;
            return true;
        }
    };

    private final Runnable exitTheShop = new Runnable() {
        @Override
        public void run() {
            inShop = false;
            nearestBeaconId = -1;
            signalByBeacon.clear();
            try {
                callback.exitTheShop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            byte[] frame = record == null ? null : record.getManufacturerSpecificData(IBEACON_COMPANY_ID);
            // After the company id, an iBeacon payload starts with type 0x02 and length 0x15.
            // Requiring 22 bytes ensures the UUID (bytes 2 to 17), the major (18 and 19) and the
            // minor (20 and 21) can all be read.
            if (frame != null && frame.length >= 22 && frame[0] == 0x02 && frame[1] == 0x15) {
                ByteBuffer bytes = ByteBuffer.wrap(frame);
                String uuid = new UUID(bytes.getLong(2), bytes.getLong(10)).toString();
                // ByteBuffer reads big-endian, and masking with 0xFFFF makes the 16-bit value
                // unsigned: bytes FF FE read as the short -2 and become 65534.
                int major = bytes.getShort(18) & 0xFFFF;
                int minor = bytes.getShort(20) & 0xFFFF;
                onBeacon(uuid, major, minor, result.getRssi());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With no adapter, or no LE scanner because Bluetooth is off, scanner stays null and the
        // service binds without scanning.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(exitTheShop);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        super.onDestroy();
    }

    private void onBeacon(String uuid, int major, int minor, int rssi) {
        IBeaconM beacon = SitsDatabase.getDBInstance(this).getIBeaconByMinorAndMajor(minor, major, uuid);
        if (beacon == null || callback == null) {
            return;
        }
        try {
            if (!inShop) {
                inShop = true;
                callback.enterTheShop(beacon.getShopId(), beacon.getRangeEntranceMessage(), beacon.getIsLimitedOffer());
            }
            // The new reading is stored before the comparison, so the beacon just heard competes
            // with its fresh value.
            signalByBeacon.put(beacon.getId(), rssi);
            int strongest = beacon.getId();
            // RSSI values are negative dBm, so a larger value is stronger: with readings {3: -70,
            // 8: -60} and beacon 3 just heard, the loop moves strongest to 8. On a tie, the
            // earlier candidate is kept.
            for (Map.Entry<Integer, Integer> entry : signalByBeacon.entrySet()) {
                if (entry.getValue() > signalByBeacon.get(strongest)) {
                    strongest = entry.getKey();
                }
            }
            // Only a change of nearest beacon is reported, so repeated sightings of the same
            // leading beacon send nothing.
            if (strongest != nearestBeaconId) {
                nearestBeaconId = strongest;
                callback.nearestBeacon(strongest);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Removing before posting keeps exactly one exit pending, and pushes it EXIT_TIMEOUT_MS
        // past this sighting.
        handler.removeCallbacks(exitTheShop);
        handler.postDelayed(exitTheShop, EXIT_TIMEOUT_MS);
    }
}
