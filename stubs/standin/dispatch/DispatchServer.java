/*
 * Stand-in for the fleet's dispatch server (the real one cannot be had here): a plain Socket.IO
 * server on netty-socketio that commands no drivers. It reads its drivers from a JSON data file
 * ({"drivers": [{"phone", "password", "payload"}]}), answers "signIn" with the driver's sign-in
 * payload or refuses it, records the "receivedMP" acknowledgements it gets, and can push a message
 * ("mp") to a signed-in driver. Run it with -Ddispatch.host, -Ddispatch.port and -Ddispatch.data;
 * a line "push <phone> <json>" on its input pushes a message.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DispatchServer {
    private final SocketIOServer server;
    private final Map<String, Map<String, Object>> drivers = new HashMap<>();
    private final Map<String, SocketIOClient> signedIn = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> acknowledgements = new CopyOnWriteArrayList<>();

    public DispatchServer(String host, int port, File dataFile) throws IOException {
        Map<String, List<Map<String, Object>>> data = new Gson().fromJson(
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
            Map<String, Object> driver = drivers.get(String.valueOf(query.get("phone")));
            Map<String, Object> answer = new HashMap<>();
            if (driver != null && driver.get("password").equals(query.get("password"))) {
                signedIn.put((String) driver.get("phone"), client);
                answer.put("returnCode", 200);
                answer.put("response", driver.get("payload"));
            } else {
                answer.put("returnCode", 401);
                answer.put("message", "wrong phone number or password");
            }
            ack.sendAckData(answer);
        });
        server.addEventListener("receivedMP", Map.class, (client, query, ack) -> {
            acknowledgements.add(query);
            ack.sendAckData(Map.of("returnCode", 200));
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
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
