/*
 * Gathers the string names and process-wide values the rest of the app shares. LABEL_ constants
 * are element names in the server's XML, KEY_ constants are column names in the local SQL database
 * and TABLE_ constants are its table names; the two name sets often differ in spelling, so each
 * side must use its own constant. Non-final statics such as device_id, the distributor contacts,
 * the file paths and the screen metrics are global state that some code must assign before other
 * code reads it. The FLURRY_ and GA_ names label analytics events, and two lists hold the image
 * name pairs for the configurator's walls and floors.
 */
package com.solderel.sits.utils;

import com.solderel.sits.models.ConfiguratorImgPairM;

import java.util.ArrayList;

public class Consts {

	/**
	 * This is a compile-time constant, like every static final String and primitive with a literal
	 * here, so the compiler copies its value into each class that uses it; after a change those
	 * classes must be rebuilt. It is a String, so comparisons against it need equals, not ==.
	 */
	public final static String FABRICS_COLLECTION_IDENTIFIER = "3";

	/**
	 * Mutable and shared by the whole process; it starts as an empty string, so a read before any
	 * assignment gets "" rather than null.
	 */
	public static String device_id = "";

	/**
	 * Neither is final nor initialised, so both stay null until some code assigns them; readers
	 * must allow for null.
	 */
	public static String DISTRIBUTOR_EMAIL;
	public static String DISTRIBUTOR_PHONE;

	/**
	 * The value already ends in a slash, so a path joined to it should not begin with one.
	 */
	public static final String SERWER_ADDRESS = "http://api.example:8000/";

