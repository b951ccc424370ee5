package com.sollemex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's two servers, which can't be had here, listening on 127.0.0.1:
 * <ul>
 * <li>the download server, url.php?eng2=...: the value is the Base64 of the AES-encrypted
 * "download/eng2_NN.zip", decrypted with the key it is handed; it answers that archive from its
 * folder, or 404;</li>
 * <li>the vocabulary server, daily/get_data_pushnotifications_log_Android_N.json: page N of the
 * words in its data file (date|word|spelling|Thai), newest first, or 404 past the last page.</li>
 * </ul>
 */
public class StandInServer {

    private static final Pattern ARCHIVE = Pattern.compile("download/(eng2_\\d\\d\\.zip)");
    private static final Pattern PAGE = Pattern.compile("get_data_pushnotifications_log_Android_(\\d+)\\.json");

    private final HttpServer server;
    private final byte[] key;
    private final File archives;
    private final File words;
    private final int pageSize;

    public StandInServer(byte[] key, File archives, File words, int pageSize) throws IOException {
        this.key = key;
        this.archives = archives;
        this.words = words;
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/url.php", this::download);
        server.createContext("/daily/", this::daily);
        server.start();
    }

    /** What Consts.url is set to. */
    public String downloadUrl() {
        return base() + "url.php?";
    }

    /** What Consts.urlDaily is set to. */
    public String dailyUrl() {
        return base() + "daily/get_data_pushnotifications_log_Android_";
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void download(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String name;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            name = new String(cipher.doFinal(Base64.getDecoder().decode(query.substring("eng2=".length()))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            answer(exchange, 400, new byte[0]);
            return;
        }
        Matcher matcher = ARCHIVE.matcher(name);
        File file = matcher.matches() ? new File(archives, matcher.group(1)) : null;
        if (file == null || !file.isFile()) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        answer(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private void daily(HttpExchange exchange) throws IOException {
        Matcher matcher = PAGE.matcher(new File(exchange.getRequestURI().getPath()).getName());
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(words.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\\|", -1));
            }
        }
        rows.sort((a, b) -> b[0].compareTo(a[0]));
        int page = matcher.matches() ? Integer.parseInt(matcher.group(1)) : 0;
        int from = (page - 1) * pageSize;
        if (page < 1 || from >= rows.size()) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        try {
            JSONArray datarow = new JSONArray();
            for (String[] row : rows.subList(from, Math.min(from + pageSize, rows.size()))) {
                datarow.put(new JSONObject().put("creationdate", row[0]).put("terming", row[1])
                        .put("termspell", row[2]).put("termthai", row[3]));
            }
            String body = new JSONObject().put("Status", "True").put("Datarow", datarow).toString();
            answer(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            answer(exchange, 500, new byte[0]);
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
