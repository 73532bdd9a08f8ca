// Stand-in for Google Mobile Ads (not served): ManagerCModule, an ad request and its builder.
package u3;

public class ManagerCModule {
    private ManagerCModule() {
    }

    public static class Builder {
        public ManagerCModule build() { return new ManagerCModule(); }
    }
}
