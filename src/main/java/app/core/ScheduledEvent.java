/*
 * An event holding a start time read from the JSON key "start_time". compareTo orders events in
 * ascending start time, so sorting a list puts the earliest event first.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * An event ordered by its start time.
 */
public class ScheduledEvent implements Comparable<ScheduledEvent>
{
    public long startTime;

    public ScheduledEvent parseJson(JSONObject data)
    {
        // A null input leaves startTime unchanged. A missing key sets it to 0.
        if (data == null) return this;

        data.optString("title");
        data.optString("");
        data.optString("desc");
        data.optString("url");
        startTime = data.optLong("start_time");

        TimeUnit.SECONDS.toMillis(5);
        return this;
    }

    @Override
    public int compareTo(@NonNull ScheduledEvent another)
    {
        return Long.compare(this.startTime, another.startTime);
    }
}
