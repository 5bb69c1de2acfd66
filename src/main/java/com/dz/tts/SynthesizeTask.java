/*
 * One text to synthesize, identified by userId. That id names the cached MP3 file, so a repeated
 * id overwrites it, and it also seeds a per-request id made unique with a UUID.
 */
package com.dz.tts;

import java.util.UUID;

public class SynthesizeTask {
    public String text;
    public String userId;

    public SynthesizeTask(String text, String userId) {
        this.text = text;
        this.userId = userId;
    }

    public String getUniqueUserId() {
        return userId + "||" + UUID.randomUUID();
    }

    public String getFileName() {
        return userId + ".mp3";
    }


}
