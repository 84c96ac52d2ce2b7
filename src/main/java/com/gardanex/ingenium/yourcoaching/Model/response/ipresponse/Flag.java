/*
 * Holds a flag's emoji data as Gson parses it from JSON, one String per key. It keeps the emoji
 * itself, its unicode form, and one value each for the emojitwo, noto, twemoji and wikimedia keys.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.ipresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Flag {

    /**
     * All six fields are Strings with no defaults, so any key absent from the JSON leaves its
     * field null. A JSON object or array in place of a string makes Gson fail the parse.
     */
    @SerializedName("emoji")
    @Expose
    private String emoji;
    @SerializedName("emoji_unicode")
    @Expose
    private String emojiUnicode;
    @SerializedName("emojitwo")
    @Expose
    private String emojitwo;
    @SerializedName("noto")
    @Expose
    private String noto;
    @SerializedName("twemoji")
    @Expose
    private String twemoji;
    @SerializedName("wikimedia")
    @Expose
    private String wikimedia;

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public String getEmojiUnicode() {
        return emojiUnicode;
    }

    public void setEmojiUnicode(String emojiUnicode) {
        this.emojiUnicode = emojiUnicode;
    }

    public String getEmojitwo() {
        return emojitwo;
    }

    public void setEmojitwo(String emojitwo) {
        this.emojitwo = emojitwo;
    }

    public String getNoto() {
        return noto;
    }

    public void setNoto(String noto) {
        this.noto = noto;
    }

    public String getTwemoji() {
        return twemoji;
    }

    public void setTwemoji(String twemoji) {
        this.twemoji = twemoji;
    }

    public String getWikimedia() {
        return wikimedia;
    }

    public void setWikimedia(String wikimedia) {
        this.wikimedia = wikimedia;
    }

}
