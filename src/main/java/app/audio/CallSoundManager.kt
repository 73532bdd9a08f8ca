/*
 * Rings for an incoming call through one SoundPool on the ring stream, and separately reads a WAV
 * file's length from its header. The companion holds all shared state: the pool, the ringtone's
 * sound id stored under key 78, a flag set when the asynchronous load finishes, and the id of the
 * stream now ringing, with -1 meaning none. playIncomingCall loads the sound if needed, stops any
 * earlier ring, switches the speakerphone on and plays in a loop; stopIncomingCall ends the ring
 * and switches the speakerphone off. Both hold the same lock, so a start and a stop never
 * interleave.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.util.SparseIntArray
import com.blankj.utilcode.util.o_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import tel.pingme.R
import tel.pingme.init.PingMeApplication

class CallSoundManager {

    companion object CallSoundControls {
        /**
         * Reads four bytes from offset as a little-endian Int; length only bounds the buffer and
         * must be at least 4.
         */
        private fun readLittleEndianInt(bytes: ByteArray, offset: Int, length: Int): Int {
            val buffer = ByteBuffer.wrap(bytes, offset, length).order(ByteOrder.LITTLE_ENDIAN)
            return buffer.int
        }

        /**
         * Loads the whole file into memory in 1000-byte chunks; a missing or unreadable file
         * prints its stack trace and yields null.
         */
        private fun readFileBytes(filePath: String?): ByteArray? {
            return try {
                val file = File(filePath)
                val fis = FileInputStream(file)
                val baos = ByteArrayOutputStream(1000)
                val b = ByteArray(1000)
                var length = fis.read(b)

                while (length != -1) {
                    baos.write(b, 0, length)
                    length = fis.read(b)
                }

                fis.close()
                baos.close()
                baos.toByteArray()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Reads the canonical 44-byte WAV header, with byte rate at offset 28 and data size at
         * offset 40. For example, byteRate 176400 and waveSize 1764000 give 10000 ms. Unreadable
         * files, and files of 44 bytes or fewer, give 0.
         */
        fun getWavDurationMs(filePath: String): Long {
            val wavdata = readFileBytes(filePath)
            return if (wavdata != null && wavdata.size > 44) {
                val byteRate = readLittleEndianInt(wavdata, 28, 4)
                val waveSize = readLittleEndianInt(wavdata, 40, 4)
                // Multiplying by 1000L makes the product a Long, so data sizes above about 2.1
                // million bytes don't overflow Int.
                val result = waveSize * 1000L / byteRate
                o_2.t("wavdata size: ${wavdata.size}")
                o_2.t("getWavLength byteRate: $byteRate  waveSize: $waveSize  result: $result")
                result
            } else 0
        }
        private var soundPool: SoundPool? = null
        private val streamIds = SparseIntArray()
        private var soundLoaded = false

        private var incomingStreamId = -1
        private val lock = Any()

        fun loadIncomingSound() {
            // soundLoaded is set only by the load-complete callback; a pool that is still loading
            // is also kept rather than replaced.
            if (soundLoaded || soundPool != null) {
                return
            }

            soundPool = SoundPool(5, AudioManager.STREAM_RING, 0)
            // 78 is the key of the incoming call sound
            streamIds.append(
                78,
                soundPool!!.load(
                    PingMeApplication.mApp,
                    R.raw.phone_call,
                    1
                )
            )

            soundPool?.setOnLoadCompleteListener { _, _, _ ->
                soundLoaded = true
            }
        }

        /**
         * Returns the new stream id, or -1 when the load callback hasn't fired yet and nothing
         * plays. The nested lock in stopIncomingCall is allowed because JVM monitors are
         * reentrant.
         */
        fun playIncomingCall(): Int {
            synchronized(lock) {
                loadIncomingSound()
                stopIncomingCall()

                // speaker phone
                if (!_audioManager.isSpeakerphoneOn) {
                    _audioManager.isSpeakerphoneOn = true
                }

                // make sure the audio mode is normal
                if (_audioManager.mode != AudioManager.MODE_NORMAL) {
                    _audioManager.mode = AudioManager.MODE_NORMAL
                }

                // re-applies the normal ringer mode
                if (_audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    _audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
                }

                val currentVolume = _audioManager.getStreamVolume(AudioManager.STREAM_RING)
                val maxVolume = _audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
                // The ring stream's own level as a 0 to 1 fraction; a level of 5 out of a maximum
                // of 7 gives about 0.71.
                val volume = currentVolume * 1.0f / maxVolume

                // A loop count of -1 repeats the sound until stopIncomingCall stops it.
                incomingStreamId =
                    if (soundPool != null && soundLoaded) soundPool!!.play(
                        streamIds[78],
                        volume,
                        volume,
                        0,
                        -1,
                        1.0f // normal playback rate
                    )
                    else -1
                o_2.t("========== playIncomingCall $incomingStreamId")
                return incomingStreamId
            }
        }

        /**
         * Acts only while a stream id is recorded: it stops that id and the ids just below and
         * above it, then resets to -1, so a second call does nothing.
         */
        fun stopIncomingCall() = Unit.also {
            synchronized(lock) {
                if (incomingStreamId != -1 && soundPool != null) {
                    o_2.t("========== stopIncomingCall $incomingStreamId")
                    soundPool!!.stop(incomingStreamId - 1)
                    soundPool!!.stop(incomingStreamId)
                    soundPool!!.stop(incomingStreamId + 1)
                    incomingStreamId = -1

                    if (_audioManager.isSpeakerphoneOn) {
                        _audioManager.isSpeakerphoneOn = false
                    }
                }
            }
        }

        /**
         * Looked up once when the companion is initialized, so the application object must be
         * available by then.
         */
        private val _audioManager =
            PingMeApplication.mApp.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
