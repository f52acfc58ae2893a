/*
 * Keeps a single TCP connection as a singleton and speaks a framed protocol over it: each outgoing
 * packet is a four-byte type, a four-byte little-endian payload length and the payload, assembled
 * in one shared buffer. connect must succeed before the command methods send anything, and every
 * override except readCommandType is @Synchronized, so writers never interleave in the buffer. A
 * file transfer streams chunks, sends an end packet, then waits for an acknowledgement type and a
 * length-prefixed size reply to compare. A failed write closes the connection, so later calls
 * return false until connect runs again.
 */
package com.v.s.lib.transfer

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Arrays

object RemoteTransmissionManager : IRemoteTransmission {

    private var serverIp: String? = null
    private var serverPort: Int? = null
    private var connectDescription: String? = null
    /**
     * The socket and both streams are set together by connect and cleared together by disconnect;
     * isConnect needs all three.
     */
    private var socket: Socket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null

    /**
     * Shared by sendPacket for building packets and by readMessage for receiving, so only one
     * packet is in flight in it at a time.
     */
    private val buffer: ByteArray = ByteArray(RemoteTransmissionConstants.MAX_BUFFER_LEN)

    /**
     * Decodes the first four bytes as little-endian; the masks drop sign extension, so bytes 0x10,
     * 0x27, 0, 0 give 10000 and a byte of -1 contributes 0xFF.
     */
    private fun bytesToInt(content: ByteArray): Int {
        return if (content.size >= 4) {
            (content[0].toInt() and 0xFF) or
                    (content[1].toInt() shl 8 and 0xFF00) or
                    (content[2].toInt() shl 16 and 0xFF0000) or
                    (content[3].toInt() shl 24 and -0x1000000)
        } else {
            0
        }
    }

    /**
     * Reads a four-byte length and then that many payload bytes. Returns an empty array on a short
     * header, a length of zero or less, or any exception, which includes the three-second read
     * timeout set in connect.
     */
    private fun readMessage(): ByteArray {
        return try {
            inputStream!!.let {
                val headLen = it.read(buffer, 0, 4)
                if (headLen != 4) {
                    // return@let makes the empty array the result of let, and so of the try,
                    // without throwing.
                    return@let byteArrayOf()
                }
                val msgLen = bytesToInt(buffer)
                if (msgLen <= 0) {
                    return@let byteArrayOf()
                }
                inputStream!!.read(buffer, 0, msgLen)
                // The copy keeps the result intact when the shared buffer is reused by the next
                // send or read.
                val msg = ByteArray(msgLen)
                System.arraycopy(buffer, 0, msg, 0, msgLen)
                msg
            }
        } catch (e: Exception) {
            e.printStackTrace()
            byteArrayOf()
        }
    }

    /**
     * Reads into its own array rather than the shared buffer, and returns an empty array if one
     * read yields fewer than four bytes, times out or fails.
     */
    private fun readFourBytes(): ByteArray {
        return try {
            inputStream!!.let {
                val head = ByteArray(4)
                val headLen = it.read(head, 0, 4)
                if (headLen != 4) {
                    return@let byteArrayOf()
                }
                head
            }
        } catch (e: Exception) {
            e.printStackTrace()
            byteArrayOf()
        }
    }

    /**
     * Kotlin's toByteArray encodes as UTF-8; a null string and "" both reach sendPacket as a
     * zero-length payload.
     */
    private fun sendCommand(type: ByteArray, extData: String?): Boolean {
        val data = extData?.toByteArray()
        val len = data?.size
        return sendPacket(type, data, len)
    }

    private fun sendPacket(type: ByteArray, data: ByteArray?, len: Int?): Boolean {
        var packetLen = 0

        // Every type constant is four bytes, so the length field always starts at offset 4.
        System.arraycopy(type, 0, buffer, 0, type.size)
        packetLen += type.size

        // Null, empty or zero-length input becomes a bare eight-byte header. Otherwise only the
        // first len bytes of data are sent, which lets the file loop send a short final chunk from
        // its full-size array.
        if (data == null || data.isEmpty() || len == null || len == 0) {
            val packetDataLenBytes = intToBytes(0)
            System.arraycopy(packetDataLenBytes, 0, buffer, packetLen, packetDataLenBytes.size)
            packetLen += packetDataLenBytes.size
        } else {
            val packetDataLenBytes = intToBytes(len)
            System.arraycopy(packetDataLenBytes, 0, buffer, packetLen, packetDataLenBytes.size)
            packetLen += packetDataLenBytes.size
            System.arraycopy(data, 0, buffer, packetLen, len)
            packetLen += len
        }

        return try {
            outputStream!!.write(buffer, 0, packetLen)
            outputStream!!.flush()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // Closing on failure makes isConnect false, so callers stop sending on a broken
            // stream.
            disconnect()
            false
        }
    }

