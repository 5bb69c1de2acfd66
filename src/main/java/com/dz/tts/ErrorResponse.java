package com.dz.tts;

import com.google.gson.annotations.SerializedName;

/**
 * Baidu text2audio's JSON error answer.
 */
public class ErrorResponse {
    @SerializedName("err_no")
    public int errorCode;
}
