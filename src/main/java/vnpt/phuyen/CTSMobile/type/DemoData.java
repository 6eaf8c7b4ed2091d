/*
 * Supplies fixed sample data built only from literals. It includes one port made with the full
 * AdslPort constructor, a sixteen-entry daily history, twenty-four Ethernet interfaces, seven
 * zeroed counter rows and eight GPON ports. Each method builds new objects on every call, so a
 * caller can change what it receives without affecting later calls. Nothing here reads a device or
 * the network.
 */
package vnpt.phuyen.CTSMobile.type;

import java.util.ArrayList;

public class DemoData {

    public static AdslPort getAdslRuntime() {
        // Through the full constructor, the downstream share works out to about 27.8% (6124 of
        // 22013) and the upstream share to about 99.1% (1023 of 1032). The address, slot/port and
        // system name are "?".
        AdslPort adslPort = new AdslPort("DSL7M", 6124, 1023, 22013, 1032, 24.7f, 29.8f, 15.2f, 17.3f, 30.2f, 30.6f);
        return adslPort;
    }

    public static ArrayList<AdslHistory> getAdslRuntimeHistory() {
        ArrayList<AdslHistory> list = new ArrayList<>();
        // Each entry sets only the date, downstream rate, downstream SNR margin and downstream
        // attenuation. The upstream, maximum-rate and output-power fields stay 0 through that
        // constructor. Dates are day/month/year strings.
        list.add(new AdslHistory("17/08/2014", 7000, 21.8f, 35.2f));
        list.add(new AdslHistory("18/08/2014", 7112, 20.8f, 33.4f));
        list.add(new AdslHistory("19/08/2014", 7102, 21.0f, 32.3f));
        list.add(new AdslHistory("20/08/2014", 6900, 18.8f, 31.9f));
        list.add(new AdslHistory("21/08/2014", 6800, 19.8f, 28.1f));
        list.add(new AdslHistory("22/08/2014", 6875, 17.6f, 33.6f));
        list.add(new AdslHistory("23/08/2014", 6936, 17.0f, 28.3f));
        list.add(new AdslHistory("24/08/2014", 6600, 14.8f, 38.6f));
        list.add(new AdslHistory("25/08/2014", 6312, 15.4f, 37.8f));
        list.add(new AdslHistory("26/08/2014", 6402, 16.2f, 30.4f));
        list.add(new AdslHistory("27/08/2014", 5135, 12.8f, 39.5f));
        list.add(new AdslHistory("28/08/2014", 5749, 14.8f, 40.7f));
        list.add(new AdslHistory("29/08/2014", 4600, 10.3f, 45.1f));
        list.add(new AdslHistory("30/08/2014", 5689, 14.4f, 42.8f));
        list.add(new AdslHistory("31/08/2014", 6243, 15.8f, 31.3f));
        list.add(new AdslHistory("01/09/2014", 7011, 16.2f, 35.2f));
        return list;
    }

    public static ArrayList<EthernetIf> getInterfaceStatus() {
        ArrayList<EthernetIf> ethernetIfArrayList = new ArrayList<>();
        // Rows 1 to 22 differ only in index, port label and name. The seventh argument is 2 at
        // ports 3, 8, 15, 20 and 23 and 1 everywhere else.
        ethernetIfArrayList.add(new EthernetIf(1, "1/1", "ftth-cust1", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(2, "1/2", "ftth-cust2", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(3, "1/3", "ftth-cust3", 0, 1500, "FE", 2, ""));
        ethernetIfArrayList.add(new EthernetIf(4, "1/4", "ftth-cust4", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(5, "1/5", "ftth-cust5", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(6, "1/6", "ftth-cust6", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(7, "1/7", "ftth-cust7", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(8, "1/8", "ftth-cust8", 0, 1500, "FE", 2, ""));
        ethernetIfArrayList.add(new EthernetIf(9, "1/9", "ftth-cust9", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(10, "1/10", "ftth-cust10", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(11, "1/11", "ftth-cust11", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(12, "1/12", "ftth-cust12", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(13, "1/13", "ftth-cust13", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(14, "1/14", "ftth-cust14", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(15, "1/15", "ftth-cust15", 0, 1500, "FE", 2, ""));
        ethernetIfArrayList.add(new EthernetIf(16, "1/16", "ftth-cust16", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(17, "1/17", "ftth-cust17", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(18, "1/18", "ftth-cust18", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(19, "1/19", "ftth-cust19", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(20, "1/20", "ftth-cust20", 0, 1500, "FE", 2, ""));
        ethernetIfArrayList.add(new EthernetIf(21, "1/21", "ftth-cust21", 0, 1500, "FE", 1, ""));
        ethernetIfArrayList.add(new EthernetIf(22, "1/22", "ftth-cust22", 0, 1500, "FE", 1, ""));
        // The last two rows use "GE" in place of "FE" and uplink names, listed with 23 before 24.
        ethernetIfArrayList.add(new EthernetIf(23, "1/23", "Uplink2", 0, 1500, "GE", 2, ""));
        ethernetIfArrayList.add(new EthernetIf(24, "1/24", "Uplink1", 0, 1500, "GE", 1, ""));
        return ethernetIfArrayList;
    }

    public static ArrayList<InterfaceIO> getInterfaceIO() {
        ArrayList<InterfaceIO> list = new ArrayList<>();
        // Each counter row starts with 0.0 in both numeric values; only the labels differ.
        list.add(new InterfaceIO(0, "Số byte đã truyền", 0.0, 0.0));
        list.add(new InterfaceIO(0, "Số byte lỗi", 0.0, 0.0));
        list.add(new InterfaceIO(0, "Tỷ lệ lỗi (x 10^-9", 0.0, 0.0));
        list.add(new InterfaceIO(0, "Số gói Unicast", 0.0, 0.0));
        list.add(new InterfaceIO(0, "Số gói NonUnicast", 0.0, 0.0));
        list.add(new InterfaceIO(0, "Số gói Discard", 0.0, 0.0));
        list.add(new InterfaceIO(0, "Không biết giao thức", 0.0, 0.0));
        return list;
    }

    public static ArrayList<GponPort> getGponPortList() {
        ArrayList<GponPort> gponPortArrayList = new ArrayList<>();
        // Eight ports, 1/1/1 through 1/1/8, all with 1 as the second value.
        gponPortArrayList.add(new GponPort("1/1/1", 1));
        gponPortArrayList.add(new GponPort("1/1/2", 1));
        gponPortArrayList.add(new GponPort("1/1/3", 1));
        gponPortArrayList.add(new GponPort("1/1/4", 1));
        gponPortArrayList.add(new GponPort("1/1/5", 1));
        gponPortArrayList.add(new GponPort("1/1/6", 1));
        gponPortArrayList.add(new GponPort("1/1/7", 1));
        gponPortArrayList.add(new GponPort("1/1/8", 1));
        return gponPortArrayList;
    }
}
