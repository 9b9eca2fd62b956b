/*
 * Outgoing requests are written by write, which turns bodyOut into nested XML through writeObject.
 * Incoming answers are read by parse, which skips every element before Body and builds bodyIn
 * recursively with readElement and readObject. The dotNet flag only changes how element namespaces
 * and types are written, and version only picks the envelope namespace. A Fault element stops
 * parsing with an IOException, and bodyIn is left unchanged.
 */
package serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.model.XmlWritable;

/**
 * SOAP envelope: writes the outgoing SoapObject as the Body of an Envelope, and reads the Body of
 * the answer into bodyIn (a SoapObject tree; a Fault becomes an IOException).
 * Version 110 is SOAP 1.1 (envelope namespace http://schemas.xmlsoap.org/soap/envelope/), 120 SOAP 1.2.
 */
public class SoapSerializationEnvelope implements XmlWritable {
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public final String env;
    /** .NET style: arguments unqualified-typed, in the method's namespace (no xsi:type). */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
        this.env = version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    @Override
    public void write(XmlSerializer writer) throws IOException {
        // The prefixes are bound before the first startTag, so the declarations land on Envelope
        // and every later i:, d: and v: reference resolves.
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        // Anything other than a SoapObject gives an empty Body.
        if (bodyOut instanceof SoapObject) writeObject(writer, (SoapObject) bodyOut);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    private void writeObject(XmlSerializer writer, SoapObject obj) throws IOException {
        String ns = obj.getNamespace() == null ? "" : obj.getNamespace();
        // In dotNet mode the element has no namespace of its own but declares ns as the default
        // namespace, so the child tags written with a null namespace inherit it.
        if (dotNet) {
            writer.startTag(null, obj.getName());
            writer.attribute(null, "xmlns", ns);
        } else {
            writer.startTag(ns, obj.getName());
        }
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            Object value = obj.getProperty(i);
            // Here null means inherit the default namespace (dotNet), while "" means no namespace
            // at all.
            String childNs = dotNet ? null : "";
            if (value instanceof SoapObject) {
                // A nested SoapObject is written under its own name; the property name is not used
                // for it.
                writeObject(writer, (SoapObject) value);
                continue;
            }
            writer.startTag(childNs, obj.getPropertyName(i));
            if (value == null) {
                // A null value becomes xsi:nil="true" with no type and no text.
                writer.attribute(XSI, "nil", "true");
            } else {
                // For example, Integer 5 is written with xsi:type "d:int" and text 5.
                if (!dotNet) writer.attribute(XSI, "type", "d:" + xsdType(value));
                writer.text(value.toString());
            }
            writer.endTag(childNs, obj.getPropertyName(i));
        }
        if (dotNet) writer.endTag(null, obj.getName());
        else writer.endTag(ns, obj.getName());
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Double) return "double";
        if (value instanceof Float) return "float";
        // Any other type, such as Character or a custom object, is typed as string and written
        // through toString().
        return "string";
    }

    @Override
    public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.nextTag();
        // require with a null namespace matches any namespace, so both SOAP 1.1 and 1.2 envelopes
        // are accepted.
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        // skip to Body
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            skip(parser);
        }
        // If the elements before Body are followed by a closing tag instead of Body, require
        // throws.
        parser.require(XmlPullParser.START_TAG, null, "Body");
        // An empty Body leaves bodyIn as it was.
        int event = parser.nextTag();
        if (event == XmlPullParser.START_TAG) {
            if ("Fault".equals(parser.getName())) {
                SoapObject fault = readObject(parser);
                String text = fault.toString();
                try {
                    // getPropertyAsString throws when there is no faultstring child, and the
                    // message then falls back to the whole fault's toString().
                    text = fault.getPropertyAsString("faultstring");
                } catch (RuntimeException ignored) {
                }
                throw new IOException("SOAP fault: " + text);
            }
            bodyIn = readObject(parser);
        }
    }

    /** Reads the element at the parser (START_TAG) up to its END_TAG. */
    private Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        String nil = parser.getAttributeValue(XSI, "nil");
        StringBuilder text = new StringBuilder();
        SoapObject obj = null;
        String ns = parser.getNamespace();
        String name = parser.getName();
        while (true) {
            int event = parser.next();
            // This END_TAG closes the element being read, because nested elements consume their
            // own END_TAG in the recursive call.
            if (event == XmlPullParser.END_TAG) break;
            if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT || event == XmlPullParser.ENTITY_REF) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                // Once a child element appears, the result is a SoapObject and any text collected
                // beside the children is dropped.
                if (obj == null) obj = new SoapObject(ns, name);
                String childName = parser.getName();
                obj.addProperty(childName, readElement(parser));
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        if (obj != null) return obj;
        // xsi:nil counts only for elements with no child elements.
        if ("true".equals(nil)) return null;
        String value = text.toString();
        // Whitespace-only content gives an empty SoapObject, which SoapObject.getPropertyAsString
        // turns into "".
        if (value.trim().length() == 0) return new SoapObject(ns, name);
        return value;
    }

    private SoapObject readObject(XmlPullParser parser) throws XmlPullParserException, IOException {
        String ns = parser.getNamespace();
        String name = parser.getName();
        Object value = readElement(parser);
        if (value instanceof SoapObject) return (SoapObject) value;
        SoapObject obj = new SoapObject(ns, name);
        // A text value is wrapped in a SoapObject with one property named after the element
        // itself: <Result>42</Result> becomes Result{Result=42; }.
        if (value != null) obj.addProperty(name, value);
        return obj;
    }

    /**
     * skip must be called at a START_TAG. It returns after that element's matching END_TAG, or
     * early at the end of the document.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG: depth--; break;
                case XmlPullParser.START_TAG: depth++; break;
                case XmlPullParser.END_DOCUMENT: return;
            }
        }
    }
}
