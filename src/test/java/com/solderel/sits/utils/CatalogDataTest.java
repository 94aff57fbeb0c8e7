/*
 * Checks SitsDatabase after the sample catalog has been parsed into it. It covers reads of
 * products, beacons, shops, favourites, designers and distributors, updates and deletes, the
 * week-day mapping, and the split of shops near a location. Before each test, Host.prepare clears
 * the database singleton's static fields. The catalog is then read from stubs/data/catalog.json,
 * relative to the working directory, and parsed by a synchronous run() before getDBInstance is
 * called.
 */
package com.solderel.sits.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.location.Location;
import android.util.Pair;

import com.solderel.sits.enums.WorkDetails;
import com.solderel.sits.models.Block;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.models.Shop;
import com.solderel.sits.models.WorkHour;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CatalogDataTest {
    SitsDatabase db;

    @Before
    public void parseTheSampleCatalog() throws Exception {
        Context ctx = Host.prepare();
        JSONObject catalog = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/catalog.json")), "UTF-8"));
        new SitsJsonParser(ctx, catalog, new SitsJsonParser.SitsParserProgressListener() {
            @Override
            public void onSitsPartParsed(SitsJsonParser.ParserStatus status, String description) {
            }

            @Override
            public void onDone(int size) {
            }
        }).run();
        db = SitsDatabase.getDBInstance(ctx);
    }

    @Test
    public void furnituresComeBackInOrderWithBlocksPatternsCategoriesAndLinks() {
        ArrayList<Furniture> furnitures = db.getFurnitures();
        assertEquals(4, furnitures.size());
        // Ids 1 to 4 must come back at positions 0 to 3, so getFurnitures has to keep that order.
        for (int i = 0; i < 4; i++) assertEquals(i + 1, furnitures.get(i).getId());
        Furniture lounge = db.getFurniture(1);
        assertEquals("http://www.sits.example/products/1", lounge.getShareLink());
        assertEquals("Lounge from the front", lounge.getMainGalleryDescription());
        // Getting the same text from the list and from the single lookup shows that both readers
        // fill in the main gallery description.
        assertEquals("Lounge from the front", furnitures.get(0).getMainGalleryDescription());
        assertEquals("sofas", lounge.getCategories().get(0).getName());
        Block seat = lounge.getBlocks().get(0);
        assertEquals(111, seat.getTechnicalModelGraphicId());
        assertEquals(112, lounge.getBlocks().get(1).getTechnicalModelGraphicId());
        assertEquals(2, seat.getPatterns().size());
        assertEquals(1759, seat.getPatterns().get(0).getThumbnailId());
        assertEquals(121, seat.getPatterns().get(0).getImageId());
        assertEquals(122, seat.getPatterns().get(1).getImageId());
        // getPatternsForBlock builds patterns from the JSON text it is given, so image id 123
        // comes straight from that string.
        assertEquals(123, db.getPatternsForBlock("[{\"pattern_id\":999,\"image_id\":123}]").get(0).getImageId());
    }

    @Test
    public void updatesWriteEveryStoredColumnAndDeletesReportSuccess() {
        Furniture lounge = db.getFurniture(1);
        lounge.setShareLink("http://www.sits.example/products/lounge");
        lounge.setLockedCountries("[\"DK\"]");
        // Both changed fields are checked through a new getFurniture call, so the update must
        // write the share link and the locked countries.
        db.updateFurniture(lounge, "[1]");
        assertEquals("http://www.sits.example/products/lounge", db.getFurniture(1).getShareLink());
        assertEquals("[\"DK\"]", db.getFurniture(1).getLockedCountries());
        IBeaconM beacon = db.getIBeacon(1);
        beacon.setUuid("a1b2c3d4-0000-0000-0000-00000000000a");
        beacon.setIsLimitedOffer(true);
        db.updateIBeacon(beacon);
        // The lookup by minor 1, major 100 and the new uuid only finds the beacon if updateIBeacon
        // stored the uuid; the limited-offer flag must also read back true.
        assertTrue(db.getIBeaconByMinorAndMajor(1, 100, "a1b2c3d4-0000-0000-0000-00000000000a").getIsLimitedOffer());
        Shop gdansk = db.getShop(1);
        gdansk.setShownOnList(true);
        db.updateShop(gdansk);
        assertTrue(db.getShop(1).getIsShownOnList());
        // deleteFurniture returns true on success, and afterwards getFurniture gives null for that
        // id.
        assertTrue(db.deleteFurniture(lounge));
        assertNull(db.getFurniture(1));
    }

    @Test
    public void aShopKeepsItsWorkHoursAndWeekDaysMapFromSunday() {
        WorkHour hours = db.getShop(2).getWorkHour();
        assertEquals("09:00", hours.getMondayStart());
        assertEquals("21:00", hours.getSaturdayEnd());
        assertEquals("10:00", hours.getSundayStart());
        // getDay counts from 0 for Sunday and 1 for Monday, so getEndFor(getDay(0)) reads Sunday's
        // end, 16:00, while Sunday starts at 10:00.
        assertEquals(WorkDetails.Day.Sunday, WorkHour.getDay(0));
        assertEquals(WorkDetails.Day.Monday, WorkHour.getDay(1));
        assertEquals("16:00", hours.getEndFor(WorkHour.getDay(0)));
        assertEquals("09:00", hours.getStartFor(WorkHour.getDay(6)));
    }

    @Test
    public void shopsInRangeSplitIntoThoseWithAndWithoutTheProductsBeacons() {
        Location gdansk = new Location("test");
        gdansk.setLatitude(54.35);
        gdansk.setLongitude(18.65);
        // The pair is a centre and a range of 400000. first holds the shops in range that have
        // product 1's beacons, and second those in range without them, here Warszawa and then
        // Gdynia.
        Pair<ArrayList<Shop>, ArrayList<Shop>> shops = db.getShopsWithFurnitureInRange(1, new Pair<>(gdansk, 400000f));
        assertEquals(1, shops.first.size());
        assertEquals("Sits Gdansk", shops.first.get(0).getName());
        assertEquals(2, shops.second.size());
        assertEquals("Sits Warszawa", shops.second.get(0).getName());
        assertEquals("Sits Gdynia", shops.second.get(1).getName());
        gdansk.setLongitude(14.15); // the box reaches from 8.9 to 19.4, across a change in digits
        shops = db.getShopsWithFurnitureInRange(1, new Pair<>(gdansk, 584430f));
        // With the centre moved west and a larger range, all three shops must still appear in one
        // of the two lists.
        assertEquals(3, shops.first.size() + shops.second.size());
    }

    @Test
    public void beaconsFavouritesDesignersAndDistributorsComeBack() {
        assertEquals(3, db.getIBeaconByMinorAndMajor(1, 300, "f7826da6-4fa2-4e98-8024-bc5b71e0893e").getId());
        // The same uuid and major with minor 9 match no beacon, so the lookup gives null.
        assertNull(db.getIBeaconByMinorAndMajor(9, 300, "f7826da6-4fa2-4e98-8024-bc5b71e0893e"));
        db.addFavorite(2);
        assertTrue(db.hasFavorite(2));
        assertEquals(2, db.getFavouritesFurniture().get(0).getId());
        db.deleteFavorite(2);
        // deleteFavorite removes the mark that addFavorite set, so hasFavorite turns false again.
        assertFalse(db.hasFavorite(2));
        assertEquals("Draws sofas with clean lines.", db.getDesignerFromId(2).getDescription());
        assertEquals("Denmark", db.getAllDistributors().get(1).getCountry());
    }
}
