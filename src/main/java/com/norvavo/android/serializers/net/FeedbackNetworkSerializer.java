/*
 * Builds a feedback message for the network from a feedback model, copying its issue id, rating,
 * timestamp, text and tags into a fresh message.
 */
package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.FeedbackMessage;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.model.ImageAttachmentModel;

public class FeedbackNetworkSerializer {
	public static FeedbackMessage toNetwork(FeedbackModel feedback) {
		FeedbackMessage feedbackMessage = new FeedbackMessage();
		feedbackMessage.setLocalIssueId(feedback.getIssueId());
		feedbackMessage.setRating(feedback.getRating());
		// Attachments are added only when the model asks to include them, and each one is an empty
		// image placeholder, so a count of zero adds none.
		if (feedback.isIncludeAttachment()) {
			for (int i = 0; i < feedback.getAttachmentsCount(); i++) {
				feedbackMessage.addAttachment(new ImageAttachmentModel());
			}
		}
		feedbackMessage.setTimestamp(feedback.getTimestamp());
		feedbackMessage.setMessage(feedback.getFeedback());
		feedbackMessage.addTag(feedback.getTags());
		return feedbackMessage;
	}
}
