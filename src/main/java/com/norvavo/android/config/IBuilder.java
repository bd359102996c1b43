/*
 * Setter contract for building a Configuration. Every with-method returns the builder so calls can
 * be chained, and build returns the finished result; withMode is deprecated.
 */
package com.norvavo.android.config;

import com.norvavo.android.Applause;

public interface IBuilder {

    public Configuration build();

    public IBuilder withUTestEnabled(boolean yes);
    public IBuilder withAPIKey(String APIKey);
    public IBuilder withAPIKey(int resourceId);
    @Deprecated
    public IBuilder withMode(Applause.Mode mode);

    public IBuilder withReportOnShakeEnabled(boolean yes);
    public IBuilder withNotificationsEnabled(boolean yes);
    public IBuilder withDefaultUser(String defaultUser);
    public IBuilder withServerURL(String url);
}
