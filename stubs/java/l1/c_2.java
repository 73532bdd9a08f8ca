// Stand-in for Google Play Billing (not served): c_2, a consume request (purchase token) and its builder.
package l1;

public final class c_2 {
    private final String purchaseToken;

    private c_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() { return purchaseToken; }

    public static a_3 b() { return new a_3(); }

    public static final class a_3 {
        private String purchaseToken;

        public a_3 b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public c_2 a() {
            if (purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
            return new c_2(purchaseToken);
        }
    }
}
