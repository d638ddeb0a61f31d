/*
 * Carries no data, so the class type itself is the entire message.
 */
package com.elvivia.reader.eventbus;

public class AnswerRefresh {
}
