/*
 * Mutable model of one furniture item, holding its ids, texts, photo position, blocks, categories,
 * gallery data and locked-country rules. Most members just store and return values. Two methods
 * derive data from stored strings: getAllowedShopsForCountry parses lockedCountries once into a
 * lazily built map and answers later lookups from that map, and getGalleryAsPair hands the gallery
 * string to Utils on every call. Lists passed to the constructor or setters are kept by reference.
 */
package com.solderel.sits.models;

import android.util.Pair;

import com.solderel.sits.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Furniture {
    /**
     * JSON text that getAllowedShopsForCountry reads; the no-arg constructor keeps this initial
     * value until setLockedCountries replaces it.
     */
    private String lockedCountries = "";
    //countryName[allowed shop ids], e.g. (...,{"country":"USA","allowedShops":[2,3,4]}
    private HashMap<String, JSONArray> lockedCountriesMap;
    private int id;
    private int designerId;
    private String collection;
    private int galleryMainId;
    private String name;
    private String syllableName;
    private String description;
    private String overlay_color;
    private int photoId;
    private int photoX;
    private int photoY;
    private boolean sayduck;
    private ArrayList<Block> blocks;
    private String gallery;
    private String mainGalleryDescription;
    private ArrayList<Category> categories;
    private String shareLink;
    private int order;

    public Furniture() {
    }

    /**
     * Parameter order differs from the field order (lockedCountries comes fourth,
     * mainGalleryDescription last); many neighbouring parameters share a type, so a swapped
     * argument still compiles. lockedCountriesMap is not built here but on first lookup.
     */
    public Furniture(int id, int designerId, String collection, String lockedCountries, int galleryMainId,
                     String name, String syllableName, String description, String overlay_color, int photoId,
                     int photoX, int photoY, boolean sayduck, ArrayList<Block> blocks, String gallery,
                     ArrayList<Category> categories, String shareLink, int order, String mainGalleryDescription) {
        super();
        this.id = id;
        this.designerId = designerId;
        this.collection = collection;
        this.galleryMainId = galleryMainId;
        this.name = name;
        this.syllableName = syllableName;
        this.lockedCountries = lockedCountries;
        this.description = description;
        this.overlay_color = overlay_color;
        this.photoId = photoId;
        this.photoX = photoX;
        this.photoY = photoY;
        this.sayduck = sayduck;
        this.blocks = blocks;
        this.gallery = gallery;
        this.categories = categories;
        this.shareLink = shareLink;
        this.order = order;
        this.mainGalleryDescription = mainGalleryDescription;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDesignerId() {
        return designerId;
    }

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
    }

    /**
     * Builds the country map on the first call only, then reads from it. With lockedCountries of
     * [{"country":"USA","allowedShops":[2,3,4]}], a lookup for "USA" returns the array [2,3,4] and
     * a lookup for any other country returns null. A later setLockedCountries call does not
     * rebuild the map once it exists.
     */
    public JSONArray getAllowedShopsForCountry(String countryName) {
        if (lockedCountriesMap == null) {
            // The map is assigned before parsing, so a parse failure still leaves a non-null map
            // and the method is not retried on later calls.
            lockedCountriesMap = new HashMap<String, JSONArray>();
            try {
                JSONArray lockedCountriesJSON = new JSONArray(lockedCountries);
                for (int i = 0; i < lockedCountriesJSON.length(); i++) {
                    JSONObject object = lockedCountriesJSON.getJSONObject(i);
                    JSONArray array = object.getJSONArray("allowedShops");
                    // A repeated country name overwrites the earlier entry, so the last occurrence
                    // in the array wins.
                    lockedCountriesMap.put(object.getString("country"), array);
                }
            } catch (JSONException e) {
                // On malformed JSON the error is only printed; entries parsed before the failure
                // stay in the map and the rest are absent.
                e.printStackTrace();
            }
        }
        return lockedCountriesMap.get(countryName);
    }

    public String getLockedCountries() {
        return lockedCountries;
    }

    /**
     * Does not clear lockedCountriesMap, so it only affects lookups if no lookup has run yet.
     */
    public void setLockedCountries(String lockedCountries) {
        this.lockedCountries = lockedCountries;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public int getGalleryMainId() {
        return galleryMainId;
    }

    public void setGalleryMainId(int galleryMainId) {
        this.galleryMainId = galleryMainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSyllableName() {
        return syllableName;
    }

    public void setSyllableName(String syllableName) {
        this.syllableName = syllableName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOverlay_color() {
        return overlay_color;
    }

    public void setOverlay_color(String overlay_color) {
        this.overlay_color = overlay_color;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public int getPhotoX() {
        return photoX;
    }

    public void setPhotoX(int photoX) {
        this.photoX = photoX;
    }

    public int getPhotoY() {
        return photoY;
    }

    public void setPhotoY(int photoY) {
        this.photoY = photoY;
    }

    public boolean isSayduck() {
        return sayduck;
    }

    public void setSayduck(boolean sayduck) {
        this.sayduck = sayduck;
    }

    public ArrayList<Block> getBlocks() {
        return blocks;
    }

    public void setBlocks(ArrayList<Block> blocks) {
        this.blocks = blocks;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    /**
     * Unlike the locked-country lookup, nothing is cached: each call delegates to Utils again, and
     * a null gallery gives a new empty list rather than null.
     */
    public ArrayList<Pair<Integer, String>> getGalleryAsPair() {
        if (gallery != null) {
            return Utils.galleryFromJsonToArrayList(gallery);
        } else {
            return new ArrayList<Pair<Integer, String>>();
        }
    }

    public String getMainGalleryDescription() {
        return mainGalleryDescription;
    }

    public void setMainGalleryDescription(String mainGalleryDescription) {
        this.mainGalleryDescription = mainGalleryDescription;
    }


}
