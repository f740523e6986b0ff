/*
 * Stand-in for the app's image server (images.example), which can't be had here. HTTPS on
 * 127.0.0.1:443 with a keytool-made certificate for images.example (keystore.p12; the tests trust
 * it through truststore.p12, and the hosts file beside it points images.example here). It draws a
 * plain JPEG per wallpaper id for /WallsForApps/pixabay/allthumbs/<id>.jpg and allfull/<id>.jpg,
 * and per app for the suggested apps' icons, /WallsForApps/icons/<id>.jpg; it answers
 * /WallsForApps/suggestions.json with the data file suggestions.json beside it, and 404 to
 * anything else. Run from the project's root: java stubs/server/ImageServer.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ImageServer {

    private static final Pattern IMAGE = Pattern.compile("/WallsForApps/(pixabay/allthumbs|pixabay/allfull|icons)/(\\d+)\\.jpg");

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ImageServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("ImageServer: serving https://images.example/ on 127.0.0.1:443");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher matcher = IMAGE.matcher(path);
        byte[] body;
        if (path.equals("/WallsForApps/suggestions.json")) {
            body = Files.readAllBytes(Paths.get("stubs/server/suggestions.json"));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (matcher.matches()) {
            int id = Integer.parseInt(matcher.group(2));
            if (matcher.group(1).equals("icons"))
                body = drawJpeg(id, 96, 96);
            else if (matcher.group(1).endsWith("allthumbs"))
                body = drawJpeg(id, 320, 160);
            else
                body = drawJpeg(id, 540, 960);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A field in a colour of the id's own, with a lighter disc in the middle.
     */
    private static byte[] drawJpeg(int id, int width, int height) throws IOException {
        float hue = (id * 0.137f) % 1f;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(hue, 0.6f, 0.5f));
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.getHSBColor(hue, 0.3f, 0.9f));
        int size = Math.min(width, height) / 2;
        graphics.fillOval((width - size) / 2, (height - size) / 2, size, size);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
