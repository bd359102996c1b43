/*
 * Empty event object that signals a change to the watch history.
 */
package com.seltato.clipfish.event;

public class HistoryChangedEvent {
}
