/*
 * One list slot that is either an ad, as isAds says, or wraps a Feed.
 */
package com.obvadex.thephotoapps.models;

public class FeedItem {

    public boolean isAds;

    public Feed feed;

    public FeedItem(boolean isAds) {
        this.isAds = isAds;
    }

}
