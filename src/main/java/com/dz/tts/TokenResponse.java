package com.dz.tts;

import com.google.gson.annotations.SerializedName;

/**
 * Baidu's OAuth token answer.
 */
public class TokenResponse {
    @SerializedName("access_token")
    public String accessToken;
}
