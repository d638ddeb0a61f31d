/*
 * Contains no state, so only its type sets it apart from other classes.
 */
package com.elvivia.reader.eventbus;

public class DiscoverExpierTimeEnd {
}
