/*
 * Labelled, tagged span between two long timestamps; getDuration is endTime minus startTime.
 */
package app.remote.model;

public class TimeRange {

    public long startTime;
    public long endTime;

    public String label;
    public String tag;

    public long getDuration() {
        return endTime - startTime;
    }
}
