/*
 * An empty marker class whose type alone carries any meaning.
 */
package com.elvivia.reader.eventbus;

public class CommentPage {
}
