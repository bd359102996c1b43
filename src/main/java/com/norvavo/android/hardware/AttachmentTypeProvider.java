/*
 * Decides which kinds of attachment a report can take, by checking device hardware, granted
 * permissions, platform version and configuration. The constructor pulls its collaborators from
 * the global injector. getSupportedTypes rebuilds the list from them on each call, and isSupported
 * and hasMultipleAttachmentSupport both rely on it.
 */
package com.norvavo.android.hardware;

import android.Manifest;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.report.AttachmentType;
import com.norvavo.android.util.VersionProvider;

import ext.javax.inject.Inject;

import java.util.ArrayList;

public class AttachmentTypeProvider {

    @Inject VersionProvider versionProvider;
    @Inject ManifestProvider manifestProvider;
    @Inject Configuration configuration;
    @Inject BootstrapConfiguration bootstrapConfiguration;
    @Inject HardwareProxy hardwareProxy;

    public AttachmentTypeProvider() {
        DaggerInjector.get().inject(this);
    }

    ArrayList<AttachmentType> getSupportedTypes() {
        final ArrayList<AttachmentType> types = new ArrayList<AttachmentType>();
        // Screenshot is always added, so the list is never empty. Multiple support therefore needs
        // at least one further type.
        types.add(AttachmentType.SCREENSHOT);

        if (hardwareProxy.hasCamera()
                && manifestProvider.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            types.add(AttachmentType.CAMERA);
        }

        // Video needs Lollipop or newer, withUTest off and a positive bitrate. A bitrate of 0 or
        // less leaves it out.
        if (versionProvider.isAtLeastLollipop()
                && !configuration.withUTest
                && bootstrapConfiguration.getVideoBitrate() > 0) {
            types.add(AttachmentType.VIDEO);
        }

        // Gallery images need only the storage permission. Gallery video needs, in addition,
        // withUTest to be off.
        if (manifestProvider.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            types.add(AttachmentType.GALLERY_IMAGE);

            if (!configuration.withUTest) {
                types.add(AttachmentType.GALLERY_VIDEO);
            }
        }

        return types;
    }

    public boolean isSupported(AttachmentType type) {
        return getSupportedTypes().contains(type);
    }

    public boolean hasMultipleAttachmentSupport() {
        return getSupportedTypes().size() > 1;
    }
}
