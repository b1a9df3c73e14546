/*
 * Stub backend: a small working replacement of the hotel app's PHP backend, which can't be had here.
 * It serves HTTPS on 127.0.0.1:443 with the key store made at build time, answers the android_api
 * endpoints from a text data file (format in data.txt beside this file), keeps each booking and prints
 * it as one line, and serves the pictures under /hotel/dashboard/upload_pic/ from the folder
 * upload_pic beside the data file.
 * Usage: java -cp target/classes backend.StubBackend DATA_FILE KEY_STORE
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * main fills the static row lists and the picture folder once, splitting each data line on '|' and
 * filing it by its first field; the handlers then only read that shared state, except that
 * bookings grows. api decodes the form body, picks its answer by the last path segment, and looks
 * rows up by fixed column positions through find, falling back to {"rec":"0"} for an unknown
 * endpoint or an unmatched row. object and quote build the JSON by hand, escaping only backslashes
 * and double quotes. A booking is kept only when its room belongs to the posted hotel_id and its
 * user_id matches a user row.
 */
public class StubBackend {

    static final List<String[]> users = new ArrayList<>(), rooms = new ArrayList<>(),
            banners = new ArrayList<>(), bookings = new ArrayList<>();
    static Path pictures;

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args[0]).toAbsolutePath();
        pictures = data.resolveSibling("upload_pic");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|", -1);
            if (fields[0].equals("user")) users.add(fields);
            if (fields[0].equals("room")) rooms.add(fields);
            if (fields[0].equals("banner")) banners.add(fields);
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(args[1]), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/hotel/android_api/", StubBackend::api);
        server.createContext("/hotel/dashboard/upload_pic/", StubBackend::picture);
        server.start();
        System.out.println("Stub backend on https://127.0.0.1:443 with " + data);
    }

    static String[] find(List<String[]> rows, int column, String value) {
        for (String[] row : rows) {
            if (row[column].equals(value)) return row;
        }
        return null;
    }

    static String object(String... keysAndValues) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.add(quote(keysAndValues[i]) + ":" + quote(keysAndValues[i + 1]));
        }
        return json.toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void api(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1), answer = object("rec", "0");
        if (endpoint.equals("header.php")) {
            String[] user = find(users, 2, form.getOrDefault("mobile", ""));
            if (user != null) answer = object("rec", "1", "name", user[3], "image", user[4]);
        } else if (endpoint.equals("fetch_room.php")) {
            StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
            for (String[] room : rooms) {
                if (room[2].equals(form.get("hotel_id"))) data.add(object("img", room[6], "room_tite", room[3],
                        "room_id", room[1], "room_price", room[4], "room_details", room[7],
                        "number_of_guests", room[5], "hotel_id", room[2]));
            }
            answer = data.toString();
        } else if (endpoint.equals("room_banner.php")) {
            StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
            for (String[] banner : banners) {
                if (banner[1].equals(form.get("rooms_id"))) data.add(object("app_image", banner[2]));
            }
            answer = data.toString();
        } else if (endpoint.equals("room_description.php")) {
            String[] room = find(rooms, 1, form.getOrDefault("rooms_id", ""));
            if (room != null) answer = object("rec", "1", "name", room[3], "guest", room[5], "price", room[4], "desc", room[7]);
        } else if (endpoint.equals("booking.php")) {
            String[] room = find(rooms, 1, form.getOrDefault("rooms_id", ""));
            if (room != null && room[2].equals(form.get("hotel_id")) && find(users, 1, form.getOrDefault("user_id", "")) != null) {
                String[] booking = new String[12];
                String[] names = {"rooms_id", "hotel_id", "user_id", "user_phone", "start_date", "end_date",
                        "no_of_rooms", "no_of_adult", "no_of_child", "total_days", "grand_total", "payment_id"};
                StringJoiner line = new StringJoiner(" ", "booking ", "");
                for (int i = 0; i < names.length; i++) {
                    booking[i] = form.get(names[i]);
                    line.add(names[i] + "=" + booking[i]);
                }
                bookings.add(booking);
                System.out.println(line);
                answer = object("rec", "1");
            }
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    static void picture(HttpExchange exchange) throws java.io.IOException {
        String name = exchange.getRequestURI().getPath().substring("/hotel/dashboard/upload_pic/".length());
        Path file = pictures.resolve(name);
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
