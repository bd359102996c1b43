/*
 * One screenshot or video attachment, known by file paths: the captured file, an optional overlay
 * drawing and a merged result, plus an upload URL, an owning issue id and the issue's message
 * type. merge writes a new file next to the screenshot, by copying it or by combining it with the
 * overlay through the injected bitmap utilities. mergeOverlay instead draws the overlay into the
 * screenshot file itself. The model can travel through a Parcel, and equality and hashing use only
 * the screenshot path, which is how the attachment lists find entries to remove or update.
 */
package com.norvavo.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.util.Files;

import java.io.File;

public class ImageAttachmentModel extends BaseModel implements Parcelable {
    private String issueId;

    private String screenshotPath;
    private String overlayPath;
    private String mergedPath;

    private String uploadUrl;

    /**
     * Set by AbstractAttachmentModel.addAttachment and null until then; it is parceled as its
     * ordinal.
     */
    private Protocol.MC.MessageType issueType;

    public ImageAttachmentModel() {
    }

    public ImageAttachmentModel(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public ImageAttachmentModel(String screenshotPath, String overlayPath) {
        this.screenshotPath = screenshotPath;
        this.overlayPath = overlayPath;
    }

    @Override
    public BaseModel.Type getModelType() {
        return BaseModel.Type.ATTACHMENT;
    }

    /**
     * Deletes the screenshot, overlay and merged files; the paths stay set on the model
     * afterwards.
     */
    public void deleteFiles() {
        Files.safeDelete(screenshotPath);
        Files.safeDelete(overlayPath);
        Files.safeDelete(mergedPath);
    }

    /**
     * Measures only the merged file; it returns 0 when no merged path is set, and File.length
     * gives 0 for a missing file.
     */
    public int getFileSize() {
        if (TextUtils.isEmpty(mergedPath)) {
            return 0;
        }

        final File file = new File(mergedPath);
        return (int) file.length();
    }

    /**
     * Decided by a case-sensitive ".mp4" suffix on the screenshot path, so "clip.MP4" counts as
     * IMAGE; the screenshot path must not be null.
     */
    public Type getType() {
        if (screenshotPath.endsWith(".mp4")) {
            return Type.VIDEO;
        }

        return Type.IMAGE;
    }

    /**
     * Only null means no overlay; an empty path counts as present.
     */
    public boolean hasOverlay() {
        return overlayPath != null;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public String getOverlayPath() {
        return overlayPath;
    }

    public void setOverlayPath(String overlayPath) {
        this.overlayPath = overlayPath;
    }

    public String getMergedPath() {
        return mergedPath;
    }

    public void setMergedPath(String mergedPath) {
        this.mergedPath = mergedPath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public File getScreenshotFile() {
        if (screenshotPath == null) {
            return null;
        }
        return new File(screenshotPath);
    }

    public File getOverlayFile() {
        if (overlayPath == null) {
            return null;
        }
        return new File(overlayPath);

    }

    /**
     * A video is returned as its own file with no copy. For an image, the output goes into the
     * screenshot's folder under a name from Files.createRandomMergedName: the screenshot is copied
     * when there is no overlay, otherwise both are merged into it. The output file is returned
     * either way, and mergedPath is not set here.
     */
    public File merge() {
        if (screenshotPath.endsWith(".mp4")) {
            return new File(screenshotPath);
        }
        File screenshotFile = getScreenshotFile();
        File output = new File(screenshotFile.getParent(), Files.createRandomMergedName());
        if (!hasOverlay()) {
            new Files().copy(screenshotFile, output);
        } else {

            final File overlay = new File(this.overlayPath);

            DaggerInjector.get().getBitmapUtils().mergeBitmaps(overlay, screenshotFile, output);
        }
        return output;
    }

    /**
     * Passes the screenshot as both source and destination, so the screenshot is overwritten in
     * place; it returns false when there is no overlay, and otherwise the bitmap utilities'
     * result.
     */
    public boolean mergeOverlay() {
        if (!hasOverlay()) {
            return false;
        }

        File screenshotFile = getScreenshotFile();
        File overlayFile = new File(this.overlayPath);

        return DaggerInjector.get().getBitmapUtils().mergeBitmaps(overlayFile, screenshotFile, screenshotFile);
    }

    public Protocol.MC.MessageType getIssueType() {
        return issueType;
    }

    public void setIssueType(String type) {
        issueType = Protocol.MC.MessageType.fromString(type);
    }

    public void setIssueType(Protocol.MC.MessageType issueType) {
        this.issueType = issueType;
    }

    public enum Type {
        IMAGE, VIDEO
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly; issueType goes out as its
     * ordinal, with -1 for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.issueId);
        dest.writeString(this.screenshotPath);
        dest.writeString(this.overlayPath);
        dest.writeString(this.mergedPath);
        dest.writeString(this.uploadUrl);
        dest.writeInt(this.issueType == null ? -1 : this.issueType.ordinal());
        dest.writeLong(this.timestamp);
        dest.writeLong(this.rowId);
    }

    /**
     * Reads in the same order as writeToParcel. Lookup by ordinal needs the same MessageType
     * constant order on both sides, so reordering that enum breaks parceled data.
     */
    protected ImageAttachmentModel(Parcel in) {
        this.issueId = in.readString();
        this.screenshotPath = in.readString();
        this.overlayPath = in.readString();
        this.mergedPath = in.readString();
        this.uploadUrl = in.readString();
        int tmpIssueType = in.readInt();
        this.issueType = tmpIssueType == -1 ? null : Protocol.MC.MessageType.values()[tmpIssueType];
        this.timestamp = in.readLong();
        this.rowId = in.readLong();
    }

    public static final Parcelable.Creator<ImageAttachmentModel> CREATOR = new Parcelable.Creator<ImageAttachmentModel>() {
        @Override
        public ImageAttachmentModel createFromParcel(Parcel source) {
            return new ImageAttachmentModel(source);
        }

        @Override
        public ImageAttachmentModel[] newArray(int size) {
            return new ImageAttachmentModel[size];
        }
    };

    /**
     * Compares only screenshot paths: two models with the same screenshot but different overlays
     * are equal, and two null paths are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageAttachmentModel that = (ImageAttachmentModel) o;

        return getScreenshotPath() != null ? getScreenshotPath().equals(that.getScreenshotPath()) : that.getScreenshotPath() == null;
    }

    /**
     * Matches equals, with a null path hashing to 0.
     */
    @Override
    public int hashCode() {
        return getScreenshotPath() != null ? getScreenshotPath().hashCode() : 0;
    }
}
