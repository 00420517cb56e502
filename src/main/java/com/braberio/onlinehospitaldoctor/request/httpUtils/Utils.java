/*
 * Builds the text a request signature is computed over from its parameters; formatParaMap widens
 * an all-string map and hands it to formatParaMap2.
 */
package com.braberio.onlinehospitaldoctor.request.httpUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 签名原串：除sign外的简单参数（字符串、数字、布尔）按参数名升序排列，拼成 key=value&key=value；
 * 列表、对象参数（如imgs、pre_json）不参与签名
 */
public class Utils {

    public static String formatParaMap(Map<String, String> paraMap) {
        return formatParaMap2(new TreeMap<String, Object>(paraMap));
    }

    public static String formatParaMap2(Map<String, Object> paraMap) {
        StringBuilder buff = new StringBuilder();
        // The TreeMap copy fixes key order whatever map the caller passes, and null values fail
        // every instanceof test below and are dropped, e.g. {b=2, sign=s, a=x, imgs=[..]} gives
        // a=x&b=2.
        for (Map.Entry<String, Object> entry : new TreeMap<>(paraMap).entrySet()) {
            Object value = entry.getValue();
            if ("sign".equals(entry.getKey())
                    || !(value instanceof String || value instanceof Number || value instanceof Boolean)) {
                continue;
            }
            if (buff.length() > 0) {
                buff.append('&');
            }
            buff.append(entry.getKey()).append('=').append(value);
        }
        return buff.toString();
    }
}
