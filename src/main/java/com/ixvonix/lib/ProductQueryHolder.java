package com.ixvonix.lib;

/**
 * Key options built once at class load from the names nm, hd and it.
 */
public class ProductQueryHolder {
    public static JsonTokenReader.KeyOptions queryParams;

    static {
        // static factory, called through a typed null receiver
        ProductQueryHolder.queryParams = ((JsonTokenReader.KeyOptions) null).of("nm", "hd", "it");
    }
}
