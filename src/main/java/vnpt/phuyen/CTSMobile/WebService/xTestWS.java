/*
 * Wraps a SOAP diagnostics web service for access-network equipment and customer devices, and
 * turns each remote call into typed objects, lists or delimited strings. Most public methods
 * follow one pattern on the shared helper: clear its parameter list, add named parameters, then
 * call execDataSet for rows or execScalar for a single value. Tabular results are walked row by
 * row, and each row goes to a private build method that reads columns by name. Because every
 * method shares one helper and its parameter list, a method that calls another public method must
 * add its own parameters after that call returns. Numeric columns go through the standard parse
 * methods, so malformed values surface as exceptions unless a method catches them.
 */
package vnpt.phuyen.CTSMobile.WebService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import vnpt.phuyen.CTSMobile.type.AccessDevice;
import vnpt.phuyen.CTSMobile.type.AdslHistory;
import vnpt.phuyen.CTSMobile.type.AdslPort;
import vnpt.phuyen.CTSMobile.type.ArrayWanInfo;
import vnpt.phuyen.CTSMobile.type.EthernetIf;
import vnpt.phuyen.CTSMobile.type.GemPort;
import vnpt.phuyen.CTSMobile.type.GponPort;
import vnpt.phuyen.CTSMobile.type.InterfaceIO;
import vnpt.phuyen.CTSMobile.type.OnuPort;
import vnpt.phuyen.CTSMobile.type.OnuPortInfo;
import vnpt.phuyen.CTSMobile.type.PortTraffic;
import vnpt.phuyen.CTSMobile.type.UserONT;
import vnpt.phuyen.CTSMobile.type.VnptUnit;
import vnpt.phuyen.CTSMobile.type.WanInfor;
import vnpt.phuyen.CTSMobile.type.WirelessInfo;

/**
 * class for thao tac voi webservice
 */
public class xTestWS {

    final String URL = "https://diag.example/CTS_MobileWS.asmx";
    /**
     * Host, port, WSDL path, timeout and namespace are passed to the helper once in the
     * constructor; changing them here changes the target of every call.
     */
    final String host = "diag.example";
    final int port = 443;
    final String file = "/CTS_MobileWS.asmx?WSDL";
    final int timeout = 30000;
    final String NAME_SPACE = "http://ns.example/";
    /**
     * Credentials are kept only to hand to the helper at construction.
     */
    private String mUsername;
    private String mPassword;
    /**
     * One helper serves every method and holds the parameter list that each call clears and
     * refills, so overlapping calls on one instance would mix their parameters.
     */
    WebServiceHttpsHelper wsHelper;

    /**
     * Builds the helper once with the connection settings and credentials; every later call reuses
     * it.
     */
    public xTestWS(String username, String password) {
        mUsername = username;
        mPassword = password;

        wsHelper = new WebServiceHttpsHelper(host, port, file, timeout, NAME_SPACE, mUsername, mPassword);
    }

    /**
     * Returns the single value of CheckAuthen converted to text; this method adds no parameters of
     * its own.
     */
    public String checkAuthen() throws Exception {
        return wsHelper.execScalar("CheckAuthen").toString();
    }

    /**
     * Collects the SlotPort column of every returned row, in row order; an empty table gives an
     * empty list.
     */
    public ArrayList<String> getActivatedPort(String deviceIp) throws Exception {
        ArrayList<String> portList = new ArrayList<>();
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIp", deviceIp);
        SoapObject table = wsHelper.execDataSet("GetActivatedxDSLPorts");

        for (int i = 0; i < table.getPropertyCount(); i++) {
            // Each property of the table is one row, itself a SoapObject of named columns; the
            // cast fails if the service returns a primitive here.
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            String slotPort = tableRow.getPrimitiveProperty("SlotPort").toString();
            portList.add(slotPort);
        }
        return portList;
    }

