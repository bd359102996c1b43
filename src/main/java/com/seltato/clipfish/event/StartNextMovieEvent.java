/*
 * Empty event object that requests starting the next movie.
 */
package com.seltato.clipfish.event;

public class StartNextMovieEvent {
}
