/*
 * Integer IDs for the places a book entry is shown, where related entries share leading digits,
 * such as SEARCH_DEFAULT 12001 and SEARCH_RESULT 12002.
 */
package com.elvivia.reader.common.report

object ShelfIdType {
    const val NEWBIE_GUIDE_ID = 11001
    const val MAIN_CONTINUE_READ_BANNER = 11002
    const val MY_BOOK_READ_BANNER = 20001
    const val MY_BOOK_READ = 20002
    const val MY_BOOK_VIEWED = 20003
    const val SEARCH_DEFAULT = 12001
    const val SEARCH_RESULT = 12002
    const val WAIT_FREE = 13001
    const val BOOK_DETAIL = 30001
    const val INTERNAL_NOTIFICATION = 40001
    const val FCM = 90002
    const val DEEPLINK = 90003
    const val NOTICE = 90004
    const val OTHER = 99001
}
