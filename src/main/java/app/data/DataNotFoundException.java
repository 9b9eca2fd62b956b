package app.data;

/**
 * Thrown when a stored item asked for does not exist.
 */
public class DataNotFoundException extends RuntimeException {
    public DataNotFoundException() {
        super();
    }
}
