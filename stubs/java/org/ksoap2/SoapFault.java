// Stand-in written for this project; replaces ksoap2-android's SoapFault.
package org.ksoap2;

import java.io.IOException;

/** A fault sent back by the server; the message is the fault text. */
public class SoapFault extends IOException {

    public String faultstring;

    SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }
}
