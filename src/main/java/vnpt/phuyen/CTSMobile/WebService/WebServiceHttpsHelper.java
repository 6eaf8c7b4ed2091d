/*
 * Sends SOAP 1.1 requests over HTTPS with ksoap2 to a service that expects .NET-style encoding,
 * and puts an authentication header on every request. The constructor fixes the endpoint,
 * namespace and credentials. Callers then queue named arguments with addParameter, can turn on
 * date marshalling, and finally call one of the three exec methods. The exec methods build the
 * request the same way and differ only in how they unpack the reply and report errors. Queued
 * parameters stay in place after a call and are sent again with every later call until
 * clearParameters runs. Each call builds its own envelope and transport, so the parameter list and
 * the date flag are the only state shared between calls.
 */
package vnpt.phuyen.CTSMobile.WebService;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WebServiceHttpsHelper {

    /**
     * These two values go into every authentication header, and nothing in this class ever changes
     * them.
     */
    private String clientIP = "10.157.6.4";
    private String appID = "6";

    private String host;
    private int port;
    private String file;
    private int timeout;

    private String wsNameSpace;
    private String wsUsername;
    private String wsPassword;
    /**
     * Parameters are kept in the order they were added, and each request receives them in that
     * same order.
     */
    private Vector<PropertyInfo> wsParams;
    /**
     * This is a boxed Boolean that is unboxed in each exec method, so it must not be set to null.
     */
    private Boolean isMarshalDate;

    public WebServiceHttpsHelper(String host, int port, String file, int timeout,
                                 String nameSpace, String username, String password) {
        this.host = host;
        this.port = port;
        this.file = file;
        this.timeout = timeout;

        wsNameSpace = nameSpace;
        wsUsername = username;
        wsPassword = password;
        wsParams = new Vector<PropertyInfo>();
        isMarshalDate = false;
    }

    /**
     * Every call builds a fresh AuthHeader element in the service namespace, so no two envelopes
     * share nodes. Its children are Username, Password, ClientIP and AppID, in that order, and
     * each holds its value as text.
     */
    private Element genAuthenHeader() {

        Element usernameElement, passwordElement, clientIpElement, appIdElement;

        usernameElement = new Element().createElement(wsNameSpace, "Username");
        usernameElement.addChild(Node.TEXT, wsUsername);

        passwordElement = new Element().createElement(wsNameSpace, "Password");
        passwordElement.addChild(Node.TEXT, wsPassword);

        clientIpElement = new Element().createElement(wsNameSpace, "ClientIP");
        clientIpElement.addChild(Node.TEXT, clientIP);

        appIdElement = new Element().createElement(wsNameSpace, "AppID");
        appIdElement.addChild(Node.TEXT, appID);


        Element authenticationHeader = new Element().createElement(
                wsNameSpace, "AuthHeader");
        authenticationHeader.addChild(Node.ELEMENT, usernameElement);
        authenticationHeader.addChild(Node.ELEMENT, passwordElement);
        authenticationHeader.addChild(Node.ELEMENT, clientIpElement);
        authenticationHeader.addChild(Node.ELEMENT, appIdElement);

        return authenticationHeader;
    }

    /**
     * The property type comes from the value's runtime class, so a null value throws
     * NullPointerException before anything is queued. A name added twice is sent twice.
     */
    public void addParameter(String paraName, Object value) {
        PropertyInfo para = new PropertyInfo();
        para.setName(paraName);
        para.setValue(value);
        para.setType(value.getClass());
        wsParams.addElement(para);
    }

    /**
     * This swaps in a new empty list; requests already built keep the properties they were given.
     */
    public void clearParameters() {
        wsParams = new Vector<PropertyInfo>();
    }

    /**
     * When the flag is true, each later exec call registers MarshalDate on its envelope, so
     * java.util.Date values are sent and read as dates.
     */
    public void setMarshalDate(Boolean isSet) {
        isMarshalDate = isSet;
    }

    /**
     * Returns a single primitive result; a SOAP fault is rethrown with the server fault text, or a
     * fixed "no data" message when the fault has no text or reports a missing table 0.
     */
    public SoapPrimitive execScalar(String methodName) throws
            Exception {

        // The SOAPAction is the namespace and the method name joined with nothing between them, so
        // namespace "urn:svc/" and method "GetX" give "urn:svc/GetX". The namespace must therefore
        // end with its own separator.
        final String soapAction = wsNameSpace + methodName;
        SoapObject request = new SoapObject(wsNameSpace, methodName);

        if (!wsParams.isEmpty()) {
            for (PropertyInfo para : wsParams)
                request.addProperty(para);
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // With dotNet set, ksoap2 qualifies the parameters with the request namespace, which is
        // the form .NET services read.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The header array holds exactly one element, the authentication header.
        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = genAuthenHeader();
        if (isMarshalDate) {
            new MarshalDate().register(envelope);
        }
        HttpsTransportSE androidHttpsTransport = new HttpsTransportSE(host, port, file, timeout);
        androidHttpsTransport.debug = true;
        SoapPrimitive response = null;
        try {
            androidHttpsTransport.call(soapAction, envelope);
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            // A failure that is not a SOAP fault (network, timeout, a reply that is not a single
            // value) reaches the caller as it is.
            if (!(envelope.bodyIn instanceof SoapFault)) throw e;
            // A null fault text, or one that mentions "Cannot find table 0", both become the fixed
            // message; any other fault text is passed on as the message.
            String errorMessage = ((SoapFault) envelope.bodyIn).faultstring;
            if (errorMessage == null)
                throw new Exception("Không tìm thấy dữ liệu.");
            else if (errorMessage.contains("Cannot find table 0"))
                throw new Exception("Không tìm thấy dữ liệu.");
            else
                throw new Exception(errorMessage);
        }
        return response;
    }


    /**
     * Expects a DataSet-shaped reply. It takes the response's second property (index 1) and
     * returns that property's first child. When the second property has no children, it returns an
     * empty SoapObject.
     */
    public SoapObject execDataSet(String methodName) throws Exception {


        final String soapAction = wsNameSpace + methodName;
        SoapObject request = new SoapObject(wsNameSpace, methodName);

        if (!wsParams.isEmpty()) {
            for (PropertyInfo para : wsParams)
                request.addProperty(para);
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = genAuthenHeader();
        if (isMarshalDate) {
            new MarshalDate().register(envelope);
        }
        HttpsTransportSE androidHttpsTransport = new HttpsTransportSE(host, port, file, timeout);
        androidHttpsTransport.debug = true;
        try {
            androidHttpsTransport.call(soapAction, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            // The cast throws if the reply has fewer than two properties or if its second property
            // is not complex; the catch below then handles it.
            response = (SoapObject) response.getProperty(1);

            if (response.getPropertyCount() < 1) {
                // Returning an empty object instead of null lets callers call getPropertyCount()
                // on the result without a null check.
                return new SoapObject();
            }
            response = (SoapObject) response.getProperty(0);
            return response;

        } catch (Exception ex) {
            // The exception's own message is used first. The fault string on the envelope is read
            // only when the exception carries no message.
            String errorMessage;
            if (ex.getMessage() != null) {
                errorMessage = ex.getMessage();
            } else {
                errorMessage = ((SoapFault) envelope.bodyIn).faultstring;
            }

            // If both sources are null, the rethrown exception has a null message. Text containing
            // "Cannot find table 0" becomes the fixed message.
            if (errorMessage == null)
                throw new Exception(ex.getMessage());
            else if (errorMessage.contains("Cannot find table 0"))
                throw new Exception("Không tìm thấy dữ liệu.");
            else
                throw new Exception(errorMessage);
        }
    }

    /**
     * Returns the whole response object. Nothing is translated here, so any exception thrown by
     * the call or by getResponse reaches the caller as it is.
     */
    public SoapObject execSoapObject(String methodName) throws Exception {
        final String soapAction = wsNameSpace + methodName;
        SoapObject request = new SoapObject(wsNameSpace, methodName);

        if (!wsParams.isEmpty()) {
            for (PropertyInfo para : wsParams)
                request.addProperty(para);
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = genAuthenHeader();
        if (isMarshalDate) {
            new MarshalDate().register(envelope);
        }
        HttpsTransportSE androidHttpsTransport = new HttpsTransportSE(host, port, file, timeout);
        androidHttpsTransport.debug = true;
        androidHttpsTransport.call(soapAction, envelope);
        SoapObject response = (SoapObject) envelope.getResponse();

        return response;
    }

}
