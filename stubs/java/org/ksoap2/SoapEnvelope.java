// Stand-in written for this project; replaces ksoap2-android's SoapEnvelope.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** A SOAP 1.1 envelope: writes the header and leaves the body to the subclass, reads faults. */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Element[] headerOut;

    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("soap", ENV);
        xw.startTag(ENV, "Envelope");
        xw.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) {
                header.write(xw);
            }
        }
        xw.endTag(ENV, "Header");
        xw.startTag(ENV, "Body");
        writeBody(xw);
        xw.endTag(ENV, "Body");
        xw.endTag(ENV, "Envelope");
        xw.flush();
    }

    /** Expects a namespace-aware parser positioned before the envelope. */
    public void parse(XmlPullParser xp) throws IOException, XmlPullParserException {
        xp.nextTag();
        xp.require(XmlPullParser.START_TAG, ENV, "Envelope");
        xp.nextTag();
        if (ENV.equals(xp.getNamespace()) && "Header".equals(xp.getName())) {
            skip(xp);
            xp.nextTag();
        }
        xp.require(XmlPullParser.START_TAG, ENV, "Body");
        if (xp.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (ENV.equals(xp.getNamespace()) && "Fault".equals(xp.getName())) {
            bodyIn = readFault(xp);
        } else {
            bodyIn = readBody(xp);
        }
    }

    protected abstract void writeBody(XmlSerializer xw) throws IOException;

    /** Reads the element the parser is on, up to and including its end tag. */
    protected abstract Object readBody(XmlPullParser xp) throws IOException, XmlPullParserException;

    private static SoapFault readFault(XmlPullParser xp) throws IOException, XmlPullParserException {
        String faultstring = null;
        while (xp.nextTag() == XmlPullParser.START_TAG) {
            if ("faultstring".equals(xp.getName())) {
                faultstring = xp.nextText();
            } else {
                skip(xp);
            }
        }
        return new SoapFault(faultstring);
    }

    private static void skip(XmlPullParser xp) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = xp.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
