package com.mm.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ParamSigner {

    /**
     * Adds "time" (Unix seconds) and "sign" to the request parameters. sign is SignUtils.sign of
     * every parameter but sign as key=value, sorted by key and joined with "&".
     */
    public static HashMap<String, Object> signParams(Map<String, ?> params) {
        TreeMap<String, Object> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        sorted.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            if (source.length() > 0) source.append('&');
            source.append(e.getKey()).append('=').append(e.getValue());
        }
        HashMap<String, Object> signed = new HashMap<>(sorted);
        signed.put("sign", SignUtils.sign(source.toString()));
        return signed;
    }
}
