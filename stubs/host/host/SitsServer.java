// Stand-in for the company's server (api.example:8000, images.example:8000) and for Google
// Directions (maps.googleapis.com:80). It serves a data folder: catalog.json in SitsJsonParser's
// format and images/<id>.png|.jpg. The host names reach it through stubs/hosts.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SitsServer {
    private final File data;
    private final HttpServer api;
    private final HttpServer maps;
    /** What the app sent: the device ids that asked for the catalog, statistics bodies and push ids, in arrival order. */
    public final List<String> catalogAskedBy = new ArrayList<>();
    public final List<String> statistics = new ArrayList<>();
    public final Map<String, String> pushIds = new HashMap<>();

    public SitsServer(File data) throws IOException {
        this.data = data;
        InetAddress local = InetAddress.getLoopbackAddress();
        api = HttpServer.create(new InetSocketAddress(local, 8000), 0);
        maps = HttpServer.create(new InetSocketAddress(local, 80), 0);
        api.createContext("/", this::api);
        maps.createContext("/maps/api/directions/json", this::directions);
        api.start();
        maps.start();
    }

    public void stop() {
        api.stop(0);
        maps.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/get_image")) {
            image(ex, query.get("image_id"), query.get("x"));
        } else if (path.equals("/get_ibeacons") || path.equals("/get_content")) {
            catalogAskedBy.add(query.get("mobile_id"));
            send(ex, 200, "application/json", catalog());
        } else if (path.equals("/add_statistics") && ex.getRequestMethod().equals("POST")) {
            synchronized (statistics) {
                statistics.add(body);
                json(ex, 200, "{\"status\":\"ok\",\"stored\":" + statistics.size() + "}");
            }
        } else if (path.equals("/send_push_id") && ex.getRequestMethod().equals("POST")) {
            pushIds.put(query.get("mobile_id"), body);
            json(ex, 200, "{\"status\":\"ok\",\"push_id\":\"" + body + "\"}");
        } else if (path.startsWith("/get_shop_message/")) {
            String shopId = path.substring("/get_shop_message/".length());
            json(ex, 200, shopMessage(new String(catalog(), StandardCharsets.UTF_8), Integer.parseInt(shopId)));
        } else {
            json(ex, 404, "{\"error\":\"unknown path\"}");
        }
    }

    /** catalog.json as it is now, read only by the requests that answer from it. */
    private byte[] catalog() throws IOException {
        return Files.readAllBytes(new File(data, "catalog.json").toPath());
    }

    /** The entrance message of the shop's first beacon. */
    private static String shopMessage(String catalog, int shopId) {
        try {
            JSONArray beacons = new JSONObject(catalog).getJSONArray("beacons");
            for (int i = 0; i < beacons.length(); i++) {
                if (beacons.getJSONObject(i).getInt("shop_id") == shopId) {
                    return new JSONObject().put("shop_id", shopId)
                            .put("message", beacons.getJSONObject(i).getString("range_entrance_message")).toString();
                }
            }
            return new JSONObject().put("shop_id", shopId).put("message", "").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture of that id, scaled to width x (keeping its proportions) when x is given. */
    private void image(HttpExchange ex, String id, String x) throws IOException {
        for (String type : new String[]{"png", "jpg"}) {
            File file = new File(data, "images/" + id + "." + type);
            if (id == null || !file.isFile()) continue;
            String contentType = type.equals("png") ? "image/png" : "image/jpeg";
            if (x == null) {
                send(ex, 200, contentType, Files.readAllBytes(file.toPath()));
                return;
            }
            BufferedImage source = ImageIO.read(file);
            int width = Integer.parseInt(x);
            int height = Math.max(1, source.getHeight() * width / source.getWidth());
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            scaled.getGraphics().drawImage(source.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled, type, out);
            send(ex, 200, contentType, out.toByteArray());
            return;
        }
        json(ex, 404, "{\"error\":\"unknown image\"}");
    }

    /** Google Directions: one route, its distance and a driving time at 50 km/h, from the coordinates. */
    private void directions(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex);
        String[] from = query.get("origin").split(",");
        String[] to = query.get("destination").split(",");
        double lat1 = Math.toRadians(Double.parseDouble(from[0])), lat2 = Math.toRadians(Double.parseDouble(to[0]));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(to[1]) - Double.parseDouble(from[1]));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        // Unlike Google Directions, which routes along roads, this stub gives the great-circle
        // distance on a sphere of radius 6371 km and a duration at a constant 50 km/h (13.89 m/s):
        // 50000 m gives 3600 s, shown as 60 mins. Any query field other than origin and
        // destination is ignored.
        long meters = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        long seconds = Math.round(meters / (50000 / 3600.0));
        json(ex, 200, String.format(Locale.US, "{\"status\":\"OK\",\"routes\":[{\"legs\":[{"
                + "\"distance\":{\"text\":\"%.1f km\",\"value\":%d},\"duration\":{\"text\":\"%d mins\",\"value\":%d}}]}]}",
                meters / 1000.0, meters, seconds / 60, seconds));
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void json(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