	/* Labels to get XML data from server */
	public static final String LABEL_DESCRIPTION = "description";
	/**
	 * Several labels differ from the KEY_ column for the same field, for example new_price here
	 * against newPrice, so a value read under a label has to be stored under the matching KEY_
	 * constant, not under the same text.
	 */
	public static final String LABEL_NEW_PRICE = "new_price";
	public static final String LABEL_OLD_PRICE = "old_price";
	public static final String LABEL_SIGN = "sign";
	public static final String LABEL_MAJOR = "major";
	public static final String LABEL_IMAGE_ID_TO_DOWNLOAD_PATTERN = "image_id";
	public static final String LABEL_ID = "id";
	public static final String LABEL_CATEGORIES = "categories";
	public static final String LABEL_COUNTRY = "country";
	public static final String LABEL_DESIGNER_ID = "designer";
	public static final String LABEL_DISTRIBUTOR_ID = "distributor_id";
	/**
	 * Coordinates arrive as gps_lat and gps_long but the matching columns are KEY_LATITIDE and
	 * KEY_LONGITUDE.
	 */
	public static final String LABEL_GPS_LAT = "gps_lat";
	public static final String LABEL_GPS_LONG = "gps_long";
	public static final String LABEL_AVATAR = "avatar";
	public static final String LABEL_THUMBNAIL_ID = "thumb";
	public static final String LABEL_IMAGE_ID = "image";
	public static final String LABEL_ADDRESS = "address";
	public static final String LABEL_PHONE = "telephone";
	public static final String LABEL_NAME = "name";
	public static final String LABEL_FURNITURE_ID = "furniture_id";
	public static final String LABEL_ORDER = "order";
	public static final String LABEL_TYPE = "type";
	public static final String LABEL_DESIGNERS = "designers";
	public static final String LABEL_PATTERNS = "patterns";
	public static final String LABEL_FURNITURES = "furnitures";
	public static final String LABEL_DISTRIBUTORS = "distributors";
	public static final String LABEL_BLOCKS = "blocks";
	public static final String LABEL_SHOPS = "shops";
	/**
	 * The server names this list backgrounds, while the local table for it is TABLE_ROOM_DECOR.
	 */
	public static final String LABEL_ROOM_DECOR = "backgrounds";
	public static final String LABEL_UUID = "uuid";
	/**
	 * Fourteen labels follow one pattern: a three-letter day followed by _open_from or _open_to,
	 * from mon to sun.
	 */
	public static final String LABEL_MONDAY_OPEN_FROM = "mon_open_from";
	public static final String LABEL_MONDAY_OPEN_TO = "mon_open_to";
	public static final String LABEL_TUESDAY_OPEN_FROM = "tue_open_from";
	public static final String LABEL_TUESDAY_OPEN_TO = "tue_open_to";
	public static final String LABEL_WEDNESDAY_OPEN_FROM = "wed_open_from";
	public static final String LABEL_WEDNESDAY_OPEN_TO = "wed_open_to";
	public static final String LABEL_THURSDAY_OPEN_FROM = "thu_open_from";
	public static final String LABEL_THURSDAY_OPEN_TO = "thu_open_to";
	public static final String LABEL_FRIDAY_OPEN_FROM = "fri_open_from";
	public static final String LABEL_FRIDAY_OPEN_TO = "fri_open_to";
	public static final String LABEL_SATURDAY_OPEN_FROM = "sat_open_from";
	public static final String LABEL_SATURDAY_OPEN_TO = "sat_open_to";
	public static final String LABEL_SUNDAY_OPEN_FROM = "sun_open_from";
	public static final String LABEL_SUNDAY_OPEN_TO = "sun_open_to";
	public static final String LABEL_MINOR = "minor";
	/**
	 * The text is the negative do_not_show_on_list even though the constant is named for showing,
	 * so the stored value reads in the opposite sense to the name.
	 */
	public static final String LABEL_SHOW_ON_LIST = "do_not_show_on_list";
	public static final String LABEL_IBEACONS = "beacons";
	/**
	 * Unlike the other labels these two are camelCase, so they must be matched exactly as written.
	 */
	public static final String LABEL_LOCKED_COUNTRIES = "lockedCountries";
	public static final String LABEL_ALLOWED_SHOPS = "allowedShops";
	public static final String LABEL_PATTERN_ID = "pattern_id";
	public static final String LABEL_SHOP_ID = "shop_id";
	public static final String LABEL_SPECIAL = "special";
	public static final String LABEL_TECHNICAL_MODEL_GRAPHIC_ID = "technical_model_graphic_id";
	public static final String LABEL_GALLERY = "gallery";
	public static final String LABEL_GALLERY_MAIN_ID = "gallery_main_id";
	public static final String LABEL_GALLERY_MAIN_DESCRIPTION = "main_gallery_description";
	public static final String LABEL_SAYDUCK = "sayduck";
	public static final String LABEL_SYLLABLE_NAME = "syllable_name";
	/**
	 * The constant name has a doubled N, but its value is the plain share_link.
	 */
	public static final String LABEL_SHARE_LINNK = "share_link";
	public static final String LABEL_RANGE_ENTRANCE_MESSAGE = "range_entrance_message";
	public static final String LABEL_CURRENCY = "currency";
	public static final String LABEL_OVERLAY_COLOR = "overlay_color";
	public static final String LABEL_PHOTO_GALLERY_ID = "photo_gallery_id";
	public static final String LABEL_PHOTO_X = "photo_x";
	public static final String LABEL_PHOTO_Y = "photo_y";
	public static final String LABEL_PHOTO_ID = "photo_id";
	public static final String LABEL_PHONE_NUMBER = "phone_number";
	public static final String LABEL_EMAIL = "email";
	public static final String LABEL_COLLECTION = "collection";

	/* Keys that are used in local SQL database */

