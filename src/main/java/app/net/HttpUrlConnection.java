/*
 * Implements HttpConnection by passing each call to a java.net HttpURLConnection created in the
 * constructor. The constructor turns caching off, enables input and output, and sets both timeouts
 * before any request is made. Following HttpURLConnection, the network connection is made on the
 * first stream or response call, so settings must come before that. getHeaders flattens the header
 * map into StringPair entries.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.model.StringPair;

public class HttpUrlConnection implements HttpConnection
{
    private HttpURLConnection connection;

    public HttpUrlConnection(Proxy proxy, String url, int connectTimeout, int readTimeout) throws IOException 
    {
        // A null proxy leaves proxy choice to the platform; otherwise traffic is forced through
        // the given one.
        if (proxy == null) {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } else {
            connection = (HttpURLConnection) new URL(url).openConnection(proxy);
        }
        connection.setUseCaches(false);
        // Output is enabled so getOutputStream can be used. If the method is still GET when the
        // body stream is requested, HttpURLConnection switches it to POST.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Both values are milliseconds, and zero means wait indefinitely, per HttpURLConnection.
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
    }

    @Override
    public List getHeaders() throws IOException
    {
        List result = new LinkedList();
        Map headers = connection.getHeaderFields();
        if (headers != null) {
            for (Object h : headers.keySet()) 
            { 
                String key = (String)h;

                // A header with several values yields one pair per value. Example: two Set-Cookie
                // values give two pairs with the same key.
                List values = (List)headers.get(key);
                    
                for (int i = 0; i < values.size(); i++)
                    result.add(new StringPair(key, (String)values.get(i)));
            }
        }
        return result;
    }

    @Override
    public InputStream getErrorStream()
    {
        // Per HttpURLConnection, this is null when the server sent no error body.
        return connection.getErrorStream();
    }

    @Override
    public void setFixedLengthMode(int contentLength) 
    {
        // The body written must be exactly contentLength bytes, and this must be set before
        // connecting.
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public InputStream getInputStream() throws IOException 
    {
        return connection.getInputStream();
    }

    @Override
    public void disconnect() 
    {
        connection.disconnect();
    }

    @Override
    public void setRequestProperty(String key, String value) 
    {
        connection.setRequestProperty(key, value);
    }

    @Override
    public int getResponseCode() throws IOException 
    {
        // May send the request itself if it has not been sent yet.
        return connection.getResponseCode();
    }

    @Override
    public OutputStream getOutputStream() throws IOException 
    {
        return connection.getOutputStream();
    }

    @Override
    public void setRequestMethod(String method) throws IOException 
    {
        connection.setRequestMethod(method);
    }
}
