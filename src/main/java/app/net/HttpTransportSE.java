/*
 * Sends one SOAP request per call. buildXml serializes the envelope to a UTF-8 body, which is
 * posted through a new HttpUrlConnection built from the inherited proxy, url and timeouts.
 * parseResponse then reads the reply stream back into the same envelope. The connection is
 * disconnected whether the call succeeds or throws.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import serialization.SoapSerializationEnvelope;

/**
 * SOAP over HTTP: posts the envelope to the URL with the SOAPAction header and reads the answer
 * (or the SOAP fault of a 500 answer) back into the envelope.
 */
public class HttpTransportSE extends XmlRequest {

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
        // The single timeout value is used both for connecting and for reading.
        this.readTimeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, org.xmlpull.v1.XmlPullParserException {
        // A null action is sent as an empty quoted string.
        if (soapAction == null) soapAction = "\"\"";
        byte[] body = buildXml(envelope, "UTF-8");
        HttpConnection connection = new HttpUrlConnection(proxy, url, timeout, readTimeout);
        try {
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            // Only envelopes that are not SOAP 1.2 get a SOAPAction header and text/xml; SOAP 1.2
            // is sent as application/soap+xml.
            if (envelope.version != SoapSerializationEnvelope.VER12) {
                connection.setRequestProperty("SOAPAction", soapAction);
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            } else {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            }
            // Identity encoding keeps the reply uncompressed for the parser, and Connection close
            // matches the disconnect in the finally block.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Length", String.valueOf(body.length));
            // Fixed-length mode streams the body under the known Content-Length instead of
            // buffering or chunking it.
            connection.setFixedLengthMode(body.length);
            connection.setRequestMethod("POST");
            OutputStream os = connection.getOutputStream();
            os.write(body, 0, body.length);
            os.flush();
            os.close();

            int status = connection.getResponseCode();
            InputStream is;
            if (status >= 300) {
                is = connection.getErrorStream();
                // a SOAP fault comes with status 500 and is read from the envelope; other errors throw
                if (status != 500 || is == null)
                    throw new HttpStatusException("HTTP request failed, HTTP status: " + status, status, connection.getHeaders());
            } else {
                is = connection.getInputStream();
            }
            // Reads either the success stream or the stream of a 500 fault into the envelope.
            parseResponse(envelope, is);
        } finally {
            connection.disconnect();
        }
    }
}
