/*
 * Stand-in for the fleet's dispatch server (the real one cannot be had here): a plain Socket.IO
 * server on netty-socketio that commands no drivers. It reads its drivers from a JSON data file
 * ({"drivers": [{"phone", "password", "payload", "inbox"}]}), answers "signIn" with the driver's
 * sign-in payload or refuses it, records the sign-ins and the "receivedMP" acknowledgements it
 * gets, and can push a message ("mp") to a signed-in driver. It keeps each driver's inbox in the
 * data file: it pages ("getInbox"), finds ("getInboxItem"), deletes ("deleteInbox") and marks read
 * ("readInbox") the entries of the signed-in driver, stores the push token it uploads
 * ("updateDeviceToken") in the driver's record that sign-in returns, and writes every change back
 * to the file. Run it with -Ddispatch.host, -Ddispatch.port and -Ddispatch.data; a line
 * "push <phone> <json>" on its input pushes a message.
 */
package standin.dispatch;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DispatchServer {
    private final SocketIOServer server;
    private final File dataFile;
    private final Map<String, List<Map<String, Object>>> data;
    private final Map<String, Map<String, Object>> drivers = new HashMap<>();
    private final Map<String, SocketIOClient> signedIn = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> acknowledgements = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> signIns = new CopyOnWriteArrayList<>();

    public DispatchServer(String host, int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        data = new Gson().fromJson(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        for (Map<String, Object> driver : data.get("drivers")) {
            drivers.put((String) driver.get("phone"), driver);
        }
        Configuration configuration = new Configuration();
        configuration.setHostname(host);
        configuration.setPort(port);
        configuration.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(configuration);
        server.addEventListener("signIn", Map.class, (client, query, ack) -> {
            signIns.add(query);
            Map<String, Object> driver = drivers.get(String.valueOf(query.get("phone")));
            Map<String, Object> answer = new HashMap<>();
            if (driver != null && driver.get("password").equals(query.get("password"))) {
                signedIn.put((String) driver.get("phone"), client);
                client.set("phone", driver.get("phone"));
                answer.put("returnCode", 200);
                answer.put("response", driver.get("payload"));
            } else {
                answer.put("returnCode", 401);
                answer.put("message", "wrong phone number or password");
            }
            ack.sendAckData(answer);
        });
        onDriver("getInbox", (driver, inbox, query) -> {
            int offset = ((Number) query.get("offset")).intValue();
            int limit = ((Number) query.get("limit")).intValue();
            List<Map<String, Object>> page = inbox.subList(Math.min(offset, inbox.size()), Math.min(offset + limit, inbox.size()));
            return success(Map.of("list", new ArrayList<>(page), "total", inbox.size()));
        });
        onDriver("getInboxItem", (driver, inbox, query) -> {
            for (Map<String, Object> item : inbox) {
                if (item.get("inboxId").equals(query.get("inboxId"))) return success(item);
            }
            return Map.of("returnCode", 404);
        });
        onDriver("deleteInbox", (driver, inbox, query) -> {
            List<?> ids = (List<?>) query.get("ids");
            inbox.removeIf(item -> ids.contains(item.get("inboxId")));
            save();
            return Map.of("returnCode", 200);
        });
        onDriver("readInbox", (driver, inbox, query) -> {
            for (Map<String, Object> item : inbox) {
                if (item.get("id").equals(query.get("id"))) item.put("isRead", true);
            }
            save();
            return Map.of("returnCode", 200);
        });
        onDriver("updateDeviceToken", (driver, inbox, query) -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> user = (Map<String, Object>) ((Map<String, Object>) driver.get("payload")).get("userInfo");
            user.put("deviceToken", query.get("deviceToken"));
            save();
            return Map.of("returnCode", 200);
        });
        server.addEventListener("receivedMP", Map.class, (client, query, ack) -> {
            acknowledgements.add(query);
            ack.sendAckData(Map.of("returnCode", 200));
        });
    }

    /** Answers a request of a signed-in driver; refuses one from a client that is not. */
    private void onDriver(String event, DriverAction action) {
        server.addEventListener(event, Map.class, (client, query, ack) -> {
            Map<String, Object> driver = client.has("phone") ? drivers.get((String) client.get("phone")) : null;
            if (driver == null) {
                ack.sendAckData(Map.of("returnCode", 401));
                return;
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> inbox = (List<Map<String, Object>>) driver.computeIfAbsent("inbox", k -> new ArrayList<>());
            ack.sendAckData(action.answer(driver, inbox, query));
        });
    }

    private interface DriverAction {
        Map<String, Object> answer(Map<String, Object> driver, List<Map<String, Object>> inbox, Map<?, ?> query) throws IOException;
    }

    private static Map<String, Object> success(Object response) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("returnCode", 200);
        answer.put("response", response);
        return answer;
    }

    private synchronized void save() throws IOException {
        Files.write(dataFile.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** The "signIn" queries received so far, oldest first. */
    public List<Map<String, Object>> signIns() {
        return signIns;
    }

    /** The "receivedMP" acknowledgements received so far, oldest first. */
    public List<Map<String, Object>> acknowledgements() {
        return acknowledgements;
    }

    /** Pushes a message to the driver with this phone; false when that driver is not signed in. */
    public boolean pushMessage(String phone, Map<String, Object> message) {
        SocketIOClient client = signedIn.get(phone);
        if (client == null || !client.isChannelOpen()) {
            return false;
        }
        client.sendEvent("mp", message);
        return true;
    }

    public static void main(String[] args) throws IOException {
        DispatchServer server = new DispatchServer(System.getProperty("dispatch.host"),
                Integer.parseInt(System.getProperty("dispatch.port")), new File(System.getProperty("dispatch.data")));
        server.start();
        System.out.println("dispatch server ready");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            String[] parts = line.trim().split(" ", 3);
            if (parts.length == 3 && parts[0].equals("push")) {
                Map<String, Object> message = new Gson().fromJson(parts[2], new TypeToken<Map<String, Object>>() { }.getType());
                System.out.println(server.pushMessage(parts[1], message) ? "pushed" : "not signed in: " + parts[1]);
            }
        }
    }
}