    /**
     * 整数转为小端四字节
     */
    private fun intToBytes(value: Int): ByteArray {
        // For example, 10000 becomes 0x10, 0x27, 0x00, 0x00; negative values keep their
        // two's-complement bytes, so -1 becomes four 0xFF bytes.
        return byteArrayOf(
            (value and 0xFF).toByte(),
            (value shr 8 and 0xFF).toByte(),
            (value shr 16 and 0xFF).toByte(),
            (value shr 24 and 0xFF).toByte()
        )
    }

    @Synchronized
    override fun clickMouseLeftButton(): Boolean {
        if (!isConnect()) {
            return false
        }
        // The empty string yields a header-only packet, as in the other button commands.
        return sendCommand(RemoteTransmissionConstants.MSG_LEFT_BUTTON, "")
    }

    @Synchronized
    override fun clickMouseRightButton(): Boolean {
        if (!isConnect()) {
            return false
        }
        return sendCommand(RemoteTransmissionConstants.MSG_RIGHT_BUTTON, "")
    }

    @Synchronized
    override fun clickPageDownButton(): Boolean {
        if (!isConnect()) {
            return false
        }
        return sendCommand(RemoteTransmissionConstants.MSG_PAGE_DOWN, "")
    }

    @Synchronized
    override fun clickPageUpButton(): Boolean {
        if (!isConnect()) {
            return false
        }
        return sendCommand(RemoteTransmissionConstants.MSG_PAGE_UP, "")
    }

    @Synchronized
    override fun connect(ip: String, port: Int, description: String?): Boolean {
        // Closes any earlier session first, so the old socket and streams are released before the
        // fields are replaced.
        disconnect()
        serverIp = ip
        serverPort = port
        connectDescription = description
        try {
            socket = Socket()
            val socketAddress = InetSocketAddress(ip, port)
            // Disabling Nagle's algorithm sends small input packets at once instead of batching
            // them.
            socket?.tcpNoDelay = true
            socket?.connect(socketAddress, 10_000)
            // The read timeout applies after connecting, so readFourBytes and readMessage give up
            // after three seconds without data.
            socket?.soTimeout = 3_000
            inputStream = socket?.getInputStream()
            outputStream = socket?.getOutputStream()
            // The result reports only whether the login packet, carrying the description or an
            // empty payload, was written; no reply is read.
            return sendCommand(RemoteTransmissionConstants.MSG_LOGIN, connectDescription)
        } catch (e: Exception) {
            e.printStackTrace()
            // Clears the partly built state so isConnect reports false.
            disconnect()
            return false
        }
    }

