/*
 * Shows one furniture piece with its list of pattern thumbnails plus rows of wall and floor
 * swatches, and swaps the wall or floor background when a local broadcast arrives. The block
 * passed to setArguments, or later to sendBlock, feeds PatternListAdapter. A thumbnail tap goes to
 * setNewFurnitureBitmap, which shows the spinner, starts PhotoManager.downloadPhoto with
 * iPhotoListener and logs analytics, and the listener posts the result into furnitureImageView.
 * MyReceiver is registered in onResume and removed in onStop. It reads an image name and type from
 * the intent and calls setImgWall or setImgFloor, which decode a drawable at half screen size.
 */
package com.solderel.sits.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.solderel.sits.ConfiguratorActivity;
import com.solderel.sits.adapters.ConfiguratorWallItemAdapter;
import com.solderel.sits.core.SitsApplication;
import com.solderel.sits.interfaces.IPhotoListener;
import com.solderel.sits.models.Block;
import com.solderel.sits.models.PatternM;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.PhotoManager;
import com.solderel.sits.utils.Utils;
import com.solderel.sitsapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//fragment which holds thumbnails and pattern list
public class ConfiguratorFragment extends Fragment implements ConfiguratorActivity.BlockListener {
	private View fragmentView = null;
	private ListView listView = null;
	private PatternListAdapter patternListAdapter = null;
	private ConfiguratorActivity.BlockListener blockListener;
	/**
	 * Action MyReceiver listens for; senders must put TYPE_OF_IMG and IMG_NAME_TO_CHANGE extras in
	 * the intent.
	 */
	public static final String UPDATE_CONFIGURATOR_VIEW = "UPDATE_CONFIGURATOR_VIEW";
	private MyReceiver myReceiver;
	/**
	 * Extra key whose value is compared with WALL and FLOOR; any other value matches neither
	 * branch in MyReceiver.
	 */
	public static String TYPE_OF_IMG = "TYPE_OF_IMG";
	public static String WALL = "wall";
	public static String FLOOR = "floor";
	/**
	 * Extra key holding a drawable resource name, resolved by name with getIdentifier.
	 */
	public static String IMG_NAME_TO_CHANGE = "image";
	private ImageView iv_wall;
	private ImageView iv_floor;
	/**
	 * Built in onCreateView and used only to create swatch views once; the views live in a
	 * LinearLayout, so nothing is recycled.
	 */
	private ConfiguratorWallItemAdapter wallItemAdapter;
	private ConfiguratorWallItemAdapter floorItemAdapter;
	private LinearLayout ll_wall_items_container;
	private LinearLayout ll_floor_items_container;
    private Tracker tracker;
	/**
	 * Last name received by MyReceiver, passed to Utils.sendEvent for every event, so pattern
	 * events also carry the latest wall or floor name, or "" before any broadcast.
	 */
	private String itemNameToChange = "";

    /**
     * Must run before the view is created, since onCreateView dereferences block immediately.
     */
    public void setArguments(ConfiguratorActivity.BlockListener blockListener, Block block) {
		this.blockListener = blockListener;
		this.block = block;
	}

