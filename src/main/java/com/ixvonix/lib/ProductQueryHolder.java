package com.ixvonix.lib;

import com.airbnb.lottie.parser.moshi.JsonReader;

/**
 * Key options built once at class load from the names nm, hd and it.
 */
public class ProductQueryHolder {
    public static JsonReader.Options queryParams;

    static {
        // static factory, called through a typed null receiver
        ProductQueryHolder.queryParams = ((JsonReader.Options) null).of("nm", "hd", "it");
    }
}
