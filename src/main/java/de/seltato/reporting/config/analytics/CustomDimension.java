package de.seltato.reporting.config.analytics;

/**
 * Interface that provide access to the value of a {@link CustomDimension}.
 */
public interface CustomDimension {

    /**
     * Value of the custom-dimension.
     *
     * @return custom-dimension value
     */
    String getValue();

}