	@Override
	public void onStop() {
		// Pairs with onResume, which registers only while myReceiver is null; resetting it lets
		// the next onResume register a new receiver.
		if (myReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		super.onStop();
	}

	/**
	 * Read by onCreateView, onViewCreated and the adapters; sendBlock replaces it as a whole.
	 */
	private volatile Block block;
	/**
	 * Evaluated when the instance is constructed, so Consts.screenWidth must already be set; e.g.
	 * 1080 gives 540.
	 */
	private final int IMAGE_WIDTH = Consts.screenWidth / 2;
	
	public ConfiguratorFragment() {
		// Required empty public constructor
	}
	
	/**
	 * Looks the name up as a drawable in this app's package, decodes a sampled bitmap of half the
	 * screen size on the calling thread, then applies it on the UI thread.
	 */
	public void setImgWall(String name) {
		final int imgID = getActivity().getResources().getIdentifier(name,
				"drawable", getActivity().getPackageName());
		final Bitmap newBitmap = Utils.decodeSampledBitmapFromResource(getResources(), imgID, Consts.screenWidth / 2,
                Consts.screenHeight / 2);
		// The view update and its event run on the UI thread, where Android views must be touched.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iv_wall.setImageBitmap(newBitmap);
				sendFlurryAndGAEvent("ConfiguratorWallChanged", "Configurator", "Wall changed", imgID);
			}
		});

	}
	
	/**
	 * Same steps as setImgWall, aimed at the floor view and with its own event name.
	 */
	public void setImgFloor(String name) {
		final int imageID = getActivity().getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
        final Bitmap newBitmap = Utils.decodeSampledBitmapFromResource(getResources(), imageID, Consts.screenWidth / 2,
                Consts.screenHeight / 2);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iv_floor.setImageBitmap(newBitmap);
                sendFlurryAndGAEvent("ConfiguratorFloorChanged", "Configurator", "Floor changed", imageID);
			}
		});

	}

    /**
     * Flurry gets the resource or image id under "Furniture id"; the Google Analytics event gets
     * the category, action, itemNameToChange and value 1.
     */
    private void sendFlurryAndGAEvent(String flurryEventName, String category, String action, int imageID) {
        Map<String, String> flurryMap = new HashMap<String, String>();
        flurryMap.put("Furniture id", String.valueOf(imageID));
        FlurryAgent.logEvent(flurryEventName, flurryMap);

        Utils.sendEvent(tracker, category, action, itemNameToChange, 1L);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_configurator, container, false);
        furnitureImageView = (ImageView) fragmentView.findViewById(R.id.furniture_image_pattern);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.configurator_progressbar);
		listView = (ListView) fragmentView.findViewById(R.id.patterns_listView);
		wallItemAdapter = new ConfiguratorWallItemAdapter(getActivity(),
                Consts.CONFIGURATOR_WALLS_ID);
		ll_wall_items_container = (LinearLayout) fragmentView.findViewById(R.id.ll_wall);

		floorItemAdapter = new ConfiguratorWallItemAdapter(getActivity(),
                Consts.CONFIGURATOR_FLOOR_ID);
		ll_floor_items_container = (LinearLayout) fragmentView.findViewById(R.id.ll_floor);

		// The adapter's getView is called directly with no convertView and no parent, so each
		// swatch gets its own view and all of them exist at once.
		int adapterWallCount = wallItemAdapter.getCount();
		for (int i = 0; i < adapterWallCount; i++) {
			View item = wallItemAdapter.getView(i, null, null);
			ll_wall_items_container.addView(item);
		}
		int adapterFloorCount = floorItemAdapter.getCount();
		for (int i = 0; i < adapterFloorCount; i++) {
			View item = floorItemAdapter.getView(i, null, null);
			ll_floor_items_container.addView(item);
		}
		
		iv_wall = (ImageView) fragmentView.findViewById(R.id.wallImageView);
		iv_floor = (ImageView) fragmentView.findViewById(R.id.floorImageView);
		
        // The tracker must be set before the first setNewFurnitureBitmap call sends its event.
        SitsApplication sitsApplication = (SitsApplication) getActivity()
                .getApplication();

        tracker = sitsApplication.getDefaultTracker();

		// Reads block.getPatterns(), so block must be non-null here.
		patternListAdapter = new PatternListAdapter(getActivity(), block);
		listView.setAdapter(patternListAdapter);
		// An empty pattern list shows no pattern; onViewCreated guards it the same way.
		if (!block.getPatterns().isEmpty()) {
			PatternM firstPattern = block.getPatterns().get(0);
			setNewFurnitureBitmap(firstPattern.getImageId(), IMAGE_WIDTH);
		}

		return fragmentView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs right after onCreateView, which already requested the first pattern, so the first
		// image is downloaded and logged twice.
		if (!block.getPatterns().isEmpty()) {
			PatternM firstPattern = block.getPatterns().get(0);
			setNewFurnitureBitmap(firstPattern.getImageId(), IMAGE_WIDTH);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		// The null check keeps a second onResume without an onStop in between from registering
		// twice.
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(UPDATE_CONFIGURATOR_VIEW);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, intentFilter);
		}
		
		super.onResume();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The spinner stays visible until a callback hides it. The event is sent when the download
	 * starts, so failed loads are logged too. Each call starts its own download, and the response
	 * that arrives last is the one shown.
	 */
	void setNewFurnitureBitmap(int imageId, int imageWidth){
        progressBar.setVisibility(View.VISIBLE);
        PhotoManager.downloadPhoto(imageId,imageWidth,getActivity(),iPhotoListener);
        sendFlurryAndGAEvent("ConfiguratorPatternChanged", "Configurator", "Pattern changed", imageId);
	}

    ImageView furnitureImageView = null;
    ProgressBar progressBar = null;

    /**
     * Both callbacks post to the page's own views, so a download that ends after the page is gone
     * touches neither the fragment nor its activity.
     */
    IPhotoListener iPhotoListener = new IPhotoListener() {
        @Override
        public void onResponseOK(final Bitmap bitmap) {
            final Bitmap tempbitmap = bitmap;
            furnitureImageView.post(new Runnable() {
                @Override
                public void run() {
                    // Wrapping the bitmap with the view's resources lets the drawable use the
                    // screen density.
                    BitmapDrawable newFurnitureDrawble = new BitmapDrawable(furnitureImageView.getResources(), tempbitmap);
                    progressBar.setVisibility(View.GONE);
                    furnitureImageView.setImageDrawable(newFurnitureDrawble);
                    furnitureImageView.invalidate();
                }
            });

        }

        @Override
        public void onResponseError(int responseCode) {
            // Only the spinner is hidden; the image already shown stays in place.
            Log.e(TAG, "Błąd podczas pobirania grafiki");
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    };


    private static final String TAG = "ConfiguratorFragment";

	@Override
	public void sendBlock(Block b) {
		// Replaces the block and rebuilds the adapter, then loads the new block's first pattern,
		// if it has one.
		this.block = b;
		final PatternM firstPattern = block.getPatterns().isEmpty() ? null : block.getPatterns().get(0);

		Log.i("configurator", "block changed. Name: " + block.getName());
		// A new adapter is built because PatternListAdapter keeps the list from the block it was
		// given, so the old adapter would still show the old block.
		patternListAdapter = new PatternListAdapter(getActivity(), block);
		listView.setAdapter(patternListAdapter);
        if (firstPattern != null) setNewFurnitureBitmap(firstPattern.getImageId(), IMAGE_WIDTH);
	}

	/**
	 * Shows whatever list block.getPatterns() returned at construction; each row is a tappable
	 * thumbnail that loads that pattern's full image.
	 */
	class PatternListAdapter extends BaseAdapter {

		Context context = null;
		LayoutInflater layoutInflater = null;
		ArrayList<PatternM> patternMsArrayList = new ArrayList<PatternM>();

		public PatternListAdapter(Context context, Block block) {
			this.context = context;
			this.patternMsArrayList = block.getPatterns();
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return patternMsArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Uses the pattern model's id, so row ids stay tied to patterns, not to positions.
			return patternMsArrayList.get(position).getId();
		}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int currPosition = position;
            ViewHolder holder;

            // New rows are inflated once and store their ImageView in the tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = layoutInflater.inflate(R.layout.configurator_pattern_list_item,
                                                     null);

                holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_pattern_imageView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            PatternM tempPattern = patternMsArrayList.get(position);
            int imageID = tempPattern.getThumbnailId();
			// The thumbnail drawable name is "c_" plus the thumbnail id; e.g. id 42 looks up the
			// drawable named "c_42".
			String fileName = "c_" + String.valueOf(imageID);
			int drawableResourceId = getActivity().getResources().getIdentifier(
					fileName, "drawable", ConfiguratorFragment.this.getActivity().getPackageName());
			holder.imageView.setBackgroundResource(drawableResourceId);

            // The listener is replaced on every bind, so a recycled row acts on the position it
            // now shows, held in currPosition.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list is read at click time, so the tap loads the full image id of the
                    // pattern at that position.
                    PatternM patternM = patternMsArrayList.get(currPosition);
                    int furnitureImageID = patternM.getImageId();
                    setNewFurnitureBitmap(furnitureImageID, IMAGE_WIDTH);
                }
            });

			return convertView;
		}

	}

	/**
	 * Caches the row's ImageView in the view tag.
	 */
	private class ViewHolder {

		public ImageView imageView = null;

	}

	/**
	 * Registered on LocalBroadcastManager for UPDATE_CONFIGURATOR_VIEW; routes the named image to
	 * the wall or the floor view.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
            // Stored before routing so the analytics event sent after the image change carries
            // this name.
            itemNameToChange = bundle.getString(IMG_NAME_TO_CHANGE);
			// Two independent checks. A type that is neither floor nor wall still updates
			// itemNameToChange but changes no image.
			if (bundle.getString(TYPE_OF_IMG).equals(FLOOR)) {
				setImgFloor(itemNameToChange);
			}
			if (bundle.getString(TYPE_OF_IMG).equals(WALL)) {
				setImgWall(itemNameToChange);
			}

		}

	}

}
