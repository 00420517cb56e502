package com.braberio.onlinehospitaldoctor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Route to a place: in the Baidu or Gaode (Amap) map app when installed, else on their web maps in
 * the browser. Coordinates are passed as text (latitude, longitude). Callers may pass the
 * application context, so every intent starts a new task.
 */
public class MapUtils {

    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    public static final String GAODE_PACKAGE = "com.autonavi.minimap";

    public static boolean haveBaiduMap(Context context) {
        return isInstalled(context, BAIDU_PACKAGE);
    }

    public static boolean haveGaodeMap(Context context) {
        return isInstalled(context, GAODE_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Baidu map app: driving route from here to the place. */
    public static void openBaiduMap(Context context, String lat, String lng, String address) {
        open(context, "baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + address + "&mode=driving");
    }

    /** Gaode map app: route from here to the place. */
    public static void openGaodeMap(Context context, String lat, String lng, String address) {
        String uri = "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + address + "&dev=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(GAODE_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Baidu web map in the browser: driving route from my position to the place. */
    public static void openBrowserMap(Context context, String myLat, String myLng, String myName, String myCity,
                                      String lat, String lng, String address, String region) {
        open(context, "http://api.map.baidu.com/direction?origin=latlng:" + myLat + "," + myLng + "|name:" + myName
                + "&destination=latlng:" + lat + "," + lng + "|name:" + address
                + "&mode=driving&origin_region=" + myCity + "&destination_region=" + region
                + "&output=html&src=onlinehospitaldoctor");
    }

    /** Gaode web map in the browser: navigation from my position to the place. */
    public static void openBrowserToGuide(Context context, String myLat, String myLng, String myName,
                                          String lat, String lng, String address) {
        open(context, "https://uri.amap.com/navigation?from=" + myLng + "," + myLat + "," + myName
                + "&to=" + lng + "," + lat + "," + address + "&mode=car&src=onlinehospitaldoctor");
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
