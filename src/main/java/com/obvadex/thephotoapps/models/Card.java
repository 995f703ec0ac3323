/*
 * Holds one entry of a JSON cards list as Gson maps it: a country, a gallery URL and the gallery
 * count kept as a string, each read from its hyphenated key. toString prints all three fields.
 */
package com.obvadex.thephotoapps.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Card {

    @SerializedName("country")
    public String country;

    @SerializedName("url-gallery")
    public String urlgallery;

    @SerializedName("url-gallery-count")
    public String urlgallerycount;

    @NonNull
    @Override
    public String toString() {
        return "Card{" +
                "country='" + country + '\'' +
                ", urlgallery='" + urlgallery + '\'' +
                ", urlgallerycount='" + urlgallerycount + '\'' +
                '}';
    }
}
