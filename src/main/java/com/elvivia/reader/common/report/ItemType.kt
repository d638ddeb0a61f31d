/*
 * Holds a single item type string, cover, in a non-instantiable class.
 */
package com.elvivia.reader.common.report

class ItemType private constructor() {
    companion object {

        /**
         * 封面
         */
        const val cover = "cover"
    }
}
