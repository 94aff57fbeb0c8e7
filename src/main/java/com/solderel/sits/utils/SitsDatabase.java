/*
 * Keeps the app's local catalogue in one SQLite database. It holds furniture with its blocks and
 * categories, beacons that link furniture to shops, and shops with opening hours and coordinates.
 * It also holds patterns, room decor, favourites, designers and distributors. One helper is shared
 * through getDBInstance, and most methods are synchronized on it. Each read builds raw SQL, copies
 * every cursor row into ContentValues and turns it into a model object, sometimes calling other
 * readers per row, as furniture does for categories, blocks and patterns. Most add methods write
 * only when no matching row exists; addIBeacon replaces and addDistributor always inserts.
 */
package com.solderel.sits.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Pair;

import com.solderel.sits.enums.BackgroundEnum;
import com.solderel.sits.models.Block;
import com.solderel.sits.models.Category;
import com.solderel.sits.models.DesignerM;
import com.solderel.sits.models.DistributorM;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.models.PatternM;
import com.solderel.sits.models.RoomDecor;
import com.solderel.sits.models.Shop;
import com.solderel.sits.models.WorkHour;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a SQLiteOpenHelper, the framework calls onCreate on the first open of Sits.db and onUpgrade
 * when the stored version is lower than DATABASE_VERSION; both run inside the getReadableDatabase
 * call in the constructor. Most public methods are synchronized on this one instance. Nested
 * reads, such as getFurniture calling getBlockForFurnitureByFurnitureId, which calls
 * getPatternsForBlock, re-enter that lock on the same thread.
 */
public class SitsDatabase extends SQLiteOpenHelper {

    /**
     * The one shared helper, assigned only by the getDBInstance methods.
     */
    private static SitsDatabase instance = null;

    /**
     * Connection shared by the instance methods. Every method that uses this field first reassigns
     * it from getReadableDatabase or getWritableDatabase, so it never relies on the value left by
     * an earlier call. The helper hands back its cached connection and opens it again if
     * getAllShops or getAllDistributors closed it.
     */
    private SQLiteDatabase db;
    
    /**
     * Context stored by the first construction. It lets the no-argument getDBInstance build the
     * helper without a caller-supplied context, and being static it is kept for the life of the
     * process.
     */
    private static Context ctx = null;
    
    private static
    final String DATABASE_NAME = "Sits.db";
    /**
     * Raising this number makes onUpgrade run on the next open. That drops most tables and
     * rebuilds them empty.
     */
    private static final int DATABASE_VERSION = 23;
    /**
     * Starts true and is set to false only by onCreate, which onUpgrade also calls; nothing in
     * this class sets it back to true. After a fresh or upgraded database has been opened in this
     * process, it therefore reads false.
     */
    public static boolean isDBactual = true;

    /**
     * Creates the shared helper on the first call. Later calls return that same instance and
     * ignore their context argument.
     */
    public static
    SitsDatabase getDBInstance(Context context) {
    	if (instance == null)
    	{
    		instance = new SitsDatabase(context);
    	}
    	
    	return instance;
    }
    
    /**
     * Returns null until a call to getDBInstance(Context) has run the constructor and stored ctx.
     * After that it returns the shared instance, building it from the stored context if instance
     * is still null.
     */
    public static
    SitsDatabase getDBInstance() {
    	if (ctx!=null)
    	{
	    	if (instance == null)
	    	{
	    		instance = new SitsDatabase(ctx);
	    	}
    	}
    	else
    	{
    		return null;
    	}
    	
    	return instance;
    }

