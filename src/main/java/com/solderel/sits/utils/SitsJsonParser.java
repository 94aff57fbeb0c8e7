/*
 * Loads one JSON payload into the local SitsDatabase on a background thread, turning each element
 * of several top-level arrays (backgrounds, categories, patterns, furnitures with nested blocks,
 * shops, beacons, designers, distributors) into a model object and storing it through the matching
 * add method. run() calls one private parser per array in a fixed order and then reports
 * completion through the listener. Each parser catches its own JSONException, so a bad value ends
 * only that section's loop: elements stored before it stay stored, and the later sections still
 * run. Within an element, a key that is absent or JSON null leaves the model's default in place.
 */
package com.solderel.sits.utils;

import android.content.Context;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsing starts only when start() or run() is called; with start(), every database write and the
 * onDone callback happen on this new thread, not the caller's.
 */
public class SitsJsonParser extends Thread {
    /**
     * Must be non-null before run(), because onDone is called on it without a check.
     */
    private SitsParserProgressListener listener;
    /**
     * The whole payload object; every parser reads its own top-level key from this same instance.
     */
    private JSONObject jsonString;
    /**
     * Passed to SitsDatabase.getDBInstance for each stored element.
     */
    private Context ctx;

    public enum ParserStatus{
        JSON_BUILD
    }

    /**
     * Callback contract for whoever starts the parser; implementations must expect calls from the
     * parser thread.
     */
    public interface SitsParserProgressListener{
        void onSitsPartParsed(ParserStatus status, String name);
        void onDone(int code);

    }

    /**
     * Only stores the three references; no JSON is read until run() executes.
     */
    public SitsJsonParser(Context ctx, JSONObject jObject, SitsParserProgressListener listener) {
        this.jsonString = jObject;
        this.listener = listener;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        // Sections run strictly one after another in this order, and furnitures also store their
        // blocks before the furniture row itself is added.
        parseRoomDecor(jsonString);
        parseCategory(jsonString);
        parsePatterns(jsonString);
        parseFurniture(jsonString);
        parseShop(jsonString);
        parseIbeacon(jsonString);
        parseDesigner(jsonString);
        parseDistributor(jsonString);
        // Always reports code 1: the boolean results of the parsers above are discarded, so a
        // section that failed still ends in the same onDone(1).
        listener.onDone(1);
    }

    /**
     * Returns true when "backgrounds" is missing (nothing stored) or fully processed, and false
     * when any JSONException occurs, for example when "backgrounds" is not an array or an "id"
     * cannot be read as an int.
     */
    private Boolean parseRoomDecor(JSONObject roomDecorJson) {

        try {
            if (roomDecorJson.has("backgrounds")) {
                JSONArray roomDecorArrayJson = roomDecorJson.getJSONArray("backgrounds");
                for (int i = 0; i < roomDecorArrayJson.length(); i++) {
                    RoomDecor roomDecor = new RoomDecor();
                    JSONObject roomDecorJSON = roomDecorArrayJson.getJSONObject(i);
                    // Each field is copied only when present and non-null, so a missing "id"
                    // leaves the RoomDecor's default id rather than failing.
                    if (roomDecorJSON.has("id") && !roomDecorJSON.isNull("id"))
                        roomDecor.setId(roomDecorJSON.getInt("id"));

                    if (roomDecorJSON.has("type") && !roomDecorJSON.isNull("type")) {
                        // Only the exact, case-sensitive string "wall" gives WALL; every other
                        // non-null value, such as "floor", "Wall" or "ceiling", is stored as
                        // FLOOR, while a missing or null type leaves the type unset.
                        if (roomDecorJSON.getString("type").equals("wall"))
                            roomDecor.setType(BackgroundEnum.BackgroundType.WALL);
                        else {
                            roomDecor.setType(BackgroundEnum.BackgroundType.FLOOR);

                        }
                    }
                    // The image and thumbnail are stored as int ids, not paths or URLs.
                    if (roomDecorJSON.has("image") && !roomDecorJSON.isNull("image"))
                        roomDecor.setImageId(roomDecorJSON.getInt("image"));

                    if (roomDecorJSON.has("thumb") && !roomDecorJSON.isNull("thumb"))
                        roomDecor.setThumbnailId(roomDecorJSON.getInt("thumb"));
                    if (roomDecorJSON.has("name") && !roomDecorJSON.isNull("name"))
                        roomDecor.setName(roomDecorJSON.getString("name"));
                    // Each element is written as soon as it is built, so an exception on element 3
                    // leaves elements 0 to 2 in the database.
                    SitsDatabase.getDBInstance(ctx).addRoomDecor(roomDecor);
                }
            }

        } catch (JSONException e) {
            // The exception is only printed; the caller learns of it solely through the false
            // return value.
            e.printStackTrace();
            return false;
        }
        return true;

    }

