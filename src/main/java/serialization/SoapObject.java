package serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * One SOAP element with named properties in order: a request (method name and arguments) or a
 * parsed response element (child elements: nested SoapObjects, or Strings for text values).
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    /**
     * Throws RuntimeException when there is no property of this name.
     */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) throw new RuntimeException("illegal property: " + name);
        return values.get(i);
    }

    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        if (value instanceof SoapObject && ((SoapObject) value).getPropertyCount() == 0) return "";
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append("{");
        for (int i = 0; i < names.size(); i++) b.append(names.get(i)).append("=").append(values.get(i)).append("; ");
        return b.append("}").toString();
    }
}