    /**
     * Only the first row of the result is used and any further rows are ignored; buildAdslRuntime
     * parses it.
     */
    public AdslPort testByAccount(String accountName, int serviceType) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("accountName", accountName);
        wsHelper.addParameter("serviceType", serviceType);
        SoapObject tableRow = (SoapObject) wsHelper.execDataSet("TestByAccount").getProperty(0);
        AdslPort runtimeInfo = buildAdslRuntime(tableRow);
        return runtimeInfo;
    }

    /**
     * Identifies the line by device address and frame, slot and port numbers instead of by
     * account; the parameter names frame, slot and port must match what the service expects.
     */
    public AdslPort testByPort(String deviceIp, int frame, int slot, int port) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIp", deviceIp);
        wsHelper.addParameter("frame", frame);
        wsHelper.addParameter("slot", slot);
        wsHelper.addParameter("port", port);
        SoapObject tableRow = (SoapObject) wsHelper.execDataSet("TestByPort").getProperty(0);
        AdslPort runtimeInfo = buildAdslRuntime(tableRow);
        return runtimeInfo;
    }

    /**
     * Reads the first row of TestOnuByAccount, then buildFiberRuntime makes a second request that
     * reuses the accountName and serviceType still set here, so nothing may clear the parameters
     * between the two calls.
     */
    public OnuPortInfo testOnuByAccount(String accountName, int serviceType) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("accountName", accountName);
        wsHelper.addParameter("serviceType", serviceType);
        SoapObject tableRow = (SoapObject) wsHelper.execDataSet("TestOnuByAccount").getProperty(0);
        OnuPortInfo onuPortInfo = buildFiberRuntime(tableRow);
        return onuPortInfo;
    }


    /**
     * Copies one row into an AdslPort: the four rate columns are parsed as integers, and the
     * margin, power, attenuation and occupied-capacity columns as floats, each with a downstream
     * and an upstream value. A missing column, or a value such as "12.5" in an integer column,
     * throws, and nothing here catches it, so the caller gets the exception.
     */
    private AdslPort buildAdslRuntime(SoapObject tableRow){
        AdslPort adslPort = new AdslPort();
        adslPort.setDeviceIp(tableRow.getProperty("DeviceIP").toString());
        adslPort.setSystemName(tableRow.getProperty("SystemName").toString());
        adslPort.setSlotPort(tableRow.getProperty("SlotPort").toString());
        adslPort.setProfileName(tableRow.getProperty("ProfileName").toString());
        adslPort.setRateDS(Integer.parseInt(tableRow.getProperty("DownRate").toString()));
        adslPort.setRateUS(Integer.parseInt(tableRow.getProperty("UpRate").toString()));
        adslPort.setMaxRateDS(Integer.parseInt(tableRow.getProperty("DownRateMax").toString()));
        adslPort.setMaxRateUS(Integer.parseInt(tableRow.getProperty("UpRateMax").toString()));
        adslPort.setSnrMarginDS(Float.parseFloat(tableRow.getProperty("DownSnrMargin").toString()));
        adslPort.setSnrMarginUS(Float.parseFloat(tableRow.getProperty("UpSnrMargin").toString()));
        adslPort.setOutputPowerDS(Float.parseFloat(tableRow.getProperty("DownOutputPower").toString()));
        adslPort.setOutputPowerUS(Float.parseFloat(tableRow.getProperty("UpOutputPower").toString()));
        adslPort.setAttenDS(Float.parseFloat(tableRow.getProperty("DownAtten").toString()));
        adslPort.setAttenUS(Float.parseFloat(tableRow.getProperty("UpAtten").toString()));
        adslPort.setOccuCapDS(Float.parseFloat(tableRow.getProperty("DownOccuCap").toString()));
        adslPort.setOccuCapUS(Float.parseFloat(tableRow.getProperty("UpOccuCap").toString()));

        return adslPort;
    }


    private OnuPortInfo buildFiberRuntime(SoapObject tableRow) throws Exception {
        // This request sends whatever parameters are still in the helper. Called from
        // testOnuByAccount, those are accountName and serviceType, so the subscriber row belongs
        // to the same account; its first row supplies package, name, address and status.
        SoapObject dt =(SoapObject) wsHelper.execDataSet("GetUserInfoByAccount").getProperty(0);
        OnuPortInfo onuPortInfo = new OnuPortInfo();
        // OnuType, OnuName and Descr are read without a fallback, so a row lacking any of them
        // fails the whole method.
        onuPortInfo.setCPEType(tableRow.getProperty("OnuType").toString());
        onuPortInfo.setOnuName(tableRow.getProperty("OnuName").toString());
        onuPortInfo.setDescription(tableRow.getProperty("Descr").toString());

        // Serial number and PPP user are optional: any failure reading them stores an empty string
        // instead.
        try {
            onuPortInfo.setSerialNo(tableRow.getProperty("OnuSN").toString());

        }catch (Exception ex) {
            onuPortInfo.setSerialNo("");
        }

        try {
            onuPortInfo.setUser(tableRow.getProperty("pppUser").toString());
        } catch (Exception ex) {
            onuPortInfo.setUser("");
        }

        // Password, line profile and the four subscriber columns have no fallback and must be
        // present.
        onuPortInfo.setPassword(tableRow.getProperty("OnuPW").toString());
        onuPortInfo.setLineProfile(tableRow.getProperty("LineProfile").toString());
        onuPortInfo.setServicePackage(dt.getProperty("SERVICEPACKAGE").toString());
        onuPortInfo.setFullName(dt.getProperty("SUBNAME").toString());
        onuPortInfo.setAddress(dt.getProperty("SUBADDRESS").toString());
        onuPortInfo.setOnuStatus(dt.getProperty("SERVICESTATUS").toString());
        // Distance must parse as an integer: "1250" gives 1250, while a decimal value throws
        // NumberFormatException.
        onuPortInfo.setDistance(Integer.parseInt(tableRow.getProperty("Distance").toString()));

        // The six optical readings are kept as text, and each falls back to a single space, not an
        // empty string, when it cannot be read; a caller testing for missing values must check for
        // that space.
        try {
            onuPortInfo.setOltPowerTx(tableRow.getProperty("OltPowerTx").toString());
        } catch(Exception ex) {
            onuPortInfo.setOltPowerTx(" ");
        }

        try {
            onuPortInfo.setOltPowerRx(tableRow.getProperty("OltPowerRx").toString());
        } catch(Exception ex) {
            onuPortInfo.setOltPowerRx(" ");
        }

        try {
            onuPortInfo.setOnuPowerTx(tableRow.getProperty("OnuPowerTx").toString());
        } catch(Exception ex) {
            onuPortInfo.setOnuPowerTx(" ");
        }

        try {
            onuPortInfo.setOnuPowerRx(tableRow.getProperty("OnuPowerRx").toString());
        } catch(Exception ex) {
            onuPortInfo.setOnuPowerRx(" ");
        }

        try {
            onuPortInfo.setAttenDS(tableRow.getProperty("AttenDS").toString());
        } catch(Exception ex) {
            onuPortInfo.setAttenDS(" ");
        }

        try {
            onuPortInfo.setAttenUS(tableRow.getProperty("AttenUS").toString());
        } catch(Exception ex) {
            onuPortInfo.setAttenUS(" ");
        }

        return onuPortInfo;
    }

    /**
     * Show interfaces status
     * @param deviceIp IP address of the device
     * @return List of ethernetIf (interface entry)
     * @throws Exception
     */
    public ArrayList<EthernetIf> showInterfaceStatus(String deviceIp) throws Exception {
        // Returns one EthernetIf per returned row, in the order the service sends them.
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIp", deviceIp);
        SoapObject table = wsHelper.execDataSet("ShowInterfaceStatus");
        ArrayList<EthernetIf> ifTable = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            EthernetIf ifInfo = buildEthernetIf(tableRow);
            ifTable.add(ifInfo);
        }
        return ifTable;
    }

    /**
     * Reads columns with getPrimitiveProperty and parses index, type, MTU and status as integers;
     * LastChange stays as text, and any parse failure aborts the whole list.
     */
    private EthernetIf buildEthernetIf(SoapObject tableRow) {
        int ifIndex = Integer.parseInt(tableRow.getPrimitiveProperty("IfIndex").toString());
        String ifName = tableRow.getPrimitiveProperty("IfName").toString();
        String ifDescr = tableRow.getPrimitiveProperty("IfDesc").toString();
        int ifType = Integer.parseInt(tableRow.getPrimitiveProperty("IfType").toString());
        int ifMtu = Integer.parseInt(tableRow.getPrimitiveProperty("IfMtu").toString());
        // The speed is not taken from the row: every entry gets this same literal.
        String ifSpeed = "FE";
        int ifStatus = Integer.parseInt(tableRow.getPrimitiveProperty("IfStatus").toString());
        String lastChange = tableRow.getPrimitiveProperty("LastChange").toString();

        return new EthernetIf(ifIndex, ifName, ifDescr, ifType, ifMtu, ifSpeed, ifStatus, lastChange);
    }

    /**
     * Get interfaces statistics
     * @param deviceIp IP address of the device
     * @param ifIndex Interface index
     * @return List of interface output
     * @throws Exception
     */
    public ArrayList<InterfaceIO> getInterfaceIO(String deviceIp, int ifIndex) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIp", deviceIp);
        // The interface is chosen by the numeric ifIndex, the same value buildEthernetIf reads
        // from IfIndex.
        wsHelper.addParameter("ifIndex", ifIndex);

        SoapObject table = wsHelper.execDataSet("GetInterfaceIO");
        ArrayList<InterfaceIO> ifParas = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            // Keeping one entry per row means list positions line up with the service's rows even
            // when one of them cannot be parsed.
            try {
                InterfaceIO paraInfo = buildInterfaceIO(tableRow);
                ifParas.add(paraInfo);
            } catch(Exception ex) {
                // unreadable row: add a placeholder entry
                InterfaceIO paraInfo =  new InterfaceIO(0, "?", 0.0, 0.0);
                ifParas.add(paraInfo);
            }
        }
        return ifParas;
    }


    /**
     * ParaID must be an integer and both values must be decimals; any failure propagates to
     * getInterfaceIO, which substitutes the placeholder.
     */
    private InterfaceIO buildInterfaceIO(SoapObject tableRow) {
        int paraID = Integer.parseInt(tableRow.getPrimitiveProperty("ParaID").toString());
        String paraName = tableRow.getPrimitiveProperty("ParaName").toString();
        double inValue = Double.parseDouble(tableRow.getPrimitiveProperty("InValue").toString());
        double outValue = Double.parseDouble(tableRow.getPrimitiveProperty("OutValue").toString());

        return new InterfaceIO(paraID, paraName, inValue, outValue);
    }

    /**
     * Get level 2 unit (DPI) list
     * @return List of unit
     * @throws Exception
     */
    public ArrayList<VnptUnit> getUnitList() throws Exception {
        // Sends GetLevel2UnitList without adding parameters. Each row gives a unit ID, name and
        // parent ID, with both IDs parsed as integers; a bad value throws and ends the whole call,
        // unlike the device lists, which skip bad rows.
        SoapObject table = wsHelper.execDataSet("GetLevel2UnitList");
        ArrayList<VnptUnit> unitList = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject soapItem = (SoapObject) table.getProperty(i);

            int unitID = Integer.parseInt(soapItem.getProperty("UNITID").toString());
            String unitName = soapItem.getProperty("UNITNAME").toString();
            int parentID = Integer.parseInt(soapItem.getProperty("PARENTID").toString());

            VnptUnit unit = new VnptUnit(unitID, unitName, parentID);

            unitList.add(unit);
        }
        return unitList;
    }

    /**
     * Get list of DSLAMs belong to a unit
     * @param unitID UnitID of the unit
     * @param deviceType DSLAM type: 1 - DSLAM ADSL, 2 - Ethernet switch, 3 - DSLAM GPON "
     * @return List of edices
     * @throws Exception
     */
    public ArrayList<AccessDevice> getAccessDevices(int unitID, int deviceType) throws Exception {
        // Chooses the operation from deviceType: 1 selects xDSL, 2 selects Layer 2 switches, and
        // any other value, including 0 or a negative number, selects GPON.
        String methodName;
        if(deviceType == 1) methodName = "GetxDSLDevices";
        else if(deviceType == 2) methodName = "GetL2SWDevices";
        else methodName = "GetGponDevices";

        wsHelper.clearParameters();
        wsHelper.addParameter("unitID", unitID);
        SoapObject table = wsHelper.execDataSet(methodName);

        ArrayList<AccessDevice> deviceList = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            // A row that fails to cast or parse is dropped without notice, so the list can be
            // shorter than the table.
            try {
                SoapObject tableRow = (SoapObject) table.getProperty(i);

                // The requested deviceType is stored on every device rather than being read from
                // the row.
                AccessDevice dslam = buildAccessDevice(tableRow, deviceType);
                deviceList.add(dslam);
            } catch(Exception ex) {

            }
        }
        return deviceList;
    }

    /**
     * Get list of all access devices
     * @return List of all edices
     * @throws Exception
     */
    public ArrayList<AccessDevice> getAllAccessDevices() throws Exception {
        // Takes no parameters; clearing the list means nothing from an earlier call is sent.
        String methodName = "GetAllAccessDevices";

        wsHelper.clearParameters();
        SoapObject table = wsHelper.execDataSet(methodName);

        ArrayList<AccessDevice> deviceList = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            try {
                SoapObject tableRow = (SoapObject) table.getProperty(i);

                // Uses the one-argument overload, which reads each device's type from the
                // TECHNOLOGY column.
                AccessDevice dslam = buildAccessDevice(tableRow);
                deviceList.add(dslam);
            } catch(Exception ex) {

            }
        }
        return deviceList;
    }

    /**
     * Reads address, name, product code, unit ID and read community by column name; only UNITID is
     * parsed, so it is the only column that can fail on format.
     */
    private AccessDevice buildAccessDevice(SoapObject tableRow, int deviceType) {
        String deviceIp = tableRow.getProperty("IPADDRESS").toString();
        String systemName = tableRow.getProperty("SYSTEMNAME").toString();
        String productCode = tableRow.getProperty("PRODUCTCODE").toString();
        int unitID = Integer.parseInt(tableRow.getProperty("UNITID").toString());
        String readCommunity = tableRow.getProperty("READCOMMUNITY").toString();

        return new AccessDevice(deviceIp, systemName, productCode, unitID, deviceType, readCommunity);
    }

    //AllAccessDevices
    private AccessDevice buildAccessDevice(SoapObject tableRow) {
        String deviceIp = tableRow.getProperty("IPADDRESS").toString();
        String systemName = tableRow.getProperty("SYSTEMNAME").toString();
        String productCode = tableRow.getProperty("PRODUCTCODE").toString();
        // Here the device type comes from the TECHNOLOGY column and must parse as an integer, or
        // getAllAccessDevices drops the row.
        int deviceType = Integer.parseInt(tableRow.getProperty("TECHNOLOGY").toString());
        int unitID = Integer.parseInt(tableRow.getProperty("UNITID").toString());
        String readCommunity = tableRow.getProperty("READCOMMUNITY").toString();

        return new AccessDevice(deviceIp, systemName, productCode, unitID, deviceType, readCommunity);
    }


    /**
     * Get test history by account
     * @param accountName Account name
     * @param serviceType Service type
     * @param fromDateStr Start date "dd-MM-yyyy"
     * @param toDateStr End date "dd-MM-yyyy"
     * @return List of ADSL history
     * @throws Exception
     */
    public ArrayList<AdslHistory> getTestHistoryByAccount(String accountName, int serviceType, String fromDateStr, String toDateStr) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("accountName", accountName);
        wsHelper.addParameter("serviceType", serviceType);

        // Both dates must match dd-MM-yyyy. SimpleDateFormat is lenient by default, so day 32 of
        // month 01 rolls over to day 1 of month 02 instead of failing, while text that does not
        // fit the pattern throws ParseException before any request is sent.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date fromDate = dateFormat.parse(fromDateStr);
        Date toDate = dateFormat.parse(toDateStr);

        // Dates are added as Date objects, and date marshalling is switched on before the call.
        // Nothing in this class switches it off again, so later calls on the same instance keep
        // that setting.
        wsHelper.addParameter("fromDate", fromDate);
        wsHelper.addParameter("toDate", toDate);
        wsHelper.setMarshalDate(true);
        SoapObject table = wsHelper.execDataSet("GetTestHistoryByAccount");

        ArrayList<AdslHistory> historyList = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            // Each row becomes one history entry through buildAdslRuntimeHistory, and a bad row
            // aborts the whole list.
            AdslHistory history = buildAdslRuntimeHistory(tableRow);
            historyList.add(history);
        }
        return historyList;
    }

    /**
     * Get test history by port
     * @param portIDStr Port ID
     * @param fromDateStr Start date "dd-MM-yyyy"
     * @param toDateStr End date "dd-MM-yyyy"
     * @return List of ADSL history
     * @throws Exception
     */
    public ArrayList<AdslHistory> getTestHistoryByPort(String portIDStr, String fromDateStr, String toDateStr) throws Exception {
        wsHelper.clearParameters();
        // portIDStr must be a decimal long; otherwise Long.valueOf throws NumberFormatException
        // after the parameters were cleared but before any are added.
        long portID = Long.valueOf(portIDStr);
        wsHelper.addParameter("portID", portID);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date fromDate = dateFormat.parse(fromDateStr);
        Date toDate = dateFormat.parse(toDateStr);

        wsHelper.addParameter("fromDate", fromDate);
        wsHelper.addParameter("toDate", toDate);
        wsHelper.setMarshalDate(true);
        SoapObject table = wsHelper.execDataSet("GetTestHistoryByPort");

        ArrayList<AdslHistory> historyList = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            AdslHistory history = buildAdslRuntimeHistory(tableRow);
            historyList.add(history);
        }
        return historyList;
    }

    /**
     * Keeps only the first ten characters of STATISTICDATE as the test date, and a shorter value
     * throws StringIndexOutOfBoundsException. Only the downstream rate, SNR margin and attenuation
     * are read.
     */
    private AdslHistory buildAdslRuntimeHistory(SoapObject tableRow){
        String testDate = tableRow.getProperty("STATISTICDATE").toString().substring(0, 10);
        int rateDS = Integer.parseInt(tableRow.getProperty("REALRATEDS").toString());
        float snrMarginDS = Float.parseFloat(tableRow.getProperty("SNRMARGINDS").toString());
        float attenDS = Float.parseFloat(tableRow.getProperty("ATTENDS").toString());

        AdslHistory runtimeInfo = new AdslHistory(testDate, rateDS, snrMarginDS, attenDS);

        return runtimeInfo;
    }

    /**
     * Get PON interfaces
     * @param deviceIp IP address of the device
     * @return List of gponPort (interface entry)
     * @throws Exception
     */
    public ArrayList<GponPort> getPonPortList(String deviceIp) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIp", deviceIp);
        // Returns one GponPort per returned row; a row with a non-integer status fails the whole
        // call.
        SoapObject table = wsHelper.execDataSet("GetPonPortList");
        ArrayList<GponPort> ifTable = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            //Parse tableRow to the GponPort type
            GponPort ifInfo = buildGponPort(tableRow);
            ifTable.add(ifInfo);
        }

        return ifTable;
    }

    private GponPort buildGponPort(SoapObject tableRow) {
        // Reads SlotPort as text and ifStatus, with a lower-case i here unlike IfStatus in
        // buildEthernetIf, as an integer.
        String slotPort = tableRow.getPrimitiveProperty("SlotPort").toString();
        int ifStatus = Integer.parseInt(tableRow.getPrimitiveProperty("ifStatus").toString());

        GponPort ifInfo = new GponPort(slotPort, ifStatus);
        return ifInfo;
    }

    /**
     * Get the ONUs on a PON port
     * @param deviceIp IP address of the device
     * @param frameNo Frame no.
     * @param slotNo Slot no.
     * @param portNo Port no.
     * @return List of onuPort
     * @throws Exception
     */
    public ArrayList<OnuPort> getOnuPortList(String deviceIp, int frameNo, int slotNo, int portNo) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIp", deviceIp);
        // This operation takes frameNo, slotNo and portNo, while testByPort sends frame, slot and
        // port, and each name must match what the service expects.
        wsHelper.addParameter("frameNo", frameNo);
        wsHelper.addParameter("slotNo", slotNo);
        wsHelper.addParameter("portNo", portNo);
        SoapObject table = wsHelper.execDataSet("GetOnuListByPonPort");
        ArrayList<OnuPort> ifTable = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            OnuPort ifInfo = buildOnuPort(tableRow);
            ifTable.add(ifInfo);
        }
        return ifTable;
    }

    /**
     * Lists ONU ports with a fixed onuIndex value and parses the rows with buildOnuPort2, which
     * also reads frame, slot, port and all four power readings.
     */
    public ArrayList<OnuPort> GetOnuPortListByOnuIndex(String deviceIp) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIp", deviceIp);
        wsHelper.addParameter("onuIndex", 3);
        SoapObject table = wsHelper.execDataSet("GetOnuPortListByOnuIndex");
        ArrayList<OnuPort> ifTable = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            OnuPort ifInfo = buildOnuPort2(tableRow);
            ifTable.add(ifInfo);
        }
        return ifTable;
    }


    /**
     * Parses received power and downstream attenuation as floats and index, phase state and
     * distance as integers, and any failure aborts the whole list. Only the serial number is
     * optional; it stays empty when it cannot be read.
     */
    private OnuPort buildOnuPort(SoapObject tableRow) {
        int onuIndex = Integer.parseInt(tableRow.getPrimitiveProperty("OnuIndex").toString());
        String onuName = tableRow.getPrimitiveProperty("OnuName").toString();
        String onuDescr = tableRow.getPrimitiveProperty("Descr").toString();
        int phaseState = Integer.parseInt(tableRow.getPrimitiveProperty("PhaseState").toString());
        float onuPowerRx = Float.parseFloat(tableRow.getPrimitiveProperty("OnuPowerRx").toString());
        float attenDS = Float.parseFloat(tableRow.getPrimitiveProperty("AttenDS").toString());
        int distance = Integer.parseInt(tableRow.getPrimitiveProperty("Distance").toString());

        String serialNo = "";
        try {
            serialNo = tableRow.getPrimitiveProperty("OnuSN").toString();
        } catch(Exception ex) {

        }

        return new OnuPort(onuIndex, onuName, onuDescr, phaseState, onuPowerRx, attenDS, distance, serialNo);
    }

    /**
     * Handles rows that also carry the frame, slot and port location and four power readings;
     * attenuation is computed here rather than read from a column.
     */
    private OnuPort buildOnuPort2(SoapObject tableRow) {
        int frameNo   = Integer.parseInt(tableRow.getPrimitiveProperty("FrameNo").toString());
        int slotNo   = Integer.parseInt(tableRow.getPrimitiveProperty("SlotNo").toString());
        int portNo   = Integer.parseInt(tableRow.getPrimitiveProperty("PortNo").toString());
        int onuIndex = Integer.parseInt(tableRow.getPrimitiveProperty("OnuIndex").toString());
        String onuName = tableRow.getPrimitiveProperty("OnuName").toString();
        String onuDescr = tableRow.getPrimitiveProperty("Descr").toString();
        int phaseState = Integer.parseInt(tableRow.getPrimitiveProperty("PhaseState").toString());
        float oltPowerTx = Float.parseFloat(tableRow.getPrimitiveProperty("OltPowerTx").toString());
        float oltPowerRx = Float.parseFloat(tableRow.getPrimitiveProperty("OltPowerRx").toString());
        float onuPowerTx = Float.parseFloat(tableRow.getPrimitiveProperty("OnuPowerTx").toString());
        float onuPowerRx = Float.parseFloat(tableRow.getPrimitiveProperty("OnuPowerRx").toString());

        // Attenuation is a power difference scaled by 0.001: downstream is OLT transmit minus ONU
        // receive, upstream is ONU transmit minus OLT receive. For example, oltPowerTx 3000 and
        // onuPowerRx -20000 give (3000 - (-20000)) * 0.001 = 23.0.
        float attenDS = (oltPowerTx - onuPowerRx) * 0.001F;
        float attenUS = (onuPowerTx - oltPowerRx) * 0.001F;
        int distance = Integer.parseInt(tableRow.getPrimitiveProperty("Distance").toString());

        String serialNo = "";
        try {
            serialNo = tableRow.getPrimitiveProperty("OnuSN").toString();
        } catch(Exception ex) {

        }

        return new OnuPort(frameNo, slotNo, portNo, onuIndex, onuName, onuDescr, phaseState, oltPowerTx, oltPowerRx, onuPowerTx, onuPowerRx, attenDS, attenUS, distance, serialNo);
    }


    /**
     * Get the list of GEM ports
     * @param deviceIp IP address of the device
     * @param frameNo Frame no.
     * @param slotNo Slot no.
     * @param portNo Port ID
     * @param onuIndex ONU no.
     * @return List of gemPort (interface entry)
     * @throws Exception
     */
    public ArrayList<GemPort> getGemPortList(String deviceIp, int frameNo, int slotNo, int portNo, int onuIndex) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIp", deviceIp);
        wsHelper.addParameter("frameNo", frameNo);
        wsHelper.addParameter("slotNo", slotNo);
        wsHelper.addParameter("portNo", portNo);
        wsHelper.addParameter("onuIndex", onuIndex);
        // Each returned row becomes one GemPort through buildGemPort.
        SoapObject table = wsHelper.execDataSet("GetGemPortListByOnu");
        ArrayList<GemPort> ifTable = new ArrayList<>();
        for (int i = 0; i < table.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) table.getProperty(i);

            GemPort ifInfo = buildGemPort(tableRow);
            ifTable.add(ifInfo);
        }
        return ifTable;
    }

    /**
     * GemIndex, GemState and both profiles are required. GemName, Vlan, pppUser, pppPassword,
     * WanIP and MAC are checked with hasProperty first and fall back to empty text, or to -1 for
     * Vlan, when absent; a Vlan that is present but not an integer still throws.
     */
    private GemPort buildGemPort(SoapObject tableRow) {
        int gemIndex = Integer.parseInt(tableRow.getPrimitiveProperty("GemIndex").toString());
        String gemName;
        if(tableRow.hasProperty("GemName")) {
            gemName = tableRow.getPrimitiveProperty("GemName").toString();
        }
        else {
            gemName = "";
        }

        int gemState = Integer.parseInt(tableRow.getPrimitiveProperty("GemState").toString());
        String profileUS = tableRow.getPrimitiveProperty("ProfileUS").toString();
        String profileDS = tableRow.getPrimitiveProperty("ProfileDS").toString();

        int vlan;
        if(tableRow.hasProperty("Vlan")) vlan = Integer.parseInt(tableRow.getPrimitiveProperty("Vlan").toString());
        else vlan = -1;

        String pppUser;
        if(tableRow.hasProperty("pppUser")) pppUser = tableRow.getPrimitiveProperty("pppUser").toString();
        else pppUser = "";

        String pppPassword;
        if(tableRow.hasProperty("pppPassword")) pppPassword = tableRow.getPrimitiveProperty("pppPassword").toString();
        else pppPassword = "";

        String wanIp;
        if(tableRow.hasProperty("WanIP")) wanIp = tableRow.getPrimitiveProperty("WanIP").toString();
        else wanIp = "";

        String mac;
        if(tableRow.hasProperty("MAC")) mac = tableRow.getPrimitiveProperty("MAC").toString();
        else mac = "";

        return new GemPort(gemIndex, gemName, gemState, profileUS, profileDS, vlan, pppUser, pppPassword, wanIp, mac);
    }



    /**
     * Get iGate serial no by account name
     * @param accountName
     * @param serviceType
     * @return
     * @throws Exception
     */
    public String GetSerialNoByAccount(String accountName, int serviceType) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("accountName", accountName);
        wsHelper.addParameter("serviceType", serviceType);
        // This is the same operation buildFiberRuntime uses for subscriber data, here read only
        // for the serial number.
        SoapObject table = wsHelper.execDataSet("GetUserInfoByAccount");

        // An empty table raises an exception with a user-facing message instead of failing on
        // getProperty(0).
        if(table.getPropertyCount() == 0) {
            throw new Exception("Không tìm thấy dữ liệu. Vui lòng kiểm tra tên truy cập.");
        }

        SoapObject soapItem = (SoapObject) table.getProperty(0);
        // Only the first row's SERIALNO is returned; further rows are ignored.
        return soapItem.getPrimitiveProperty("SERIALNO").toString();
    }



    /**
     * Backup CPE
     * @param serialNo iGate serial no
     * @return
     */
    public String CreateBackupiGateBySerial(String serialNo) throws Exception {

        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        // Returns the service's single result converted to text; its meaning is defined by the
        // service.
        Object result = wsHelper.execScalar("CreateBackupiGateBySerial");
        return result.toString();
    }



    /**
     * Delete CPE backup
     * @param serialNo iGate serial no
     * @return
     * @throws Exception
     */
    public String DeleteBackupiGateBySerial(String serialNo) throws Exception {
        wsHelper.clearParameters();
        // This operation takes the serial under the parameter name serial, not serialNo as the
        // other serial-based calls do.
        wsHelper.addParameter("serial", serialNo);
        String result = wsHelper.execScalar("DeleteBackupiGateBySerial").toString();
        return result;
    }


    /**
     * Reboot CPE
     * @param serialNo iGate serial no
     * @return
     * @throws Exception
     */
    public String RebootiGateBySerial(String serialNo) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        // Returns the service's reply to the reboot request as text.
        String result = wsHelper.execScalar("RebootiGateBySerial").toString();
        return result;
    }



    /**
     * get ssid list by serial
     * @param serialNo
     * @return danh sách ssid của user
     * @throws Exception
     */
    public String GetSSIDListBySerial(String serialNo) throws Exception {
        // Builds a string of SSIDs, each preceded by a semicolon: rows A and B give ";A;B" and an
        // empty table gives "". Callers that split on ';' get an empty first element.
        String result = "";
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        SoapObject tables = wsHelper.execDataSet("GetWirelessInformation");

        for (int i = 0; i < tables.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) tables.getProperty(i);
            String item = tableRow.getPrimitiveProperty("SSID").toString();
            result += ";" + item;
        }
        return result;
    }


    /**
     * get chi tiet thong tin Wifi
     * @param serialNo: serialNo cua User
     * @param ssid: Ssid gui ve de show thong tin ra man hinh
     * @return
     * @throws Exception
     */
    public WirelessInfo GetWirelessInformation(String serialNo, String ssid) throws Exception {
        // Starts from a fresh WirelessInfo, so if no row's SSID equals ssid, this method sets none
        // of its fields.
        WirelessInfo result = new WirelessInfo();

        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        SoapObject tables = wsHelper.execDataSet("GetWirelessInformation");

        for (int i = 0; i < tables.getPropertyCount(); i++) {
            SoapObject tableRow = (SoapObject) tables.getProperty(i);
            String item = tableRow.getPrimitiveProperty("SSID").toString();
            // The comparison is exact and case-sensitive; when several rows match, each overwrites
            // the previous values, so the last matching row wins.
            if (item.equals(ssid)) {
                result.setAuthentication(tableRow.getPrimitiveProperty("AUTHENTICATION_").toString());
                result.setEncryption(tableRow.getPrimitiveProperty("ENCRYPTION_").toString());
                result.setPassPharse(tableRow.getPrimitiveProperty("PASSPHARSE").toString());
                result.setSecurityStatus(tableRow.getPrimitiveProperty("SECURITYSTATUS").toString());
                result.setSsid(tableRow.getPrimitiveProperty("SSID").toString());
                result.setwLanInterface(tableRow.getPrimitiveProperty("WLANINTERFACE").toString());
            }
        }
        return result;
    }



    /**
     * hàm thay đổi mật khẩu wifi
     * @param serialNo: serialNo # deviceName
     * @param ssid: Ten ssid, ten dung de phan biet tan so wifi
     * @param newPassWifi: mat khau moi cua user
     * @return ket qua tra ve tu service
     */
    public String doChangePasswordWifi(String serialNo, String ssid, String newPassWifi) throws Exception {
        // The current security settings are fetched first because that call clears and replaces
        // the helper's parameters, so the new request's parameters must be added after it returns.
        // Interface, status, authentication and encryption are sent back as read, alongside the
        // new passphrase.
        WirelessInfo wireless = GetWirelessInformation(serialNo, ssid);

        wsHelper.clearParameters();

        wsHelper.addParameter("serialNo", serialNo);
        wsHelper.addParameter("passNew", newPassWifi);
        wsHelper.addParameter("ssid", ssid);
        wsHelper.addParameter("wLanInterface", wireless.getwLanInterface());
        wsHelper.addParameter("securityStatus", wireless.getSecurityStatus());
        wsHelper.addParameter("authentication", wireless.getAuthentication());
        wsHelper.addParameter("encryption", wireless.getEncryption());

        String result = wsHelper.execScalar("ConfigWirelessSecurity").toString();
        return result;
    }


    /**
     * Xem thông tin thiết bị hiện tại
     * @param serialNo: Serial thu thập ONU
     * @return (; modelName; hardwareVersion; softwareVersion; ipAddress; areaName; menID), rỗng nếu không có dữ liệu
     */
    public String doGetDeviceInfo(String serialNo) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        String result = "";
        try {
            // The scalar result is parsed as a JSON array, and only its first object is read.
            String deviceInfoJson = wsHelper.execScalar("GetDeviceInformationByOptical").toString();

            JSONArray deviceInfoArray = new JSONArray(deviceInfoJson);
            // An empty array leaves the result empty. Otherwise six fields are appended in a fixed
            // order, each prefixed with "; ", so splitting the result gives an empty first element
            // followed by the fields by position.
            if(deviceInfoArray.length() > 0) {
                JSONObject deviceInfo = deviceInfoArray.getJSONObject(0);
                result += "; " + deviceInfo.getString("modelName");
                result += "; " + deviceInfo.getString("hardwareVersion");
                result += "; " + deviceInfo.getString("softwareVersion");
                result += "; " + deviceInfo.getString("ipAddress");
                result += "; " + deviceInfo.getString("areaName");
                result += "; " + deviceInfo.getString("menID");

            }
        } catch (Exception ex) {
            // Any failure in the block, including a network error, non-JSON text or a missing key
            // (getString throws), is replaced by one generic exception, so the original cause is
            // not passed on.
            throw new Exception("Không đọc được thông tin.");
        }

        return result;
    }



    /**
     * get ONT detail info
     * @param serialNo: Serial thu thập ONU
     * @return chuỗi các trường ngăn cách bởi "; " (phần tử đầu tiên rỗng), rỗng nếu không có dữ liệu
     */
    public String doGetOntDetailInfo(String serialNo) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        String result = "";
        try {
            // Uses the same operation as doGetDeviceInfo but appends sixteen fields in a fixed
            // order, so callers must read them by position.
            String deviceInfoJson = wsHelper.execScalar("GetDeviceInformationByOptical").toString();

            JSONArray deviceInfoArray = new JSONArray(deviceInfoJson);
            if(deviceInfoArray.length() > 0) {
                JSONObject deviceInfo = deviceInfoArray.getJSONObject(0);
                result += "; " + deviceInfo.getString("adslName");
                result += "; " + deviceInfo.getString("adslSerialNumber");
                result += "; " + deviceInfo.getString("productClass");
                result += "; " + deviceInfo.getString("oui");
                result += "; " + deviceInfo.getString("manufacturer");
                result += "; " + deviceInfo.getString("hardwareVersion");
                result += "; " + deviceInfo.getString("softwareVersion");
                result += "; " + deviceInfo.getString("provisioningCode");
                result += "; " + deviceInfo.getString("connectionRequest");
                result += "; " + deviceInfo.getString("ipAddress");
                result += "; " + deviceInfo.getString("modelName");
                result += "; " + deviceInfo.getString("areaName");
                result += "; " + deviceInfo.getString("menID");
                result += "; " + deviceInfo.getString("opticalSerial");
                result += "; " + deviceInfo.getString("lastInformTime");
                result += "; " + deviceInfo.getString("joinTime");
            }
        } catch (Exception ex) {
            // Every kind of failure in the block produces this same message, which includes the
            // serial number.
            throw new Exception("Không đọc được thông tin từ GNMS (kết nối timeout), vui lòng thử lại hoặc kiểm tra kết nối "
                + serialNo + " đến GNMS");
        }

        return result;
    }



    /**
     * Lấy thông tin các đường WAN của thiết bị
     * @param serialNo: Serial thu thập ONU
     * @return chuỗi thông tin WAN
     */
    public String doGetWanInformation(String serialNo) throws Exception{
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);

        // Collects one WanInfor per row; arrayToString decides the final text format.
        ArrayWanInfo listWanInfo = new ArrayWanInfo();

        try {
            SoapObject tables = wsHelper.execDataSet("GetWanInformation");
            for (int i = 0; i < tables.getPropertyCount(); i++) {
                SoapObject tableRow = (SoapObject) tables.getProperty(i);

                // Every column except PRIMARYDNSSERVER is read without a fallback, so a row
                // missing one fails the whole call.
                String type  = tableRow.getPropertyAsString("TYPE");
                //get data from Web Services
                String interfacename = tableRow.getPropertyAsString("INTERFACENAME");
                String ipVersion = tableRow.getPropertyAsString("IPVERSION");
                String connectionStatus = tableRow.getPropertyAsString("CONNECTIONSTATUS");
                String onlineDuration = tableRow.getPropertyAsString("ONLINEDURATION");
                String ipAddress = tableRow.getPropertyAsString("IPADDRESS");
                String subnestMask = tableRow.getPropertyAsString("SUBNETMASK");
                String defaultGateway= tableRow.getPropertyAsString("DEFAULTGATEWAY");
                String primaryDNSServer = "";
                try {
                    // Only the primary DNS server is optional; when it cannot be read, the entry
                    // keeps an empty string.
                    primaryDNSServer = tableRow.getPropertyAsString("PRIMARYDNSSERVER");
                } catch (Exception ex) {

                }

                String secondaryDNSServer = tableRow.getPropertyAsString("SECONDARYDNSSERVER");

                String lanIpAddress = tableRow.getPropertyAsString("LANIPADDRESS");

                listWanInfo.addItem(new WanInfor(type, interfacename,ipVersion, connectionStatus, onlineDuration,
                                                    ipAddress, subnestMask, defaultGateway, primaryDNSServer, secondaryDNSServer,
                                                    lanIpAddress));
            }
            return listWanInfo.arrayToString();

        } catch (Exception ex) {
            // The exception is rethrown as a plain Exception that carries only the message, so
            // callers cannot tell failure kinds apart by type.
            throw new Exception(ex.getMessage());

        }

    }


    /**
     * hàm thay đổi mật khẩu modem, ONT hoặc mật khẩu truy cập Web
     * @param serialNo: serialNo # deviceName
     * @param username: Tên đăng nhập
     * @param oldPassword: mật khẩu cũ
     * @param newPassword: mật khẩu mới
     * @return: Đổi mật khẩu thành công | "" nếu đổi thất bại | thông báo sai tên đăng nhập hoặc mật khẩu cũ
     */
    public String doChangePasswordModem(String serialNo, String username, String oldPassword, String newPassword) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        try {
            // The old credentials are checked against the device's account list first. That check
            // clears the parameters, so the change request's parameters are set only after it
            // returns.
            String isCheck = checkPasswordModem(serialNo, username, oldPassword);
            if(isCheck.equals("Success")) {
                wsHelper.clearParameters();
                wsHelper.addParameter("serialNo", serialNo);
                wsHelper.addParameter("userName", username);
                wsHelper.addParameter("passNew", newPassword);

                String result = wsHelper.execScalar("ConfigNewPassword").toString();
                // There are three outcomes: a success message, an empty string when the service
                // returns anything other than "Success", or a wrong-credentials message when the
                // old pair did not match.
                if(result.equals("Success")) return "Đổi mật khẩu thành công";
                else return "";
            } else {
                return "Tên đăng nhập hoặc mật khẩu cũ không đúng.";
            }

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());

        }
    }


    /**
     * Lấy danh sách tài khoản đăng nhập modem
     * @param serialNo
     * @return danh sách tài khoản (tên đăng nhập, mật khẩu)
     */
    public List<UserONT> getListUserModem(String serialNo) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        List<UserONT> listONT = new ArrayList<UserONT>();

        try {
            // Each row gives one UserONT built from USERNAME and PASSWORD, and a missing column in
            // any row fails the whole list.
            SoapObject tables = wsHelper.execDataSet("GetModemPassword");
            for (int i = 0; i < tables.getPropertyCount(); i++) {
                SoapObject tableRow = (SoapObject) tables.getProperty(i);
                //lấy dữ liệu từ tableRow
                String uONT  = tableRow.getPrimitiveProperty("USERNAME").toString();
                String pONT = tableRow.getPrimitiveProperty("PASSWORD").toString();

                listONT.add(new UserONT(uONT, pONT));

            }
            return listONT;

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());

        }
    }


    /*
     * hàm kiem tra mật khẩu cũ
     */
    public String checkPasswordModem(String serialNo, String username, String oldPassword) throws Exception {
        // Returns "Success" at the first account whose username and password both equal the given
        // values exactly; if none matches, it returns the fixed failure string.
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);
        String isSuccess = "Failt";
        try {
            List<UserONT> list = getListUserModem(serialNo);
            for (UserONT us: list ) {
                if (us.getUsername().equals(username) && us.getPassword().equals(oldPassword)) {
                    return "Success";
                }
            }
            return isSuccess;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Nhận các tham số và thay đổi cấu hình thiết bị
     * @param serialNo: serialNo # deviceName
     * @param channel: channel wifi
     * @param txPower: công suất phát, ký tự cuối (đơn vị) bị bỏ trước khi gửi
     * @return ket qua tra ve tu service
     */
    public String doConfigWirelessAdvance(String serialNo, String channel, String txPower) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);

        wsHelper.addParameter("channel", channel);
        // The last character of txPower is dropped before parsing, so "100%" sends 100. An empty
        // string throws StringIndexOutOfBoundsException and a non-numeric rest throws
        // NumberFormatException, both before the try block.
        wsHelper.addParameter("power", Integer.valueOf(txPower.substring(0, txPower.length() - 1)));
        wsHelper.addParameter("autoChannelTimer", 160);

        try {
            String result = wsHelper.execScalar("ConfigWireslessAdvance").toString();
            return result;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());

        }
    }


    /**
     * Lấy chuỗi thông tin tối ưu wifi
     * @param serialNo: Serial thu thập ONU
     * @return chuỗi (channel; bandwidth; country; autoChannelTimer; transmitPower)
     */
    public String getWirelessAdvance(String serialNo) throws Exception {
        String result = "";
        wsHelper.clearParameters();
        wsHelper.addParameter("serialNo", serialNo);

        try {
            // Joins five columns of the first row with ';' in the order channel, bandwidth,
            // country, auto-channel timer, transmit power: values a, b, c, d, e give "a;b;c;d;e",
            // with no leading separator, unlike GetSSIDListBySerial.
            SoapObject table = wsHelper.execDataSet("GetWirelessAdvance");

            SoapObject tableRow = (SoapObject) table.getProperty(0);
            result += tableRow.getPropertyAsString("CHANNEL") + ";"
                    + tableRow.getPropertyAsString("BANDWIDTH") + ";"
                    + tableRow.getPropertyAsString("COUNTRY") + ";"
                    + tableRow.getPropertyAsString("AUTOCHANNELTIMER") + ";"
                    + tableRow.getPropertyAsString("TRANSMITPOWER");

            return result;

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());

        }
    }


    /**
     * Get traffic by port
     * @param deviceIP: IP of device
     * @param portID: port id
     * @return traffic
     */
    public PortTraffic getTrafficByPort(String deviceIP, int portID) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("deviceIP", deviceIP);
        wsHelper.addParameter("portID", portID);

        try {

            // Only the first row is read, and both counters must parse as long.
            SoapObject tableRow = (SoapObject) wsHelper.execDataSet("GetTrafficByPort").getProperty(0);
            long trafficIn = Long.parseLong(tableRow.getPropertyAsString("TrafficIn"));
            long trafficOut = Long.parseLong(tableRow.getPropertyAsString("TrafficOut"));

            // The timestamp is the local clock when the row is parsed, not a time reported by the
            // service.
            return new PortTraffic(System.currentTimeMillis(), trafficIn, trafficOut);

        } catch (Exception ex) {

            throw new Exception(ex.getMessage());

        }
    }


    /**
     * Get traffic
     * @param accountName: ten dang ky
     * @return traffic, or null if the call time cannot be parsed
     */
    public PortTraffic GetByteInOutByAccount(String accountName) throws Exception {
        wsHelper.clearParameters();
        wsHelper.addParameter("AccountName", accountName);
        try {
            SoapObject tableRow = (SoapObject) wsHelper.execDataSet("GetByteInOutByAccount").getProperty(0);
            String deviceName = tableRow.getPropertyAsString("sysName");
            String deviceIp = tableRow.getPropertyAsString("DeviceIP");
            // Formats the location as frame/slot/port:onu, so FrameNo 0, SlotNo 2, PortNo 5 and
            // OnuIndex 12 give "0/2/5:12".
            String portInfo = tableRow.getPropertyAsString("FrameNo") + "/" + tableRow.getPropertyAsString("SlotNo") + "/"
                    + tableRow.getPropertyAsString("PortNo") + ":" + tableRow.getPropertyAsString("OnuIndex");

            // CallTime must carry milliseconds and an ISO zone offset read by pattern X, for
            // example a value ending in .123+07:00 or .123Z, where Z means UTC.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX");
            long time = dateFormat.parse(tableRow.getPropertyAsString("CallTime")).getTime();

            long trafficIn = Long.parseLong(tableRow.getPropertyAsString("ByteDS"));
            long trafficOut = Long.parseLong(tableRow.getPropertyAsString("ByteUS"));

            return new PortTraffic(time, deviceIp, deviceName, portInfo, trafficIn, trafficOut);

        } catch (Exception ex) {
            // A ParseException's message begins with "Unparseable date", so a bad CallTime yields
            // null instead of an exception; other failures are rethrown with only their message.
            if(ex.getMessage() != null && ex.getMessage().contains("Unparseable date")) return null;
            throw new Exception(ex.getMessage());

        }
    }


    /**
     * Get traffic
     * @param deviceIP: IP address of the device
     * @param frameNo: Frame no.
     * @param slot: Slot no.
     * @param port: Port no
     * @param onuIndex: ONU no
     * @return traffic, or null if the call time cannot be parsed
     */
    public PortTraffic GetByteInOutByOnu(String deviceIP, String frameNo, String slot, String port, String onuIndex) throws Exception {
        wsHelper.clearParameters();
        // All location values are sent as strings under the names deviceIp, frame, slot, port and
        // onuIndex.
        wsHelper.addParameter("deviceIp", deviceIP);
        wsHelper.addParameter("frame", frameNo);
        wsHelper.addParameter("slot", slot);
        wsHelper.addParameter("port", port);
        wsHelper.addParameter("onuIndex", onuIndex);

        try {
            SoapObject tableRow = (SoapObject) wsHelper.execDataSet("GetByteInOutByOnu").getProperty(0);
            String deviceName = tableRow.getPropertyAsString("sysName");
            String deviceIp = tableRow.getPropertyAsString("DeviceIP");

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX");
            long time = dateFormat.parse(tableRow.getPropertyAsString("CallTime")).getTime();

            long trafficIn = Long.parseLong(tableRow.getPropertyAsString("ByteDS"));
            long trafficOut = Long.parseLong(tableRow.getPropertyAsString("ByteUS"));


            // Stores the deviceIP argument and an empty port text, unlike GetByteInOutByAccount,
            // which builds both from the row.
            return new PortTraffic(time, deviceIP, deviceName, "", trafficIn, trafficOut);

        } catch (Exception ex) {
            if(ex.getMessage() != null && ex.getMessage().contains("Unparseable date")) return null;
            throw new Exception(ex.getMessage());

        }
    }

}
