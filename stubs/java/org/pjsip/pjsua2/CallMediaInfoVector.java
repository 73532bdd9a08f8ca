// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): the media streams of a call.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class CallMediaInfoVector {
    final List<CallMediaInfo> items = new ArrayList<>();

    public int size() { return items.size(); }

    public CallMediaInfo get(int i) { return items.get(i); }
}
