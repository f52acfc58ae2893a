/*
 * Holds the wire constants: the size of the manager's shared packet buffer and the four-byte
 * message types placed at the start of every packet.
 */
package com.v.s.lib.transfer

object RemoteTransmissionConstants {
    /**
     * This is 1,048,576 bytes, and a whole packet must fit in it, header included, so file chunks
     * carry at most 1,048,568 bytes.
     */
    const val MAX_BUFFER_LEN: Int = 1024 * 1024
    /**
     * Each type is written verbatim as a packet's first four bytes; MSG_FILE_TRANSF_END_RECEIVED
     * is the only one the manager reads back and compares.
     */
    val MSG_LOGIN = byteArrayOf(10, 0, 0, 0)
    val MSG_LOGOUT = byteArrayOf(10, 0, 1, 0)
    val MSG_START_FILES_TRANSF = byteArrayOf(20, 0, 0, 0)
    val MSG_START_FILE_TRANSF = byteArrayOf(20, 1, 0, 0)
    val MSG_FILE_TRANSF = byteArrayOf(20, 2, 0, 0)
    val MSG_FILE_TRANSF_END = byteArrayOf(20, 3, 0, 0)
    val MSG_FILE_TRANSF_END_RECEIVED = byteArrayOf(20, 3, 1, 0)
    val MSG_LEFT_BUTTON = byteArrayOf(30, 0, 0, 0)
    val MSG_RIGHT_BUTTON = byteArrayOf(30, 1, 0, 0)
    val MSG_MOUSE_MOVE = byteArrayOf(30, 2, 0, 0)
    val MSG_MOUSE_MOVE_EXIT = byteArrayOf(30, 3, 0, 0)
    val MSG_LEFT_BUTTON_LONG_PRESSED = byteArrayOf(30, 4, 0, 0)
    val MSG_LEFT_BUTTON_LONG_PRESSED_EXIT = byteArrayOf(30, 5, 0, 0)
    val MSG_PAGE_UP = byteArrayOf(30, 6, 0, 0)
    val MSG_PAGE_DOWN = byteArrayOf(30, 7, 0, 0)
    val MSG_IOS_START_SCREEN_SYNC = byteArrayOf(30, 8, 0, 0)
    val MSG_IOS_END_SCREEN_SYNC = byteArrayOf(30, 9, 0, 0)
    val MSG_END_CLASS = byteArrayOf(10, 2, 0, 0)
}
