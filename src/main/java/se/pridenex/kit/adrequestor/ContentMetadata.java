package se.pridenex.kit.adrequestor;

import java.util.HashMap;
import java.util.List;

/**
 * What the ads are requested for: the content and its targeting values.
 */
public class ContentMetadata {
    private String category;
    private String contentForm;
    private String contentId;
    /**
     * The caller's map is kept, not copied, so later changes to it reach later URLs.
     */
    private HashMap<String, String> customParameters;
    /**
     * Always sent, as 0 when never set, since an int cannot be left out.
     */
    private int duration;
    /**
     * null leaves flags out of the URL, but an empty list still sends "flags=" with no value. Tags
     * behave the same way.
     */
    private List<String> flags;
    private List<String> tags;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContentForm(String contentForm) {
        this.contentForm = contentForm;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCustomParameters(HashMap<String, String> customParameters) {
        this.customParameters = customParameters;
    }

    /**
     * @param duration the content's duration in seconds
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFlags(List<String> flags) {
        this.flags = flags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    String getCategory() {
        return category;
    }

    String getContentForm() {
        return contentForm;
    }

    String getContentId() {
        return contentId;
    }

    HashMap<String, String> getCustomParameters() {
        return customParameters;
    }

    int getDuration() {
        return duration;
    }

    List<String> getFlags() {
        return flags;
    }

    List<String> getTags() {
        return tags;
    }
}
