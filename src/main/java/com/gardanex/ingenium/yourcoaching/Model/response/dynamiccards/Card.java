/*
 * Holds one card from a JSON response, filled by Gson through the card_url and click_action keys;
 * the getters and setters read and overwrite the two strings without checks.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Card {

    @SerializedName("card_url")
    @Expose
    private String cardUrl;
    /**
     * Stays null when the response omits click_action.
     */
    @SerializedName("click_action")
    @Expose
    private String clickAction;

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

}
