/*
 * An IOException that also carries the HTTP status code and the response headers it was raised
 * with.
 */
package app.net;

import java.io.IOException;
import java.util.List;

public class HttpStatusException extends IOException {

    private int statusCode;
    private List headers;

    public HttpStatusException(String message, int statusCode, List headers) {
        super(message);
        this.statusCode = statusCode;
        this.headers = headers;
    }
    
}
