// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): a WAV file recorder port; it writes a PCM WAV file whose length follows the recording time.
package org.pjsip.pjsua2;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records no audio: delete sizes the data from the elapsed time, capped at 10 seconds, so 3 s at
 * 16000 Hz gives 96000 bytes. pjsua2 writes the samples it actually receives.
 */
public class AudioMediaRecorder extends AudioMedia {
    private RandomAccessFile file;
    private long startedAt;
    private int sampleRate = 16000;

    public void createRecorder(String fileName) throws Exception {
        if (file != null) throw new Exception("createRecorder: PJ_EINVALIDOP, already created");
        Endpoint ep = Endpoint.instance;
        if (ep != null && ep.config() != null) sampleRate = (int) ep.config().getMedConfig().getClockRate();
        try {
            file = new RandomAccessFile(fileName, "rw");
            file.setLength(0);
            writeHeader(0);
        } catch (IOException e) {
            throw new Exception("createRecorder: " + e.getMessage(), e);
        }
        startedAt = System.currentTimeMillis();
    }

    private void writeHeader(int dataBytes) throws IOException {
        file.seek(0);
        file.writeBytes("RIFF");
        file.writeInt(Integer.reverseBytes(36 + dataBytes));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeInt(Integer.reverseBytes(sampleRate));
        file.writeInt(Integer.reverseBytes(sampleRate * 2));
        file.writeShort(Short.reverseBytes((short) 2));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataBytes));
    }

    public void delete() {
        if (file == null) return;
        try {
            long seconds = Math.min((System.currentTimeMillis() - startedAt) / 1000, 10);
            int dataBytes = (int) (seconds * sampleRate * 2);
            file.setLength(44 + dataBytes);
            writeHeader(dataBytes);
            file.close();
        } catch (IOException ignored) {
        }
        file = null;
    }
}
