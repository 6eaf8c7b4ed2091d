/*
 * Builds and sends SOAP 1.1 requests with ksoap2 to a .NET-style service, and every call carries
 * an AuthHeader made from the stored username and password. Callers add named parameters with
 * addParameter. These collect in wsParams across calls until clearParameters is called. Each exec
 * method builds the request from the current parameters, optionally registers MarshalDate, posts
 * it to wsURL and casts the response to the shape it expects. execScalar expects a primitive,
 * execSoapObject returns the raw object, and execDataSet drills into a dataset response to return
 * its first table.
 */
package vnpt.phuyen.CTSMobile.WebService;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class WebServiceHelper {
    private String wsNameSpace;
    private String wsURL;
    private String wsUsername;
    private String wsPassword;
    /**
     * Parameters are kept in the order they were added, and every exec call sends all of them.
     * They are not cleared after a call, so a reused helper keeps sending earlier values until
     * clearParameters runs.
     */
    private Vector<PropertyInfo> wsParams;
    /**
     * When this is true, each exec call registers MarshalDate on its envelope, so java.util.Date
     * values are serialized as dates.
     */
    private Boolean isMarshalDate;

    public WebServiceHelper(String url, String nameSpace, String username, String password)
    {
        wsURL = url;
        wsNameSpace = nameSpace;
        wsUsername = username;
        wsPassword= password;
        wsParams = new Vector<>();
        isMarshalDate = false;
    }

    /**
     * With this constructor, username and password are empty, but the auth header is still
     * attached to every call.
     */
    public WebServiceHelper( String url, String nameSpace) {
        wsURL = url;
        wsNameSpace = nameSpace;
        wsUsername = "";
        wsPassword= "";
        wsParams = new Vector<>();
        isMarshalDate = false;
    }

    /**
     * The header is an AuthHeader element holding Username and Password text children, all in
     * wsNameSpace. It is rebuilt for each call from the current fields.
     */
    private Element genAuthenHeader() {
        Element usernameElement = new Element().createElement(wsNameSpace, "Username");
        usernameElement.addChild(Element.TEXT,wsUsername);
        Element passwordElement = new Element().createElement(wsNameSpace, "Password");
        passwordElement.addChild(Element.TEXT,wsPassword);

        Element authHeader = new Element().createElement(wsNameSpace, "AuthHeader");
        authHeader.addChild(Element.ELEMENT,usernameElement);
        authHeader.addChild(Element.ELEMENT,passwordElement);
        return authHeader;
    }

    public void addParameter(String paraName, Object value) {
        PropertyInfo para = new PropertyInfo();
        para.setName(paraName);
        para.setValue(value);
        // The type is taken from the value's runtime class, so value must be non-null; a null
        // throws NullPointerException here.
        para.setType(value.getClass());
        wsParams.addElement(para);
    }

    public void clearParameters() {
        // The vector is replaced, so later addParameter calls start from an empty list.
        wsParams = new Vector<>();
    }

    public void setMarshalDate(Boolean isSet) {
        isMarshalDate = isSet;
    }

    public SoapPrimitive execScalar(String methodName) throws Exception{
        // The SOAPAction is the namespace and method name joined with no separator. For example,
        // "ns/" plus "GetUnits" gives "ns/GetUnits", so the namespace must end with whatever
        // separator the service expects.
        String SOAP_ACTION = wsNameSpace + methodName;
        SoapObject request = new SoapObject(wsNameSpace, methodName);
        if (!wsParams.isEmpty()) {
            for (PropertyInfo para : wsParams) {
                request.addProperty(para);
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag makes ksoap2 write the request in the form .NET services parse.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.headerOut = new Element[]{genAuthenHeader()};
        if (isMarshalDate)
            new MarshalDate().register(envelope);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(wsURL);
        // With debug on, the transport keeps the raw request and response dumps.
        androidHttpTransport.debug = true;
        androidHttpTransport.call(SOAP_ACTION, envelope);
        // If the service returns a complex object, this cast throws ClassCastException.
        SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

        return response;
    }

    public SoapObject execDataSet(String methodName) throws Exception{
        String SOAP_ACTION = wsNameSpace  + methodName;
        SoapObject request = new SoapObject(wsNameSpace, methodName);
        if (!wsParams.isEmpty()) {
            for (PropertyInfo para : wsParams) {
                request.addProperty(para);
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.headerOut = new Element[]{genAuthenHeader()};
        if (isMarshalDate)
            new MarshalDate().register(envelope);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(wsURL);
        androidHttpTransport.debug = true;
        androidHttpTransport.call(SOAP_ACTION, envelope);

        // A dataset response arrives as a complex object, which the next steps unwrap.
        SoapObject response = (SoapObject)envelope.getResponse();
        // The dataset's data part is the second property; its first child is the table
        response = (SoapObject)response.getProperty(1);
        // When the data part has no child, an empty SoapObject is returned instead of failing on
        // getProperty(0).
        if (response.getPropertyCount() < 1) {
            return new SoapObject();
        }
        // Only this first table is returned, so later tables in the same dataset are not reachable
        // through this method.
        response = (SoapObject)response.getProperty(0);
        return response;
    }

    public SoapObject execSoapObject(String methodName) throws Exception{
        String SOAP_ACTION = wsNameSpace  + methodName;
        SoapObject request = new SoapObject(wsNameSpace, methodName);
        if (!wsParams.isEmpty()) {
            for (PropertyInfo para : wsParams) {
                request.addProperty(para);
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.headerOut = new Element[]{genAuthenHeader()};
        if (isMarshalDate)
            new MarshalDate().register(envelope);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(wsURL);
        androidHttpTransport.debug = true;
        androidHttpTransport.call(SOAP_ACTION, envelope);
        // The response is returned as-is, for methods whose result is a complex type that is not a
        // dataset.
        SoapObject response = (SoapObject)envelope.getResponse();
        return response;
    }
}
