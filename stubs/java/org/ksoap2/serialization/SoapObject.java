// Stand-in written for this project; replaces ksoap2-android's SoapObject.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element with named properties, kept in document order. */
public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** Throws a RuntimeException when there is no property of that name. */
    public Object getProperty(String name) {
        for (PropertyInfo property : properties) {
            if (name.equals(property.name)) {
                return property.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /** An empty element reads as "" instead of an empty SoapObject. */
    public Object getPrimitiveProperty(String name) {
        Object value = getProperty(name);
        return isEmptyObject(value) ? "" : value;
    }

    public String getPropertyAsString(String name) {
        return getPrimitiveProperty(name).toString();
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo property : properties) {
            if (name.equals(property.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo property : properties) {
            sb.append(property.name).append('=').append(property.value).append("; ");
        }
        return sb.append('}').toString();
    }

    private static boolean isEmptyObject(Object value) {
        return value instanceof SoapObject && ((SoapObject) value).getPropertyCount() == 0;
    }
}
