package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.ProblemMessage;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;

public class BugNetworkSerializer {
	/**
	 * Copies the bug fields onto a new problem message.
	 */
	public static ProblemMessage toNetwork(BugModel bug) {
		ProblemMessage problemMessage = new ProblemMessage();
		problemMessage.setLocalIssueId(bug.getIssueId());
		problemMessage.setTimestamp(bug.getTimestamp());
		problemMessage.setMessage(bug.getTitle());
		problemMessage.setActualResult(bug.getActualResult());
		problemMessage.setExpectedResult(bug.getExpectedResult());
		problemMessage.setActionPerformed(bug.getActionsStr());
		problemMessage.setSeverity(bug.getSeverity());
		// One empty image attachment is added per counted attachment, so the message carries
		// placeholders matching the count, not the image data.
		for (int i = 0; i < bug.getAttachmentsCount(); i++) {
			problemMessage.addAttachment(new ImageAttachmentModel());
		}
		return problemMessage;
	}
}
