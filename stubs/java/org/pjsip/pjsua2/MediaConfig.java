// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): media configuration.
package org.pjsip.pjsua2;

/**
 * Media settings held as plain fields; each setter stores its value with no check, and each getter
 * returns it.
 */
public class MediaConfig {
    private boolean hasIoqueue = true;
    private long clockRate = 16000;
    private long sndClockRate = 0;
    private long quality = 8;
    private long ptime = 20;
    private long audioFramePtime = 20;
    private long ecOptions = 0;
    private long ecTailLen = 200;
    private long threadCnt = 1;

    public boolean getHasIoqueue() { return hasIoqueue; }

    public void setHasIoqueue(boolean value) { hasIoqueue = value; }

    public long getClockRate() { return clockRate; }

    public void setClockRate(long value) { clockRate = value; }

    public long getSndClockRate() { return sndClockRate; }

    public void setSndClockRate(long value) { sndClockRate = value; }

    public long getQuality() { return quality; }

    public void setQuality(long value) { quality = value; }

    public long getPtime() { return ptime; }

    public void setPtime(long value) { ptime = value; }

    public long getAudioFramePtime() { return audioFramePtime; }

    public void setAudioFramePtime(long value) { audioFramePtime = value; }

    public long getEcOptions() { return ecOptions; }

    public void setEcOptions(long value) { ecOptions = value; }

    public long getEcTailLen() { return ecTailLen; }

    public void setEcTailLen(long value) { ecTailLen = value; }

    public long getThreadCnt() { return threadCnt; }

    public void setThreadCnt(long value) { threadCnt = value; }
}
