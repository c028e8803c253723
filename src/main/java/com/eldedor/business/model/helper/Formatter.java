/*
 * Static formatting helpers for display and upload: dates become local text, byte counts become
 * K/M/G/T strings, relative image paths become absolute URLs, and file paths become multipart form
 * parts for OkHttp requests. The methods share no state.
 */
package com.eldedor.business.model.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.eldedor.business.page.helper.presenter.Empty;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Formatter {
    private static final String URL_IMG_2 = "https://img.example/";
    private static final String URL_IMG_1 = "https://img.example";

    public static String timestampToString(long timestamp) {
        return SimpleDateFormat.getDateTimeInstance().format(timestamp);
    }

    /**
     * Divides by 1024 at each step and stops at the first unit whose value is at least 1, rounding
     * half up to two decimals; e.g. 1536 bytes is 1.5 KB, shown as "1.50K", and exactly 1048576
     * bytes gives "1.00M".
     */
    public static String sizeToString(long bytes) {
        // Anything under 1024 bytes returns "0" with no unit.
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0";
        }

        double mb = kb / 1024;
        if (mb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        } else {
            BigDecimal bigDecimal = new BigDecimal(tb);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
        }
    }

    public static String formatImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (url.startsWith("http")) {
            sb.append(url);
        } else if (url.startsWith("//img.example/")) {
            sb.append("https:").append(url);
        } else if (url.startsWith("/")) {
            sb.append(URL_IMG_1).append(url);
        } else {
            sb.append(URL_IMG_2).append(url);
        }

        return sb.toString();
    }

    @NonNull
    public static List<MultipartBody.Part> createFileParts(@NonNull List<String> paths, String paramName) {
        final List<MultipartBody.Part> parts = new ArrayList<>();
        if (Empty.isNotEmpty(paths)) {
            for (String path : paths) {
                final File file = new File(path);
                // The media type comes from the text after the last dot, so "/sdcard/p.jpg" yields
                // "image/jpg"; every part shares paramName and carries the file's own name.
                final RequestBody fileBody = RequestBody.create(MediaType.parse("image/" + path.substring(path.lastIndexOf(".") + 1)), file);
                parts.add(MultipartBody.Part.createFormData(paramName, file.getName(), fileBody));
            }
        }
        return parts;
    }
}
