/*
 * Holds the SDK settings that the rest of the library reads, such as mode, API key and server URL,
 * as public mutable fields with defaults. Each constructor creates an ApplicationKey from the
 * object once its fields are set. Only the full constructor and Builder.build also call apply on
 * that key. Builder fills a fresh Configuration through chained setters and recreates the key in
 * build, so the key reflects every setting made before build. isValid delegates to that key.
 */
package com.norvavo.android.config;

import android.content.Context;

import com.norvavo.android.Applause;
import com.norvavo.android.config.key.ApplicationKey;

public class Configuration {

    public boolean withUTest = false;
    public String apiKey = "BAD_API_KEY";
    /**
     * QA is the default mode, and TelephonyCondition collects identifiers only in this mode.
     */
    public Applause.Mode mode = Applause.Mode.QA;
    public boolean reportOnShakeEnabled = true;
    public boolean notificationsEnabled = true;
    public String defaultUser = null;
    public String serverURL = Constants.SDK_URL;
    public boolean betaEnabled = false;
    public ApplicationKey applicationKey;

    public Configuration() {
        applicationKey = ApplicationKey.newInstance(this);
    }

    public Configuration(String APIKey) {
        this.apiKey = APIKey;
        // The key is created after apiKey is assigned, so it sees the supplied value; this
        // constructor does not call apply.
        applicationKey = ApplicationKey.newInstance(this);
    }

    public Configuration(boolean withUTest, String API_KEY, Applause.Mode mode, boolean reportOnShakeEnabled, String defaultUser, String serverURL) {
        this.withUTest = withUTest;
        this.apiKey = API_KEY;
        this.mode = mode;
        this.reportOnShakeEnabled = reportOnShakeEnabled;
        this.defaultUser = defaultUser;
        this.serverURL = serverURL;
        applicationKey = ApplicationKey.newInstance(this);
        applicationKey.apply();
    }

    /**
     * Builder for Applause configuration data.
     */
    public static class Builder implements IBuilder {
        Context context;
        Configuration conf;

        public Builder(Context ctx) {
            context = ctx;
            conf = new Configuration();
        }

        @Override
        public Configuration build() {
            // The key made by the Builder's constructor saw only default values, so a new one is
            // created here from the settings chosen since.
            conf.applicationKey = ApplicationKey.newInstance(conf);
            conf.applicationKey.apply();
            return conf;
        }

        @Override
        public IBuilder withUTestEnabled(boolean yes) {
            conf.withUTest = yes;
            return this;
        }

        @Override
        public IBuilder withAPIKey(String apiKey) {
            conf.apiKey = apiKey;
            return this;
        }

        @Override
        public IBuilder withAPIKey(int resourceId) {
            // Resolves a string resource through the context passed to the Builder.
            conf.apiKey = context.getString(resourceId);
            return this;
        }

        @Override
        @Deprecated
        public IBuilder withMode(Applause.Mode mode) {
            conf.mode = mode;
            return this;
        }

        @Override
        public IBuilder withReportOnShakeEnabled(boolean yes) {
            conf.reportOnShakeEnabled = yes;
            return this;
        }

        @Override
        public IBuilder withNotificationsEnabled(boolean yes) {
            conf.notificationsEnabled = yes;
            return this;
        }

        @Override
        public IBuilder withDefaultUser(String defaultUser) {
            conf.defaultUser = defaultUser;
            return this;
        }

        @Override
        public IBuilder withServerURL(String url) {
            conf.serverURL = url;
            return this;
        }
    }

    public String getDefaultUser() {
        return defaultUser;
    }

    /**
     * Validity is decided entirely by the ApplicationKey that was created last.
     */
    public boolean isValid() {
        return applicationKey.isValid();
    }
}
