/*
 * Turns raw values into display text and loadable addresses. It formats floats as plain or
 * currency strings and epoch-millisecond times as dates. It makes page and image paths into full
 * https URLs and resolves content URIs to file paths. Page URLs gain a title parameter and a
 * from=app marker, and image paths are joined to a fixed image host. It also reads the URL and
 * method of a Retrofit call, which Statistics.networkStart records.
 */
package com.eldedor.business.page.helper.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Call;

/**
 * 描述：格式化帮助类
 */
public class Format {
    private static final String URL_IMG_1 = "https://pic.example";
    private static final String URL_IMG_2 = "https://pic.example/";

    /**
     * Uses the US-locale NumberFormat, which keeps at most three fraction digits after a dot
     * whatever the device's locale, and strips grouping commas: 1234.5678f gives "1234.568".
     */
    public static String floatToString(float r) {
        return NumberFormat.getInstance(Locale.US).format(r).replace(",", "");
    }

    public static String timeFormat(String time) {
        // The string must hold epoch milliseconds; non-numeric text throws NumberFormatException.
        return timeFormat(Long.parseLong(time));
    }

    public static String timeFormat(long time) {
        return timeFormat(time, "yyyy-MM-dd");
    }

    public static String timeFormat(String time, String format) {
        return timeFormat(Long.parseLong(time), format);
    }

    public static String timeFormat(long time, String format) {
        // A new formatter is made on each call, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    public static String moneyFormat(float r) {
        return moneyFormat(floatToString(r));
    }

    public static String moneyFormat(String r) {
        // Example: moneyFormat(12.5f) gives "￥12.5".
        return String.format("￥%s", r);
    }

    public static String urlFormat(@NonNull String url, @NonNull String title) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("//")) {
                url = "https:" + url;
            } else {
                url = "https://" + url;
            }
        }
        if (url.contains("?")) {
            if (!url.contains("title=")) {
                url += "&title=" + Uri.encode(title);
            }
        } else {
            url += "?title=" + Uri.encode(title);
        }
        return urlFormat(url);
    }

    private static String urlFormat(@NonNull String url) {
        String query = "from=app";
        // from=app is added only when the URL does not already contain that text.
        if (!url.contains("?")) {
            url += query;
        } else if (!url.contains(query)) {
            url += "&" + query;
        }
        return url;
    }

    public static String formatImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Absolute http and https addresses are kept as given.
        if (url.startsWith("http") || url.startsWith("https")) {
            sb.append(url);
        } else if (url.startsWith("//pic.example/")) {
            sb.append("https:").append(url);
        } else if (url.startsWith("/")) {
            // A leading slash is joined to the host form without a trailing slash, so "/a.jpg" and
            // "a.jpg" give the same URL.
            sb.append(URL_IMG_1).append(url);
        } else {
            sb.append(URL_IMG_2).append(url);
        }
        return sb.toString();
    }

    /**
     * 将URL中的wareId格式化出来
     */
    public static int getWareIdForUrl(String url) {
        // split drops trailing empty strings, so paths ending "/ware/123" and "/ware/123/" both
        // give 123; a non-numeric last segment throws NumberFormatException.
        String[] pathNodes = Uri.parse(url).getPath().split("/");
        String lastPath = pathNodes[pathNodes.length - 1];
        return Integer.parseInt(lastPath);
    }

    public static String getUrl(Call call) {
        // Drops the query string and keeps the scheme, host and path.
        return call.request().url().toString().split("\\?")[0];
    }

    public static String getMethod(Call call) {
        return call.request().method();
    }

    /**
     * 媒体地址转真实地址
     */
    public static String getRealFilePath(Context context, Uri contentURI) {
        String result = null;
        if (contentURI == null) {
            return null;
        }
        String scheme = contentURI.getScheme();
        // A URI without a scheme is taken as a plain path.
        if (scheme == null) {
            result = contentURI.getPath();
        } else if ("file".equals(scheme)) {
            result = contentURI.getPath();
        } else if ("content".equals(scheme)) {
            // Asks the content provider for the file path column only; other schemes, an empty
            // cursor or a missing column leave the result null.
            Cursor cursor = context.getContentResolver().query(contentURI, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return result;
    }
}
