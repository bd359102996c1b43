/*
 * Declares the attachment actions a report screen can trigger, the intent action and extra keys
 * used to pass edit results back, and the request codes that processResult matches results
 * against.
 */
package com.norvavo.android.ui.operations;

import android.content.Intent;

public interface AddAttachmentOperations {

    String ACTION_DELETE_ATTACHMENT = "ADD_ATTACHMENT_OPERATION/ACTION_DELETE_ATTACHMENT";
    String ACTION_SAVE_OVERLAY = "ADD_ATTACHMENT_OPERATION/ACTION_SAVE_OVERLAY";
    String EXTRA_ATTACHMENT = "ADD_ATTACHMENT_OPERATION/EXTRA_ATTACHMENT";

    int EDIT_IMAGE_REQUEST_CODE = 0x8130;
    int GET_CAMERA_REQUEST_CODE = 0x204C;
    int GET_GALLERY_REQUEST_CODE = 0x1026;
    int GET_VIDEO_GALLERY_REQUEST_CODE = 0x856;
    int SCREEN_CAPTURE_REQUEST_CODE = 0x4098;

    void addImageFromGallery();

    void addVideoFromGallery();

    void takeScreenshot();

    void takeVideo();

    void takePhoto();

    void onAddButtonClicked();

    void processResult(int requestCode, int resultCode, Intent data);

    /**
     * No-op implementation whose methods all do nothing, usable where a non-null instance is
     * needed but no attachment handling should happen.
     */
    AddAttachmentOperations NULL = new AddAttachmentOperations() {
        @Override public void addImageFromGallery() { }
        @Override public void addVideoFromGallery() { }
        @Override public void takeScreenshot() { }
        @Override public void takePhoto() { }
        @Override public void takeVideo() { }
        @Override public void onAddButtonClicked() { }
        @Override public void processResult(int requestCode, int resultCode, Intent data) { }
    };
}
