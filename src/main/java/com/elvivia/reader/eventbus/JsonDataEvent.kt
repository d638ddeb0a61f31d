/*
 * Holds one nullable, mutable JSON string; data-class equality compares only that string.
 */
package com.elvivia.reader.eventbus

data class JsonDataEvent(
    var json: String?
)
