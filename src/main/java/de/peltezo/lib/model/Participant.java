package de.peltezo.lib.model;

/**
 * The participant record of the last participant response; a process-wide singleton changed in
 * place by JSONParser.
 */
public final class Participant {

	/**
	 * Created on the first getInstance under the class lock and never replaced, so every caller
	 * shares this one record.
	 */
	private static Participant instance;

	private String participantIdentifier;
	private long testerUntil;
	private Sample sample;

	private Participant() {
	}

	public static synchronized Participant getInstance() {
		if (instance == null) {
			instance = new Participant();
		}
		return instance;
	}

	public void setParticipantIdentifier(String participantIdentifier) {
		this.participantIdentifier = participantIdentifier;
	}

	public void setTesterUntil(long testerUntil) {
		this.testerUntil = testerUntil;
	}

	public void setSample(Sample sample) {
		this.sample = sample;
	}

	/**
	 * The sample the participant is invited to; its configuration is the dialog content.
	 */
	public Sample getInvitation() {
		// Null until setSample has been called.
		return sample;
	}
}
