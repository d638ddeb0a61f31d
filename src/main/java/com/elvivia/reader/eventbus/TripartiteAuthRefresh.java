/*
 * Has no members, so it is told apart only by its class.
 */
package com.elvivia.reader.eventbus;

public class TripartiteAuthRefresh {
}
