// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): the sound device manager with its capture and playback ports.
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia capture = new AudioMedia();
    private final AudioMedia playback = new AudioMedia();

    public AudioMedia getCaptureDevMedia() throws Exception { return capture; }

    public AudioMedia getPlaybackDevMedia() throws Exception { return playback; }
}
