/*
 * Runs the app's network requests and photo downloads, under Robolectric, against a local
 * SitsServer that serves a temporary data folder. Before each test the host state is reset and a
 * one-product catalog is written, with three 400×100 PNG pictures for ids 70 to 72. Downloads are
 * pointed at a fresh folder and a new server is started. After each test the server is stopped, so
 * the next one can bind the same ports. Requests answer on another thread, so most tests pass an
 * Answer as listener and block on it; the shop-mode tests instead poll for files while Host.await
 * runs the main looper.
 */
package com.solderel.sits.communication;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.solderel.sits.interfaces.IConnectionListener;
import com.solderel.sits.interfaces.IPhotoListener;
import com.solderel.sits.requests.AddStatisticsRequest;
import com.solderel.sits.requests.GetContentRequest;
import com.solderel.sits.requests.GetIBeaconsRequest;
import com.solderel.sits.requests.GetShopMessageRequest;
import com.solderel.sits.requests.SendPushNotificationId;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.PhotoManager;
import com.solderel.sits.utils.SitsJsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import host.Host;
import host.SitsServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    /**
     * Each picture id the downloads touch, 70 to 72, appears here both as a product picture
     * (photo, main gallery, gallery) and as a beacon gallery id, and startTheServer writes a file
     * for each. Only beacon 9 has an entrance message, and it is the first beacon of shop 5, which
     * is the one the server reads for the shop message.
     */
    static final String CATALOG = "{\"furnitures\":[{\"id\":7,\"name\":\"Test\",\"collection\":\"1\",\"order\":1,"
            + "\"photo_id\":70,\"gallery_main_id\":71,\"gallery\":[{\"photo_id\":72,\"name\":\"side\"}]}],"
            + "\"shops\":[{\"id\":5,\"name\":\"Shop\"}],"
            + "\"beacons\":[{\"id\":9,\"uuid\":\"f7826da6-4fa2-4e98-8024-bc5b71e0893e\",\"shop_id\":5,\"furniture_id\":7,\"range_entrance_message\":\"Hello\",\"photo_gallery_id\":70},"
            + "{\"id\":10,\"uuid\":\"f7826da6-4fa2-4e98-8024-bc5b71e0893e\",\"shop_id\":5,\"furniture_id\":7,\"photo_gallery_id\":71},"
            + "{\"id\":11,\"uuid\":\"f7826da6-4fa2-4e98-8024-bc5b71e0893e\",\"shop_id\":5,\"furniture_id\":7,\"photo_gallery_id\":72}]}";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Context ctx;
    SitsServer server;

    /** The listener's answer, which arrives on a request thread. */
    static class Answer implements IConnectionListener, IPhotoListener {
        /**
         * Counts down once, on the first answer that carries a payload or an error; later answers
         * cannot reset it, so each Answer serves one request.
         */
        final CountDownLatch done = new CountDownLatch(1);
        JSONObject json;
        Bitmap bitmap;
        /**
         * Stays null unless onResponseError ran, which lets a test tell an error code of 0 apart
         * from no error at all.
         */
        Integer error;

        Answer await() throws InterruptedException {
            // Fails the test instead of hanging when no callback comes within 20 s; returning from
            // the latch's await also makes the fields written on the request thread visible here.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return this;
        }

        /**
         * This success does not count down, so a request that answered only through it would make
         * await fail after 20 s.
         */
        public void onResponseOK() {
        }

        public void onResponseOK(Bitmap bitmap) {
            this.bitmap = bitmap;
            done.countDown();
        }

        public void onResponseOK(JSONObject jsonObject) {
            json = jsonObject;
            done.countDown();
        }

        public void onResponseError(int code) {
            error = code;
            done.countDown();
        }
    }

    @Before
    public void startTheServer() throws Exception {
        ctx = Host.prepare();
        File data = tmp.newFolder("data");
        Files.write(new File(data, "catalog.json").toPath(), CATALOG.getBytes("UTF-8"));
        new File(data, "images").mkdir();
        for (int id = 70; id <= 72; id++) {
            ImageIO.write(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB), "png", new File(data, "images/" + id + ".png"));
        }
        // Ends with a separator because the tests build paths by appending <id>/file_... to it; a
        // new folder per test means no picture is already saved.
        Consts.externalFileDirToImage = tmp.newFolder("img") + File.separator;
        // Binds loopback ports 8000 and 80, which is why stopTheServer must run before the next
        // test creates its own.
        server = new SitsServer(data);
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    @Test
    public void theCatalogRequestGetsTheServedCatalog() throws Exception {
        Answer answer = new Answer();
        ConnectionManager.getConnectionManager().sendGetIBeaconsRequest(new GetIBeaconsRequest(answer));
        assertEquals(7, answer.await().json.getJSONArray("furnitures").getJSONObject(0).getInt("id"));
    }

    @Test
    public void aStoppedServerGivesAnError() throws Exception {
        // With nothing listening, the request is expected to fail with code 0 and leave json
        // unset.
        server.stop();
        Answer answer = new Answer();
        ConnectionManager.getConnectionManager().sendGetIBeaconsRequest(new GetIBeaconsRequest(answer));
        assertEquals(Integer.valueOf(0), answer.await().error);
        assertNull(answer.json);
    }

    @Test
    public void aDownloadedPhotoIsSavedAndThenReadFromStorage() throws Exception {
        Answer downloaded = new Answer();
        PhotoManager.downloadPhoto(70, 200, ctx, downloaded);
        // The server scales the 400×100 picture to width 200, so its height is 100 × 200 / 400 =
        // 50.
        assertEquals(50, downloaded.await().bitmap.getHeight());
        assertTrue(new File(Consts.externalFileDirToImage + "70/file_70_x_200.png").isFile());
        // With the server gone, the second call can only succeed by reading the file the first
        // call saved, and that file must still be 200 wide.
        server.stop();
        Answer saved = new Answer();
        PhotoManager.downloadPhoto(70, 200, ctx, saved);
        assertEquals(200, saved.await().bitmap.getWidth());
    }

    @Test
    public void anUnknownPictureGivesAnErrorAndSavesNothing() throws Exception {
        Answer answer = new Answer();
        // Id 99 has no file in images, so the server answers 404 before the width is ever read; on
        // that error no folder for 99 may be created.
        PhotoManager.downloadPhoto(99, 0, ctx, answer);
        assertNotNull(answer.await().error);
        assertFalse(new File(Consts.externalFileDirToImage + "99").exists());
    }

    /** Parses the catalog, sets the first pass's width and waits for pictures 70 to 72 at that width and in full. */
    void fetchesEveryPictureScaledAndFull(String widthField, Runnable download) throws Exception {
        // run() parses on the calling thread, so the database holds the catalog before the width
        // is set; the listener's callbacks are not needed here.
        new SitsJsonParser(ctx, new JSONObject(CATALOG), new SitsJsonParser.SitsParserProgressListener() {
            public void onSitsPartParsed(SitsJsonParser.ParserStatus status, String description) {
            }

            public void onDone(int size) {
            }
        }).run();
        // The width is a private static field, set here by reflection; renaming it makes
        // getDeclaredField throw NoSuchFieldException and the test fail.
        Field width = PhotoManager.class.getDeclaredField(widthField);
        width.setAccessible(true);
        int scaled = 300; // as after the splash measured a 333 px wide screen
        width.set(null, scaled);
        download.run();
        // Idles the main looper and checks again until both the scaled and the full file exist for
        // all three ids; Host.await throws "timed out" after 20 s.
        Host.await(() -> {
            for (int id = 70; id <= 72; id++) {
                if (!new File(Consts.externalFileDirToImage + id + "/file_" + id + "_x_" + scaled + ".png").isFile()
                        || !new File(Consts.externalFileDirToImage + id + "/file_" + id + ".png").isFile()) return false;
            }
            return true;
        });
    }

    @Test
    public void inShopModeEveryProductPictureIsFetchedScaledAndFull() throws Exception {
        fetchesEveryPictureScaledAndFull("imageWidth", () -> PhotoManager.downloadAllFurniturePhotos(ctx));
    }

    @Test
    public void inShopModeEveryBeaconPictureIsFetchedScaledAndFull() throws Exception {
        fetchesEveryPictureScaledAndFull("imageBeaconWidth", () -> PhotoManager.downloadAllBeaconsPhotos(ctx));
    }

    @Test
    public void theBasicAuthorizationIsASingleHeaderLine() {
        // The expected header is a fixed string, so any change to the credentials or to how
        // setBasic encodes them fails this test.
        assertEquals("Basic VVNFUk5BTUU6UEFTU1dPUkQ=", new SharedHTTPConnection(null).setBasic());
    }

    @Test
    public void theOtherRequestsReachTheServerAndAnswerTheirListeners() throws Exception {
        ConnectionManager connection = ConnectionManager.getConnectionManager();
        Answer content = new Answer();
        connection.sendContentRequest(new GetContentRequest(content));
        assertEquals("Test", content.await().json.getJSONArray("furnitures").getJSONObject(0).getString("name"));
        Answer statistics = new Answer();
        connection.sendAddStatisticRequest(new AddStatisticsRequest(new JSONObject().put("beacon_id", 9), statistics));
        // The server answers stored with the size of its statistics list; it is 1 here because
        // each test gets a new server.
        assertEquals(1, statistics.await().json.getInt("stored"));
        // The server stores the raw request body, so this checks that the request sends the object
        // as its JSON text.
        assertEquals("{\"beacon_id\":9}", server.statistics.get(0));
        Answer message = new Answer();
        connection.sendGetShopMessageRequest(new GetShopMessageRequest(5, message));
        // Beacon 9 is shop 5's first beacon in the catalog, and its entrance message is Hello.
        assertEquals("Hello", message.await().json.getString("message"));
        Answer push = new Answer();
        connection.sendPushNotificationId(new SendPushNotificationId("push-1", push));
        assertEquals("ok", push.await().json.getString("status"));
        // The server keys push ids by the mobile_id query value and stores the body, so this
        // checks that the app sends Consts.device_id as mobile_id and the push id as the raw body.
        assertEquals("push-1", server.pushIds.get(Consts.device_id));
    }
}
