package com.norvavo.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.operations.AddAttachmentOperations;
import com.norvavo.android.ui.operations.EditAttachmentOperations;
import com.norvavo.android.ui.widget.ScreenshotElementView;

import java.util.List;

/**
 * Items of the attachment strip: one thumbnail per attachment, which opens the editor, then an
 * "attach" tile while the report is below its attachment limit.
 */
public class ScreenshotsAdapter {

    EditAttachmentOperations editOperations;
    AddAttachmentOperations addOperations;
    List<ImageAttachmentModel> attachments;
    /**
     * Read on every call and not recomputed from the list. Adding attachments does not hide the
     * attach tile by itself.
     */
    boolean belowLimit;

    public ScreenshotsAdapter(EditAttachmentOperations editOperations, AddAttachmentOperations addOperations,
                              List<ImageAttachmentModel> attachments, boolean belowLimit) {
        this.editOperations = editOperations;
        this.addOperations = addOperations;
        this.attachments = attachments;
        this.belowLimit = belowLimit;
    }

    public int getCount() {
        // For example, 3 attachments below the limit give 4 items, the last being the attach tile.
        // At the limit there are 3 items.
        return attachments.size() + (belowLimit ? 1 : 0);
    }

    /**
     * No views are reused: every call inflates a new thumbnail or builds a new button.
     */
    public View getView(int position, LinearLayout parent) {
        // Every position at or past the list size yields the attach button, so callers must stay
        // below getCount.
        if (position < attachments.size()) {
            ScreenshotElementView view = (ScreenshotElementView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.applause_screenshot_element, parent, false);
            view.setReportOperations(editOperations);
            view.setAttachment(attachments.get(position));
            return view;
        }

        Button addButton = new Button(parent.getContext());
        addButton.setText(R.string.applause_report_attach);
        addButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.applause_add_attachment, 0, 0);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOperations.onAddButtonClicked();
            }
        });
        return addButton;
    }
}
