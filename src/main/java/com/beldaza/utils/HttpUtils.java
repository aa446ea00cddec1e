/*
 * Blocking form POST over HttpURLConnection. Bodies are UTF-8, connect and read each time out
 * after 10 s, and the response body comes back as a String.
 */
package com.beldaza.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {

    /**
     * POSTs params as a URL-encoded form and returns the response body. Blocks: call it off the
     * main thread. Throws IOException on a network failure or a status of 400 and above.
     */
    public static String request(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Field order follows the map's iteration order. A null value is sent as the text "null".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append("&");
            }
            // Example: {"data":"a b&c"} becomes data=a+b%26c, with spaces turned into '+'.
            form.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=")
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream ends the body. getResponseCode then waits for the server's
            // status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Codes below 400, 3xx included, fall through to reading the body.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                // The whole body is buffered before decoding, so a multi-byte character split
                // across reads stays intact.
                return body.toString("utf-8");
            }
        } finally {
            // Runs on every path, including the throw for 4xx and 5xx.
            connection.disconnect();
        }
    }
}
