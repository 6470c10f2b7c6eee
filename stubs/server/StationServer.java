// Stand-in for the station server that the app's splash fetches its station list from. Plain JDK, one file:
//   java stubs/server/StationServer.java <port> <data-file.json>
// GET /stations.json  the data file, with ${BASE} replaced by this server's address (http://localhost:<port>)
// GET /stream/<n>.wav ten minutes of a sine tone as a WAV stream (the pitch follows n)
// GET /thumb/<n>.png  a placeholder image, one solid colour per n
// GET /qureka         a small page for the Qureka link
// anything else       404, so a station whose url points elsewhere fails to play
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class StationServer {
    static final int SAMPLE_RATE = 8000;
    static final int STREAM_SECONDS = 600;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Path.of(args[1]);
        String base = "http://localhost:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath();
                System.out.println("GET " + path);
                if (path.equals("/stations.json")) {
                    String json = Files.readString(data).replace("${BASE}", base);
                    send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                } else if (path.matches("/stream/\\w+\\.wav")) {
                    stream(exchange, name(path));
                } else if (path.matches("/thumb/\\w+\\.png")) {
                    send(exchange, 200, "image/png", thumb(name(path)));
                } else if (path.equals("/qureka")) {
                    send(exchange, 200, "text/html", "<html><body><h1>Quiz</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // the player closed the stream
            }
        });
        server.start();
        System.out.println("StationServer listening on " + base + " serving " + data);
    }

    static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    // 16-bit mono PCM: a WAV header for STREAM_SECONDS of sound, then the samples, written as they are read.
    static void stream(HttpExchange exchange, String name) throws IOException {
        int dataBytes = SAMPLE_RATE * 2 * STREAM_SECONDS;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, 44 + dataBytes);
        OutputStream out = exchange.getResponseBody();
        out.write(header.array());
        double frequency = 220 + Math.floorMod(name.hashCode(), 12) * 40;
        ByteBuffer second = ByteBuffer.allocate(SAMPLE_RATE * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < SAMPLE_RATE; i++) {
            second.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE)));
        }
        for (int s = 0; s < STREAM_SECONDS; s++) {
            out.write(second.array());
        }
    }

    static byte[] thumb(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