	public static final String KEY_AVATAR = "avatar";
	/**
	 * Most keys are camelCase (newPrice, thumbnailId), while some keep the label's snake_case
	 * text, so neither form can be derived from the other.
	 */
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_CATEGORIES = "categories";
	public static final String KEY_NEW_PRICE = "newPrice";
	public static final String KEY_OLD_PRICE = "oldPrice";
	public static final String KEY_SIGN = "sign";
	public static final String KEY_ID = "id";
	public static final String KEY_DESIGNER_ID = "designer_id";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_LATITIDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_THUMBNAIL_ID = "thumbnailId";
	public static final String KEY_IMAGE_ID = "imageId";
	public static final String KEY_PHONE = "phone";
	/**
	 * The column is mail, while the server label LABEL_EMAIL is email.
	 */
	public static final String KEY_EMAIL = "mail";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_NAME = "name";
	public static final String KEY_FURNITURE_ID = "furnitureId";
	/**
	 * The column is orderr rather than order; ORDER is a reserved word in SQL, so an unquoted
	 * column named order would break statements that use it.
	 */
	public static final String KEY_ORDER = "orderr";
	public static final String KEY_TYPE = "type";
	public static final String KEY_MINOR = "minor";
	public static final String KEY_MAJOR = "major";
	/**
	 * KEY_SEND_HIDE, KEY_SEND_NOTIFICATION and KEY_LIMITED_OFFER have no LABEL_ counterpart in
	 * this class.
	 */
	public static final String KEY_SEND_HIDE = "doNotSendHide";
	/**
	 * Same text as LABEL_SHOW_ON_LIST and, like it, snake_case among mostly camelCase keys.
	 */
	public static final String KEY_SHOW_ON_LIST = "do_not_show_on_list";
	public static final String KEY_SEND_NOTIFICATION = "doNotSendNotification";
	public static final String KEY_MONDAY_OPEN_FROM = "mondayOpenFrom";
	public static final String KEY_MONDAY_OPEN_TO = "mondayOpenTo";
	public static final String KEY_TUESDAY_OPEN_FROM = "tuesdayOpenFrom";
	public static final String KEY_TUESDAY_OPEN_TO = "tuesdayOpenTo";
	/**
	 * Wednesday columns use wednes, not wednesday like the other days, so column names cannot be
	 * built from full day names.
	 */
	public static final String KEY_WEDNESDAY_OPEN_FROM = "wednesOpenFrom";
	public static final String KEY_WEDNESDAY_OPEN_TO = "wednesOpenTo";
	public static final String KEY_THURSDAY_OPEN_FROM = "thursdayOpenFrom";
	public static final String KEY_THURSDAY_OPEN_TO = "thursdayOpenTo";
	public static final String KEY_FRIDAY_OPEN_FROM = "fridayOpenFrom";
	public static final String KEY_FRIDAY_OPEN_TO = "fridayOpenTo";
	public static final String KEY_SATURDAY_OPEN_FROM = "saturdayOpenFrom";
	public static final String KEY_SATURDAY_OPEN_TO = "saturdayOpenTo";
	public static final String KEY_SUNDAY_OPEN_FROM = "sundayOpenFrom";
	public static final String KEY_SUNDAY_OPEN_TO = "sundayOpenTo";
	public static final String KEY_PATTERN = "pattern";
	public static final String KEY_SHOP_ID = "shopId";
	public static final String KEY_OVERLAY_COLOR = "overlayColor";
	public static final String KEY_TECHNICAL_MODEL_GRAPHIC_ID = "technicalModelGraphicId";
	public static final String KEY_GALLERY = "gallery";
	public static final String KEY_GALLERY_MAIN_ID = "galleryMainId";
	/**
	 * Kept in snake_case with the same text as LABEL_GALLERY_MAIN_DESCRIPTION, unlike the
	 * neighbouring camelCase key galleryMainId.
	 */
	public static final String KEY_GALLERY_MAIN_DESCRIPTION = "main_gallery_description";
	public static final String KEY_LIMITED_OFFER = "limited_offer";
	public static final String KEY_SPECIAL = "special";
	public static final String KEY_SAYDUCK = "sayduck";
	public static final String KEY_SYLLABLE_NAME = "syllableName";
	public static final String KEY_SHARE_LINK = "shareLink";
	public static final String KEY_RANGE_ENTRANCE_MESSAGE = "rangeEntranceMessage";
	public static final String KEY_PHOTO_GALLERY_ID = "photoGalleryId";
	public static final String KEY_PHOTO_X = "photoX";
	public static final String KEY_PHOTO_Y = "photoY";
	public static final String KEY_PHOTO_ID = "photoId";
	public static final String KEY_UUID = "uuid";
	public static final String KEY_CURRENCY = "currency";
	public static final String KEY_COLLECTION = "collection";
	/* constants for table labels in local SQL database */
	public static final String TABLE_ROOM_DECOR = "roomDecor";
	/**
	 * Each table name is singular, while the server lists use plural labels such as LABEL_SHOPS
	 * and LABEL_PATTERNS.
	 */
	public static final String TABLE_FAVORITE = "favorite";
	public static final String TABLE_SHOP = "shop";
	public static final String TABLE_BLOCK = "block";
	public static final String TABLE_DISTRIBUTOR = "distributor";
	public static final String TABLE_CATEGORY = "category";
	public static final String TABLE_PATTERN = "pattern";
	public static final String TABLE_DESIGNER = "designer";
	public static final String TABLE_FURNITURE = "furniture";
	public static final String TABLE_IBEACON = "ibeacon";

