package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.ProblemMessage;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;

public class BugNetworkSerializer {
	/**
	 * Copies the bug fields onto a new problem message.
	 */
	public static ProblemMessage toNetwork(BugModel bug) {
		ProblemMessage packet = new ProblemMessage();
		packet.setLocalIssueId(bug.getIssueId());
		packet.setTimestamp(bug.getTimestamp());
		packet.setMessage(bug.getTitle());
		packet.setActualResult(bug.getActualResult());
		packet.setExpectedResult(bug.getExpectedResult());
		packet.setActionPerformed(bug.getActionsStr());
		packet.setSeverity(bug.getSeverity());
		// One empty image attachment is added per counted attachment, so the packet carries
		// placeholders matching the count, not the image data.
		for (int i = 0; i < bug.getAttachmentsCount(); i++) {
			packet.addAttachment(new ImageAttachmentModel());
		}
		return packet;
	}
}
