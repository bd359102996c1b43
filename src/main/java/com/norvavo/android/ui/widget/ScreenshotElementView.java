/*
 * Shows one image or video attachment. setAttachment starts async loads through the injected
 * loader, and the shared callback places each bitmap by matching its path against the attachment's
 * paths. When a bitmap arrives, the callback hides the spinner, turns on clicks and shows the play
 * button only for videos. A click hands the attachment to the operations object, which
 * setReportOperations must supply first. The child views are looked up in onFinishInflate, so the
 * view must come from an inflated layout before an attachment is set.
 */
package com.norvavo.android.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.operations.EditAttachmentOperations;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;

public class ScreenshotElementView extends LinearLayout implements
        View.OnClickListener {

    ImageView screenshotSmall;
    ImageView screenshotOverlay;
    View screenshotContainer;

    View screenshotLoader;
    
    ImageView videoPlayButton;

    ImageAttachmentModel attachment;

    EditAttachmentOperations operations;

    public ScreenshotElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any load started after this passes a null callback.
        loadNotify = null;
        super.onDetachedFromWindow();
    }

    public void setAttachment(ImageAttachmentModel attachment) {
        this.attachment = attachment;
        loadImages();
    }

    private void loadImages() {
        LocalAsyncImageLoader asyncImageLoader = DaggerInjector.get()
                .getLocalAsyncImageLoader();
        
        if (attachment.getType() == ImageAttachmentModel.Type.VIDEO) {
            // A video loads only one thumbnail from its screenshot path, and its callback path
            // then matches the screenshot branch.
            asyncImageLoader.loadThumbnail(attachment.getScreenshotPath(),
                    loadNotify);
        } else {
        
            // Each load runs only if the layout has a view for that image.
            if (screenshotSmall != null) {
                asyncImageLoader.loadScaled(attachment.getScreenshotPath(),
                        loadNotify);
            }
            if (screenshotOverlay != null) {
                asyncImageLoader.loadScaled(attachment.getOverlayPath(),
                        loadNotify);
            }
            
        }
        
    }

    /**
     * An instance field, so it is set at construction and is ready before setAttachment is first
     * called.
     */
    LocalAsyncImageLoader.LoadNotify loadNotify = new LocalAsyncImageLoader.LoadNotify() {

        @Override
        public void onImageLoaded(Bitmap bitmap, String path) {
            screenshotLoader.setVisibility(View.GONE);
            // The screenshot path is checked first, so if both paths are equal the bitmap goes to
            // the small image only.
            if (attachment.getScreenshotPath().equals(path)) {
                screenshotSmall.setImageBitmap(bitmap);
            } else if (path.equals(attachment.getOverlayPath())) {
                screenshotOverlay.setImageBitmap(bitmap);
            }
            // Clicks are turned on only once a bitmap has arrived, so a view still loading can't
            // start an edit.
            screenshotContainer.setOnClickListener(ScreenshotElementView.this);
            videoPlayButton.setOnClickListener(ScreenshotElementView.this);
            videoPlayButton.setVisibility(attachment.getType() == ImageAttachmentModel.Type.VIDEO ? 
                    View.VISIBLE : View.GONE);
        }

    };

    @Override
    public void onClick(View v) {
        operations.edit(attachment);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        screenshotSmall = (ImageView) findViewById(R.id.applause_screenshot_small);
        screenshotOverlay = (ImageView) findViewById(R.id.applause_screenshot_overlay);
        screenshotContainer = findViewById(R.id.applause_screenshot_container);
        screenshotLoader = findViewById(R.id.applause_screenshot_loader);
        videoPlayButton = (ImageView) findViewById(R.id.applause_video_play_button);
        
        videoPlayButton.setImageLevel(1000);
        
    }

    public void setReportOperations(EditAttachmentOperations ro) {
        operations = ro;
    }

}