	public static final long packageSize = 63385053l;

	// file endings
	public static final String FILE_JPEG = ".jpeg";
	/**
	 * Each ending includes its leading dot, so it can be compared with or appended to a file name
	 * as it stands; jpeg and jpg are separate constants.
	 */
	public static final String FILE_JPG = ".jpg";
	public static final String FILE_PNG = ".png";
	/**
	 * A prefix only, with no dot or extension.
	 */
	public static final String FILE_NAME = "file_";

	// application
	public static String appFilePath;
	/**
	 * All five paths are mutable and null until assigned, so they must be set before any code that
	 * builds a file location from them runs.
	 */
	public static String appFilePathToImage;
	public static String internalFildeDirToImage;
	public static String externalFileDir;
	public static String externalFileDirToImage;

	/**
	 * These start at 0; dividing by density before it is set gives Infinity or NaN, and an int
	 * division by screenWidth or screenHeight throws ArithmeticException.
	 */
	public static float density;
	public static int screenHeight;
	public static int screenWidth;
	public static int densityDpi;

	/**
	 * Both hold key names, not the registered version or registration id themselves.
	 */
	public static final String REGISTERED_APP_VERSION = "registeredAppVersion";

	public static final String REGISTRATION_ID = "registerId";

	public static final int versionCode = 524;

	/**
	 * Bundle extra key for the photo id
	 */
	public static final String EXTRAS_PHOTO_ID = "idPhoto";
	/**
	 * Extras must be read back with the same constant that wrote them, or the lookup finds
	 * nothing.
	 */
	public static final String EXTRAS_PRODUCT_ID = "idProduct";

	/**
	 * Keys for the parameter map attached to Flurry events; they contain spaces, which map keys
	 * allow.
	 */
	public static final String FLURRY_MAP_KEY_ID = "Furniture id";
	public static final String FLURRY_MAP_KEY_NAME = "Fabric name";

	/**
	 * Flurry events are single names, while the GA_ constants below split an event into a category
	 * and an action.
	 */
	public static final String FLURRY_EVENT_APP_FIRST_LAUNCH = "AppFirstLaunch";

	public static final String FLURRY_EVENT_FURNITURE_DISPLAYED = "FurnitureDisplayed";
	public static final String FLURRY_EVENT_FABRIC_DISPLAYED = "FabricDisplayed";
	public static final String FLURRY_EVENT_CONFIGURATOR_WALL_CHANGED = "ConfiguratorWallChanged";
	public static final String FLURRY_EVENT_CONFIGURATOR_FLOOR_CHANGED = "ConfiguratorFloorChanged";
	public static final String FLURRY_EVENT_CONFIGURATOR_PATTERN_CHANGED = "ConfiguratorPatternChanged";
	public static final String FLURRY_EVENT_ADDED_TO_WISHLIST = "FurnitureAddedToWishlist";
	public static final String FLURRY_EVENT_SAYDUCK_OPENED = "SayduckOpened";
	/**
	 * Package-private, unlike most members here, so only classes in com.solderel.sits.utils can
	 * use it.
	 */
	static final String FLURRY_EVENT_STORE_CALLED = "StoreCalled";
	public static final String FLURRY_EVENT_EMAIL_SENT = "SupportEmailSent";
	public static final String FLURRY_EVENT_NAVIGATION_OPENED = "NavigationOpened";
	static final String FLURRY_EVENT_LOCK_SCREEN_NOTIFICATION = "PressedLockScreenNotification";
	public static final String FLURRY_EVENT_PRODUCT_NOTIFICATION_PANEL = "PressedProductNotificationPanel";
	public static final String FLURRY_EVENT_ABOUT_OPENED = "AboutInfoDisplayed";
	public static final String FLURRY_EVENT_SHARED_ON_FACEBOOK = "SharedFurnitureOnFacebook";
	public static final String FLURRY_EVENT_SHARED_ON_PINTEREST = "SharedFurnitureOnPinterest";
	public static final String FLURRY_EVENT_SHARED_ON_TWITTER = "SharedFurnitureOnTwitter";
	
