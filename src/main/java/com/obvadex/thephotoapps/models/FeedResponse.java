/*
 * Top-level JSON object whose "feeds" array Gson maps to Feed objects.
 */
package com.obvadex.thephotoapps.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResponse {

    @SerializedName("feeds")
    public List<Feed> feeds;

}
