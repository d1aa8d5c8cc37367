/*
 * Holds one purchase token for a consume request, built only through the nested builder, which
 * records the token on each set call and copies it into a new instance on build.
 */
package billing;

/**
 * Holds the purchase token of a request.
 */
public final class ConsumeParams {

    private String purchaseToken;

    /**
     * Private, so every instance comes from build and carries a non-null token.
     */
    private ConsumeParams() {}

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Builder for {@link ConsumeParams}.
     */
    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String token) {
            this.purchaseToken = token;
            return this;
        }

        public ConsumeParams build() {
            // Only null is refused; a repeated set simply overwrites the earlier token.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams = new ConsumeParams();
            consumeParams.purchaseToken = this.purchaseToken;
            return consumeParams;
        }
    }
}
