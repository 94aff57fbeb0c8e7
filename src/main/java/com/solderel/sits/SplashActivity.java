/*
 * Makes sure the app's main expansion file is present and unpacked, then loads the catalog data
 * and opens the catalog screen. onCreate either starts the expansion downloader, whose callbacks
 * report progress and completion, or unzips an already present file on the background Decompress
 * task. Both paths end in afterDownloadExtraFile, which sets orientation, paths, device id,
 * database and location. loadCatalog, called from onResume and after unpacking, sends the beacons
 * request, parses the reply and, if the database is not current, a bundled JSON asset; then it
 * opens the tablet or phone catalog and finishes. The unpacking, timeToEnd and static
 * isAlreadyRunning flags keep these paths in step.
 */
package com.solderel.sits;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.solderel.sits.communication.ConnectionManager;
import com.solderel.sits.core.SitsApplication;
import com.solderel.sits.interfaces.IConnectionListener;
import com.solderel.sits.requests.GetIBeaconsRequest;
import com.solderel.sits.service.ExpansionDownloaderService;
import com.solderel.sits.utils.AppPreferences;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.GPS;
import com.solderel.sits.utils.PhotoManager;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sits.utils.SitsJsonParser;
import com.solderel.sits.utils.Utils;
import com.solderel.sitsapp.R;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends SitsActivity implements IDownloaderClient {
	
	/**
	 * Static, so it outlives this activity instance; only loadCatalog sets it, and nothing here
	 * resets it.
	 */
	private static boolean isAlreadyRunning = false;
	
	/**
	 * Non-null only when onCreate started a download; the lifecycle methods connect or disconnect
	 * it only then, and onServiceConnected reads its messenger.
	 */
	private IStub mDownloadClientMarshaller;

	private Context ctx;
	public static boolean firstStartApp = true;
	private GPS gps;
	
	private JSONObject jsonObj;
	
	public ProgressBar pbDownloadExtraFiles;
	/**
	 * Makes sure the furniture list is read from the database only once, whichever of the success
	 * or error paths gets there first.
	 */
	private boolean flagDbGet = false;
	/**
	 * Keeps the first fix only: while the shared SitsActivity.loc is null the new location is
	 * stored, and any later update stops the GPS.
	 */
	GPS.GPSLocationListener gpsLocationListener = new GPS.GPSLocationListener() {

		@Override
		public void onPositionChange(Location loc) {
			if (SitsActivity.loc != null) {
				gps.stopWorking();
			} else {
				SitsActivity.loc = loc;
			}
		}

		@Override
		public void onProviderDisabled() {

		}
	};
	
	/**
	 * Preference key; while it reads false the launch counts as the first one.
	 */
	private final static String PREFS_KEY_APP_FIRST_LAUNCH = "APP_FIRST_LAUNCH";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Crash reporting is set up before the rest of onCreate so failures in that setup are
		// reported too.
		Fabric.with(this, new Crashlytics());
		ctx = getApplicationContext();
		setContentView(R.layout.activity_splash);
		setDeviceDimension();
		// Decompress reads Consts.externalFileDirToImage, so the paths must be set before the
		// unpack below starts.
		setFilePathDir();
		setView();
		sendAppFirstLaunchEvent();
		// Taken when the main expansion file is missing or has the wrong size.
		if (!expansionFilesDeliveredCorrect()) {
			try {
				// This intent reopens the splash from the download notification; CLEAR_TOP brings
				// back an existing instance instead of stacking a new one.
				Intent notifierIntent = new Intent(getApplicationContext(),	getClass());
				notifierIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				PendingIntent pendingIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, notifierIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// Start the download service (if required)
				int startResult = 1;
				// If the package lookup throws, startResult keeps its initial value and is still
				// tested below like a real result.
				try {
					startResult = DownloaderClientMarshaller
							.startDownloadServiceIfRequired(
									getApplicationContext(), pendingIntent,
									ExpansionDownloaderService.class);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// If download has started, initialize this activity to show
				// download progress
				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
					// From here onDownloadProgress drives this bar.
					pbDownloadExtraFiles.setVisibility(View.VISIBLE);

					// Instantiate a member instance of IStub
					mDownloadClientMarshaller = DownloaderClientMarshaller
							.CreateStub(this, ExpansionDownloaderService.class);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Only a finished extraction writes "unzip" as true, so the archive is not unpacked
			// again on later launches.
			boolean isUnzip = AppPreferences.getAppPreferences(ctx).getBooleanValue("unzip");
			if (isUnzip) {
				afterDownloadExtraFile();
			} else {
				// Set before the task starts so the loadCatalog call in the following onResume
				// waits until onPostExecute clears it.
				unpacking = true;
				Decompress decompresZip = new Decompress();
				decompresZip.execute();
			}

		}
	}

	private void sendAppFirstLaunchEvent() {
		boolean isAppFirstLaunch = AppPreferences.getAppPreferences(ctx).getBooleanValue(PREFS_KEY_APP_FIRST_LAUNCH);
		if (!isAppFirstLaunch) {
			SitsApplication sitsApplication = (SitsApplication)getApplication();
			Tracker tracker = sitsApplication.getDefaultTracker();
			FlurryAgent.logEvent("AppFirstLaunch");
			Utils.sendEvent(tracker, "App", "First launch");
			// Storing true means the analytics event goes out once for as long as the preferences
			// survive.
			AppPreferences.getAppPreferences(ctx).setBooleanValue(PREFS_KEY_APP_FIRST_LAUNCH, true);
		}
	}

	private void setView() {
		pbDownloadExtraFiles = (ProgressBar) findViewById(R.id.pb_download_extra_files);
	}


	/**
	 * Runs once the files are in place, either directly from onCreate or from
	 * Decompress.onPostExecute. isTablet set here also chooses the orientation (landscape for
	 * tablets, portrait otherwise), the catalog activity opened later and whether readDeviceId
	 * stores an id.
	 */
	private void afterDownloadExtraFile() {
		ctx = getApplicationContext();	
		AppPreferences.getAppPreferences(ctx);			
		isTablet = Utils.isTablet(ctx);
		
		if (isTablet){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setDeviceDimension();
		setFilePathDir();
		readDeviceId();
		SitsDatabase.getDBInstance(ctx);
		enableBestLocation();
	}

	/**
	 * On success the reply is parsed first; when that parse is done, either the bundled JSON is
	 * parsed as well or the catalog opens at once. On error the catalog opens from what the
	 * database holds.
	 */
	public void sendGetBeaconsRequest(){
		ConnectionManager connMan = ConnectionManager.getConnectionManager();
		GetIBeaconsRequest beaconReq = new GetIBeaconsRequest(new IConnectionListener() {
			
			@Override
			public void onResponseOK(JSONObject response) {
				// The reply is kept in a field and handed to the parser created at the end of this
				// method.
				jsonObj = response;
				SitsJsonParser.SitsParserProgressListener listener = new SitsJsonParser.SitsParserProgressListener() {
					
					@Override
					public void onSitsPartParsed(SitsJsonParser.ParserStatus status, String description) {
					}
					
					@Override
					public void onDone(int size) {
						
						try {
				            // Shop mode comes from the "isShopMode" meta-data in the manifest;
				            // Bundle.getBoolean gives false when the key is absent, and only shop
				            // mode downloads every photo.
				            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				            boolean isShopMode = ai.metaData.getBoolean("isShopMode");
				            if (isShopMode){
				            	PhotoManager.downloadAllBeaconsPhotos(ctx);
				            }
				        } catch (PackageManager.NameNotFoundException e) {
				            e.printStackTrace();
				        }
						
						// When the database is not current, the asset JSON.txt is parsed too, and
						// the catalog opens only from that second parse's onDone; otherwise it
						// opens right away.
						if (!SitsDatabase.isDBactual) {
							
							JSONObject bigJsonObj = null;
							StringBuilder bigJsonString = new StringBuilder();
							try {
								BufferedReader in = new BufferedReader(new InputStreamReader(ctx.getAssets().open("JSON.txt")));
								String line;
								while ((line = in.readLine()) != null) {
									// Lines are joined without newlines, which JSON allows between
									// tokens.
									bigJsonString.append(line);
								}
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								// If reading failed, the text is partial or empty, parsing throws,
								// and bigJsonObj stays null when it is handed to the parser.
								bigJsonObj = new JSONObject(bigJsonString.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							
							
							SitsJsonParser.SitsParserProgressListener listener = new SitsJsonParser.SitsParserProgressListener() {
								
								@Override
								public void onSitsPartParsed(SitsJsonParser.ParserStatus status,
										String description) {
								}
								
								@Override
								public void onDone(int size) {
									if (!flagDbGet) {
										mainFurnitureList = SitsDatabase.getDBInstance(getApplicationContext()).getFurnitures();
										flagDbGet = true;
									}
									
									
									try {
							            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
							            boolean isShopMode = ai.metaData.getBoolean("isShopMode");
							            if (isShopMode){
							            	PhotoManager.downloadAllFurniturePhotos(ctx);
							            }
							        } catch (PackageManager.NameNotFoundException e) {
							            e.printStackTrace();
							        }
									
									// The tablet check picks the catalog screen; finish takes the
									// splash off the back stack so Back does not return to it.
									if (isTablet) {
										startActivity(new Intent(ctx, CatalogActivityTablet.class));
									} else {
										startActivity(new Intent(ctx, CatalogActivity.class));
									}
									finish();
									
									
									
									
								}
							};
							SitsJsonParser parser = new SitsJsonParser(ctx, bigJsonObj, listener);
							parser.start();
						} else {
							
							
							try {
					            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					            boolean isShopMode = ai.metaData.getBoolean("isShopMode");
					            if (isShopMode){
					            	PhotoManager.downloadAllFurniturePhotos(ctx);
					            }
					        } catch (PackageManager.NameNotFoundException e) {
					            e.printStackTrace();
					        }
							
							
							if (!flagDbGet) {
								mainFurnitureList = SitsDatabase
										.getDBInstance(getApplicationContext())
										.getFurnitures();
								flagDbGet = true;
							}
							
							if (isTablet) {
								startActivity(new Intent(ctx, CatalogActivityTablet.class));
							} else {
								startActivity(new Intent(ctx, CatalogActivity.class));
							}
							finish();
						}						
					}
				};
				
				// This parser's onDone starts the steps above, so the database check runs only
				// after the beacons reply is stored.
				SitsJsonParser parser = new SitsJsonParser(ctx, jsonObj, listener);
				parser.start();
				
			}
			
			@Override
			public void onResponseOK() {
				
			}
			
			@Override
			public void onResponseOK(Bitmap bitmap) {
				
			}
			
			// On a failed request the catalog still opens from whatever the database already
			// holds. ctx is the application context, which is why FLAG_ACTIVITY_NEW_TASK is
			// needed.
			@Override
			public void onResponseError(int responseCode) {
				
				
				if (!flagDbGet) {
					mainFurnitureList = SitsDatabase
							.getDBInstance(getApplicationContext())
							.getFurnitures();
					flagDbGet = true;
				}
				
				try {
		            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		            boolean isShopMode = ai.metaData.getBoolean("isShopMode");
		            if (isShopMode){
		            	PhotoManager.downloadAllFurniturePhotos(ctx);
		            }
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        }
				
				// The activity start and the finish are posted to the UI thread.
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						if (isTablet) {
							ctx.startActivity(new Intent(ctx, CatalogActivityTablet.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));						
						} else {
							ctx.startActivity(new Intent(ctx, CatalogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
						finish();
					}
				});
			}
		});
		// The ConnectionManager singleton sends the request and later calls one of the listener
		// methods above.
		connMan.sendGetIBeaconsRequest(beaconReq);
	}

	@Override
	protected void onStart() {
		// The stub connects in both onStart and onResume, and disconnects in onStop.
		if (null != mDownloadClientMarshaller) {
			mDownloadClientMarshaller.connect(getApplicationContext());
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (null != mDownloadClientMarshaller) {
			mDownloadClientMarshaller.disconnect(getApplicationContext());
		}
		super.onStop();
	}

	/**
	 * timeToEnd becomes true on the first STATE_COMPLETED; unpacking is true while a Decompress
	 * task runs, and it blocks both loadCatalog and the inline unpackZip.
	 */
	private boolean timeToEnd = false;
	private boolean unpacking = false;

	@Override
	protected void onResume() {
		if (null != mDownloadClientMarshaller) {
			mDownloadClientMarshaller.connect(getApplicationContext());
		}
		super.onResume();
		// Runs on every resume; loadCatalog's guards make only the first suitable call do any
		// work.
		loadCatalog();
	}

	/**
	 * isAlreadyRunning is static, so the beacons request and catalog start run once per process
	 * even when onResume fires again or the activity is recreated. While the pictures are being
	 * unpacked the request waits for the unpack to finish, which sets the device id and whether
	 * this is a tablet.
	 */
	private void loadCatalog() {
		if (!isAlreadyRunning && !unpacking) {
			// While the file is still downloading this fails, and the request is sent later from
			// Decompress.onPostExecute.
			if (expansionFilesDeliveredCorrect()){
				isAlreadyRunning = true;
				sendGetBeaconsRequest();
			}
		}
	}

	private void enableBestLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The listener above stores the first fix in SitsActivity.loc.
		gps = new GPS(locationManager, gpsLocationListener);
		gps.startWorking();
	}

	private void setFilePathDir() {
		Consts.appFilePath = "file://" + getExternalFilesDir(null);
		Consts.appFilePathToImage = Consts.appFilePath + File.separator + "img"
				+ File.separator;
		Consts.externalFileDir = "" + getExternalFilesDir(null);
		Consts.internalFildeDirToImage = "" + getFilesDir();
		Consts.externalFileDirToImage = Consts.externalFileDir + File.separator
				+ "img" + File.separator;
	}

	private void setDeviceDimension() {
		DisplayMetrics metric = new DisplayMetrics();
		// Stored in Consts so other screens can size their views from the real display.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Consts.screenWidth = metric.widthPixels;
		Consts.screenHeight = metric.heightPixels;
		Consts.densityDpi = metric.densityDpi;
		Consts.density = metric.density;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean expansionFilesDeliveredCorrect() {
		// The library builds the main expansion file name for version code 524, and doesFileExist
		// checks that file against an expected length of 63385053 bytes; false means a file of the
		// wrong size is not deleted.
		String fileName = Helpers.getExpansionAPKFileName(
				getApplicationContext(), true, 524);

		return Helpers.doesFileExist(getApplicationContext(), fileName,
				63385053L, false);
	}

	

	private void readDeviceId() {		
		// On phones the id becomes the Base64 of the id's UTF-8 bytes, for example "123" gives
		// "MTIz"; NO_WRAP leaves out the trailing newline. On tablets Consts.device_id is left as
		// it was.
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
 
        final String imei = tm.getDeviceId();
        if (!isTablet) {
        	try {
				Consts.device_id = Base64.encodeToString(imei.getBytes("UTF-8"), Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
	}
	
	// Downloader client stuff

	@Override
	public void onServiceConnected(Messenger m) {
		// Through this proxy the service may download over mobile data and gets the stub's
		// messenger, so state and progress come back to this activity.
		IDownloaderService mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);		
		mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
		mRemoteService.onClientUpdated(mDownloadClientMarshaller.getMessenger());
	}

	/**
	 * Static; holds the last overall total from onDownloadProgress and serves as the progress
	 * maximum for unpackZip.
	 */
	private static int maxValue;

	@Override
	public void onDownloadStateChanged(int newState) {
		switch (newState) {
		
		case IDownloaderClient.STATE_DOWNLOADING:
			Log.v("...", "STATE_DOWNLOADING...");
			break;
		// The first STATE_COMPLETED starts a background Decompress. unpackZip runs here on the UI
		// thread only when no background unpack is under way, so the two never write the same
		// files at once.
		case IDownloaderClient.STATE_COMPLETED:
			// The bar is reset to zero before the unpack reuses it.
			pbDownloadExtraFiles.setProgress(0);			
			if (!timeToEnd) {
				timeToEnd = true;
				unpacking = true;
				Decompress decomp = new Decompress();
				decomp.execute();
			}
			
			if (timeToEnd && !unpacking) {
				boolean isUnizp = unpackZip(getExpansionFileName(), Consts.externalFileDirToImage, maxValue);
				if (isUnizp) {
					// Only a full extraction marks the files as unpacked.
					AppPreferences.getAppPreferences(this).setBooleanValue("unzip", true);
				}
			}
			
			// Left true so later STATE_COMPLETED callbacks skip starting another Decompress,
			// though they still reach the unpackZip call above once it has finished.
			timeToEnd = true;
			Log.v("...", "STATE_COMPLETED...");
			break;
		case IDownloaderClient.STATE_FAILED_CANCELED:
			// canceled
			Log.v("...", "STATE_FAILED_CANCELED...");
			break;
		case IDownloaderClient.STATE_FAILED:
			// failed
			Log.v("...", "STATE_FAILED...");
			break;
		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			// failed fetching
			Log.v("...", "STATE_FAILED_FETCHING_URL...");
			break;
		case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
			// failed, sd card is full
			Log.v("...", "STATE_FAILED_SDCARD_FULL...");
			break;
		case IDownloaderClient.STATE_FAILED_UNLICENSED:
			// failed, unlicensed
			Log.v("...", "STATE_FAILED_UNLICENSED...");
			break;
		}
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {		
		// Byte counts are narrowed to int for the ProgressBar, which holds totals up to about 2
		// GB.
		maxValue = (int) progress.mOverallTotal;
		pbDownloadExtraFiles.setMax(maxValue);
		pbDownloadExtraFiles.setProgress((int) progress.mOverallProgress);
	}

	/**
	 * Resolves the main expansion file's name to the full path where the downloader saves it.
	 */
	private String getExpansionFileName() {
		String fileName = Helpers.getExpansionAPKFileName(getApplicationContext(), true, 524);
		fileName = Helpers.generateSaveFileName(getApplicationContext(), fileName);
		return fileName;
	}

	/**
	 * Extracts on the calling thread. Entry names are appended straight to pathToUnzip, which must
	 * end with a separator. The method returns false on any IOException or a failed directory
	 * creation, and true only after the whole archive is read.
	 */
	public boolean unpackZip(String pathTozip, String pathToUnzip, int sizeAllExtractedFiles)
	{
		File pathToImage = new File(pathToUnzip);
		// Creates the target folder, with its parents, before any entry is written.
		pathToImage.mkdirs();
		pbDownloadExtraFiles.setMax(sizeAllExtractedFiles);
	    InputStream is;
	    ZipInputStream zis;
	    try 
	    {
	        String filename;
	        is = new FileInputStream(pathTozip);
	        zis = new ZipInputStream(new BufferedInputStream(is));          
	        ZipEntry ze;
	        byte[] buffer = new byte[1024];
	        int count;
	        long size = 0;

	        while ((ze = zis.getNextEntry()) != null) 
	        {
	            filename = ze.getName();
	            size += ze.getSize();

	            // Need to create directories if not exists, or
	            // it will generate an Exception...
	            if (ze.isDirectory()) {
	               try {
		               File fmd = new File(pathToUnzip + filename);
		               fmd.mkdirs();
	               } catch(Exception e) {
	            	   e.printStackTrace();
	            	   return false;
	               }
	               continue;
	            }
	            
	            // A nested entry's folder exists only if the archive listed it earlier as a
	            // directory entry.
	            FileOutputStream fout = new FileOutputStream(pathToUnzip + filename);
	            while ((count = zis.read(buffer)) != -1) 
	            {
	                fout.write(buffer, 0, count);             
	            }

	            fout.close();               
	            // Closing the entry moves the stream to the next one; getNextEntry reads the next
	            // header.
	            zis.closeEntry();

	        }

	        zis.close();
	    }
	    catch(IOException e)
	    {
	        e.printStackTrace();
	        return false;
	    }

	    return true;
	}
	
	/**
	 * Unpacks the same archive off the UI thread. The bar is shown and sized through
	 * runOnUiThread, progress is published per file, and onPostExecute, which runs on the UI
	 * thread, finishes the setup and retries loadCatalog.
	 */
	private class Decompress extends AsyncTask<Void, Integer, Integer> {

		/**
		 * Running total of the uncompressed sizes reported by the entries read so far; it is what
		 * the bar shows.
		 */
		private int size;
		private Integer totalSize;
		/**
		 * Counts the file entries; it goes out with publishProgress to trigger the bar update.
		 */
		private int per;
		private int totalCompressedLength;
		
		@Override
		protected Integer doInBackground(Void... arg0) {
			FileInputStream fin;
			try {
				fin = new FileInputStream(getExpansionFileName());
				ZipInputStream zin = new ZipInputStream(
						new BufferedInputStream(fin));
				ZipEntry ze = null;
				// The same target folder unpackZip uses, so the preference means the same thing
				// whichever path wrote it.
				String pathToUnzip = Consts.externalFileDirToImage;
				int count;	 
				byte[] buffer = new byte[1024];
				size = 0;
				
				File pathToImage = new File(pathToUnzip);
				pathToImage.mkdirs();
				totalCompressedLength = (int) new File(getExpansionFileName()).length();
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						pbDownloadExtraFiles.setVisibility(View.VISIBLE);
						// The expansion file's length, against which the unpacked byte count
						// is shown.
						pbDownloadExtraFiles.setMax(totalCompressedLength);
						
					}
				});
				

				
				while ((ze = zin.getNextEntry()) != null) {

					String filename = ze.getName();
					size += ze.getSize();
					Log.d("Decompress", "Unzipping " + ze.getName());

					// Need to create directories if not exists, or
					// it will generate an Exception...
					if (ze.isDirectory()) {
						try {
							File fmd = new File(pathToUnzip + filename);
							fmd.mkdirs();
						} catch(Exception e) {
							e.printStackTrace();
						}
				       continue;
				    }
					
					// Incremented before each file is written, so the bar moves as each file
					// starts.
					per++;
					publishProgress(per);
					FileOutputStream fout = new FileOutputStream(pathToUnzip + filename);
					
					while ((count = zin.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}

					fout.close();
					zin.closeEntry();
				}

				zin.close();
				// Written only after the loop ends without an exception, so an unpack that fails
				// is run again on the next launch through onCreate's else branch.
				AppPreferences.getAppPreferences(ctx).setBooleanValue("unzip", true);
			} catch (Exception e) {
				// Any failure is only logged; onPostExecute still runs, and the app carries on to
				// the catalog.
				Log.e("Decompress", "unzip", e);
			}
			
			return totalSize;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Shows the accumulated byte total instead of the published count.
			pbDownloadExtraFiles.setProgress(size);
		};
		
		@Override
		protected void onPostExecute(Integer result) {
			// The setup runs before unpacking is cleared, and unpacking is cleared before
			// loadCatalog, whose guard would otherwise block the beacons request.
			pbDownloadExtraFiles.setVisibility(View.INVISIBLE);
			afterDownloadExtraFile();
			unpacking = false;
			loadCatalog();
			super.onPostExecute(result);
		}
	}

}
