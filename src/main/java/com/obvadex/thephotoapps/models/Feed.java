/*
 * Holds one JSON feed entry as Gson fills it, mapping hyphenated keys onto Java fields. The title
 * and subtitle keys are spelled "tittle" and "sub-tittle" in the JSON, so those annotations must
 * keep that spelling to be filled. toString lists all six fields.
 */
package com.obvadex.thephotoapps.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Feed {
    @SerializedName("category")
    public String category;
    @SerializedName("tittle")
    public String title;
    @SerializedName("sub-tittle")
    public String subtitle;
    @SerializedName("image-source-url")
    public String imageSourceUrl;
    @SerializedName("button-text")
    public String buttonText;
    @SerializedName("full-article")
    public String fullArticle;

    @NonNull
    @Override
    public String toString() {
        return "Feed{" +
                "category='" + category + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", imageSourceUrl='" + imageSourceUrl + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", fullArticle='" + fullArticle + '\'' +
                '}';
    }
}
