package com.solderel.sits.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Listens to the network, GPS and passive providers and passes on the best fix seen so far.
 */
public class GPS implements LocationListener {

	private LocationManager locationManager;
	private GPSLocationListener listener;
	private boolean isWorking = false;
	private final int THIRTY_SECONDS = 1000 * 30;
	private Location bestLocation = null;

	public GPS(LocationManager locationManager, GPSLocationListener listener) {
		this.locationManager = locationManager;
		addListener(listener);
	}

	public void addListener(GPSLocationListener listener) {
		this.listener = listener;
	}

	public void stopWorking() {
		isWorking = false;
		locationManager.removeUpdates(this);
	}

	public boolean isWorking() {
		return isWorking;
	}

	/**
	 * Registration is posted to the main looper because requestLocationUpdates without a Looper
	 * needs a looper thread. isWorking becomes true straight away, before the posted code runs, so
	 * a second call cannot register twice, and a stopWorking before it runs cancels it.
	 */
	public void startWorking() {
		if (!isWorking) {
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!isWorking) return;
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0, 0, GPS.this);
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0, GPS.this);
					locationManager.requestLocationUpdates(
							LocationManager.PASSIVE_PROVIDER, 0, 0, GPS.this);
				}
			});
		}
		// If the network or GPS provider is enabled, the cached fix is replayed at once so the
		// listener gets a position before any fresh update arrives.
		if (checkGPSStatus())
			if (bestLocation != null) {
				onLocationChanged(bestLocation);
			}
		isWorking = true;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener != null) {
			if (isBetterLocation(location, bestLocation)) {
				bestLocation = location;
			}
			// The listener gets bestLocation even when the new fix is rejected, so it may receive
			// the same value again.
			listener.onPositionChange(bestLocation);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Turning off any one provider stops updates from all three.
		stopWorking();
		listener.onProviderDisabled();
	}

	@Override
	public void onProviderEnabled(String provider) {
		startWorking();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Determines whether one Location reading is better than the current
	 * Location fix
	 * 
	 * @param newLocation
	 *            The new Location that you want to evaluate
	 * @param currentBestLocation
	 *            The current Location fix, to which you want to compare the new
	 *            one
	 */
	protected boolean isBetterLocation(Location newLocation,
			Location currentBestLocation) {
		boolean result;

		if (currentBestLocation == null) {
			// A new location is always better than no location
			result = true;
		} else {

			// Check whether the new location fix is newer or older
			long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > THIRTY_SECONDS;
			boolean isSignificantlyOlder = timeDelta < -THIRTY_SECONDS;
			boolean isNewer = timeDelta > 0;

			// If it's been more than 30 seconds since the current location,
			// use the new location
			if (isSignificantlyNewer) {
				result = true;
				// If the new location is more than 30 seconds older, it must
				// be worse
			} else if (isSignificantlyOlder) {
				result = false;
			} else {
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation
						.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// Here "significantly" means more than 200 m worse.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(
						newLocation.getProvider(),
						currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness
				// and accuracy
				if (isMoreAccurate) {
					result = true;
				} else if (isNewer && !isLessAccurate) {
					result = true;
				} else if (isNewer && !isSignificantlyLessAccurate
						&& isFromSameProvider) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	private boolean checkGPSStatus() {
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static interface GPSLocationListener {
		void onPositionChange(Location location);

		void onProviderDisabled();
	}
}
