package de.seltato.reporting.interfaces;

/**
 * An event tracks the occurrence of an user interaction with web content. This includes
 * downloads, links to an external domains, or clicks that aren't related to navigation
 * (like a form or click that invokes JavaScript).
 */
public interface AnalyticsEventReportable extends AnalyticsReportable {

    /**
     * The event category. Specify the event category here.
     *
     * @return event category
     */
    String getCategory();

    /**
     * The event action. Indicates the type of event that has occurred for a particular web page. For example, an onscreen button may be clicked or hovered on.
     *
     * @return event action
     */
    String getAction();

    /**
     * The event label.
     *
     * @return event label
     */
    String getLabel();

    /**
     * The event value.
     *
     * @return event value
     */
    long getValue();
}
