/*
 * Discarding writer: write and report ignore the reportable and the reset flag and only log one
 * fixed line.
 */
package de.seltato.reporting.writer;

import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

public class VoidWriter extends Writer {

    public void report(Reportable reportable) {
        RTLiLog.info(VoidWriter.class.getSimpleName(), "Reporting to: VOID!");
    }

    @Override
    public void write(Reportable reportable, boolean reset) {
        report(reportable);
    }
}
