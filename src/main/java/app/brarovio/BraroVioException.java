package app.brarovio;

/**
 * Thrown when a scene or one of its parameters can't be read
 */
public class BraroVioException extends Exception {
    public BraroVioException(String message) {
        super(message);
    }
}
