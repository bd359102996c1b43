/*
 * Common base: each writer receives a Reportable and a reset flag through write.
 */
package de.seltato.reporting.writer;

import de.seltato.reporting.interfaces.Reportable;

public abstract class Writer {

    public abstract void write(Reportable reportable, boolean reset);

}
