/*
 * Empty event object that requests starting the previous movie.
 */
package com.seltato.clipfish.event;

public class StartPreviousMovieEvent {
}
