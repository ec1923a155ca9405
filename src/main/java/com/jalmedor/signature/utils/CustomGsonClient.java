package com.jalmedor.signature.utils;

import com.google.gson.Gson;

/**
 * 共用的Gson
 */
public class CustomGsonClient {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
