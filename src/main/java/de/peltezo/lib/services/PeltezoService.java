package de.peltezo.lib.services;

import de.peltezo.lib.model.MeasurePoint;

/**
 * Talks to the survey server: the participant request and the measure points.
 */
public interface PeltezoService {

	/**
	 * Returns the participant response body, or null when no request was sent.
	 */
	String checkMemberInvitation() throws Exception;

	/**
	 * Declares no checked exception, unlike checkMemberInvitation, so only unchecked ones can
	 * leave it.
	 */
	void sendMeasurePoint(MeasurePoint mp);
}
