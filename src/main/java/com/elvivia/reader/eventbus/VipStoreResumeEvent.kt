/*
 * Carries no data, and instances compare by identity because equals is not overridden.
 */
package com.elvivia.reader.eventbus

class VipStoreResumeEvent