    // Parse the jSonString to category
    private boolean parseCategory(JSONObject categoriesJson) {
        // Starts true and turns false only in the catch block, so a missing "categories" key
        // counts as success.
        boolean isSucessful = true;
        try {
            if (categoriesJson.has("categories")) {
                JSONArray categoriesArraylist = categoriesJson.getJSONArray("categories");
                for (int i = 0; i < categoriesArraylist.length(); i++) {
                    Category category = new Category();
                    JSONObject categoryJson = categoriesArraylist.getJSONObject(i);

                    if (categoryJson.has("id") && !categoryJson.isNull("id"))
                        category.setId(categoryJson.getInt("id"));

                    // Names are lowercased with the default locale before storage, so "Chairs" is
                    // stored as "chairs"; the result can differ on devices whose locale has its
                    // own casing rules.
                    if (categoryJson.has("name") && !categoryJson.isNull("name"))
                        category.setName(categoryJson.getString("name").toLowerCase());

                    // Stored even when id or name was absent, carrying the Category defaults.
                    SitsDatabase.getDBInstance(ctx).addCategory(category);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isSucessful = false;
        }

        return isSucessful;
    }


    // Parse the jSonString to patterns
    private boolean parsePatterns(JSONObject patternsJson) {
        // Same success rule as categories: true unless a JSONException is thrown.
        boolean isSucessful = true;

        try {
            if (patternsJson.has("patterns")) {
                JSONArray patternsArraylist = patternsJson.getJSONArray("patterns");
                for (int i = 0; i < patternsArraylist.length(); i++) {
                    PatternM pattern = new PatternM();
                    JSONObject patternJson = patternsArraylist.getJSONObject(i);
                    // A pattern carries only an id, a thumbnail id and a name; the link between
                    // blocks and patterns is stored separately by parseBlock.
                    if (patternJson.has("id") && !patternJson.isNull("id"))
                        pattern.setId(patternJson.getInt("id"));
                    if (patternJson.has("thumb") && !patternJson.isNull("thumb"))
                        pattern.setThumbnailId(patternJson.getInt("thumb"));
                    if (patternJson.has("name") && !patternJson.isNull("name"))
                        pattern.setName(patternJson.getString("name"));
                    SitsDatabase.getDBInstance(ctx).addPattern(pattern);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isSucessful = false;
        }


        return isSucessful;

    }

    private boolean parseIbeacon(JSONObject iBeaconsJson) {

        // Unlike the other parsers this starts false and becomes true only after the loop
        // completes, which gives the same result: true when "beacons" is missing or fully read,
        // false on any JSONException.
        boolean isSucessful = false;

        try {
            if (iBeaconsJson.has("beacons")) {
                JSONArray beaconsArrayList = iBeaconsJson.getJSONArray("beacons");
                for (int i = 0; i < beaconsArrayList.length(); i++) {
                    IBeaconM iBeacon = new IBeaconM();
                    JSONObject iBeaconJson = beaconsArrayList.getJSONObject(i);
                    if (iBeaconJson.has("id") && !iBeaconJson.isNull("id"))
                        iBeacon.setId(iBeaconJson.getInt("id"));

                    if (iBeaconJson.has("uuid") && !iBeaconJson.isNull("uuid"))
                        iBeacon.setUuid(iBeaconJson.getString("uuid"));

                    // Minor and major are read as ints; a value that cannot be read as an int ends
                    // the whole beacon section at this element.
                    if (iBeaconJson.has("minor") && !iBeaconJson.isNull("minor"))
                        iBeacon.setMinor(iBeaconJson.getInt("minor"));

                    if (iBeaconJson.has("major") && !iBeaconJson.isNull("major"))
                        iBeacon.setMajor(iBeaconJson.getInt("major"));

                    // Prices are read as doubles, so 19 and 19.0 both give 19.0; a missing price
                    // leaves the model default.
                    if (iBeaconJson.has("old_price") && !iBeaconJson.isNull("old_price"))
                        iBeacon.setOldPrice(iBeaconJson.getDouble("old_price"));

                    if (iBeaconJson.has("new_price") && !iBeaconJson.isNull("new_price"))
                        iBeacon.setNewPrice(iBeaconJson.getDouble("new_price"));

                    if (iBeaconJson.has("photo_id") && !iBeaconJson.isNull("photo_id"))
                        iBeacon.setPhotoId(iBeaconJson.getInt("photo_id"));

                    // Photo coordinates are ints tied to photo_id, mirroring the same three fields
                    // on Furniture.
                    if (iBeaconJson.has("photo_x") && !iBeaconJson.isNull("photo_x"))
                        iBeacon.setPhotoX(iBeaconJson.getInt("photo_x"));

                    if (iBeaconJson.has("photo_y") && !iBeaconJson.isNull("photo_y"))
                        iBeacon.setPhotoY(iBeaconJson.getInt("photo_y"));
                    if (iBeaconJson.has("range_entrance_message") && !iBeaconJson.isNull("range_entrance_message"))
                        iBeacon.setRangeEntranceMessage(iBeaconJson.getString("range_entrance_message"));

                    // shop_id and furniture_id are stored as plain ints; nothing here checks that
                    // a matching shop or furniture was parsed.
                    if (iBeaconJson.has("shop_id") && !iBeaconJson.isNull("shop_id"))
                        iBeacon.setShopId(iBeaconJson.getInt("shop_id"));

                    if (iBeaconJson.has("furniture_id") && !iBeaconJson.isNull("furniture_id"))
                        iBeacon.setFurnitureId(iBeaconJson.getInt("furniture_id"));

                    if (iBeaconJson.has("photo_gallery_id") && !iBeaconJson.isNull("photo_gallery_id"))
                        iBeacon.setPhotoGalleryId(iBeaconJson.getInt("photo_gallery_id"));

                    if (iBeaconJson.has("currency") && !iBeaconJson.isNull("currency"))
                        iBeacon.setCurrency(iBeaconJson.getString("currency"));

                    if (iBeaconJson.has("limited_offer") && !iBeaconJson.isNull("limited_offer"))
                        iBeacon.setIsLimitedOffer(iBeaconJson.getBoolean("limited_offer"));
                    // Both flags are reset to false on every beacon written, regardless of any
                    // values in the JSON.
                    iBeacon.setSendNotification(false);
                    iBeacon.setSendHide(false);
                    SitsDatabase.getDBInstance(ctx).addIBeacon(iBeacon);

                }
            }
            // Reached only when no exception was thrown in the loop.
            isSucessful = true;


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isSucessful;
    }

    /**
     * Returns true when "furnitures" is missing or fully read; a JSONException in any element
     * stops the section there, but one raised inside parseBlock is caught in parseBlock and does
     * not stop this loop.
     */
    private boolean parseFurniture(JSONObject furnituresJson) {
        boolean isSucessful = true;
        try {
            if (furnituresJson.has("furnitures")) {
                JSONArray furnitureArrayList = furnituresJson.getJSONArray("furnitures");
                for (int i = 0; i < furnitureArrayList.length(); i++) {
                    Furniture furniture = new Furniture();
                    JSONObject furnitureJson = furnitureArrayList.getJSONObject(i);
                    if (furnitureJson.has("id") && !furnitureJson.isNull("id"))
                        furniture.setId(furnitureJson.getInt("id"));

                    if (furnitureJson.has("designer") && !furnitureJson.isNull("designer"))
                        furniture.setDesignerId(furnitureJson.getInt("designer"));

                    // gallery_main_id and photo_id are separate int fields with separate keys.
                    if (furnitureJson.has("gallery_main_id") && !furnitureJson.isNull("gallery_main_id"))
                        furniture.setGalleryMainId(furnitureJson.getInt("gallery_main_id"));

                    // Unlike the other string fields, this one never stays at the model default:
                    // an absent or null description becomes the empty string.
                    if (furnitureJson.has("main_gallery_description") && !furnitureJson.isNull("main_gallery_description")) {
                        furniture.setMainGalleryDescription(furnitureJson.getString("main_gallery_description"));
                    }else {
                        furniture.setMainGalleryDescription("");
                    }

                    if (furnitureJson.has("collection") && !furnitureJson.isNull("collection"))
                        furniture.setCollection(furnitureJson.getString("collection"));
                    if (furnitureJson.has("lockedCountries") && !furnitureJson.isNull("lockedCountries"))
                        furniture.setLockedCountries(furnitureJson.getString("lockedCountries"));
                    if (furnitureJson.has("name") && !furnitureJson.isNull("name"))
                        furniture.setName(furnitureJson.getString("name"));
                    if (furnitureJson.has("syllable_name") && !furnitureJson.isNull("syllable_name"))
                        furniture.setSyllableName(furnitureJson.getString("syllable_name"));
                    if (furnitureJson.has("description") && !furnitureJson.isNull("description"))
                        furniture.setDescription(furnitureJson.getString("description"));
                    if (furnitureJson.has("overlay_color") && !furnitureJson.isNull("overlay_color"))
                        furniture.setOverlay_color(furnitureJson.getString("overlay_color"));
                    // The gallery is kept as its JSON text, so an array like [4,7] is stored as
                    // the string "[4,7]" rather than as parsed values.
                    if (furnitureJson.has("gallery") && !furnitureJson.isNull("gallery"))
                        furniture.setGallery(furnitureJson.get("gallery").toString());
                    if (furnitureJson.has("photo_id") && !furnitureJson.isNull("photo_id"))
                        furniture.setPhotoId(furnitureJson.getInt("photo_id"));
                    if (furnitureJson.has("photo_x") && !furnitureJson.isNull("photo_x"))
                        furniture.setPhotoX(furnitureJson.getInt("photo_x"));
                    if (furnitureJson.has("photo_y") && !furnitureJson.isNull("photo_y"))
                        furniture.setPhotoY(furnitureJson.getInt("photo_y"));
                    if (furnitureJson.has("share_link") && !furnitureJson.isNull("share_link"))
                        furniture.setShareLink(furnitureJson.getString("share_link"));
                    // getBoolean needs a JSON boolean or a string that org.json can read as one;
                    // any other value throws and ends the furniture section.
                    if (furnitureJson.has("sayduck") && !furnitureJson.isNull("sayduck"))
                        furniture.setSayduck(furnitureJson.getBoolean("sayduck"));

                    // Blocks are parsed and stored before the furniture itself, using whatever id
                    // was set above; if "id" was absent they receive the model's default id. The
                    // boolean result of parseBlock is ignored.
                    if (furnitureJson.has("blocks") && !furnitureJson.isNull("blocks")) {
                        parseBlock(furnitureJson.getJSONArray("blocks"),furniture.getId());
                    }

                    // Defaults to the text of an empty JSON array so addFurniture always receives
                    // a JSON array string, even when the key is missing or null.
                    String categoriesString = "[]";
                    if (furnitureJson.has("categories") && !furnitureJson.isNull("categories")) {
                        // Serialized back to text, so a categories value of [2,5] reaches the
                        // database as "[2,5]".
                        categoriesString = furnitureJson.get("categories").toString();

                    }

                    if (furnitureJson.has("order") && !furnitureJson.isNull("order")) {
                        furniture.setOrder(furnitureJson.getInt("order"));
                    }

                    // The raw categories text is passed alongside the model; the furniture row is
                    // written after its blocks.
                    SitsDatabase.getDBInstance(ctx).addFurniture(furniture, categoriesString);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            isSucessful = false;
        }

        return isSucessful;
    }

    /**
     * Returns true when "shops" is missing or fully read, false on a JSONException; the coordinate
     * number errors below are handled locally and do not make it fail.
     */
    private boolean parseShop(JSONObject shopsJson) {
        boolean isSucessful = true;

        try {
            if (shopsJson.has("shops")) {
                JSONArray shopArrayList = shopsJson.getJSONArray("shops");
                for (int i = 0; i < shopArrayList.length(); i++) {
                    Shop shop = new Shop();
                    JSONObject shopJson = shopArrayList.getJSONObject(i);
                    if (shopJson.has("id") && !shopJson.isNull("id"))
                        shop.setId(shopJson.getInt("id"));
                    if (shopJson.has("name") && !shopJson.isNull("name"))
                        shop.setName(shopJson.getString("name"));
                    if (shopJson.has("telephone") && !shopJson.isNull("telephone"))
                        shop.setPhone(shopJson.getString("telephone"));
                    if (shopJson.has("email") && !shopJson.isNull("email"))
                        shop.setEmail(shopJson.getString("email"));
                    if (shopJson.has("address") && !shopJson.isNull("address"))
                        shop.setAddress(shopJson.getString("address"));
                    // Coordinates are read as strings and parsed here, so both "52.23" and the
                    // number 52.23 (getString returns its text) give 52.23; text that
                    // Double.parseDouble rejects, such as "n/a" or "", gives 0.0 instead of ending
                    // the section.
                    if (shopJson.has("gps_lat") && !shopJson.isNull("gps_lat")) {
                        try {
                            shop.setLatitude(Double.parseDouble(shopJson.getString("gps_lat")));
                        } catch (NumberFormatException nfe) {
                            shop.setLatitude(0d);
                        }
                    }
                    if (shopJson.has("gps_long") && !shopJson.isNull("gps_long")) {
                        try {
                            shop.setLongitude(Double.parseDouble(shopJson.getString("gps_long")));

                        } catch (NumberFormatException nfe) {
                            shop.setLongitude(0d);

                        }
                    }
                    if (shopJson.has("special") && !shopJson.isNull("special"))
                        shop.setSpecial(shopJson.getBoolean("special"));
                    if (shopJson.has("country") && !shopJson.isNull("country"))
                        shop.setCountry(shopJson.getString("country"));
                    // The raw value of do_not_show_on_list is passed to setShownOnList unchanged;
                    // an absent or null key passes false.
                    if (shopJson.has("do_not_show_on_list") && !shopJson.isNull("do_not_show_on_list"))
                        shop.setShownOnList(shopJson.getBoolean("do_not_show_on_list"));
                    else
                        shop.setShownOnList(false);

                    // Every day's opening and closing time starts as "00:00" and is replaced only
                    // by a present, non-null key, so a shop that sends just mon_open_from "09:00"
                    // gets Monday 09:00 to 00:00 and all other days 00:00 to 00:00.
                    String monStart = "00:00",monEnd = "00:00",tueStart = "00:00", tueEnd = "00:00", wedStart = "00:00", wedEnd = "00:00", thurStart = "00:00", thurEnd = "00:00", friStart = "00:00",
                            friEnd = "00:00",satStart = "00:00",satEnd = "00:00", sunStart = "00:00", sunEnd = "00:00";
                    if (shopJson.has("mon_open_from") && !shopJson.isNull("mon_open_from"))
                        monStart = shopJson.getString("mon_open_from");

                    if (shopJson.has("mon_open_to") && !shopJson.isNull("mon_open_to"))
                        monEnd = shopJson.getString("mon_open_to");

                    if (shopJson.has("tue_open_from") && !shopJson.isNull("tue_open_from"))
                        tueStart = shopJson.getString("tue_open_from");

                    if (shopJson.has("tue_open_to") && !shopJson.isNull("tue_open_to"))
                        tueEnd = shopJson.getString("tue_open_to");

                    if (shopJson.has("wed_open_from") && !shopJson.isNull("wed_open_from"))
                        wedStart = shopJson.getString("wed_open_from");

                    if (shopJson.has("wed_open_to") && !shopJson.isNull("wed_open_to"))
                        wedEnd = shopJson.getString("wed_open_to");

                    // The JSON uses the "thu" prefix while the locals are named thur; both refer
                    // to Thursday.
                    if (shopJson.has("thu_open_from") && !shopJson.isNull("thu_open_from"))
                        thurStart = shopJson.getString("thu_open_from");

                    if (shopJson.has("thu_open_to") && !shopJson.isNull("thu_open_to"))
                        thurEnd = shopJson.getString("thu_open_to");

                    if (shopJson.has("fri_open_from") && !shopJson.isNull("fri_open_from"))
                        friStart = shopJson.getString("fri_open_from");

                    if (shopJson.has("fri_open_to") && !shopJson.isNull("fri_open_to"))
                        friEnd = shopJson.getString("fri_open_to");

                    if (shopJson.has("sat_open_from") && !shopJson.isNull("sat_open_from"))
                        satStart = shopJson.getString("sat_open_from");

                    if (shopJson.has("sat_open_to") && !shopJson.isNull("sat_open_to"))
                        satEnd = shopJson.getString("sat_open_to");

                    if (shopJson.has("sun_open_from") && !shopJson.isNull("sun_open_from"))
                        sunStart = shopJson.getString("sun_open_from");

                    if (shopJson.has("sun_open_to") && !shopJson.isNull("sun_open_to"))
                        sunEnd = shopJson.getString("sun_open_to");

                    // Arguments go Monday to Sunday, with each day's start before its end; the
                    // order must match the WorkHour constructor.
                    WorkHour workHour = new WorkHour(monStart,monEnd, tueStart,tueEnd,wedStart, wedEnd,thurStart,thurEnd, friStart,
                            friEnd,satStart,satEnd, sunStart, sunEnd);

                    shop.setWorkHour(workHour);
                    // The work hours travel inside the Shop object to addShop; they are not stored
                    // separately here.
                    SitsDatabase.getDBInstance(ctx).addShop(shop);
                }

            }



        } catch (JSONException e) {
            e.printStackTrace();
            isSucessful = false;
        }

        return isSucessful;
    }

    /**
     * Stores each block of one furniture, tagging every block with the given furnitureId; the id
     * comes from the caller, not from the block JSON. Returns false if any element throws, after
     * earlier blocks were already stored.
     */
    private boolean parseBlock(JSONArray blockJArray, int furnitureId) {
        boolean isSuccessful;
        try {
            for (int i = 0; i < blockJArray.length(); i++) {
                Block block = new Block();
                JSONObject blockObject = blockJArray.getJSONObject(i);
                block.setFurnitureId(furnitureId);
                if (blockObject.has("technical_model_graphic_id") && !blockObject.isNull("technical_model_graphic_id"))
                    block.setTechnicalModelGraphicId(blockObject.getInt("technical_model_graphic_id"));
                if (blockObject.has("name") && !blockObject.isNull("name"))
                    block.setName(blockObject.getString("name"));
                if (blockObject.has("order") && !blockObject.isNull("order"))
                    block.setOrder(blockObject.getInt("order"));
                // The block's "patterns" array is handed to addBlock as a JSONArray, or null when
                // absent or null, so addBlock must accept a null array.
                if (blockObject.has("patterns") && !blockObject.isNull("patterns"))
                    SitsDatabase.getDBInstance(ctx).addBlock(block,blockObject.getJSONArray("patterns"));
                else
                    SitsDatabase.getDBInstance(ctx).addBlock(block,null);
            }
            // Set only after the loop finishes, so one bad block makes the whole call return
            // false.
            isSuccessful=true;
        } catch (JSONException e) {
            e.printStackTrace();
            isSuccessful=false;
        }

        return isSuccessful;
    }

    /**
     * Returns true when "designers" is missing or fully read, false on a JSONException.
     */
    private boolean parseDesigner(JSONObject designersJson) {
        boolean isSucessful = true;

        try {
            if (designersJson.has("designers")) {
                JSONArray designerArrayList = designersJson.getJSONArray("designers");
                for (int i = 0; i < designerArrayList.length(); i++) {
                    DesignerM designer = new DesignerM();
                    JSONObject designerJson = designerArrayList.getJSONObject(i);
                    if (designerJson.has("id") && !designerJson.isNull("id"))
                        designer.setId(designerJson.getInt("id"));
                    if (designerJson.has("name") && !designerJson.isNull("name"))
                        designer.setName(designerJson.getString("name"));
                    if (designerJson.has("description") && !designerJson.isNull("description"))
                        designer.setDescription(designerJson.getString("description"));
                    // Avatar and sign are stored as int ids, read the same way as the image ids
                    // elsewhere.
                    if (designerJson.has("avatar") && !designerJson.isNull("avatar"))
                        designer.setAvatar(designerJson.getInt("avatar"));
                    if (designerJson.has("sign") && !designerJson.isNull("sign"))
                        designer.setSign(designerJson.getInt("sign"));
                    SitsDatabase.getDBInstance(ctx).addDesigner(designer);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
            isSucessful = false;
        }

        return isSucessful;
    }

    /**
     * Returns true when "distributors" is missing or fully read, false on a JSONException.
     */
    private boolean parseDistributor(JSONObject distributorObject) {
        boolean isSuccessful = true;

        try {
            if (distributorObject.has("distributors")) {
                JSONArray distributorArrayList = distributorObject.getJSONArray("distributors");
                for (int i = 0; i < distributorArrayList.length(); i++) {
                    DistributorM distributor = new DistributorM();
                    JSONObject distributorJson = distributorArrayList.getJSONObject(i);
                    // The id comes from "distributor_id", not "id" as in every other section; a
                    // distributor without it keeps the default id.
                    if (distributorJson.has("distributor_id") && !distributorJson.isNull("distributor_id"))
                        distributor.setId(distributorJson.getInt("distributor_id"));
                    if (distributorJson.has("email") && !distributorJson.isNull("email"))
                        distributor.setMail(distributorJson.getString("email"));
                    if (distributorJson.has("phone_number") && !distributorJson.isNull("phone_number"))
                        distributor.setPhone(distributorJson.getString("phone_number"));
                    if (distributorJson.has("country") && !distributorJson.isNull("country"))
                        distributor.setCountry(distributorJson.getString("country"));
                    // Stored even when every field was missing, so an empty object {} becomes a
                    // distributor with all defaults.
                    SitsDatabase.getDBInstance(ctx).addDistributor(distributor);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            isSuccessful = false;
        }

        return isSuccessful;
    }
}
