/*
 * Carries the ad and update strings of the remote config; each stays null until its private field
 * is set.
 */
package shared.movie.data.model;

/**
 * Remote config read by the splash screen: {"ad":"..","update":".."}.
 */
public class ConfigResponse {
    private String ad;
    private String update;

    public String getAd() {
        return ad;
    }

    public String getUpdate() {
        return update;
    }
}
