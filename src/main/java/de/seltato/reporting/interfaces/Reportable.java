/*
 * Empty marker type that Writer.write accepts; concrete writers cast it to the interface they
 * need.
 */
package de.seltato.reporting.interfaces;

public interface Reportable {
}
