/*
 * Sends GET or form-encoded POST requests and returns the reply body as UTF-8 text. Both methods
 * build the parameters with append, open the connection through open with the shared timeouts, and
 * read the reply with read, which also disconnects. An empty url gives "" with no request made; a
 * status outside 2xx or a network failure throws IOException.
 */
package com.lannelor.changda.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** Plain HTTP transport for Common: UTF-8, form-encoded parameters, the reply body as text. */
public class QHttpClient {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public String httpPost(String url, List<NameValuePair> params) throws IOException {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                append(body, pair.getName(), pair.getValue());
            }
        }
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        // Writing the body and closing the stream sends the request; the status is read only
        // afterwards, in read.
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    /** Appends the parameters to the query string, after '?' or '&' as the url needs. */
    public String httpGet(String url, Map<String, String> params) throws IOException {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                append(query, entry.getKey(), entry.getValue());
            }
        }
        if (query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&")) + query;
        }
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    private static void append(StringBuilder sb, String name, String value) throws IOException {
        // The separator goes before every pair but the first, so a builder that already holds text
        // gets "&" first.
        if (sb.length() > 0) {
            sb.append('&');
        }
        // A null value is sent as an empty one, as "name=".
        sb.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        return conn;
    }

    /** The body of a 2xx reply; any other status throws, which the callers turn into "". */
    private static String read(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 ends here, and the body of such a reply is never read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // The connection is dropped whether the body was read or an exception was thrown.
            conn.disconnect();
        }
    }
}
