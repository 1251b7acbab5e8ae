/*
 * Pairs a track group with the indices of the chosen tracks; an empty index array is reported
 * through Assertions.report, and the array is stored without copying.
 */
package unnamed;

public final class TrackSubset {
    public final TrackGroupInfo group;
    public final int[] tracks;
    public final int type;

    public TrackSubset(TrackGroupInfo trackGroupInfo, int[] tracks) {
        if (tracks.length == 0) {
            Assertions.report("Empty tracks are not allowed", new IllegalArgumentException());
        }
        this.group = trackGroupInfo;
        this.tracks = tracks;
        this.type = 0;
    }
}
