// Stand-in written for this project; replaces ksoap2-android's SoapSerializationEnvelope.
package org.ksoap2.serialization;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Writes a SoapObject request and reads the reply into SoapObject / SoapPrimitive trees. */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /** When true the parameters are qualified with the request's namespace, as ASP.NET expects. */
    public boolean dotNet;

    boolean marshalDate;
    private SoapObject bodyOut;

    /** Only SOAP 1.1 (VER11) is supported. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** Returns the first property of the reply element, or throws the fault the server sent. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer xw) throws IOException {
        String paramNamespace = dotNet ? bodyOut.namespace : "";
        if (dotNet) {
            xw.setPrefix("", bodyOut.namespace);
        }
        xw.startTag(bodyOut.namespace, bodyOut.name);
        for (PropertyInfo property : bodyOut.properties) {
            xw.startTag(paramNamespace, property.name);
            xw.text(toText(property.value));
            xw.endTag(paramNamespace, property.name);
        }
        xw.endTag(bodyOut.namespace, bodyOut.name);
    }

    private String toText(Object value) {
        if (value instanceof String || value instanceof Integer || value instanceof Long
                || value instanceof Boolean || value instanceof Double || value instanceof Float) {
            return value.toString();
        }
        if (value instanceof Date && marshalDate) {
            // Z gives +0700; xsd:dateTime wants +07:00 (the XXX pattern needs Android 7)
            String date = new SimpleDateFormat(DATE_FORMAT).format((Date) value);
            return date.substring(0, date.length() - 2) + ":" + date.substring(date.length() - 2);
        }
        throw new RuntimeException("Cannot serialize: " + value);
    }

    /**
     * An element with child elements becomes a SoapObject, one with only text a SoapPrimitive, and
     * an empty one an anyType SoapObject without properties.
     */
    @Override
    protected Object readBody(XmlPullParser xp) throws IOException, XmlPullParserException {
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        String namespace = xp.getNamespace();
        String name = xp.getName();
        int event;
        while ((event = xp.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                PropertyInfo property = new PropertyInfo();
                property.name = xp.getName();
                property.value = readBody(xp);
                object.addProperty(property);
            } else if (event == XmlPullParser.TEXT) {
                text.append(xp.getText());
            }
        }
        if (object != null) {
            return object;
        }
        return text.length() > 0 ? new SoapPrimitive(text.toString()) : new SoapObject(XSD, "anyType");
    }
}
