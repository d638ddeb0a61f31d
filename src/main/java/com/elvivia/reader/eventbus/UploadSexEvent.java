/*
 * Defines no fields; an instance conveys only its type.
 */
package com.elvivia.reader.eventbus;

public   class UploadSexEvent {
}
