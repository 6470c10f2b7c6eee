package com.renlenix.nigerradioonlinefmam.model;

/**
 * A station in a category's list. It has the same JSON as NirirSwFmPopular, so a Gson round trip
 * turns one into the other.
 */
public class NirirSwFmCatList extends NirirSwFmPopular {
}
