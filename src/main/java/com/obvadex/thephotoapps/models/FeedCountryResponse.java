/*
 * Maps a JSON "feeds" array of country entries, each pairing a country with the URL read from its
 * url-feed key.
 */
package com.obvadex.thephotoapps.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedCountryResponse {

    @SerializedName("feeds")
    public List<CountryUrl> countryUrls;

    public static class CountryUrl {

        @SerializedName("country")
        public String country;

        @SerializedName("url-feed")
        public String url;

    }

}
