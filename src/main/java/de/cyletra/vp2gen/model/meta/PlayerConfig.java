/*
 * Immutable player settings assembled with the nested Builder. The builder's chained setters store
 * a video service name, an app name and a progress-dialog flag. build passes the builder to the
 * constructor, which copies them into final fields. Unset values stay null or false, and nothing
 * is validated.
 */
package de.cyletra.vp2gen.model.meta;

public class PlayerConfig {

    private final String videoService;
    private final String appName;
    private final boolean showProgressDialog;

    /**
     * Package-private, so code outside this package creates instances only through Builder.build.
     */
    PlayerConfig(Builder builder) {
        videoService = builder.videoService;
        appName = builder.appName;
        showProgressDialog = builder.showProgressDialog;
    }

    public String getVideoService() {
        return videoService;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public static class Builder {
        private String videoService;
        private String appName;
        private boolean showProgressDialog;

        public Builder setVideoService(String videoService) {
            this.videoService = videoService;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setShowProgressDialog(boolean showProgressDialog) {
            this.showProgressDialog = showProgressDialog;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
