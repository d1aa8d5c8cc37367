package billing;

/**
 * Holds a response code and its debug message.
 */
public final class ResponseStatus {
    private final int responseCode;
    private final String debugMessage;

    /**
     * Both values are stored as given, and neither is checked.
     */
    public ResponseStatus(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