    /**
     * Private so that callers go through getDBInstance. Opening the database here makes the
     * framework run onCreate or onUpgrade at once, so isDBactual already shows a fresh or upgraded
     * database by the time getDBInstance returns.
     */
    private
    SitsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // ctx is stored before the database is opened. If opening throws, instance stays null but
        // ctx is kept, so getDBInstance() tries the construction again.
        ctx = context;
        this.db = this.getReadableDatabase();
    }

    /**
     * Creates ten tables with IF NOT EXISTS. When onUpgrade calls this, any table it did not drop
     * keeps its rows and its old schema. Columns declared BOOL hold whatever number the add
     * methods bind, and every reader treats only 1 as true. Shop coordinates live in TEXT columns
     * and are cast or parsed back into numbers when read.
     */
    @Override
    public
    void onCreate(SQLiteDatabase db) {
        // Also reached from onUpgrade, so an upgrade clears the flag as well.
        isDBactual = false;
        
        // Opening hours are stored as two TEXT columns per weekday, filled from the shop's
        // WorkHour and passed back to the WorkHour constructor in the same Monday-to-Sunday order.
        String CREATE_TABLE_SHOP = "CREATE TABLE IF NOT EXISTS shop(id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "phone TEXT," +
                "mail TEXT," +
                "address TEXT," +
                "country TEXT," +
                "mondayOpenFrom TEXT," +
                "mondayOpenTo TEXT," +
                "tuesdayOpenFrom TEXT," +
                "tuesdayOpenTo TEXT," +
                "wednesOpenFrom TEXT," +
                "wednesOpenTo TEXT," +
                "thursdayOpenFrom TEXT," +
                "thursdayOpenTo TEXT," +
                "fridayOpenFrom TEXT," +
                "fridayOpenTo TEXT," +
                "saturdayOpenFrom TEXT," +
                "saturdayOpenTo TEXT," +
                "sundayOpenFrom TEXT," +
                "sundayOpenTo TEXT," +
                "latitude TEXT," +
                "longitude TEXT," +
                "do_not_show_on_list BOOL," +
                "special BOOL )";

        // categories holds the JSON text passed to addFurniture, sayduck holds 1 or 0, and orderr
        // sets the order used by getFurnitures and by comareFurnitures.
        String CREATE_TABLE_FURNITURE = "CREATE TABLE IF NOT EXISTS furniture(id INTEGER PRIMARY KEY," +
                "designer_id INTEGER," +
                "lockedCountries TEXT," +
                "collection TEXT," +
                "galleryMainId INTEGER," +
                "name TEXT," +
                "syllableName TEXT," +
                "description TEXT," +
                "categories TEXT," +
                "overlayColor TEXT," +
                "gallery TEXT," +
                "photoId INTEGER," +
                "photoX INTEGER," +
                "photoY INTEGER," +
                "shareLink TEXT," +
                "sayduck INTEGER," +
                "orderr INTEGER," +
        		"main_gallery_description TEXT)";

        // A row links one furniture id to one shop id. It is found by uuid, major and minor in
        // getIBeaconByMinorAndMajor, and uuid is always written upper-cased.
        String CREATE_TABLE_IBEACON = "CREATE TABLE IF NOT EXISTS ibeacon(id INTEGER PRIMARY KEY," +
                "uuid TEXT," +
                "minor INTEGER," +
                "major INTEGER," +
                "oldPrice REAL," +
                "newPrice REAL," +
                "photoId INTEGER," +
                "photoX INTEGER," +
                "photoY INTEGER," +
                "rangeEntranceMessage TEXT," +
                "shopId INTEGER," +
                "furnitureId INTEGER," +
                "doNotSendNotification BOOL," +
                "doNotSendHide BOOL," +
                "limited_offer BOOL," +
                "photoGalleryId INTEGER, " +
                "currency TEXT "+
                ")";
        
        String CREATE_TABLE_PATTERN = "CREATE TABLE IF NOT EXISTS pattern(id INTEGER PRIMARY KEY," +
        		"thumbnailId INTEGER," +
        		"name TEXT" +
        		" )";
        
        String CREATE_TABLE_CATEGORIES = "CREATE TABLE IF NOT EXISTS category(id INTEGER PRIMARY KEY," +
        		"name TEXT" +
        		" )";
        
        String CREATE_TABLE_ROOM_DECOR = "CREATE TABLE IF NOT EXISTS roomDecor(id INTEGER PRIMARY KEY," +
        		"type INTEGER," +
        		"name TEXT," +
        		"imageId INTEGER," +
        		"thumbnailId INTEGER" +
        		" )";

        // Has no primary key. addBlock keeps the pair of furnitureId and technicalModelGraphicId
        // unique by checking first, and pattern holds a JSON array read by getPatternsForBlock.
        String CREATE_TABLE_BLOCKS = "CREATE TABLE IF NOT EXISTS block(furnitureId INTEGER," +
        		"technicalModelGraphicId INTEGER," +
        		"name TEXT," +
        		"pattern TEXT," +
        		"orderr INTEGER" +
        		" )";
        
        // furnitureId is the primary key, so the table holds each furniture id at most once.
        String CREATE_TABLE_FAVORITE = "CREATE TABLE IF NOT EXISTS favorite(furnitureId INTEGER PRIMARY KEY" +
        		" )";
        
        String CREATE_TABLE_DESIGNER = "CREATE TABLE IF NOT EXISTS designer(id INTEGER PRIMERY KEY, "+
        		"name TEXT, "+
        		"sign INTEGER, "+
        		"avatar INTEGER, "+
        		"description TEXT"+
        		" )";
        
        // addDistributor inserts here without checking for an existing id.
        String CREATE_TABLE_DISTRIBUTOR = "CREATE TABLE IF NOT EXISTS distributor(id INTEGER PRIMERY KEY, "+
        		"mail TEXT, "+
        		"phone TEXT, "+
        		"country TEXT " +
        		")";
        
        // No table declares a foreign key, so the order of creation has no effect.
        db.execSQL(CREATE_TABLE_FURNITURE);
        db.execSQL(CREATE_TABLE_IBEACON);
        db.execSQL(CREATE_TABLE_SHOP);
        db.execSQL(CREATE_TABLE_PATTERN);
        db.execSQL(CREATE_TABLE_CATEGORIES);
        db.execSQL(CREATE_TABLE_ROOM_DECOR);
        db.execSQL(CREATE_TABLE_FAVORITE);
        db.execSQL(CREATE_TABLE_BLOCKS);
        db.execSQL(CREATE_TABLE_DESIGNER);
        db.execSQL(CREATE_TABLE_DISTRIBUTOR);
    }

    /**
     * Ignores both version numbers. It drops seven tables and recreates all ten through onCreate.
     * roomDecor, block and designer are not dropped, so they keep their rows across the upgrade.
     * The dropped tables, favourites included, come back empty.
     */
    @Override
    public
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS furniture");
        db.execSQL("DROP TABLE IF EXISTS ibeacon");
        db.execSQL("DROP TABLE IF EXISTS shop");
        db.execSQL("DROP TABLE IF EXISTS pattern");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS favorite");
        db.execSQL("DROP TABLE IF EXISTS distributor");
        // Recreating through onCreate also sets isDBactual to false.
        onCreate(db);
    }

    /**
     * Shared by the add methods. It fetches the writable connection and inserts one row. The row
     * id returned by db.insert is not checked, so the result is true whenever no SQLException
     * reaches the catch. Every caller here passes null for nullColumnHack.
     */
    private synchronized
    boolean insert(String tableName, ContentValues contentValues, String nullColumnHack) {
        db = this.getWritableDatabase();
        boolean result = false;
        try {
            db.insert(tableName, nullColumnHack, contentValues);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Insert-only: if a row with this id already exists, nothing is written and false is returned,
     * and updateFurniture is the way to change a stored row. The existence check goes through
     * getFurniture, which builds the whole object with its blocks and categories just to compare
     * it with null. categoriesInJson is stored verbatim and parsed again by
     * Utils.categoriesFromJsonToArrayList when the row is read.
     */
    public synchronized
    boolean addFurniture(Furniture furniture, String categoriesInJson) {
    	
    	boolean result = false;
        
        Furniture f = getFurniture(furniture.getId());
        if (f==null)
        {
	        ContentValues rowValues = new ContentValues();
	        rowValues.put("id", furniture.getId());
	        rowValues.put("designer_id", furniture.getDesignerId());
	        rowValues.put("lockedCountries", furniture.getLockedCountries());
	        rowValues.put("collection", furniture.getCollection());
	        rowValues.put("galleryMainId", furniture.getGalleryMainId());
	        rowValues.put("name", furniture.getName());
	        rowValues.put("syllableName", furniture.getSyllableName());
	        rowValues.put("description", furniture.getDescription());
	        rowValues.put("overlayColor", furniture.getOverlay_color());
	        rowValues.put("photoId", furniture.getPhotoId());
	        rowValues.put("photoX", furniture.getPhotoX());
	        rowValues.put("photoY", furniture.getPhotoY());
	        rowValues.put("gallery", furniture.getGallery());
	        rowValues.put("shareLink", furniture.getShareLink());
	        rowValues.put("categories", categoriesInJson);
	        // Stored as 1 or 0 because the readers compare the value with 1.
	        if (furniture.isSayduck())
	        {
	        	rowValues.put("sayduck", 1);
	        }
	        else
	        {
	        	rowValues.put("sayduck", 0);
	        }
	        rowValues.put("orderr", furniture.getOrder());
	        rowValues.put("main_gallery_description", furniture.getMainGalleryDescription());

	        result = insert("furniture", rowValues, null);
        }

        return result;
    }

    /**
     * Deletes only the furniture row. Its blocks, beacons and favourite entry stay in their
     * tables. It returns true even when no row had the id. It asks for the readable connection,
     * which the helper normally gives in writable mode. Unlike the add and get methods, it is not
     * synchronized.
     */
    public
    boolean deleteFurniture(Furniture furniture) {
    	boolean result = false;
        db = this.getReadableDatabase();
        try {
            db.delete("furniture", "id = " + furniture.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads every furniture row ordered by orderr. For each row it also runs one category query
     * per category id and one block query, which in turn looks up the patterns of each block, so
     * one item costs several queries. It returns an empty list when the table is empty or a query
     * throws SQLException.
     */
    public synchronized
    ArrayList<Furniture> getFurnitures() {
        ArrayList<Furniture> furnitures = new ArrayList<Furniture>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery(" SELECT * FROM furniture ORDER BY orderr", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    // cursorRowToContentValues stores non-blob columns as strings, and
                    // getAsInteger parses them back. The integer columns read here (id,
                    // designer_id, galleryMainId, photoId, photoX, photoY, sayduck, orderr) must
                    // therefore hold numbers: getAsInteger gives null otherwise, and unboxing that
                    // null throws NullPointerException, which the SQLException catch does not
                    // handle.
                    int id = rowValues.getAsInteger("id");
                    int designer_id = rowValues.getAsInteger("designer_id");
                    String lockedCountries = rowValues.getAsString("lockedCountries");
                    String collection = rowValues.getAsString("collection");
                    int galleryMainId = rowValues.getAsInteger("galleryMainId");
                    String name = rowValues.getAsString("name");
                    String syllableName = rowValues.getAsString("syllableName");
                    String description = rowValues.getAsString("description");
                    int photoId = rowValues.getAsInteger("photoId");
                    int photoX = rowValues.getAsInteger("photoX");
                    int photoY = rowValues.getAsInteger("photoY");
                    String shareLink = rowValues.getAsString("shareLink");
                    String overlay_color = rowValues.getAsString("overlayColor");

                    String main_gallery_description = rowValues.getAsString("main_gallery_description");
                    
                    
                    //Convert JSON to categories from database
                    ArrayList<Integer> categoriesOfFurniture = Utils.categoriesFromJsonToArrayList(rowValues.getAsString("categories"));

                    ArrayList<Category> categoryList = new ArrayList<Category>();
                    
                    // A category id with no row in category makes getCategoryById return null, and
                    // that null is added to the list unchanged, in the same position as its id.
                    for(int i=0; i<categoriesOfFurniture.size(); i++)
                    {
                    	categoryList.add(getCategoryById(categoriesOfFurniture.get(i)));
                    }

                    
                    String gallery = rowValues.getAsString("gallery");
                    ArrayList<Block> blocksList = getBlockForFurnitureByFurnitureId(id);
                    // Only 1 counts as true; 0 and any other number give false.
                    int sayduckInt = rowValues.getAsInteger("sayduck");
                    boolean sayduck = false;
                    if (sayduckInt==1)
                    {
                    	sayduck = true;
                    }
                    int order = rowValues.getAsInteger("orderr");

                    Furniture furniture = new Furniture(id, 
                    		designer_id, 
                    		collection, 
                    		lockedCountries, 
                    		galleryMainId, 
                    		name, syllableName,
                            description, 
                            overlay_color, 
                            photoId, 
                            photoX, 
                            photoY,
                            sayduck,
                            blocksList, 
                            gallery, 
                            categoryList,
                            shareLink,
                            order,
                            main_gallery_description);
                    furnitures.add(furniture);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor)
        	{
        		cursor.close();
        	}
        }
        return furnitures;
    }
	
	 /**
	  * Collects the distinct furniture ids that the shop's beacons point at and loads each one
	  * through getFurniture. Ids with no furniture row are dropped, and the rest are sorted
	  * ascending by order. Several beacons for the same furniture in one shop still give one entry
	  * because of DISTINCT. getFurniture runs its own queries while this cursor is open,
	  * re-entering the lock on the same thread.
	  */
	 public synchronized
	 ArrayList<Furniture> getFurnituresFromShop(int idShop) {
		ArrayList<Furniture> furnitures = new ArrayList<Furniture>();
		db = this.getReadableDatabase();
		Cursor cursor = null;
		
		try {
	    	cursor = db.rawQuery("SELECT DISTINCT furnitureId FROM ibeacon WHERE shopId = "+idShop, null);
	        if (cursor.moveToFirst()) {
	            do {
	                ContentValues rowValues = new ContentValues();
	                DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
	
	                int furnitureId = rowValues.getAsInteger("furnitureId");
	                
	                Furniture furniture = getFurniture(furnitureId);
	                if (furniture!=null)
	                {
	                	furnitures.add(furniture);
	                }
	            } while (cursor.moveToNext());
	        }
	    } catch (SQLException e) {
	        e.printStackTrace();
	    } finally {
	        if (null!=cursor)
	    	{
	    		cursor.close();
	    	}
	    }
	    
		// Sorting happens in memory because the ids come from ibeacon, which has no orderr column.
		// Collections.sort is stable: orders 3, 1, 3 become 1, 3, 3, and the two 3s keep their
		// query order.
		Collections.sort(furnitures, new comareFurnitures());
		
	    return furnitures;
	}

	/**
	 * Returns null when no row has the id. id is the primary key, so at most one row matches and
	 * the ORDER BY changes nothing. It builds the same full object as getFurnitures, categories
	 * and blocks included. It also serves as the existence check in addFurniture and as the loader
	 * in getFurnituresFromShop and getFavouritesFurniture.
	 */
	public synchronized
    Furniture getFurniture(int idFurniture) {
        Furniture furniture = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM furniture WHERE id = " + idFurniture + " ORDER BY " + "orderr", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    int id = rowValues.getAsInteger("id");
                    String lockedCountries = rowValues.getAsString("lockedCountries");
                    int designer_id = rowValues.getAsInteger("designer_id");
                    String collection = rowValues.getAsString("collection");
                    int galleryMainId = rowValues.getAsInteger("galleryMainId");
                    String name = rowValues.getAsString("name");
                    String syllableName = rowValues.getAsString("syllableName");
                    String description = rowValues.getAsString("description");
                    int photoId = rowValues.getAsInteger("photoId");
                    int photoX = rowValues.getAsInteger("photoX");
                    int photoY = rowValues.getAsInteger("photoY");
                    String shareLink = rowValues.getAsString("shareLink");
                    String main_gallery_description = rowValues.getAsString("main_gallery_description");
                    String overlay_color = rowValues.getAsString("overlayColor");


                    //Convert JSON to categories from database
                    ArrayList<Integer> categoriesOfFurniture = Utils.categoriesFromJsonToArrayList(rowValues.getAsString("categories"));
                    ArrayList<Category> categoryList = new ArrayList<Category>();

                    for(int i=0; i<categoriesOfFurniture.size(); i++)
                    {
                    	categoryList.add(getCategoryById(categoriesOfFurniture.get(i)));
                    }

                    String gallery = rowValues.getAsString("gallery");
                    ArrayList<Block> blocksList = getBlockForFurnitureByFurnitureId(id);
                    int sayduckInt = rowValues.getAsInteger("sayduck");
                    boolean sayduck = false;
                    if (sayduckInt==1)
                    {
                    	sayduck = true;
                    }
                    int order = rowValues.getAsInteger("orderr");

                    furniture = new Furniture(id,
                    		designer_id, 
                    		collection, 
                    		lockedCountries, 
                    		galleryMainId, 
                    		name, syllableName,
                            description, 
                            overlay_color, 
                            photoId, 
                            photoX, 
                            photoY,
                            sayduck,
                            blocksList, 
                            gallery, 
                            categoryList,
                            shareLink,
                            order,
                            main_gallery_description
                            );
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor)
        	{
        		cursor.close();
        	}
        }
        return furniture;
    }

    /**
     * Overwrites every stored column with the object's values, lockedCountries, shareLink and
     * main_gallery_description included. id is written back unchanged because the WHERE clause
     * matches on it. categoriesInJson replaces the stored JSON text as a whole.
     */
    public synchronized
    boolean updateFurniture(Furniture f, String categoriesInJson) {
        db = this.getWritableDatabase();
       
        ContentValues rowValues = new ContentValues();
        rowValues.put("id", f.getId());
        rowValues.put("designer_id", f.getDesignerId());
        rowValues.put("collection", f.getCollection());
        rowValues.put("galleryMainId", f.getGalleryMainId());
        rowValues.put("name", f.getName());
        rowValues.put("syllableName", f.getSyllableName());
        rowValues.put("description", f.getDescription());
        rowValues.put("overlayColor", f.getOverlay_color());
        rowValues.put("photoId", f.getPhotoId());
        rowValues.put("photoX", f.getPhotoX());
        rowValues.put("photoY", f.getPhotoY());
        rowValues.put("gallery", f.getGallery());
        rowValues.put("categories", categoriesInJson);
        if (f.isSayduck())
        {
        	rowValues.put("sayduck", 1);
        }
        else
        {
        	rowValues.put("sayduck", 0);
        }
        rowValues.put("orderr", f.getOrder());
        rowValues.put("lockedCountries", f.getLockedCountries());
        rowValues.put("shareLink", f.getShareLink());
        rowValues.put("main_gallery_description", f.getMainGalleryDescription());

        // Only an SQLException turns the result into false.
        boolean result = false;
        try {
            // Updating a missing id changes nothing and still returns true.
            db.update("furniture", rowValues, "id = " + f.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads each favourite's furniture through getFurniture in table order. Unlike
     * getFurnituresFromShop it does not filter out nulls, so a favourite whose furniture row is
     * gone appears in the list as null.
     */
    public synchronized
    ArrayList<Furniture> getFavouritesFurniture() {
        ArrayList<Furniture> furniture = new ArrayList<Furniture>();
        db = this.getReadableDatabase();
        Cursor cursor = null;
        
        try {
        	cursor = db.rawQuery("SELECT * FROM favorite", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    int furnitureId = rowValues.getAsInteger("furnitureId");
                    furniture.add(getFurniture(furnitureId));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor)
        	{
        		cursor.close();
        	}
        }
        return furniture;
    }

    /**
     * A null WHERE clause makes delete remove every row in favorite. The result is true even when
     * the table was already empty. Not synchronized.
     */
    public
    boolean deleteAllFavourite() {
    	boolean result = false;
    	db = this.getReadableDatabase();
    	try {
            db.delete("favorite", null, null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    
    /**
     * Replaces instead of skipping, unlike the other add methods: an existing row with the same id
     * is deleted first and the new row is then inserted. The result reports only the insert. uuid
     * is upper-cased on the way in, so getIBeaconByMinorAndMajor, which upper-cases its argument
     * too, matches regardless of case. A null uuid throws NullPointerException before anything is
     * written.
     */
    public synchronized
    boolean addIBeacon(IBeaconM iBeacon) {
        if (getIBeacon(iBeacon.getId())!=null)
        {
        	// Runs inside this method's lock, although deleteIBeacon takes no lock when called on
        	// its own.
        	deleteIBeacon(iBeacon);
        }
        
        ContentValues rowValues = new ContentValues();
        rowValues.put("id", iBeacon.getId());
        rowValues.put("uuid", iBeacon.getUuid().toUpperCase());
        rowValues.put("major", iBeacon.getMajor());
        rowValues.put("minor", iBeacon.getMinor());
        rowValues.put("oldPrice", iBeacon.getOldPrice());
        rowValues.put("newPrice", iBeacon.getNewPrice());
        rowValues.put("photoId", iBeacon.getPhotoId());
        rowValues.put("photoX", iBeacon.getPhotoX());
        rowValues.put("photoY", iBeacon.getPhotoY());
        rowValues.put("rangeEntranceMessage", iBeacon.getRangeEntranceMessage());
        rowValues.put("photoGalleryId", iBeacon.getPhotoGalleryId());
        rowValues.put("shopId", iBeacon.getShopId());
        rowValues.put("furnitureId", iBeacon.getFurnitureId());
        // The value of isSendNotification() goes into doNotSendNotification. Every reader compares
        // that column with 1 and passes the result to the IBeaconM constructor as
        // sendNotification, so the flag reads back as it was stored. doNotSendHide and
        // limited_offer work the same way with their own getters.
        rowValues.put("doNotSendNotification", iBeacon.isSendNotification());
        rowValues.put("doNotSendHide", iBeacon.isSendHide());
        rowValues.put("limited_offer", iBeacon.getIsLimitedOffer());
        rowValues.put("currency", iBeacon.getCurrency());

        boolean result = insert("ibeacon", rowValues, null);
        
        return result;
    }

    /**
     * Deletes by id and returns true even when no row had that id. Not synchronized.
     */
    public
    boolean deleteIBeacon(IBeaconM iBeacon) {
        db = this.getReadableDatabase();
        boolean result = false;
        try {
            db.delete("ibeacon", "id = " + iBeacon.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns every beacon in table order without sorting. It returns an empty list when the table
     * is empty or the query throws SQLException.
     */
    public synchronized
    ArrayList<IBeaconM> getIBeacons() {
        ArrayList<IBeaconM> iBeacons = new ArrayList<IBeaconM>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery("SELECT * FROM ibeacon", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    int id = rowValues.getAsInteger("id");
                    String uuid = rowValues.getAsString("uuid");
                    int major = rowValues.getAsInteger("major");
                    int minor = rowValues.getAsInteger("minor");
                    double oldPrice = rowValues.getAsDouble("oldPrice");
                    double newPrice = rowValues.getAsDouble("newPrice");
                    int photoId = rowValues.getAsInteger("photoId");
                    int photoX = rowValues.getAsInteger("photoX");
                    int photoY = rowValues.getAsInteger("photoY");
                    String rangeEntranceMessage = rowValues.getAsString("rangeEntranceMessage");
                    int photoGalleryId = rowValues.getAsInteger("photoGalleryId");
                    int furnitureId = rowValues.getAsInteger("furnitureId");
                    int shopId = rowValues.getAsInteger("shopId");
                    // Each flag column must hold a number. For NULL or text, getAsInteger gives
                    // null, and the comparison with 1 then unboxes that null and throws
                    // NullPointerException.
                    Boolean sendHide = ((rowValues.getAsInteger("doNotSendHide")) == 1);
                    Boolean isLimitedOffer = ((rowValues.getAsInteger("limited_offer")) == 1);
                    Boolean sendNotification = ((rowValues.getAsInteger("doNotSendNotification")) == 1);
                    String currency = rowValues.getAsString("currency");
                    

                    IBeaconM iBeacon = new IBeaconM(id, uuid, major, minor, oldPrice, newPrice,
                                                       photoId, photoX, photoY,
                                                       rangeEntranceMessage, shopId, furnitureId, photoGalleryId, sendNotification, sendHide, currency, isLimitedOffer);
                    iBeacons.add(iBeacon);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor)
        	{
        		cursor.close();
        	}
        }
        return iBeacons;
    }

    /**
     * Returns null when no row has the id, which addIBeacon uses as its existence check. If
     * several rows shared an id, the last one read would be returned.
     */
    public synchronized
    IBeaconM getIBeacon(int idBeacon) {
        IBeaconM iBeacons = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery("SELECT * FROM ibeacon WHERE id = " + idBeacon, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    int id = rowValues.getAsInteger("id");
                    String uuid = rowValues.getAsString("uuid");
                    int major = rowValues.getAsInteger("major");
                    int minor = rowValues.getAsInteger("minor");
                    double oldPrice = rowValues.getAsDouble("oldPrice");
                    double newPrice = rowValues.getAsDouble("newPrice");
                    int photoId = rowValues.getAsInteger("photoId");
                    int photoX = rowValues.getAsInteger("photoX");
                    int photoY = rowValues.getAsInteger("photoY");
                    String rangeEntranceMessage = rowValues.getAsString("rangeEntranceMessage");
                    int photoGalleryId = rowValues.getAsInteger("photoGalleryId");

                    int furnitureId = rowValues.getAsInteger("furnitureId");
                    int shopId = rowValues.getAsInteger("shopId");
                    Boolean sendHide = ((rowValues.getAsInteger("doNotSendHide")) == 1);
                    Boolean isLimitedOffer = ((rowValues.getAsInteger("limited_offer")) == 1);
                    Boolean sendNotification = ((rowValues.getAsInteger("doNotSendNotification")) == 1);
                    String currency = rowValues.getAsString("currency");

                    iBeacons = new IBeaconM(id, uuid, major, minor, oldPrice, newPrice,
                                               photoId, photoX, photoY,
                                               rangeEntranceMessage, shopId, furnitureId,photoGalleryId, sendNotification, sendHide, currency, isLimitedOffer);

                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return iBeacons;
    }

    /**
     * Matches a detected beacon by its identifiers; note that minor comes before major in the
     * parameter list. The uuid is upper-cased to match what addIBeacon and updateIBeacon store and
     * is passed as a bound argument, while major and minor are concatenated into the SQL as
     * integers. For example, uuid "ab12", major 2 and minor 7 query uuid = "AB12" AND major = 2
     * AND minor = 7. No match gives null, and several matches return the last one read.
     */
    public synchronized
    IBeaconM getIBeaconByMinorAndMajor(int minor, int major, String uuid) {
    	// A null uuid throws NullPointerException here, before any query runs.
    	uuid = uuid.toUpperCase();
        IBeaconM iBeacons = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM ibeacon WHERE major = " + major + " AND " + "minor" + " = " + minor+" AND "+"uuid"+" = ?", new String[] {uuid});
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    int id = rowValues.getAsInteger("id");
                    String uuidRow = rowValues.getAsString("uuid");
                    int majorRow = rowValues.getAsInteger("major");
                    int minorRow = rowValues.getAsInteger("minor");
                    double oldPrice = rowValues.getAsDouble("oldPrice");
                    double newPrice = rowValues.getAsDouble("newPrice");
                    int photoId = rowValues.getAsInteger("photoId");
                    int photoX = rowValues.getAsInteger("photoX");
                    int photoY = rowValues.getAsInteger("photoY");
                    String rangeEntranceMessage = rowValues.getAsString("rangeEntranceMessage");
                    int photoGalleryId = rowValues.getAsInteger("photoGalleryId");
                    int furnitureId = rowValues.getAsInteger("furnitureId");
                    int shopId = rowValues.getAsInteger("shopId");

                    Boolean sendHide = ((rowValues.getAsInteger("doNotSendHide")) == 1);
                    Boolean isLimitedOffer = ((rowValues.getAsInteger("limited_offer")) == 1);
                    Boolean sendNotification = ((rowValues.getAsInteger("doNotSendNotification")) == 1);
                    String currency = rowValues.getAsString("currency");

                    iBeacons = new IBeaconM(id, uuidRow, majorRow, minorRow, oldPrice, newPrice,
                                               photoId, photoX, photoY,
                                               rangeEntranceMessage, shopId, furnitureId, photoGalleryId, sendNotification, sendHide, currency, isLimitedOffer);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return iBeacons;
    }
    
    /**
     * Rewrites every column of the row with this beacon's id and upper-cases uuid as addIBeacon
     * does. It returns true unless an SQLException is thrown, including when no row matched.
     */
    public synchronized
    boolean updateIBeacon(IBeaconM iBeacon) {
        db = this.getWritableDatabase();
        ContentValues rowValues = new ContentValues();
        rowValues.put("id", iBeacon.getId());
        rowValues.put("uuid", iBeacon.getUuid().toUpperCase());
        rowValues.put("major", iBeacon.getMajor());
        rowValues.put("minor", iBeacon.getMinor());
        rowValues.put("oldPrice", iBeacon.getOldPrice());
        rowValues.put("newPrice", iBeacon.getNewPrice());
        rowValues.put("photoId", iBeacon.getPhotoId());
        rowValues.put("photoX", iBeacon.getPhotoX());
        rowValues.put("photoY", iBeacon.getPhotoY());
        rowValues.put("rangeEntranceMessage", iBeacon.getRangeEntranceMessage());
        rowValues.put("photoGalleryId", iBeacon.getPhotoGalleryId());
        rowValues.put("shopId", iBeacon.getShopId());
        rowValues.put("furnitureId", iBeacon.getFurnitureId());
        rowValues.put("doNotSendNotification", iBeacon.isSendNotification());
        rowValues.put("doNotSendHide", iBeacon.isSendHide());
        rowValues.put("limited_offer", iBeacon.getIsLimitedOffer());
        rowValues.put("currency", iBeacon.getCurrency());

        boolean result = false;
        try {
            db.update("ibeacon", rowValues, "id = " + iBeacon.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the beacons tied to both this furniture and this shop. The models get idShop and
     * furnitureId from the arguments, which equal the row values because the WHERE clause matches
     * on them.
     */
    public synchronized
    ArrayList<IBeaconM> getIBeaconsForFurnitureInShop(int furnitureId, int idShop) {
        ArrayList<IBeaconM> iBeacons = new ArrayList<IBeaconM>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery("SELECT * FROM ibeacon WHERE furnitureId = " + furnitureId + " AND " + "shopId" + " = " + idShop, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    int id = rowValues.getAsInteger("id");
                    String uuid = rowValues.getAsString("uuid");
                    int major = rowValues.getAsInteger("major");
                    int minor = rowValues.getAsInteger("minor");
                    double oldPrice = rowValues.getAsDouble("oldPrice");
                    double newPrice = rowValues.getAsDouble("newPrice");
                    int photoId = rowValues.getAsInteger("photoId");
                    int photoX = rowValues.getAsInteger("photoX");
                    int photoY = rowValues.getAsInteger("photoY");
                    String rangeEntranceMessage = rowValues.getAsString("rangeEntranceMessage");
                    int photoGalleryId = rowValues.getAsInteger("photoGalleryId");
                    Boolean sendHide = ((rowValues.getAsInteger("doNotSendHide")) == 1);
                    Boolean isLimitedOffer = ((rowValues.getAsInteger("limited_offer")) == 1);
                    Boolean sendNotification = ((rowValues.getAsInteger("doNotSendNotification")) == 1);
                    String currency = rowValues.getAsString("currency");

                    IBeaconM iBeacon = new IBeaconM(id, uuid, major, minor, oldPrice, newPrice,
                                                       photoId, photoX, photoY,
                                                       rangeEntranceMessage, idShop, furnitureId, photoGalleryId, sendNotification, sendHide, currency, isLimitedOffer);
                    iBeacons.add(iBeacon);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return iBeacons;
    }

    /**
     * Returns every beacon of one shop in table order. shopId in each model comes from the
     * argument, which the WHERE clause guarantees equals the column.
     */
    public synchronized
    ArrayList<IBeaconM> getIBeaconsForShop(int idShop) {
        ArrayList<IBeaconM> iBeacons = new ArrayList<IBeaconM>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery("SELECT * FROM ibeacon WHERE shopId = " + idShop, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    int id = rowValues.getAsInteger("id");
                    String uuid = rowValues.getAsString("uuid");
                    int major = rowValues.getAsInteger("major");
                    int minor = rowValues.getAsInteger("minor");
                    double oldPrice = rowValues.getAsDouble("oldPrice");
                    double newPrice = rowValues.getAsDouble("newPrice");
                    int photoId = rowValues.getAsInteger("photoId");
                    int photoX = rowValues.getAsInteger("photoX");
                    int photoY = rowValues.getAsInteger("photoY");
                    String rangeEntranceMessage = rowValues.getAsString("rangeEntranceMessage");
                    int photoGalleryId = rowValues.getAsInteger("photoGalleryId");
                    int furnitureId = rowValues.getAsInteger("furnitureId");
                    Boolean sendHide = ((rowValues.getAsInteger("doNotSendHide")) == 1);
                    Boolean isLimitedOffer = ((rowValues.getAsInteger("limited_offer")) == 1);
                    Boolean sendNotification = ((rowValues.getAsInteger("doNotSendNotification")) == 1);
                    String currency = rowValues.getAsString("currency");

                    IBeaconM iBeacon = new IBeaconM(id, uuid, major, minor, oldPrice, newPrice,
                                                       photoId, photoX, photoY,
                                                       rangeEntranceMessage, idShop, furnitureId, photoGalleryId, sendNotification, sendHide, currency, isLimitedOffer);
                    iBeacons.add(iBeacon);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return iBeacons;
    }

    /**
     * Returns the beacons for one furniture across all shops, in table order.
     */
    public synchronized
    ArrayList<IBeaconM> getIBeaconsForFurniture(int furnitureId) {
        ArrayList<IBeaconM> iBeacons = new ArrayList<IBeaconM>();
        db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
        	cursor = db.rawQuery("SELECT * FROM ibeacon WHERE furnitureId = " + furnitureId, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    int id = rowValues.getAsInteger("id");
                    String uuid = rowValues.getAsString("uuid");
                    int major = rowValues.getAsInteger("major");
                    int minor = rowValues.getAsInteger("minor");
                    double oldPrice = rowValues.getAsDouble("oldPrice");
                    double newPrice = rowValues.getAsDouble("newPrice");
                    int photoId = rowValues.getAsInteger("photoId");
                    int photoX = rowValues.getAsInteger("photoX");
                    int photoY = rowValues.getAsInteger("photoY");
                    String rangeEntranceMessage = rowValues.getAsString("rangeEntranceMessage");
                    int photoGalleryId = rowValues.getAsInteger("photoGalleryId");
                    int shopId = rowValues.getAsInteger("shopId");
                    Boolean sendHide = ((rowValues.getAsInteger("doNotSendHide")) == 1);
                    Boolean isLimitedOffer = ((rowValues.getAsInteger("limited_offer")) == 1);
                    Boolean sendNotification = ((rowValues.getAsInteger("doNotSendNotification")) == 1);
                    String currency = rowValues.getAsString("currency");

                    IBeaconM iBeacon = new IBeaconM(id, uuid, major, minor, oldPrice, newPrice,
                                                       photoId, photoX, photoY,
                                                       rangeEntranceMessage, shopId, furnitureId, photoGalleryId, sendNotification, sendHide, currency, isLimitedOffer);
                    iBeacons.add(iBeacon);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return iBeacons;
    }

    /**
     * ORs together the ids of the given shops, ANDs the group with the furniture id, and keeps at
     * most one beacon per shop. For example, shops 3 and 7 with furniture 5 give WHERE ( shopId =
     * 3 OR shopId = 7) AND furnitureId = 5. The parentheses stop the OR list from binding to the
     * furniture condition. With an empty list shopWhere stays empty, the query becomes WHERE
     * furnitureId = 5, and beacons from every shop qualify.
     */
    public synchronized
    ArrayList<IBeaconM> getIBeaconsForFurnitureAndShops(int furnitureId, ArrayList<Shop> shopList) {
        ArrayList<IBeaconM> iBeacons = new ArrayList<IBeaconM>();
        db = this.getReadableDatabase();

        Cursor cursor = null;
        
        String shopWhere = "";

        for(int i=0; i<shopList.size(); i++)
        {
        	if (i==0)
        	{
        		shopWhere = " ( "+shopWhere+"shopId" + " = " + shopList.get(i).getId();
        	}
        	else
        	{
        		shopWhere = shopWhere+" OR "+"shopId" + " = " + shopList.get(i).getId();
        	}
        }

        // The group is closed and joined with AND only when one was opened; otherwise the query
        // would start with a bare ") AND".
        if (shopList.size()>0)
        {
            	shopWhere = shopWhere+") AND ";
        }

        try {
        	cursor = db.rawQuery("SELECT * FROM ibeacon WHERE "+shopWhere+"furnitureId" + " = " + furnitureId, null);
        	
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    // Only the first beacon of each shop is kept
                    boolean shopExist = false;
                    // The kept beacons are scanned one by one for each row, so the work grows with
                    // the square of the matches. With no ORDER BY, which beacon of a shop is kept
                    // depends on the order SQLite returns the rows in.
                    int shopId = rowValues.getAsInteger("shopId");
                    for(int i=0; i<iBeacons.size(); i++)
                    {
                    	if (iBeacons.get(i).getShopId()==shopId)
                    	{
                    		shopExist = true;
                    		break;
                    	}
                    }
                    
                    if (!shopExist)
                    {
                    	int id = rowValues.getAsInteger("id");
                        String uuid = rowValues.getAsString("uuid");
                        int major = rowValues.getAsInteger("major");
                        int minor = rowValues.getAsInteger("minor");
                        double oldPrice = rowValues.getAsDouble("oldPrice");
                        double newPrice = rowValues.getAsDouble("newPrice");
                        int photoId = rowValues.getAsInteger("photoId");
                        int photoX = rowValues.getAsInteger("photoX");
                        int photoY = rowValues.getAsInteger("photoY");
                        String rangeEntranceMessage = rowValues.getAsString("rangeEntranceMessage");
                        int photoGalleryId = rowValues.getAsInteger("photoGalleryId");
                        Boolean sendHide = ((rowValues.getAsInteger("doNotSendHide")) == 1);
                        Boolean isLimitedOffer = ((rowValues.getAsInteger("limited_offer")) == 1);
                        Boolean sendNotification = ((rowValues.getAsInteger("doNotSendNotification")) == 1);
                        String currency = rowValues.getAsString("currency");

                        IBeaconM iBeacon = new IBeaconM(id, uuid, major, minor, oldPrice, newPrice,
                                                           photoId, photoX, photoY,
                                                           rangeEntranceMessage, shopId, furnitureId, photoGalleryId, sendNotification, sendHide, currency, isLimitedOffer);
                        iBeacons.add(iBeacon);
                    }
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return iBeacons;
    }

    
    /**
     * Insert-only: when the id already exists nothing changes and false is returned, and
     * updateShop is the way to change a stored shop. getWorkHour() must not be null, since each
     * day's start and end are read from it. Latitude and longitude go into TEXT columns, and
     * readers turn them back into numbers with CAST in SQL or Double.parseDouble in Java.
     */
    public synchronized
    boolean addShop(Shop shop) {
    	
    	boolean result = false;
        Shop s = getShop(shop.getId());
    	if (s==null)
    	{
	    	ContentValues rowValues = new ContentValues();
	        rowValues.put("id", shop.getId());
	        rowValues.put("name", shop.getName());
	        rowValues.put("phone", shop.getPhone());
	        rowValues.put("mail", shop.getEmail());
	        rowValues.put("address", shop.getAddress());
	        rowValues.put("country", shop.getCountry());
	        rowValues.put("latitude", shop.getLatitude());
	        rowValues.put("longitude", shop.getLongitude());
	        rowValues.put("special", shop.getSpecial());
	        // getIsShownOnList() is stored as given in do_not_show_on_list. getShops with a region
	        // and getAllShops keep only rows where this column is 0.
	        rowValues.put("do_not_show_on_list", shop.getIsShownOnList());
	
	        rowValues.put("mondayOpenFrom", shop.getWorkHour().getMondayStart());
	        rowValues.put("mondayOpenTo", shop.getWorkHour().getMondayEnd());
	
	        rowValues.put("tuesdayOpenFrom", shop.getWorkHour().getTuesdayStart());
	        rowValues.put("tuesdayOpenTo", shop.getWorkHour().getTuesdayEnd());
	
	        rowValues.put("wednesOpenFrom", shop.getWorkHour().getWednesdayStart());
	        rowValues.put("wednesOpenTo", shop.getWorkHour().getWednesdayEnd());
	
	        rowValues.put("thursdayOpenFrom", shop.getWorkHour().getThursdayStart());
	        rowValues.put("thursdayOpenTo", shop.getWorkHour().getThursdayEnd());
	
	        rowValues.put("fridayOpenFrom", shop.getWorkHour().getFridayStart());
	        rowValues.put("fridayOpenTo", shop.getWorkHour().getFridayEnd());
	
	        rowValues.put("saturdayOpenFrom", shop.getWorkHour().getSaturdayStart());
	        rowValues.put("saturdayOpenTo", shop.getWorkHour().getSaturdayEnd());
	
	        rowValues.put("sundayOpenFrom", shop.getWorkHour().getSundayStart());
	        rowValues.put("sundayOpenTo", shop.getWorkHour().getSundayEnd());

	        result = insert("shop", rowValues, null);
    	}
    	
        return result;
    }

    /**
     * Removes only the shop row. Beacons with this shopId stay, so getFurnituresFromShop for the
     * same id still finds their furniture. Not synchronized.
     */
    public
    boolean deleteShop(Shop shop) {
        db = this.getReadableDatabase();
        boolean result = false;
        try {
            db.delete("shop", "id = " + shop.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With a null region it returns every shop, including those whose do_not_show_on_list is set.
     * Otherwise it turns the radius into a box of degrees around the location and filters in SQL.
     * The rows that come back are not trimmed further to the circle. Each shop needs numeric
     * coordinates, or parsing below throws.
     */
    public synchronized
    ArrayList<Shop> getShops(Pair<Location, Float> region) {
    	
    	
    	String query = "";
    	if (region==null)
    	{
    		query = "SELECT * FROM shop";
    	}
    	else
    	{
	        //Square from circle
	    	Location location = region.first;
	    	float radius = region.second; //Radius in metres	
	    	
	    	//Metres to coordinates
	    	double coeff = 1.1132;
	    	// For example, a 1000 m radius gives 1000 / (1.1132 × 100000) = 1000 / 111320 ≈
	    	// 0.00898. At latitude 52.0 the search then covers 51.99102 to 52.00898.
	    	double metersToCoordinates = radius/(coeff*100000);

	    	// The box is latitude ± d and longitude ± d, with the same d on both axes, and it only
	    	// includes shops not flagged do_not_show_on_list. The comparisons are strict, so a
	    	// shop lying exactly on an edge is left out. Latitude and longitude are TEXT columns,
	    	// so they are cast to numbers before the comparison.
	    	query = "SELECT * FROM shop WHERE "+
	    			"CAST(latitude AS REAL) < "+
	    			(location.getLatitude()+metersToCoordinates)+
	    			" AND "+
	    			"CAST(latitude AS REAL)"+
	    			" > "+
	    			(location.getLatitude()-metersToCoordinates)+
	    			" AND "+
					"CAST(longitude AS REAL)"+
	    			" < "+(location.getLongitude()+metersToCoordinates) +
					" AND "+
	    			"CAST(longitude AS REAL)"+
					" > "+(location.getLongitude()-metersToCoordinates) +
					" AND "+
					"do_not_show_on_list" + " = 0";
    	}

        ArrayList<Shop> shop = new ArrayList<Shop>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	// The SQL is built by string concatenation, so the numbers from the location enter the
        	// query in Java's default double formatting.
        	cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    
                    int id = rowValues.getAsInteger("id");
                    String name = rowValues.getAsString("name");
                    String phone = rowValues.getAsString("phone");
                    String mail = rowValues.getAsString("mail");
                    String address = rowValues.getAsString("address");
                    String country = rowValues.getAsString("country");

                    String mondayOpenFrom = rowValues.getAsString("mondayOpenFrom");
                    String mondayOpenTo = rowValues.getAsString("mondayOpenTo");

                    String tuesdayOpenFrom = rowValues.getAsString("tuesdayOpenFrom");
                    String tuesdayOpenTo = rowValues.getAsString("tuesdayOpenTo");

                    String wednesdayOpenFrom = rowValues.getAsString("wednesOpenFrom");
                    String wednesdayOpenTo = rowValues.getAsString("wednesOpenTo");

                    String thursdayOpenFrom = rowValues.getAsString("thursdayOpenFrom");
                    String thursdayOpenTo = rowValues.getAsString("thursdayOpenTo");

                    String fridayOpenFrom = rowValues.getAsString("fridayOpenFrom");
                    String fridayOpenTo = rowValues.getAsString("fridayOpenTo");

                    String saturdayOpenFrom = rowValues.getAsString("saturdayOpenFrom");
                    String saturdayOpenTo = rowValues.getAsString("saturdayOpenTo");

                    String sundayOpenFrom = rowValues.getAsString("sundayOpenFrom");
                    String sundayOpenTo = rowValues.getAsString("sundayOpenTo");
                    
                    boolean special = false;
                    // special and do_not_show_on_list must hold numbers, for the same unboxing
                    // reason as the integer columns; only 1 maps to true.
                    if (rowValues.getAsInteger("special")==1)
                    {
                    	special = true;
                    }
                    
                    boolean doNotShowOnList = false;
                    if (rowValues.getAsInteger("do_not_show_on_list")==1)
                    {
                    	doNotShowOnList = true;
                    }

                    WorkHour workHour = new WorkHour(mondayOpenFrom, mondayOpenTo,
                                                        tuesdayOpenFrom, tuesdayOpenTo,
                                                        wednesdayOpenFrom, wednesdayOpenTo,
                                                        thursdayOpenFrom, thursdayOpenTo,
                                                        fridayOpenFrom, fridayOpenTo,
                                                        saturdayOpenFrom, saturdayOpenTo,
                                                        sundayOpenFrom, sundayOpenTo);

                    // Both columns must hold numeric text. Double.parseDouble throws
                    // NumberFormatException for other text and NullPointerException for NULL, and
                    // only SQLException is caught here.
                    double latitude = Double.parseDouble(rowValues.getAsString("latitude"));
                    double longitude = Double.parseDouble(rowValues.getAsString("longitude"));
                             
                    Shop s = new Shop(id, name, phone, mail, address, country, latitude, longitude, workHour, special, doNotShowOnList);
                    shop.add(s);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return shop;
    }

    /**
     * Splits the shops from getShops(region) into those with at least one beacon for furnId and
     * those without, keeping the order from getShops in both lists. A null region covers all
     * shops. For example, shops 3, 7 and 9 with beacons for the furniture in 3 and 9 give first =
     * [3, 9] and second = [7]. When getShops returns no shops, both lists are empty, even though
     * the beacon query then matches every shop.
     */
    public synchronized 
    Pair<ArrayList<Shop>, ArrayList<Shop>> getShopsWithFurnitureInRange(int furnId, Pair<Location, Float> region)
    {
    	ArrayList<Shop> shopsHaveFurniture = new ArrayList<Shop>();
    	ArrayList<Shop> shopsHaventFurniture = new ArrayList<Shop>();
    	
    	ArrayList<Shop> shops = getShops(region);
    	ArrayList<IBeaconM> ibeaconsWithFurniture = getIBeaconsForFurnitureAndShops(furnId, shops);
    	
    	for(int i=0; i<shops.size(); i++)
    	{
    		Shop shop = shops.get(i);
    		boolean shopHasFurniture = false;
    		// The scan does not stop at a match. The outcome is the same, and the cost grows with
    		// shops times beacons.
    		for(int j=0; j<ibeaconsWithFurniture.size(); j++)
    		{
    			IBeaconM ibeacon = ibeaconsWithFurniture.get(j);
    			
    			if (shop.getId()==ibeacon.getShopId())
    			{
    				shopHasFurniture = true;
    			}
    		}
    		
    		if (shopHasFurniture)
    		{
    			shopsHaveFurniture.add(shop);
    		}
    		else
    		{
    			shopsHaventFurniture.add(shop);
    		}
    		
    		shopHasFurniture = false;
    	}
    	
    	return new Pair<ArrayList<Shop>, ArrayList<Shop>>(shopsHaveFurniture, shopsHaventFurniture);
    }

    /**
     * Returns null when no shop has the id, which addShop uses as its existence check. Unlike
     * getAllShops, it also returns shops whose do_not_show_on_list is set.
     */
    public synchronized
    Shop getShop(int shopId) {
        Shop shop = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM shop WHERE id = " + shopId, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    
                    int id = rowValues.getAsInteger("id");
                    String name = rowValues.getAsString("name");
                    String phone = rowValues.getAsString("phone");
                    String mail = rowValues.getAsString("mail");
                    String address = rowValues.getAsString("address");
                    String country = rowValues.getAsString("country");

                    String mondayOpenFrom = rowValues.getAsString("mondayOpenFrom");
                    String mondayOpenTo = rowValues.getAsString("mondayOpenTo");

                    String tuesdayOpenFrom = rowValues.getAsString("tuesdayOpenFrom");
                    String tuesdayOpenTo = rowValues.getAsString("tuesdayOpenTo");

                    String wednesdayOpenFrom = rowValues.getAsString("wednesOpenFrom");
                    String wednesdayOpenTo = rowValues.getAsString("wednesOpenTo");

                    String thursdayOpenFrom = rowValues.getAsString("thursdayOpenFrom");
                    String thursdayOpenTo = rowValues.getAsString("thursdayOpenTo");

                    String fridayOpenFrom = rowValues.getAsString("fridayOpenFrom");
                    String fridayOpenTo = rowValues.getAsString("fridayOpenTo");

                    String saturdayOpenFrom = rowValues.getAsString("saturdayOpenFrom");
                    String saturdayOpenTo = rowValues.getAsString("saturdayOpenTo");

                    String sundayOpenFrom = rowValues.getAsString("sundayOpenFrom");
                    String sundayOpenTo = rowValues.getAsString("sundayOpenTo");
                    
                    boolean special = false;
                    if (rowValues.getAsInteger("special")==1)
                    {
                    	special = true;
                    }
                    
                    boolean doNotShowOnList = false;
                    if (rowValues.getAsInteger("do_not_show_on_list")==1)
                    {
                    	doNotShowOnList = true;
                    }

                    WorkHour workHour = new WorkHour(mondayOpenFrom, mondayOpenTo,
                                                        tuesdayOpenFrom, tuesdayOpenTo,
                                                        wednesdayOpenFrom, wednesdayOpenTo,
                                                        thursdayOpenFrom, thursdayOpenTo,
                                                        fridayOpenFrom, fridayOpenTo,
                                                        saturdayOpenFrom, saturdayOpenTo,
                                                        sundayOpenFrom, sundayOpenTo);

                    double latitude = Double.parseDouble(rowValues.getAsString("latitude"));
                    double longitude = Double.parseDouble(rowValues.getAsString("longitude"));
                             
                    shop = new Shop(id, name, phone, mail, address, country, latitude, longitude, workHour, special, doNotShowOnList);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return shop;
    }
    
    /**
     * Unlike getShops(null), it leaves out shops whose do_not_show_on_list is not 0. It works on a
     * local reference and closes the database in finally. The shared db field then points at a
     * closed connection until the next method reassigns it, and fetching from the helper at that
     * point reopens it.
     */
    public synchronized ArrayList<Shop> getAllShops(){
		SQLiteDatabase local_db = this.getReadableDatabase();
		Cursor cursor = null;
		Shop shop = null;
        ArrayList<Shop> shops = new ArrayList<Shop>();

		try {            
			cursor = local_db.rawQuery("SELECT * FROM shop WHERE do_not_show_on_list = 0", null);
	        if (cursor.moveToFirst()) {
	            do {
	                ContentValues rowValues = new ContentValues();
	                DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

	                int id = rowValues.getAsInteger("id");
                    String name = rowValues.getAsString("name");
                    String phone = rowValues.getAsString("phone");
                    String mail = rowValues.getAsString("mail");
                    String address = rowValues.getAsString("address");
                    String country = rowValues.getAsString("country");

                    String mondayOpenFrom = rowValues.getAsString("mondayOpenFrom");
                    String mondayOpenTo = rowValues.getAsString("mondayOpenTo");

                    String tuesdayOpenFrom = rowValues.getAsString("tuesdayOpenFrom");
                    String tuesdayOpenTo = rowValues.getAsString("tuesdayOpenTo");

                    String wednesdayOpenFrom = rowValues.getAsString("wednesOpenFrom");
                    String wednesdayOpenTo = rowValues.getAsString("wednesOpenTo");

                    String thursdayOpenFrom = rowValues.getAsString("thursdayOpenFrom");
                    String thursdayOpenTo = rowValues.getAsString("thursdayOpenTo");

                    String fridayOpenFrom = rowValues.getAsString("fridayOpenFrom");
                    String fridayOpenTo = rowValues.getAsString("fridayOpenTo");

                    String saturdayOpenFrom = rowValues.getAsString("saturdayOpenFrom");
                    String saturdayOpenTo = rowValues.getAsString("saturdayOpenTo");

                    String sundayOpenFrom = rowValues.getAsString("sundayOpenFrom");
                    String sundayOpenTo = rowValues.getAsString("sundayOpenTo");
                    
                    boolean special = false;
                    if (rowValues.getAsInteger("special")==1)
                    {
                    	special = true;
                    }
                    
                    boolean doNotShowOnList = false;
                    if (rowValues.getAsInteger("do_not_show_on_list")==1)
                    {
                    	doNotShowOnList = true;
                    }

                    WorkHour workHour = new WorkHour(mondayOpenFrom, mondayOpenTo,
                                                        tuesdayOpenFrom, tuesdayOpenTo,
                                                        wednesdayOpenFrom, wednesdayOpenTo,
                                                        thursdayOpenFrom, thursdayOpenTo,
                                                        fridayOpenFrom, fridayOpenTo,
                                                        saturdayOpenFrom, saturdayOpenTo,
                                                        sundayOpenFrom, sundayOpenTo);

                    double latitude = Double.parseDouble(rowValues.getAsString("latitude"));
                    double longitude = Double.parseDouble(rowValues.getAsString("longitude"));
                             
                    shop = new Shop(id, name, phone, mail, address, country, latitude, longitude, workHour, special, doNotShowOnList);
                    shops.add(shop);
	            } while (cursor.moveToNext());
	        }
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			// Closes the helper's shared connection, the same object that other methods fetch, not
			// a private copy.
			if (null != local_db) {
				local_db.close();
			}
		}
		return shops;
	}

    
    /**
     * Overwrites every column of the shop with this id, the seven days of opening hours included,
     * so getWorkHour() must not be null. It returns true unless an SQLException is thrown, even
     * when no row matched.
     */
    public synchronized
    boolean updateShop(Shop shop) {
        db = this.getWritableDatabase();
        ContentValues rowValues = new ContentValues();
        rowValues.put("id", shop.getId());
        rowValues.put("name", shop.getName());
        rowValues.put("phone", shop.getPhone());
        rowValues.put("mail", shop.getEmail());
        rowValues.put("address", shop.getAddress());
        rowValues.put("country", shop.getCountry());
        rowValues.put("latitude", shop.getLatitude());
        rowValues.put("longitude", shop.getLongitude());
        rowValues.put("special", shop.getSpecial());
        rowValues.put("do_not_show_on_list", shop.getIsShownOnList());

        rowValues.put("mondayOpenFrom", shop.getWorkHour().getMondayStart());
        rowValues.put("mondayOpenTo", shop.getWorkHour().getMondayEnd());

        rowValues.put("tuesdayOpenFrom", shop.getWorkHour().getTuesdayStart());
        rowValues.put("tuesdayOpenTo", shop.getWorkHour().getTuesdayEnd());

        rowValues.put("wednesOpenFrom", shop.getWorkHour().getWednesdayStart());
        rowValues.put("wednesOpenTo", shop.getWorkHour().getWednesdayEnd());

        rowValues.put("thursdayOpenFrom", shop.getWorkHour().getThursdayStart());
        rowValues.put("thursdayOpenTo", shop.getWorkHour().getThursdayEnd());

        rowValues.put("fridayOpenFrom", shop.getWorkHour().getFridayStart());
        rowValues.put("fridayOpenTo", shop.getWorkHour().getFridayEnd());

        rowValues.put("saturdayOpenFrom", shop.getWorkHour().getSaturdayStart());
        rowValues.put("saturdayOpenTo", shop.getWorkHour().getSaturdayEnd());

        rowValues.put("sundayOpenFrom", shop.getWorkHour().getSundayStart());
        rowValues.put("sundayOpenTo", shop.getWorkHour().getSundayEnd());

        boolean result = false;
        try {
            db.update("shop", rowValues, "id = " + shop.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    
    /**
     * Writes the category only when its id is not stored yet. Otherwise it returns false and
     * leaves the stored name unchanged.
     */
    public synchronized
    boolean addCategory(Category category) {
        
    	boolean result = false;
        Category c = getCategoryById(category.getId());
        if (c==null)
        {
	    	ContentValues rowValues = new ContentValues();
	        rowValues.put("id", category.getId());
	        rowValues.put("name", category.getName());
	
	        result = insert("category", rowValues, null);
        }

        return result;
    }

    /**
     * Furniture rows keep the id in their categories JSON. After this delete, getFurnitures and
     * getFurniture put null into those furniture category lists. Not synchronized.
     */
    public
    boolean deleteCategory(Category category) {
        db = this.getReadableDatabase();
        boolean result = false;
        try {
            db.delete("category", "id = " + category.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    
    /**
     * Builds the category with the argument id and the stored name. It returns null when the id is
     * missing, which addCategory uses as its existence check and which the furniture readers add
     * to their lists unchanged.
     */
    public synchronized
    Category getCategoryById(int categoryId) {
        Category category = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM category WHERE id = " + categoryId, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    
                    String name = rowValues.getAsString("name");
                    category = new Category(categoryId, name);

                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return category;
    }

    
    /**
     * Returns all categories in table order. The list is empty when the table is empty or the
     * query throws.
     */
    public synchronized
    ArrayList<Category> getCategories() {
        ArrayList<Category> category = new ArrayList<Category>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM category", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    
                    int id = rowValues.getAsInteger("id");
                    String name = rowValues.getAsString("name");
                    
                    Category c = new Category(id, name);
                    category.add(c);

                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return category;
    }

    /**
     * Writes the pattern only when its id is absent. Otherwise it returns false and keeps the
     * stored name and thumbnail.
     */
    public synchronized
    boolean addPattern(PatternM pattern)
    {
    	boolean result = false;
        
        PatternM p = getPatternById(pattern.getId());
        if (p==null)
        {
        	ContentValues rowValues = new ContentValues();
	        rowValues.put("id", pattern.getId());
	        rowValues.put("thumbnailId", pattern.getThumbnailId());
	        rowValues.put("name", pattern.getName());
	        
	        result = insert("pattern", rowValues, null);
        }

        return result;
    }
    
    /**
     * Blocks that name this id keep it in their pattern JSON, so getPatternsForBlock then cannot
     * find it. Not synchronized.
     */
    public
    boolean deletePattern(PatternM pattern)
    {
    	db = this.getReadableDatabase();
        boolean result = false;
        try {
            db.delete("pattern", "id = " + pattern.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Builds a new PatternM on every call. getPatternsForBlock can therefore set an image id on
     * the result without changing other callers' copies. Returns null when the id is missing.
     */
    public synchronized
    PatternM getPatternById(int patternId) {
    	PatternM pattern = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM pattern WHERE id = " + patternId, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    
                    int thumbId = rowValues.getAsInteger("thumbnailId");
                    String name = rowValues.getAsString("name");
                    pattern = new PatternM(patternId, name,  thumbId);

                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return pattern;
    }
    
    /**
     * Returns every pattern in table order. thumbnailId must hold a number in each row.
     */
    public synchronized
    ArrayList<PatternM> getAllPatterns() {
    	ArrayList<PatternM> patterns = new ArrayList<PatternM>();
    	db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM pattern", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    
                    int id = rowValues.getAsInteger("id");
                    int thumbId = rowValues.getAsInteger("thumbnailId");
                    String name = rowValues.getAsString("name");
                    PatternM pattern = new PatternM(id, name,  thumbId);
                    
                    patterns.add(pattern);

                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return patterns;
    }
    
    /**
     * Writes the decor only when its id is absent. getType() must not be null, because its ordinal
     * is what gets stored.
     */
    public synchronized
    boolean addRoomDecor(RoomDecor roomDecor)
    {
    	boolean result = false;
    	RoomDecor r = getRoomDecorById(roomDecor.getId());
    	if (r==null)
    	{
    		ContentValues rowValues = new ContentValues();
            rowValues.put("id", roomDecor.getId());
            rowValues.put("name", roomDecor.getName());
            // The readers map 0 to WALL and 1 to FLOOR, so this ordinal must keep matching those
            // numbers. Reordering the enum would change what is read back.
            rowValues.put("type", roomDecor.getType().ordinal());
            rowValues.put("thumbnailId", roomDecor.getThumbnailId());
            rowValues.put("imageId", roomDecor.getImageId());
            
            result = insert("roomDecor", rowValues, null);
    	}
        
    	return result;
    }
    
    /**
     * Deletes by id and returns true even if nothing matched. Not synchronized.
     */
    public
    boolean deleteRoomDecor(RoomDecor roomDecor)
    {
    	db = this.getReadableDatabase();
        boolean result = false;
        try {
            db.delete("roomDecor", "id = " + roomDecor.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Builds each RoomDecor through its setters on a blank instance, in table order.
     */
    public synchronized
	ArrayList<RoomDecor> getRoomDecors() {
        ArrayList<RoomDecor> roomDecors = new ArrayList<RoomDecor>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery(" SELECT * FROM roomDecor", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    RoomDecor rdecor = new RoomDecor();
                    
                    int type = rowValues.getAsInteger("type");
                    // Only 0 and 1 are recognised. Any other stored number skips setType and
                    // leaves whatever the no-argument constructor set.
                    switch(type)
                    {
                    case 0:
                    	rdecor.setType(BackgroundEnum.BackgroundType.WALL);
                    	break;
                    	
                    case 1:
                    	rdecor.setType(BackgroundEnum.BackgroundType.FLOOR);
                    	break;
                    }
                    
                    rdecor.setId(rowValues.getAsInteger("id"));
                    rdecor.setImageId(rowValues.getAsInteger("imageId"));
                    rdecor.setThumbnailId(rowValues.getAsInteger("thumbnailId"));
                    rdecor.setName(rowValues.getAsString("name"));
                    
                    roomDecors.add(rdecor);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return roomDecors;
    }
    
    /**
     * Returns null when the id is missing, which addRoomDecor uses as its existence check.
     * Otherwise it builds the decor the same way as getRoomDecors.
     */
    public synchronized
	RoomDecor getRoomDecorById(int roomDecorId) {
        RoomDecor rdecor = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery(" SELECT * FROM roomDecor WHERE id = "+roomDecorId, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    rdecor = new RoomDecor();
                    
                    int type = rowValues.getAsInteger("type");
                    switch(type)
                    {
                    case 0:
                    	rdecor.setType(BackgroundEnum.BackgroundType.WALL);
                    	break;
                    	
                    case 1:
                    	rdecor.setType(BackgroundEnum.BackgroundType.FLOOR);
                    	break;
                    }
                    
                    rdecor.setId(rowValues.getAsInteger("id"));
                    rdecor.setImageId(rowValues.getAsInteger("imageId"));
                    rdecor.setThumbnailId(rowValues.getAsInteger("thumbnailId"));
                    rdecor.setName(rowValues.getAsString("name"));
                    
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return rdecor;
    }
    
    /**
     * Returns false and writes nothing when the furniture is already a favourite. The primary key
     * on furnitureId would refuse a duplicate row as well.
     */
    public synchronized
    boolean addFavorite(int furnitureId)
    {
    	boolean result = false;
    	if (!hasFavorite(furnitureId))
    	{
    		ContentValues rowValues = new ContentValues();
            rowValues.put("furnitureId", furnitureId);
    		
    		result = insert("favorite", rowValues, null);
    	}
        
    	return result;
    }

    /**
     * Removes the favourite row for this furniture and returns true even when it was not a
     * favourite. Not synchronized.
     */
    public
    boolean deleteFavorite(int furnitureId)
    {
    	db = this.getReadableDatabase();
        boolean result = false;
        try {
            db.delete("favorite", "furnitureId = " + furnitureId, null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns the favourite furniture ids in table order, without checking that the furniture rows
     * still exist.
     */
    public synchronized
	ArrayList<Integer> getFavorites() {
        ArrayList<Integer> favorites = new ArrayList<Integer>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery("SELECT * FROM favorite", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                    favorites.add(rowValues.getAsInteger("furnitureId"));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return favorites;
    }
    
    /**
     * Returns true as soon as the query finds a first row. Only that row is read.
     */
    public synchronized
    boolean hasFavorite(int furnitureId)
    {
    	boolean result = false;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(" SELECT * FROM favorite WHERE furnitureId = "+furnitureId, null);
            if (cursor.moveToFirst()) {
               ContentValues rowValues = new ContentValues();
               DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
               
               result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return result;
    }
    
    /**
     * Inserts only when no block with the same furnitureId and technicalModelGraphicId exists. The
     * name, order and patterns of an existing block are left unchanged, so replacing the blocks of
     * a furniture takes a deleteAllBlocksForFurniture call first. A null JSONArray stores an empty
     * string in place of JSON.
     */
    public synchronized
    boolean addBlock(Block block, JSONArray blockPatternsInJson)
    {
    	boolean result = false;
    	Block b = getBlock(block);
    	if (b==null)
    	{
    		ContentValues rowValues = new ContentValues();
            rowValues.put("orderr", block.getOrder());
            rowValues.put("furnitureId", block.getFurnitureId());
            rowValues.put("technicalModelGraphicId", block.getTechnicalModelGraphicId());
            rowValues.put("name", block.getName());
            
            if (blockPatternsInJson!=null)
            {
            	// Stored as the array's JSON text, which getPatternsForBlock parses back when the
            	// block is read.
            	rowValues.put("pattern", blockPatternsInJson.toString());
            }
            else
            {
            	rowValues.put("pattern", "");
            }
            
            result = insert("block", rowValues, null);
    	}
        
    	return result;
    }
    
    /**
     * Uses only the argument's furnitureId, so every block of that furniture is removed whatever
     * its technicalModelGraphicId. Not synchronized.
     */
    public
    boolean deleteAllBlocksForFurniture(Block block)
    {
    	db = this.getReadableDatabase();
        boolean result = false;
        
        try {
            db.delete("block", "furnitureId = " + block.getFurnitureId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Works as an existence test. It returns the argument object itself when a row with the same
     * furnitureId and technicalModelGraphicId exists, and null otherwise. The stored name, pattern
     * and order are never read.
     */
    public synchronized Block getBlock(Block block)
    {
    	Block getBlock = null;
    	db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery("SELECT * FROM block WHERE furnitureId = " + block.getFurnitureId() + " AND " + "technicalModelGraphicId" + " = " + block.getTechnicalModelGraphicId(), null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    getBlock = block;
                    
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        
        return getBlock;
    }
    
    /**
     * Returns the blocks of one furniture ordered by orderr. Each block's pattern JSON is resolved
     * through getPatternsForBlock, which can query the pattern table once per entry. furnitureId
     * in each Block comes from the argument, which matches the column.
     */
    public synchronized
	ArrayList<Block> getBlockForFurnitureByFurnitureId(int furnitureId) {
        ArrayList<Block> blocks = new ArrayList<Block>();
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.rawQuery(" SELECT * FROM block WHERE furnitureId = "+furnitureId+" ORDER BY orderr", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                  
                    int technicalModelGraphicId = rowValues.getAsInteger("technicalModelGraphicId");
                    String name = rowValues.getAsString("name");
                    
                    ArrayList<PatternM> patterns = getPatternsForBlock(rowValues.getAsString("pattern"));
                    
                    int order = rowValues.getAsInteger("orderr");
                    
                    Block block = new Block(furnitureId, technicalModelGraphicId, name, patterns, order);
                    
                    blocks.add(block);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return blocks;
    }
    
    /**
     * Parses a JSON array of objects into one PatternM per element, in array order. A pattern_id
     * that is present and not null picks the stored pattern. An image_id that is present and not
     * null is set on whichever pattern was chosen. For example,
     * [{"pattern_id":4,"image_id":9},{"image_id":2}] gives stored pattern 4 with image 9, then a
     * blank pattern with image 2. If parsing fails part way, the patterns read up to that point
     * are returned.
     */
    public synchronized
    ArrayList<PatternM> getPatternsForBlock(String patternsInJson)
    {
    	ArrayList<PatternM> patterns = new ArrayList<PatternM>();
    	try
    	{
    		JSONArray jsonArray = new JSONArray(patternsInJson);
    		for(int i = 0; i < jsonArray.length(); i++)
    		{
    			PatternM pattern = new PatternM();
    			
    			// An element that is not an object makes getJSONObject throw JSONException, which
    			// ends the loop and returns what was gathered.
    			JSONObject jsonObj = jsonArray.getJSONObject(i);
    			if (jsonObj.has("pattern_id"))
    			{
    				if (!jsonObj.isNull("pattern_id"))
    				{
        				int patternId = jsonObj.getInt("pattern_id");
        				// getPatternById returns null for an unknown id; the blank pattern stays.
        				PatternM storedPattern = getPatternById(patternId);
        				if (storedPattern != null) pattern = storedPattern;
    				}
    			}
    			if (jsonObj.has("image_id"))
    			{
    				if (!jsonObj.isNull("image_id"))
    				{
        				int imageId = jsonObj.getInt("image_id");
        				pattern.setImageId(imageId);
    				}
    			}
    			
    			patterns.add(pattern);
    		}
    	} catch(JSONException je)
    	{
    		je.printStackTrace();
    	}
    	
    	return patterns;
    }
    
    /**
     * Writes the designer only when getDesignerFromId finds no row with its id. Otherwise it
     * returns false and changes nothing.
     */
    public synchronized
	boolean addDesigner(DesignerM designer)
    {
    	boolean result = false;
    	DesignerM d = getDesignerFromId(designer.getId());
    	if (d==null)
    	{
    		ContentValues rowValues = new ContentValues();
            rowValues.put("id", designer.getId());
            rowValues.put("name", designer.getName());
            rowValues.put("avatar", designer.getAvatar());
            rowValues.put("sign", designer.getSign());
            rowValues.put("description", designer.getDescription());

            result = insert("designer", rowValues, null);
    	}
        
    	return result;
    }
    
    /**
     * Returns null when no row has the id. If several rows match, the last one read is returned.
     * avatar and sign must hold numbers in the matching row.
     */
    public synchronized
    DesignerM getDesignerFromId(int designerId) {
        DesignerM designer = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM designer WHERE id = " + designerId, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues rowValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                    
                    int id = rowValues.getAsInteger("id");
                    String name = rowValues.getAsString("name");
                    int avatarId = rowValues.getAsInteger("avatar");
                    int signId = rowValues.getAsInteger("sign");
                    String description = rowValues.getAsString("description");

                    designer = new DesignerM(id, name, signId, avatarId, description);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
        	if (null!=cursor) {cursor.close();}
        }
        return designer;
    }
    
    /**
     * Updates every row whose id matches, which can be several since addDistributor does not check
     * for an existing id. It returns true unless an SQLException is thrown, even when nothing
     * matched.
     */
    public synchronized
    boolean updateDistributors(DistributorM distributor) {
        db = this.getWritableDatabase();
       
        ContentValues rowValues = new ContentValues();
        rowValues.put("id", distributor.getId());
        rowValues.put("mail", distributor.getMail());
        rowValues.put("phone", distributor.getPhone());
        rowValues.put("country", distributor.getCountry());

        boolean result = false;
        try {
            db.update("distributor", rowValues, "id = " + distributor.getId(), null);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * SELECT DISTINCT folds rows that are equal in all four columns, such as repeated
     * addDistributor calls with the same data. Rows that share an id but differ elsewhere all come
     * back.
     */
    public synchronized ArrayList<DistributorM> getAllDistributors()
    {
    	SQLiteDatabase local_db = this.getReadableDatabase();
		Cursor cursor = null;
		DistributorM distributor = null;
        ArrayList<DistributorM> distributorList = new ArrayList<DistributorM>();

		try {            
			cursor = local_db.rawQuery("SELECT DISTINCT * FROM distributor", null);
	        if (cursor.moveToFirst()) {
	            do {
	                ContentValues rowValues = new ContentValues();
	                DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

	                int id = rowValues.getAsInteger("id");
                    String mail = rowValues.getAsString("mail");
                    String phone = rowValues.getAsString("phone");
                    String country = rowValues.getAsString("country");

                    distributor = new DistributorM(id, mail, phone, country);
                    distributorList.add(distributor);
	                
	            } while (cursor.moveToNext());
	        }
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			// Closes the helper's shared connection, as getAllShops does. The next method reopens
			// it by fetching the database from the helper again.
			if (null != local_db) {
				local_db.close();
			}
		}
		return distributorList;
    }
    
    /**
     * Unlike the other add methods, it inserts without any existence check. Calling it twice for
     * one id leaves two rows.
     */
    public synchronized
	boolean addDistributor(DistributorM distributor)
    {
    	boolean result = false;
    	ContentValues rowValues = new ContentValues();
        rowValues.put("id", distributor.getId());
        rowValues.put("mail", distributor.getMail());
        rowValues.put("phone", distributor.getPhone());
        rowValues.put("country", distributor.getCountry());

        result = insert("distributor", rowValues, null);
        
    	return result;
    }

	/**
	 * Orders furniture ascending by getOrder() and is used by getFurnituresFromShop. As a
	 * non-static inner class, each instance needs an enclosing SitsDatabase, which that method
	 * supplies implicitly.
	 */
	public class comareFurnitures implements Comparator<Furniture>
	{

		@Override
		public int compare(Furniture lhs, Furniture rhs) {
			// Each branch below overwrites this value. It stays 1 only if an exception is thrown
			// before a branch assigns, and the empty catch swallows that exception. For example,
			// orders 2 and 5 give -1, orders 5 and 2 give 1, and equal orders give 0.
			int result = 1;
			try
			{
				if (lhs.getOrder()<rhs.getOrder())
				{
					result = -1;
				}
				else if (lhs.getOrder()>rhs.getOrder())
				{
					result = 1;
				}
				else
				{
					result = 0;
				}
			}
			catch(Exception e)
			{
			}
			
			return result;
		}
		
	}
}
