// Stand-in written for this project; replaces ksoap2-android's SoapPrimitive.
package org.ksoap2.serialization;

/** The text of an element that has no child elements. */
public class SoapPrimitive {

    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
