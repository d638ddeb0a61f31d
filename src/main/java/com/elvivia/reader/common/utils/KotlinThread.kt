package com.elvivia.reader.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs a block on the IO dispatcher in a new CoroutineScope created for each call, and the caller
 * does not wait.
 */
object KotlinThread {
    fun handle(block:()->Unit) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch{
            block.invoke()
        }
    }
}
