/*
 * Sends requests to the server and returns the response body as text, or an empty string on any
 * failure. Each public method builds a URL-encoded form from name/value pairs with form and passes
 * it to request, which POSTs it; read_Json_NoThread passes no body and so does a GET. Every call
 * blocks the current thread until the reply arrives or a timeout hits.
 */
package com.coder.kzxt.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 访问服务器的接口，返回服务器的原文（加密文本），失败时返回空串
 */
public class CCM_File_down_up {

    /**
     * GET of a caller-supplied URL; the body comes back unchanged.
     */
    public String read_Json_NoThread(String url) {
        return request(url, null);
    }

    /**
     * Posts to Constants.BASE_URL plus addBindAccountAction?; the form goes in the request body,
     * not the query string.
     */
    public String addBindAccount(String deviceId, String uid, String type, String account) {
        return request(Constants.BASE_URL + "addBindAccountAction?", form("deviceId", deviceId, "uid", uid,
                "type", type, "account", account));
    }

    /**
     * Same scheme against createOrderAction?; goodsIds and couponId are sent as given, and null
     * values become empty fields.
     */
    public String createOrder(String mid, String oauth_token, String oauth_token_secret, String deviceId,
                              String targetId, String targetType, String publicCourse, String goodsIds, String couponId) {
        return request(Constants.BASE_URL + "createOrderAction?", form("mid", mid, "oauth_token", oauth_token,
                "oauth_token_secret", oauth_token_secret, "deviceId", deviceId, "targetId", targetId,
                "targetType", targetType, "publicCourse", publicCourse, "goodsIds", goodsIds, "couponId", couponId));
    }

    /**
     * This method and the next two post to a URL supplied by the caller rather than one built from
     * BASE_URL.
     */
    public String CoinPayOrder(String url, String deviceId, String mid, String oauth_token,
                               String oauth_token_secret, String orderSn, String publicCourse) {
        return request(url, form("deviceId", deviceId, "mid", mid, "oauth_token", oauth_token,
                "oauth_token_secret", oauth_token_secret, "orderSn", orderSn, "publicCourse", publicCourse));
    }

    public String CheckPassword(String url, String deviceId, String mid, String oauth_token,
                                String oauth_token_secret, String password) {
        return request(url, form("deviceId", deviceId, "mid", mid, "oauth_token", oauth_token,
                "oauth_token_secret", oauth_token_secret, "password", password));
    }

    public String PostZfbCoursePayAction(String url, String deviceId, String mid, String oauth_token,
                                         String oauth_token_secret, String orderId, String publicCourse) {
        return request(url, form("deviceId", deviceId, "mid", mid, "oauth_token", oauth_token,
                "oauth_token_secret", oauth_token_secret, "orderId", orderId, "publicCourse", publicCourse));
    }

    /**
     * Takes alternating names and values. Only the values are URL-encoded as UTF-8, and a null
     * value becomes empty, so form("a", "x y", "b", null) gives "a=x+y&b=". An odd count ends in
     * the catch and returns the pairs built so far.
     */
    private static String form(String... pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** body 为空时 GET，否则以表单 POST */
    private static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 10 s to connect and up to 15 s for each read before throwing.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // A non-null body, even an empty one, switches to POST; only null keeps the default
            // GET.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Throws for HTTP error statuses of 400 and above, so those also end in the catch and
            // return an empty string.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The whole body is buffered first, then decoded as UTF-8.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            LogWriter.d("request failed " + url + " " + e);
            return "";
        } finally {
            if (conn != null) {
                // The connection is released in every outcome, including the failure path.
                conn.disconnect();
            }
        }
    }
}
