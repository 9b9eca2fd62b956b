package errors;

/**
 * A failed request: no answer (the cause is kept), or an answer with an error status
 * (its code and body are kept), or an answer that could not be parsed.
 */
public class RequestError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public RequestError(Throwable cause) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
    }

    public RequestError(int errorCode, String errorBody) {
        super("HTTP " + errorCode);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody != null ? errorBody : String.valueOf(getMessage());
    }
}
