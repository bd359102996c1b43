/*
 * Offers the ways to add an attachment, from screenshots, the camera or the gallery, as a fragment
 * dialog. onAttach builds the operations object for the host activity. onCreateView inflates the
 * buttons and hides each type the AttachmentTypeProvider does not support. onClick dismisses the
 * dialog before calling the operation that matches the tapped button. Since onAttach runs before
 * the view exists, operations is set by the time any button can be tapped.
 */
package com.norvavo.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.norvavo.android.R;
import com.norvavo.android.hardware.AttachmentTypeProvider;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.report.AttachmentType;
import com.norvavo.android.ui.controller.DialogController;
import com.norvavo.android.ui.operations.AddAttachmentOperations;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;

/**
 * Dialog that displays options for adding an attachment
 *
 * Allows for the user to select between camera or gallery selection
 */
public class AttachmentTypeChooserDialog extends DialogFragment implements View.OnClickListener {

    /**
     * One controller per fragment instance, used both for dismissing and for the cancelable
     * setting.
     */
    DialogController dialogController = new DialogController();

    Button screenshotButton;
    Button imageImportButton;
    Button videoImportButton;
    Button cameraButton;
    Button videoButton;
    Button negativeButton;

    AddAttachmentOperations operations;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog gets its content, which the fragment
        // adds later, so the title bar is dropped here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        operations = new AddAttachmentOperationsImpl(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final AttachmentTypeProvider attachmentTypeProvider = DaggerInjector.get().getAttachmentTypeProvider();

        View v = inflater.inflate(R.layout.applause_dialog_type_chooser, container, false);
        screenshotButton = (Button) v.findViewById(R.id.applause_report_add_screenshot);
        screenshotButton.setOnClickListener(this);
        // Unsupported types are GONE, not INVISIBLE, so they take no space; if the provider
        // rejects VIDEO, the video button disappears and takeVideo cannot be reached from this
        // dialog.
        screenshotButton.setVisibility(attachmentTypeProvider.isSupported(AttachmentType.SCREENSHOT)?View.VISIBLE:View.GONE);
        imageImportButton = (Button) v.findViewById(R.id.applause_report_add_from_gallery);
        imageImportButton.setOnClickListener(this);
        imageImportButton.setVisibility(attachmentTypeProvider.isSupported(AttachmentType.GALLERY_IMAGE)?View.VISIBLE:View.GONE);
        videoImportButton = (Button) v.findViewById(R.id.applause_report_add_video_from_gallery);
        videoImportButton.setOnClickListener(this);
        videoImportButton.setVisibility(attachmentTypeProvider.isSupported(AttachmentType.GALLERY_VIDEO)?View.VISIBLE:View.GONE);
        cameraButton = (Button) v.findViewById(R.id.applause_report_add_from_camera);
        cameraButton.setOnClickListener(this);
        cameraButton.setVisibility(attachmentTypeProvider.isSupported(AttachmentType.CAMERA)?View.VISIBLE:View.GONE);
        videoButton = (Button) v.findViewById(R.id.applause_report_take_video);
        videoButton.setOnClickListener(this);
        videoButton.setVisibility(attachmentTypeProvider.isSupported(AttachmentType.VIDEO)?View.VISIBLE:View.GONE);
        // The cancel button has no support check and is always shown.
        negativeButton = (Button) v.findViewById(R.id.applause_generic_dialog_negative_btn);
        negativeButton.setOnClickListener(this);
        dialogController.setCancelable(this, true);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for every tap, including ids matched by no branch, so the dialog
        // closes before the chosen operation starts.
        dialogController.dismiss(this);
        // The cancel branch does nothing beyond that dismissal.
        if (v.getId() == R.id.applause_generic_dialog_negative_btn) {
            // do nothing
        } else if (v.getId() == R.id.applause_report_add_screenshot) {
            operations.takeScreenshot();
        }
        else if (v.getId() == R.id.applause_report_add_from_camera) {
            operations.takePhoto();
        }
        else if (v.getId() == R.id.applause_report_add_from_gallery) {
            operations.addImageFromGallery();
        }
        else if (v.getId() == R.id.applause_report_add_video_from_gallery) {
            operations.addVideoFromGallery();
        }
        else if (v.getId() == R.id.applause_report_take_video) {
            operations.takeVideo();
        }
    }
}
