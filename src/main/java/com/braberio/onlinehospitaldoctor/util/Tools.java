package com.braberio.onlinehospitaldoctor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.braberio.onlinehospitaldoctor.MyApplication;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.ui.bean.PCDModel;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

/**
 * Static helpers: request signing and HTTP schemes, screen sizes, images, the region list (asset
 * region.json), dates and small text helpers.
 */
public class Tools {

    /** Region data shipped in src/main/assets: a JSON list of PCDModel (province > city > district). */
    private static final String REGION_FILE = "region.json";
    private static List<PCDModel> provinces;

    /** Lowercase hex MD5 of the UTF-8 text (the request sign is its upper-case form). */
    public static String setMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** http on 80 and https on 443, for loopj's AsyncHttpClient. */
    public static SchemeRegistry getSchemeRegistry() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return registry;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Round avatar; the default head shows while loading and when the url fails. */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(R.mipmap.image_touxiang)
                .error(R.mipmap.image_touxiang)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /** Draws a laid-out view into a bitmap of its size. */
    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A new file path in the app's external cache, for a cropped image. */
    public static String getImageCache() {
        File dir = MyApplication.applicationContext.getExternalCacheDir();
        return new File(dir, System.currentTimeMillis() + ".jpg").getPath();
    }

    public static List<PCDModel> getAllProvince(Context context) {
        if (provinces == null) {
            try {
                Reader reader = new InputStreamReader(context.getAssets().open(REGION_FILE), Charset.forName("UTF-8"));
                provinces = Arrays.asList(new Gson().fromJson(reader, PCDModel[].class));
                reader.close();
            } catch (Exception e) {
                throw new IllegalStateException("region data " + REGION_FILE, e);
            }
        }
        return new ArrayList<>(provinces);
    }

    /** The cities of the province with this value; empty when there is none. */
    public static List<PCDModel.ChildrenBeanX> getCityById(Context context, String provinceValue) {
        for (PCDModel province : getAllProvince(context)) {
            if (province.getValue().equals(provinceValue)) {
                return new ArrayList<>(province.getChildren());
            }
        }
        return new ArrayList<>();
    }

    /** The districts of the city with this value; empty when there is none. */
    public static List<PCDModel.ChildrenBeanX.ChildrenBean> getDistrictById(Context context, String cityValue) {
        for (PCDModel province : getAllProvince(context)) {
            for (PCDModel.ChildrenBeanX city : province.getChildren()) {
                if (city.getValue().equals(cityValue)) {
                    return new ArrayList<>(city.getChildren());
                }
            }
        }
        return new ArrayList<>();
    }

    // Server times look like "2024-05-01 09:05:00" (the app also sends "2024-5-1 9:5:0").
    private static Date parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String formatTime(String time, String pattern) {
        Date date = parseTime(time);
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    public static String getYear(String time) {
        return formatTime(time, "yyyy");
    }

    public static String getMonth(String time) {
        return formatTime(time, "MM");
    }

    public static String getDay(String time) {
        return formatTime(time, "dd");
    }

    /** Hours and minutes, e.g. "09:05". */
    public static String getTime(String time) {
        return formatTime(time, "HH:mm");
    }

    /** Money text with two decimals: 12.5 gives "12.50". */
    public static String SaveTwo(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** Opens the dialer with the number (no call permission needed). */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isEmpty(ArrayList<String> list) {
        return list == null || list.isEmpty();
    }

    /** A search history saved as a JSON list of strings under key; empty when none. */
    public static List<String> getSeacherList(Context context, String key) {
        String json = MySharedPreference.get(key, "", context);
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /** An id made once per install and kept in MySharedPreference "uuid". */
    public static String getUniqueID(Context context) {
        String id = MySharedPreference.get("uuid", "", context);
        if ("".equals(id)) {
            id = UUID.randomUUID().toString();
            MySharedPreference.save("uuid", id, context);
        }
        return id;
    }
}
