/*
 * Carries a chapter's text and a numeric response code read from a JSON object. isSuccess and
 * isPending compare that code against the two constants.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONObject;

public class ChapterResponse
{

    /**
     * OK
     */
    public static final int CHAPTER_RESPONSE_OK = 1;

    /**
     * syncing
     */
    public static final int CHAPTER_RESPONSE_SYNC = 2;


    public String chapterContent; // 内容
    public int responseCode;

    public ChapterResponse()
    {

    }

    public boolean isSuccess()
    {
        return responseCode == CHAPTER_RESPONSE_OK;
    }

    public ChapterResponse parseFrom(JSONObject response)
    {
        // A null input returns null and leaves the fields unchanged. Missing keys give an empty
        // content and a code of 0, which is neither success nor pending.
        if (response == null) return null;
        chapterContent = response.optString("chapter_content");
        responseCode = response.optInt("response_code");
        response.optString("response_msg");

        return this;
    }

    public boolean hasContent()
    {
        // False for both null and empty content.
        return !TextUtils.isEmpty(chapterContent);
    }

    /**
     * check status
     *
     * @return whether the response code is the syncing one
     */
    public boolean isPending()
    {
        return responseCode == CHAPTER_RESPONSE_SYNC;
    }
}
