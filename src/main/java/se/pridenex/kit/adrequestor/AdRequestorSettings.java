package se.pridenex.kit.adrequestor;

/**
 * Where the ticket requests go: the base URL of the ad server and the player name sent with each
 * request.
 */
public class AdRequestorSettings {
    private String base;
    private String player;

    /**
     * Setters return this for chaining: new AdRequestorSettings().setBase(url).setPlayer(name).
     */
    public AdRequestorSettings setBase(String base) {
        this.base = base;
        return this;
    }

    public AdRequestorSettings setPlayer(String player) {
        this.player = player;
        return this;
    }

    /**
     * Package-private, so readable only within adrequestor.
     */
    String getBase() {
        return base;
    }

    String getPlayer() {
        return player;
    }
}
