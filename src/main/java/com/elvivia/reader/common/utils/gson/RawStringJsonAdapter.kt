/*
 * Maps a JSON element to and from its raw JSON text instead of a decoded string.
 */
package com.elvivia.reader.common.utils.gson

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class RawStringJsonAdapter : TypeAdapter<String?>() {
    override fun read(reader: JsonReader?): String {
        // Any element is re-serialized, so a JSON string value comes back with its quotes, for
        // example "x" rather than x.
        val value = JsonParser.parseReader(reader).toString()
        return value
    }

    override fun write(out: JsonWriter?, value: String?) {
        out?.jsonValue(value)
    }
}
