// Stand-in written for this project; replaces ksoap2-android's MarshalDate.
package org.ksoap2.serialization;

/** Once registered, java.util.Date values are written as xsd:dateTime. */
public class MarshalDate {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.marshalDate = true;
    }
}
