package de.peltezo.lib.model;

/**
 * The sample of the last participant response; a process-wide singleton changed in place by
 * JSONParser.
 */
public final class Sample {

	/**
	 * Created on the first getInstance and never replaced; everyone holding the reference sees
	 * each later change in place.
	 */
	private static Sample instance;

	private String sampleIdentifier;
	private boolean active;
	private SampleConfiguration sampleConfiguration;

	private Sample() {
	}

	public static synchronized Sample getInstance() {
		if (instance == null) {
			instance = new Sample();
		}
		return instance;
	}

	public String getSampleIdentifier() {
		return sampleIdentifier;
	}

	public void setSampleIdentifier(String sampleIdentifier) {
		this.sampleIdentifier = sampleIdentifier;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setSampleConfiguration(SampleConfiguration sampleConfiguration) {
		this.sampleConfiguration = sampleConfiguration;
	}

	/**
	 * The texts, links and logo the invitation dialog shows.
	 */
	public SampleConfiguration getDialogContent() {
		// Null until setSampleConfiguration has run.
		return sampleConfiguration;
	}
}