    @Synchronized
    override fun disconnect() {
        // When already disconnected, nothing is closed, because each field is null-checked.
        try {
            inputStream?.close()
            inputStream = null
            outputStream?.close()
            outputStream = null
            socket?.close()
            socket = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    override fun exitLeftButtonLongPress(): Boolean {
        if (!isConnect()) {
            return false
        }
        return sendCommand(RemoteTransmissionConstants.MSG_LEFT_BUTTON_LONG_PRESSED_EXIT, "")
    }

    @Synchronized
    override fun exitMove(): Boolean {
        if (!isConnect()) {
            return false
        }
        return sendCommand(RemoteTransmissionConstants.MSG_MOUSE_MOVE_EXIT, "")
    }

    @Synchronized
    override fun isConnect(): Boolean {
        val tempSocket = socket
        // Socket.isClosed reflects only a local close, so a peer that has gone away shows up only
        // once a write fails.
        val result = !(tempSocket == null || tempSocket.isClosed) && inputStream != null && outputStream != null
        return result
    }

    @Synchronized
    override fun leftButtonLongPress(): Boolean {
        if (!isConnect()) {
            return false
        }
        return sendCommand(RemoteTransmissionConstants.MSG_LEFT_BUTTON_LONG_PRESSED, "")
    }

    @Synchronized
    override fun mouseMove(x: Int, y: Int): Boolean {
        if (!isConnect()) {
            return false
        }
        // The payload is x then y, each little-endian; x=3, y=-1 gives 03 00 00 00 FF FF FF FF, a
        // 16-byte packet in all.
        val point = ByteArray(8)
        System.arraycopy(intToBytes(x), 0, point, 0, 4)
        System.arraycopy(intToBytes(y), 0, point, 4, 4)
        return sendPacket(RemoteTransmissionConstants.MSG_MOUSE_MOVE, point, point.size)
    }

    /**
     * Returns an empty array when disconnected or when readFourBytes gets nothing; a read can
     * block for up to the three-second timeout.
     */
    override fun readCommandType(): ByteArray {
        if (!isConnect()) {
            return byteArrayOf()
        }
        return readFourBytes()
    }

    @Synchronized
    override fun startTransmissionFile(fileCount: Int): Boolean {
        if (!isConnect()) {
            return false
        }
        // Announces a batch by sending the file count as a four-byte payload.
        return sendPacket(RemoteTransmissionConstants.MSG_START_FILES_TRANSF, intToBytes(fileCount), 4)
    }

    @Synchronized
    override fun startTransmissionFile(
        file: File,
        listener: IRemoteTransmission.ITransmissionListener
    ) {
        // Runs entirely on the caller's thread while holding the object's lock, so listener
        // callbacks run inside it and other synchronized calls wait until the transfer returns.
        if (!isConnect()) {
            listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_NO_CONNECT)
            return
        }
        var progress = 0L
        val fileSize = file.length()
        if (fileSize <= 0) {
            listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_FILE_SIZE_IS_ZERO)
            return
        }
        // The header is the name and size joined by a bar, for example "a.txt|1500000".
        val sendFileMessage = file.name + "|" + fileSize
        if (!sendCommand(
                RemoteTransmissionConstants.MSG_START_FILE_TRANSF,
                sendFileMessage
            )
        ) {
            listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_SEND_FILE_NAME_SIZE)
            return
        }
        // onStarted fires only after the header packet was written.
        listener.onStarted(file.name)
        val fileInputStream = FileInputStream(file)
        // leaves room for the 4-byte type and 4-byte length header
        val maxSinglePacketSize = RemoteTransmissionConstants.MAX_BUFFER_LEN - 8
        val singlePacketBuffer = ByteArray(maxSinglePacketSize)
        try {
            while (true) {
                // Cancellation is checked before each chunk; a break here is reported as
                // ERROR_CANCEL after the loop.
                if (listener.isCancel()) {
                    break
                }
                val readLen = fileInputStream.read(singlePacketBuffer)
                if (readLen == -1) {
                    // At end of stream, the bytes sent must equal the length read earlier; a file
                    // that changed size in between ends with ERROR_SEND_FILE_SIZE.
                    if (fileSize == progress) {
                        break
                    } else {
                        listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_SEND_FILE_SIZE)
                        return
                    }
                }
                // A 1,500,000-byte file goes out as chunks of 1,048,568 and 451,432 bytes.
                if (!sendPacket(RemoteTransmissionConstants.MSG_FILE_TRANSF, singlePacketBuffer, readLen)) {
                    listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_SEND_FILE_CONTENT)
                    return
                }
                progress += readLen
                listener.onProgress(progress, fileSize)
            }
            if (listener.isCancel()) {
                listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_CANCEL)
                return
            }
            val fileTransmissionBytes =
                RemoteTransmissionConstants.MSG_FILE_TRANSF_END
            // The end packet carries the size as four bytes, taken from the low 32 bits of the
            // Long.
            if (!sendPacket(fileTransmissionBytes, intToBytes(fileSize.toInt()), 4)) {
                listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_SEND_FILE_END)
                return
            }
            // An empty result from a timeout also fails this comparison.
            val packetReceived = readFourBytes()
            if (!Arrays.equals(
                    packetReceived,
                    RemoteTransmissionConstants.MSG_FILE_TRANSF_END_RECEIVED
                )
            ) {
                listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_REMOTE_FILE_END_REPLY)
                return
            }
            val remoteFileSizeBytes = readMessage()
            // The remote's size reply must be exactly four bytes and equal the size that was sent.
            if (remoteFileSizeBytes.size != 4 || bytesToInt(remoteFileSizeBytes) != fileSize.toInt()) {
                listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_REMOTE_FILE_SIZE)
                return
            }
            // onEnd fires only after the remote confirmed the size.
            listener.onEnd(file.name)
        } catch (e: Exception) {
            e.printStackTrace()
            // Read errors and other exceptions inside the loop all end as ERROR_OTHER.
            listener.onError(IRemoteTransmission.ITransmissionListener.Error.ERROR_OTHER)
        } finally {
            // Runs on every path after the stream was opened, including the early returns inside
            // the try.
            fileInputStream.close()
        }
    }
}
