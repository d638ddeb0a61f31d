/*
 * Open Serializable base that model classes extend so they can be serialized.
 */
package com.elvivia.reader.book.model

import java.io.Serializable

open class BaseBean : Serializable
