// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): the credentials of an account.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class AuthCredInfoVector {
    final List<AuthCredInfo> items = new ArrayList<>();

    public void add(AuthCredInfo x) { items.add(x); }
}
