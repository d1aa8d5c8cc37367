/*
 * Holds one purchase token for an acknowledge request, built only through the nested builder:
 * setPurchaseToken stores a candidate token and build copies it into a fresh instance.
 */
package billing;

/**
 * Holds the purchase token of a request.
 */
public final class AcknowledgePurchaseParams {

    private String purchaseToken;

    /**
     * Private, so every instance comes from Builder.build and carries a non-null token.
     */
    private AcknowledgePurchaseParams() {}

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Builder for {@link AcknowledgePurchaseParams}.
     */
    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String token) {
            purchaseToken = token;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // Only null is refused. A repeated set overwrites the earlier token, and each build
            // returns a new instance, so later setter calls leave params already built unchanged.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.purchaseToken = this.purchaseToken;
            return params;
        }
    }
}
