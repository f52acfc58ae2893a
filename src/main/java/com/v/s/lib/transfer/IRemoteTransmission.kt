/*
 * Declares a remote-control client contract: a session opened by connect and closed by disconnect,
 * file sending that reports through a listener, and pointer and page commands that each return
 * whether the command was sent.
 */
package com.v.s.lib.transfer

import java.io.File

interface IRemoteTransmission {

    interface ITransmissionListener {

        enum class Error {
            ERROR_NO_CONNECT,
            ERROR_FILE_SIZE_IS_ZERO,
            ERROR_SEND_FILE_NAME_SIZE,
            ERROR_SEND_FILE_CONTENT,
            ERROR_SEND_FILE_SIZE,
            ERROR_SEND_FILE_END,
            ERROR_REMOTE_FILE_END_REPLY,
            ERROR_REMOTE_FILE_SIZE,
            ERROR_CANCEL,
            ERROR_OTHER
        }

        fun onError(error: Error)
        fun onStarted(fileName: String)
        fun onProgress(current: Long, total: Long)
        fun onEnd(fileName: String)
        /**
         * The sender polls this between chunks; returning true stops the transfer, which then ends
         * with ERROR_CANCEL.
         */
        fun isCancel(): Boolean
    }

    fun connect(ip: String, port: Int, description: String?): Boolean
    fun disconnect()
    fun isConnect(): Boolean
    fun readCommandType(): ByteArray

    fun startTransmissionFile(fileCount: Int): Boolean
    fun startTransmissionFile(file: File, listener: ITransmissionListener)

    fun clickPageUpButton(): Boolean
    fun clickPageDownButton(): Boolean
    fun clickMouseLeftButton(): Boolean
    fun clickMouseRightButton(): Boolean
    fun mouseMove(x: Int, y: Int): Boolean
    fun exitMove(): Boolean
    fun leftButtonLongPress(): Boolean
    fun exitLeftButtonLongPress(): Boolean
}
