// Stand-in for Google Mobile Ads (not served): p_2, the request configuration (test device ids), made by its builder a_2.
package u3;

import java.util.ArrayList;
import java.util.List;

public class p_2 {
    private final List<String> testDeviceIds;

    private p_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public List<String> getTestDeviceIds() { return testDeviceIds; }

    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        public a_2 b(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) testDeviceIds.addAll(ids);
            return this;
        }

        public p_2 a() { return new p_2(new ArrayList<>(testDeviceIds)); }
    }
}
