/*
 * Holds the outcome of one tracking post in three final fields, set once in the constructor, so a
 * background task can hand it back to be read unchanged.
 */
package app.market;

/**
 * What a tracking post ended in: a status code (0 sent, -1 offline, -2 refused, -4 nothing to
 * send), the body that was posted and whether it went through.
 */
public class BannerPostResult {
    public final int status;
    public final String body;
    public final boolean success;

    public BannerPostResult(int status, String body, boolean success) {
        this.status = status;
        this.body = body;
        this.success = success;
    }
}
