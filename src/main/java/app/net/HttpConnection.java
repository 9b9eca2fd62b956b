/*
 * Describes the HTTP operations callers use, such as method, headers, body streams, response code
 * and headers, so they need not depend on one implementation. HttpUrlConnection provides it over
 * java.net.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface HttpConnection 
{
    InputStream getErrorStream();
    List getHeaders() throws IOException;
    void setFixedLengthMode(int contentLength);
    InputStream getInputStream() throws IOException;
    void disconnect() throws IOException;
    void setRequestProperty(String key, String value) throws IOException;
    int getResponseCode() throws IOException;
    OutputStream getOutputStream() throws IOException;
    void setRequestMethod(String method) throws IOException;
}
