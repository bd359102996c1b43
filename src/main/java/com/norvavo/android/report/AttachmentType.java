/*
 * Lists the kinds of attachment: screenshot, camera photo, gallery image, gallery video and video.
 */
package com.norvavo.android.report;

public enum AttachmentType {
    SCREENSHOT,
    CAMERA,
    GALLERY_IMAGE,
    GALLERY_VIDEO,
    VIDEO
}
