/*
 * Base for requests that exchange XML. buildXml serializes an XmlWritable into a byte array with
 * the registered prefixes, and parseResponse feeds a response stream to an XmlWritable through a
 * namespace-aware pull parser. Subclasses use the protected url, proxy and timeout fields.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.model.XmlWritable;

import android.util.Xml;

public abstract class XmlRequest {

    public boolean enabled;
    public String endpoint;
    public String soapAction;
    protected Proxy proxy;
    protected int timeout = 20000;
    protected int readTimeout = 20000;
    protected String url;
    private String header = "";
    /**
     * Initial buffer capacity of 256 KiB; ByteArrayOutputStream grows past it when needed.
     */
    private int bufferSize = 256 * 1024;
    private HashMap prefixes = new HashMap();

    public XmlRequest(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    
    protected byte[] buildXml(final XmlWritable xml, String outputEncoding) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream(bufferSize);
        // getBytes() without a charset uses the platform default, regardless of outputEncoding.
        buffer.write(header.getBytes());
        XmlSerializer serializer = Xml.newSerializer();
        Iterator keys = prefixes.keySet().iterator();
        serializer.setOutput(buffer, outputEncoding);

        // Each map key is passed as the prefix and its value as the namespace, registered before
        // writing so elements can use them.
        while (keys.hasNext()) {
            String ns = (String) keys.next();
            serializer.setPrefix(ns, (String) prefixes.get(ns));
        }

        xml.write(serializer);
        // Flushing moves all serialized output into the buffer before the trailing bytes are
        // appended.
        serializer.flush();
        // terminate the payload with CRLF
        buffer.write(13);
        buffer.write(10);
        buffer.flush();
        return buffer.toByteArray();
    }


    protected void parseResponse(XmlWritable xml, InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser detect it from the document.
        parser.setInput(stream, null);
        xml.parse(parser);
        // The stream is closed only after a successful parse; if parsing throws, closing is left
        // to the caller.
        stream.close();
    }

}