	/**
	 * Categories are sent together with a GA_ACTION_ value; NotificationOnBar, for example, sends
	 * GA_CATEGORY_LOCK_SCREEN_NOTIFICATION with GA_ACTION_PRESSED.
	 */
	public static final String GA_CATEGORY_APP = "App";
	public static final String GA_CATEGORY_FURNITURE = "Furniture";
	public static final String GA_CATEGORY_FABRIC = "Fabric";
	public static final String GA_CATEGORY_CONFIGURATOR = "Configurator";
	public static final String GA_CATEGORY_SAYDUCK = "Sayduck";
	public static final String GA_CATEGORY_STORE = "Store";
	/**
	 * Package-private; NotificationOnBar can use it only because it sits in the same package.
	 */
	static final String GA_CATEGORY_LOCK_SCREEN_NOTIFICATION = "Lock screen notification";
	public static final String GA_CATEGORY_PRODUCT_NOTIFICATION_PANEL = "Product notification panel";
	public static final String GA_CATEGORY_ABOUT = "About";
	
	public static final String GA_ACTION_DISPLAYED = "Displayed";
	public static final String GA_ACTION_FLOOR_CHANGED = "Floor changed";
	public static final String GA_ACTION_PATTERN_CHANGED = "Pattern changed";
	public static final String GA_ACTION_WALL_CHANGED = "Wall changed";
	public static final String GA_ACTION_WISHLISTED = "Wishlisted";
	public static final String GA_ACTION_OPENED = "Opened";
	/**
	 * Package-private, so it is visible only inside com.solderel.sits.utils.
	 */
	static final String GA_ACTION_CALLED = "Called";
	public static final String GA_ACTION_EMAIL_SENT = "Email sent";
	public static final String GA_ACTION_FIRST_LAUNCH = "First launch";
	public static final String GA_ACTION_NAVIGATION_OPENED = "Navigation opened";
	public static final String GA_ACTION_PRESSED = "Pressed";
	public static final String GA_ACTION_SHARED_ON_FACEBOOK = "Shared on Facebook";
	public static final String GA_ACTION_SHARED_ON_PINTEREST = "Shared on Pinterest";
	public static final String GA_ACTION_SHARED_ON_TWITTER = "Shared on Twitter";

	/**
	 * Filled by double-brace initialisation, which makes an anonymous ArrayList subclass. Only the
	 * reference is final; the list itself can still be changed at run time by any caller.
	 */
	public static final ArrayList<ConfiguratorImgPairM> CONFIGURATOR_WALLS_ID = new ArrayList<ConfiguratorImgPairM>() {
		{
			// In each pair the first name is the mini variant and the second the full one; the
			// five entries keep their insertion order.
			add(new ConfiguratorImgPairM("wall_mini_1502", "wall_1503"));
			add(new ConfiguratorImgPairM("wall_mini_1505", "wall_1506"));
			add(new ConfiguratorImgPairM("wall_mini_1507", "wall_1508"));
			add(new ConfiguratorImgPairM("wall_mini_1510", "wall_1511"));
			add(new ConfiguratorImgPairM("wall_mini_1513", "wall_1514"));
		}
	};

	/**
	 * Built the same way as CONFIGURATOR_WALLS_ID, with five mini and full floor name pairs.
	 */
	public static final ArrayList<ConfiguratorImgPairM> CONFIGURATOR_FLOOR_ID = new ArrayList<ConfiguratorImgPairM>() {
		{
			add(new ConfiguratorImgPairM("floor_mini_1516", "floor_1517"));
			add(new ConfiguratorImgPairM("floor_mini_1518", "floor_1519"));
			add(new ConfiguratorImgPairM("floor_mini_1524", "floor_1525"));
			add(new ConfiguratorImgPairM("floor_mini_1526", "floor_1527"));
			add(new ConfiguratorImgPairM("floor_mini_1531", "floor_1532"));
		}
	};

	public static final String KEY_IS_UNZIP = "unzip";

	/**
	 * NotificationDateHelper stores the last notification time under this preference key as text
	 * in the yyyy-MM-dd HH:mm format.
	 */
	public static final String PREFS_NOTIFICATION_DATE = "sitsApp.preferencesKey.lastNotificationDate";
	public static final String LAST_CLOSEST_BEACON_ID = "lastClosestBeaconID";
	
}
