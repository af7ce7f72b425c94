/*
 * Stand-in: part of the back-end stand-in server (see BackendServer). Wire-level helpers: the
 * EnclosedData AES scheme reversed, request bodies (JSON, url-encoded form, multipart form) and the
 * seed pictures. Not the app's published back end, which is not available.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns raw request bodies and fixed AES/CBC Base64 strings into plain Java values for the server
 * code, with no shared mutable state. Callers first drain the stream with readAll, then pass the
 * bytes to json or form. Bad input gives an empty result rather than an exception: decrypt returns
 * null, json returns an empty object, and str returns "" for a missing or JSON-null key. The form
 * method splits a multipart body on its boundary, keeping raw bytes for file parts and UTF-8 text
 * for the others; any other body is read as url-encoded pairs. In both cases, a repeated field
 * name keeps only the last value.
 */
final class Wire {
    private static final byte[] KEY = "EarnToSpinKey16!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "EarnToSpinIV0016".getBytes(StandardCharsets.UTF_8);

    /** Two small solid PNGs (96x64): blue and green. */
    static final byte[] PNG_BLUE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAGAAAABACAIAAABqVuVZAAAAaUlEQVR42u3QMQ0AAAgDsDlDA2LxhwNujiZV0FQPhygQJEiQIEGCBAlCkCBBggQJEiQIQYIECRIkSJAgBAkSJEiQIEGCBCFIkCBBggQJEoQgQYIECRIkSBCCBAkSJEiQIEGCECRIkKB/FrmcecNdO1uBAAAAAElFTkSuQmCC");
    static final byte[] PNG_GREEN = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAGAAAABACAIAAABqVuVZAAAAaUlEQVR42u3QMQ0AAAgDsAnkwCkWccDN0aQKmprmEAWCBAkSJEiQIEEIEiRIkCBBggQhSJAgQYIECRKEIEGCBAkSJEiQIAQJEiRIkCBBghAkSJAgQYIECUKQIEGCBAkSJEgQggQJEvTPApseCdLVZj54AAAAAElFTkSuQmCC");

    private Wire() {
    }

    /** Base64, then AES/CBC/PKCS5Padding, as EnclosedData.encode(encrypt(x)) reversed; null if it is not such a value. */
    static String decrypt(String enclosed) {
        if (enclosed == null || enclosed.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return new String(cipher.doFinal(Base64.getDecoder().decode(enclosed.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's side of the scheme, for smoke tests and test code. */
    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A JSON object body; an empty or non-object body gives an empty object. */
    static JsonObject json(byte[] body) {
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** One field of a form: text value or uploaded file (filename non-null). */
    static final class Part {
        String value = "";
        String filename;
        String contentType;
        byte[] data;
    }

    /** multipart/form-data or application/x-www-form-urlencoded, as loopj RequestParams sends it. */
    static Map<String, Part> form(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String ct = contentType == null ? "" : contentType;
        int b = ct.toLowerCase().indexOf("boundary=");
        if (ct.toLowerCase().startsWith("multipart/") && b >= 0) {
            String boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // the CRLF before the next delimiter
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                Part part = new Part();
                String name = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = param(line, "name");
                        part.filename = param(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                if (name != null) {
                    if (part.filename != null) part.data = data;
                    else part.value = new String(data, StandardCharsets.UTF_8);
                    parts.put(name, part);
                }
                pos = next;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                try {
                    Part part = new Part();
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    part.value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    parts.put(name, part);
                } catch (IOException ignored) {
                }
            }
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
