/*
 * Adds nothing to Creative; Tracker checks this type to skip clickThrough.
 */
package se.pridenex.kit.model;

public class NonLinearCreative extends Creative {
}
