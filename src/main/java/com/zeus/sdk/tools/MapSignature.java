package com.zeus.sdk.tools;

import java.util.Map;
import java.util.TreeMap;

/**
 * 签名原文：按 key 排序，"k1=v1&k2=v2"，跳过值为 null 的项
 */
public class MapSignature {

    public static String buildSortedStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
