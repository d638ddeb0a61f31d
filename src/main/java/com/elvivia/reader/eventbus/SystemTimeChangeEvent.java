/*
 * An empty class whose instances carry nothing but their type.
 */
package com.elvivia.reader.eventbus;

public class SystemTimeChangeEvent {
}
