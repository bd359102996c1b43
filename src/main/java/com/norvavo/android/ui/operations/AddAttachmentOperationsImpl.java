/*
 * Carries out the attachment actions for a ReportActivity. Each action launches a picker, the
 * camera, screen capture or a type chooser under its own request code, and processResult later
 * matches that code to import the chosen media, start a screen recording or apply an edit to the
 * activity's model. Picked media go to GalleryImporter or VideoImporter on the injected image
 * executor. Camera output goes to the camera import manager, which also supplied the output URI
 * when the photo was requested. takeScreenshot and a started recording both finish the activity.
 */
package com.norvavo.android.ui.operations;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.dialog.AttachmentTypeChooserDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.report.GalleryImporter;
import com.norvavo.android.report.VideoImporter;
import com.norvavo.android.report.video.RecordingSession;
import com.norvavo.android.ui.ReportActivity;
import com.norvavo.android.ui.controller.ActivityController;
import com.norvavo.android.ui.controller.DialogController;

public class AddAttachmentOperationsImpl implements AddAttachmentOperations {

    private ReportActivity activity;

    public AddAttachmentOperationsImpl(Activity activity) {
        // The cast throws ClassCastException unless the activity is a ReportActivity, whose model
        // processResult edits.
        this.activity = (ReportActivity) activity;
    }

    /**
     * Public so another controller can be assigned; every launch and dialog in this class goes
     * through these two fields.
     */
    public DialogController dialogController = new DialogController();
    public ActivityController activityController = new ActivityController();

    @Override public void addImageFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wraps the pick intent in a system chooser with an empty title, so the user can choose
        // which app provides the image.
        Intent chooser = Intent.createChooser(photoPickerIntent, "");
        activityController.startActivityForResult(getActivity(), chooser,
                GET_GALLERY_REQUEST_CODE);
    }

    @Override public void addVideoFromGallery() {
        Intent videoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(videoPickerIntent, "");
        activityController.startActivityForResult(getActivity(), chooser, GET_VIDEO_GALLERY_REQUEST_CODE);
    }

    @Override public void takeScreenshot() {
        Toast.makeText(getActivity(), R.string.applause_shake_for_next_screenshot, Toast.LENGTH_LONG)
                .show();
        // No capture happens here; the user is told to shake for the next screenshot and the
        // activity closes.
        getActivity().finish();
    }

    @Override public void takeVideo() {
        Intent captureIntent = DaggerInjector.get()
                .getMediaProjectionManagerWrapper()
                .createScreenCaptureIntent();
        activityController.startActivityForResult(getActivity(), captureIntent, SCREEN_CAPTURE_REQUEST_CODE);
    }

    @Override public void takePhoto() {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, DaggerInjector.get().getCameraImportManager().getCurrentUri());
        // If no installed app handles the capture intent, nothing is launched and the user gets no
        // message.
        if (cameraIntent.resolveActivity(DaggerInjector.get().getPackageManager()) != null) {
            activityController.startActivityForResult(getActivity(), cameraIntent, GET_CAMERA_REQUEST_CODE);
        }
    }

    @Override public void onAddButtonClicked() {
        // Without multiple attachment support the only option is a screenshot, so the type chooser
        // is skipped.
        if (DaggerInjector.get().getAttachmentTypeProvider().hasMultipleAttachmentSupport()) {
            showTypeChooserDialog();
        } else {
            takeScreenshot();
        }
    }

    @Override public void processResult(int requestCode, int resultCode, Intent data) {
        // The gallery, video and camera branches require RESULT_OK. For example, a cancelled
        // gallery pick matches none of the later request codes either, so it is ignored.
        if (requestCode == GET_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            processAddFromGallery(data);
        } else if (requestCode == GET_VIDEO_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            processAddFromVideoGallery(data);
        } else if (requestCode == GET_CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            processAddFromCamera();
        } else if (requestCode == AddAttachmentOperations.SCREEN_CAPTURE_REQUEST_CODE) {
            // This branch runs whatever the result code is, so the recording session receives
            // cancelled results too and startRecording decides whether recording begins. On
            // success the activity closes; on failure it stays open with an error toast.
            RecordingSession session = DaggerInjector.get().getRecordingSession();
            session.setResultCodeAndData(resultCode, data);
            if (session.startRecording()) {
                Toast.makeText(getActivity(), R.string.applause_video_recording_has_started,
                        Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), R.string.applause_video_recording_failed_to_start,
                        Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == EDIT_IMAGE_REQUEST_CODE && data != null) {
            // Edit results are matched on non-null data alone, not on resultCode. The intent's
            // action picks delete or update, and any other action leaves the model unchanged.
            String action = data.getAction();
            ImageAttachmentModel attachmentModel = data.getParcelableExtra(EXTRA_ATTACHMENT);
            AbstractAttachmentModel model = activity.getModel();
            if (ACTION_DELETE_ATTACHMENT.equals(action)) {
                model.removeAttachment(attachmentModel);
            } else if (ACTION_SAVE_OVERLAY.equals(action)) {
                model.updateAttachment(attachmentModel);
            }
        }
    }

    Activity getActivity() {
        return activity;
    }

    void showTypeChooserDialog() {
        AttachmentTypeChooserDialog attachmentTypeChooserDialog = new AttachmentTypeChooserDialog();
        dialogController.show(attachmentTypeChooserDialog, getFragmentManager());
    }

    FragmentManager getFragmentManager() {
        return activity.getFragmentManager();
    }

    void processAddFromGallery(Intent data) {
        Uri selectedImage = data.getData();
        GalleryImporter importer = new GalleryImporter(selectedImage);
        DaggerInjector.get().getImageExecutor().execute(importer);
    }

    void processAddFromVideoGallery(Intent data) {
        Uri selectedVideo = data.getData();
        VideoImporter importer = new VideoImporter(selectedVideo);
        DaggerInjector.get().getImageExecutor().execute(importer);
    }

    void processAddFromCamera() {
        DaggerInjector.get().getCameraImportManager().processCurrentFile();
    }
}
