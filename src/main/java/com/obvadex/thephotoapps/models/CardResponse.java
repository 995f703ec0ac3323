/*
 * Top-level JSON object whose "cards" array Gson maps to Card objects.
 */
package com.obvadex.thephotoapps.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardResponse {
    @SerializedName("cards")
    public List<Card> cards;
}
