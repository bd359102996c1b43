package de.peltezo.lib.model;

/**
 * Texts, survey link and logo of the invitation dialog; a process-wide singleton changed in place
 * by JSONParser.
 */
public final class SampleConfiguration {

	/**
	 * Created on the first getInstance and never replaced. Each setter overwrites in place, so a
	 * later response's values replace earlier ones for every holder.
	 */
	private static SampleConfiguration instance;

	private String surveyUrl;
	private String invitationText;
	private String invitationTitle;
	private String participateButtonText;
	private String doNotParticipateButtonText;
	private String optOutButtonText;
	private String logoUrl;
	private long blockingTime;

	private SampleConfiguration() {
	}

	/**
	 * Only creation is synchronized; the getters and setters are plain field accesses.
	 */
	public static synchronized SampleConfiguration getInstance() {
		if (instance == null) {
			instance = new SampleConfiguration();
		}
		return instance;
	}

	public String getSurveyUrl() {
		// Every getter returns null until its setter has run, so dialog code reading before then
		// gets null texts and links.
		return surveyUrl;
	}

	public void setSurveyUrl(String surveyUrl) {
		this.surveyUrl = surveyUrl;
	}

	public String getInvitationText() {
		return invitationText;
	}

	public void setInvitationText(String invitationText) {
		this.invitationText = invitationText;
	}

	public String getInvitationTitle() {
		return invitationTitle;
	}

	public void setInvitationTitle(String invitationTitle) {
		this.invitationTitle = invitationTitle;
	}

	public String getParticipateButtonText() {
		return participateButtonText;
	}

	public void setParticipateButtonText(String participateButtonText) {
		this.participateButtonText = participateButtonText;
	}

	public String getDoNotParticipateButtonText() {
		return doNotParticipateButtonText;
	}

	public void setDoNotParticipateButtonText(String doNotParticipateButtonText) {
		this.doNotParticipateButtonText = doNotParticipateButtonText;
	}

	public String getOptOutButtonText() {
		return optOutButtonText;
	}

	public void setOptOutButtonText(String optOutButtonText) {
		this.optOutButtonText = optOutButtonText;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setBlockingTime(long blockingTime) {
		this.blockingTime = blockingTime;
	}
}
