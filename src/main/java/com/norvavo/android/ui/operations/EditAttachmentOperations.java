/*
 * Opens the screenshot editor for an image attachment, passing whether editing and deleting are
 * allowed. Video attachments are sent with editing off, and deletion is always allowed.
 */
package com.norvavo.android.ui.operations;

import android.app.Activity;
import android.content.Intent;

import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.controller.ActivityController;

public class EditAttachmentOperations {

    ActivityController activityController = new ActivityController();
    Activity activity;
    /**
     * Same value as AddAttachmentOperations.EDIT_IMAGE_REQUEST_CODE, which is the code
     * AddAttachmentOperationsImpl.processResult reads edit results under, so the two must stay
     * equal.
     */
    static final int EDIT_IMAGE_REQUEST_CODE = 0x8130;

    public EditAttachmentOperations(Activity activity) {
        this.activity = activity;
    }

    public boolean isEditEnabled(ImageAttachmentModel model) {
        return model.getType() != ImageAttachmentModel.Type.VIDEO;
    }

    public boolean isDeleteEnabled() {return true; }

    public void edit(ImageAttachmentModel model) {
        Intent startIntent = ScreenshotEditorActivity.getStartIntent(activity, model, isEditEnabled(model),
            isDeleteEnabled());
        activityController.startActivityForResult(activity, startIntent, EDIT_IMAGE_REQUEST_CODE);
    }
}
