package com.norvavo.android.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.norvavo.android.R;
import com.norvavo.android.dialog.DeleteScreenshotDialog;
import com.norvavo.android.dialog.DeleteVideoDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.ui.operations.AddAttachmentOperations;
import com.norvavo.android.ui.overlay.OverlayLayout;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.bitmap.BitmapCompressor;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.javax.inject.Inject;

import java.io.File;

/**
 * Shows one attachment. A screenshot can be drawn on (the drawing is kept as a separate overlay
 * file) and an attachment can be deleted; the report screen gets the outcome as its result.
 */
public class ScreenshotEditorActivity extends Activity implements OverlayLayout.UiOperations {

    /**
     * Missing flags read as false. Such an intent shows a read-only preview with no save or delete
     * item.
     */
    static final String EXTRA_EDIT_ENABLED = "EDIT_ENABLED";
    static final String EXTRA_DELETE_ENABLED = "DELETE_ENABLED";

    @Inject NavigationCenter navigationCenter;
    @Inject BitmapUtils bitmapUtils;
    @Inject LocalAsyncImageLoader localAsyncImageLoader;

    ImageAttachmentModel attachment;
    boolean editEnabled;
    boolean deleteEnabled;
    OverlayLayout overlayLayout;

    public static Intent getStartIntent(Activity activity, ImageAttachmentModel model, boolean editEnabled,
                                        boolean deleteEnabled) {
        Intent intent = new Intent(activity, ActivityWrapper.getScreenshotEditorActivityClass(activity));
        intent.putExtra(AddAttachmentOperations.EXTRA_ATTACHMENT, model);
        intent.putExtra(EXTRA_EDIT_ENABLED, editEnabled);
        intent.putExtra(EXTRA_DELETE_ENABLED, deleteEnabled);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // if the library session didn't initialize, finish now.
        if (!DaggerInjector.isReady()) {
            finish();
            return;
        }
        DaggerInjector.get().inject(this);

        // The attachment extra is required: both branches below dereference it.
        attachment = getIntent().getParcelableExtra(AddAttachmentOperations.EXTRA_ATTACHMENT);
        editEnabled = getIntent().getBooleanExtra(EXTRA_EDIT_ENABLED, false);
        deleteEnabled = getIntent().getBooleanExtra(EXTRA_DELETE_ENABLED, false);

        // Only edit mode creates overlayLayout. The lifecycle methods check it for null.
        // saveOverlay does not, and is reached only through the save item, which is shown only
        // when editing is enabled.
        if (editEnabled) {
            overlayLayout = new OverlayLayout(this);
            overlayLayout.setUiOperations(this);
            overlayLayout.setBitmaps(attachment.getScreenshotFile(), attachment.getOverlayFile());
            setContentView(overlayLayout.getContentView());
        } else {
            // Videos are shown by their first frame.
            final ImageView preview = new ImageView(this);
            setContentView(preview);
            localAsyncImageLoader.loadThumbnail(attachment.getScreenshotPath(), new LocalAsyncImageLoader.LoadNotify() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String pathOrUrl) {
                    preview.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (overlayLayout != null) {
            // Bitmaps load only while the activity is resumed. This is paired with the stop in
            // onPause, which runs before super.onPause.
            overlayLayout.startLoadingBitmaps();
        }
    }

    @Override
    protected void onPause() {
        if (overlayLayout != null) {
            overlayLayout.stopLoadingBitmaps();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.applause_editor_menu, menu);
        // Hidden items cannot be chosen. This keeps saveOverlay and confirmDelete out of modes
        // that do not allow them.
        menu.findItem(R.id.applause_editor_save).setVisible(editEnabled);
        menu.findItem(R.id.applause_editor_delete).setVisible(deleteEnabled);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.applause_editor_save) {
            saveOverlay();
            return true;
        } else if (item.getItemId() == R.id.applause_editor_delete) {
            confirmDelete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The drawing goes to the attachment's overlay file (a new one the first time); the
     * screenshot itself is left as it was and is merged with it only for upload.
     */
    void saveOverlay() {
        // A null overlay finishes without setResult, so the caller gets RESULT_CANCELED and
        // nothing is written.
        Bitmap overlay = overlayLayout.getOverlayBitmap();
        if (overlay != null) {
            // An existing overlay file is reused, so saving again overwrites it instead of adding
            // files.
            File overlayFile = attachment.hasOverlay() ? attachment.getOverlayFile()
                    : Files.createOverlayFile(attachment.getScreenshotPath());
            // run() is called directly on this thread, so the file is complete before its path is
            // recorded and the result is sent.
            new BitmapCompressor(overlay, overlayFile).run();
            // The caller learns the new path only from the attachment sent back in the result.
            attachment.setOverlayPath(overlayFile.getAbsolutePath());
            finishWith(AddAttachmentOperations.ACTION_SAVE_OVERLAY);
        } else {
            finish();
        }
    }

    void confirmDelete() {
        // A video attachment gets the video wording. Both dialogs share the DeleteScreenshotDialog
        // type used below.
        final DeleteScreenshotDialog dialog = attachment.getType() == ImageAttachmentModel.Type.VIDEO
                ? new DeleteVideoDialog(this) : new DeleteScreenshotDialog(this);
        // The listener can only be set once the dialog has built its views.
        dialog.show();
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The files are deleted before the result is sent, so the caller gets an
                // attachment whose files are already gone.
                attachment.deleteFiles();
                finishWith(AddAttachmentOperations.ACTION_DELETE_ATTACHMENT);
            }
        });
    }

    void finishWith(String action) {
        // The action tells the caller which outcome happened. The extra carries the attachment as
        // it stands now.
        Intent result = new Intent(action);
        result.putExtra(AddAttachmentOperations.EXTRA_ATTACHMENT, attachment);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void toggleActionBar() {
        ActionBar actionBar = getActionBar();
        // Themes without an action bar return null here; the toggle then does nothing.
        if (actionBar == null) {
            return;
        }
        if (actionBar.isShowing()) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }
}
