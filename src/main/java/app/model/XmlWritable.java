package app.model;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** An XML document of a request: written into a serializer, and read back from a parser. */
public interface XmlWritable {
    void write(XmlSerializer writer) throws IOException;

    void parse(XmlPullParser parser) throws XmlPullParserException, IOException;
}
