/*
 * Stand-in for the ad network's settings, which are not rebuilt here: only the placement that the screens name.
 */
package melnobex.rabbit.wallpapers;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
