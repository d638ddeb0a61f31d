/*
 * Scene name strings, usable only as companion constants because the constructor is private.
 */
package com.elvivia.reader.common.report

class SceneName private constructor(){
    companion object{
        const val main_scene = "main_scene"
        const val read_scene = "chap_read_scene"
    }
}
