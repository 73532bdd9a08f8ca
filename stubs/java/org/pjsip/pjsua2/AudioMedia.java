// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): an audio port of the conference bridge; transmissions are kept as the set of ports it feeds.
package org.pjsip.pjsua2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudioMedia {
    final Set<AudioMedia> sinks = new CopyOnWriteArraySet<>();
    private float txLevel = 1f;

    public void startTransmit(AudioMedia sink) throws Exception {
        if (sink == null) throw new Exception("startTransmit: PJ_EINVAL, no sink");
        sinks.add(sink);
    }

    public void stopTransmit(AudioMedia sink) throws Exception {
        sinks.remove(sink);
    }

    public void adjustTxLevel(float level) throws Exception {
        if (level < 0) throw new Exception("adjustTxLevel: PJ_EINVAL, " + level);
        txLevel = level;
    }
}
