/*
 * Builds the screenshot editor screen. It inflates the editor layout, links the overlay view back
 * to itself and wires a floating action menu whose reset, blur and brush buttons clear the overlay
 * or switch between the PEN and SPRAY tools. The menu's main icon shows the current tool while
 * closed and an add icon while open. Screenshot and overlay images are decoded from files in a
 * LoadImagesTask and pushed into the overlay view, so setBitmaps must supply the files before
 * startLoadingBitmaps runs. A single tap toggles the host's action bar through UiOperations and
 * toggles the menu.
 */
package com.norvavo.android.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.util.SimpleOnGestureListener;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.com.github.clans.fab.FloatingActionButton;
import ext.com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.lang.ref.WeakReference;

public class OverlayLayout extends SimpleOnGestureListener implements View.OnClickListener,
    FloatingActionMenu.OnMenuToggleListener {

    File screenshotFile;
    File overlayFile;

    LoadImagesTask loadImagesTask;

    private View content;
    Context context;
    OverlayView overlayView;
    FloatingActionMenu actionMenu;
    FloatingActionButton resetActionButton;
    FloatingActionButton blurActionButton;
    FloatingActionButton brushActionButton;
    /**
     * Tool whose icon the closed menu shows; the constructor sets it again through setCurrentTool
     * so the icon matches.
     */
    DrawingTool currentTool = DrawingTool.PEN;

    GestureDetector gestureDetector = new GestureDetector(this);

    /**
     * Starts as a no-op so single taps work before setUiOperations is called.
     */
    private UiOperations uiOperations = UiOperations.DEFAULT;

    public OverlayLayout(Context context) {
        this.context = context;
        // Inflated with no parent, so getContentView returns a view not yet attached anywhere.
        this.content = DaggerInjector.get().getLayoutInflater().inflate(R.layout.applause_editor, null);

        overlayView = (OverlayView) content.findViewById(R.id.applause_overlay);
        overlayView.setOverlayLayout(this);

        actionMenu = (FloatingActionMenu) content.findViewById(R.id.applause_editor_actions_menu);
        actionMenu.setIconAnimated(false);

        resetActionButton = (FloatingActionButton) content
                .findViewById(R.id.applause_editor_reset_action);
        resetActionButton.setLabelText(context.getString(R.string.applause_editor_reset_label));
        resetActionButton.setOnClickListener(this);

        blurActionButton =
                (FloatingActionButton) content.findViewById(R.id.applause_editor_blur_action);
        blurActionButton.setLabelText(context.getString(R.string.applause_editor_blur_label));
        blurActionButton.setOnClickListener(this);

        brushActionButton = (FloatingActionButton) content
                .findViewById(R.id.applause_editor_brush_action);
        brushActionButton.setLabelText(context.getString(R.string.applause_editor_brush_label));
        brushActionButton.setOnClickListener(this);

        // Must come after actionMenu is found, because setting the tool updates the menu icon.
        setCurrentTool(DrawingTool.PEN);

        this.actionMenu.setOnMenuToggleListener(this);
    }

    public View getContentView() {
        return content;
    }

    public Bitmap getOverlayBitmap() {
        return overlayView.bitmap;
    }

    public void setBitmaps(File screenshotFile, File overlayFile) {
        this.overlayFile = overlayFile;
        this.screenshotFile = screenshotFile;
    }

    public void clear() {
        overlayView.clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.applause_editor_reset_action) {
            resetActionSelected();
        } else if (id == R.id.applause_editor_blur_action) {
            blurActionSelected();
        } else if (id == R.id.applause_editor_brush_action) {
            brushActionSelected();
        }
    }

    enum DrawingTool {
        PEN(R.drawable.applause_editor_brush_white_icon),
        SPRAY(R.drawable.applause_editor_blur_white_icon);

        int iconId;

        DrawingTool(int iconId) {
            this.iconId = iconId;
        }
    }

    private void setCurrentTool(DrawingTool currentTool) {
        this.currentTool = currentTool;
        actionMenu.getMenuIconView().setImageDrawable(context.getResources().getDrawable(currentTool.iconId));
    }

    public void brushActionSelected() {
        setCurrentTool(DrawingTool.PEN);
        actionMenu.close(true);
    }

    public void blurActionSelected() {
        setCurrentTool(DrawingTool.SPRAY);
        actionMenu.close(true);
    }

    public void resetActionSelected() {
        // Reset clears the drawn overlay but keeps the current tool.
        clear();
        actionMenu.close(true);
    }

    public void startLoadingBitmaps() {
        // Any earlier load is cancelled first, so two tasks never write into the overlay view.
        stopLoadingBitmaps();
        // When both images are already in the view, no task is started, for example when this is
        // called again after a completed load.
        if (overlayView.isScreenshotSet() && overlayView.isOverlaySet()) {
            return;
        }
        loadImagesTask = new LoadImagesTask(screenshotFile, overlayFile, overlayView);
        loadImagesTask.execute();
    }

    public void stopLoadingBitmaps() {
        if (loadImagesTask != null) {
            loadImagesTask.cancel(true);
            loadImagesTask = null;
        }
    }

    public void setUiOperations(UiOperations uiOperations) {
        this.uiOperations = uiOperations;
    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        uiOperations.toggleActionBar();
        actionMenu.toggleMenu(true);
        // Returns false, leaving the tap unconsumed.
        return false;
    }

    @Override public void onMenuToggle(boolean opened) {
        // The open menu shows the add icon, and closing restores the current tool's icon; for
        // example, SPRAY shows the blur icon.
        int iconId = opened ? R.drawable.applause_fab_add : currentTool.iconId;
        actionMenu.getMenuIconView().setImageDrawable(context.getResources().getDrawable(iconId));
    }

    /**
     * Static and holding the view only weakly, so a pending load does not keep the overlay view
     * alive. onPostExecute drops the result if the view is gone, and a cancelled task never
     * reaches onPostExecute.
     */
    public static class LoadImagesTask extends AsyncTask<Void, Void, Bitmap[]> {

        File screenshotFile;
        File overlayFile;
        WeakReference<OverlayView> overlayViewWeakReference;

        public LoadImagesTask(File screenshotFile, File overlayFile, OverlayView overlayView) {
            this.screenshotFile = screenshotFile;
            this.overlayFile = overlayFile;
            this.overlayViewWeakReference = new WeakReference<OverlayView>(overlayView);
        }

        @Override protected Bitmap[] doInBackground(Void... params) {
            // Index 0 holds the screenshot and index 1 the overlay, the order onPostExecute reads
            // them in.
            Bitmap[] result = new Bitmap[2];

            BitmapUtils bitmapUtils = DaggerInjector.get().getBitmapUtils();
            result[0] = bitmapUtils.decode(screenshotFile);
            result[1] = bitmapUtils.decode(overlayFile);

            return result;
        }

        @Override protected void onPostExecute(Bitmap[] bitmaps) {

            OverlayView overlayView = overlayViewWeakReference.get();

            if (overlayView == null) {
                return;
            }

            overlayView.setScreenshotBitmap(bitmaps[0]);
            overlayView.setOverlayBitmap(bitmaps[1]);

            // Redraws the view now that both bitmaps are replaced.
            overlayView.invalidate();
        }
    }

    public interface UiOperations {
        void toggleActionBar();

        /**
         * No-op default, used until a host supplies its own.
         */
        UiOperations DEFAULT = new UiOperations() {
            @Override public void toggleActionBar() { }
        };
    }
}
