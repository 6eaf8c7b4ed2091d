package vnpt.phuyen.CTSMobile.type;

import java.util.ArrayList;

/**
 * Keeps the WAN entries in insertion order and converts them to and from a text form, fields split
 * by ";" and records by "---".
 */
public class ArrayWanInfo {
	private ArrayList<WanInfor> listWanInfo = new ArrayList<>();

	public void setListWanInfo(ArrayList<WanInfor> listWanInfo) {
		this.listWanInfo = listWanInfo;
	}
	
	public void addItem(WanInfor wanInfor) {
		listWanInfo.add(wanInfor);
	}

	/**
	 * Chuyen List WanInfo thanh String voi dinh dang
	 * type;interfaceName;IpVersion;Status;OnlineDuration;IpAddr;SubMask;GateWay;DNS1;DNS2;LanAddr---
	 * type;interfaceName;IpVersion;Status;OnlineDuration;IpAddr;SubMask;GateWay;DNS1;DNS2;LanAddr---
	 * @return the string
	 */
	public String arrayToString() {
		String result = "";
		for (WanInfor wanItem: listWanInfo) {
			result += wanItem.getType() + ";" + wanItem.getInterfacename() + ";" + wanItem.getIpVersion() + ";" +
					wanItem.getConnectionStatus() + ";" + wanItem.getOnlineDuration() + ";" +
					wanItem.getIpAddress() + ";" + wanItem.getSubnestMask() + ";" + wanItem.getDefaultGateway() + ";" +
					wanItem.getPrimaryDNSServer() + ";" + wanItem.getSecondaryDNSServer() + ";" + wanItem.getLanIpAddress() +"---";
		}
		// An empty list gives "", so there is no trailing separator to cut off.
		if (result.isEmpty()) {
			return result;
		}
		// Removes the last "---", which is three characters long.
		return result.substring(0, result.length()-3);
	}

	/**
	 * Lay danh sach WanInfor tu string voi dinh dang
	 * type;interfaceName;IpVersion;Status;OnlineDuration;IpAddr;SubMask;GateWay;DNS1;DNS2;LanAddr---
	 * type;interfaceName;IpVersion;Status;OnlineDuration;IpAddr;SubMask;GateWay;DNS1;DNS2;LanAddr---
	 * @return the list
	 */
	public ArrayList<WanInfor> getListWanInfo(String str) {
		// Appends to the existing list, so calling this twice adds duplicates. Every record needs
		// at least 11 fields, empty ones included; fewer throws ArrayIndexOutOfBoundsException. An
		// empty string, as an empty list gives, adds no record.
		String[] arrItem = str.isEmpty() ? new String[0] : str.split("---");
		for (String tmp : arrItem) {
			String[] arr = tmp.split(";", -1);
			WanInfor wanItem = new WanInfor(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5], arr[6], arr[7], arr[8],
					arr[9], arr[10]);
			listWanInfo.add(wanItem);
		}
		return listWanInfo;
	}

	public int getLength() {
		return listWanInfo.size();
	}

	public String[] getListInterfaceName() {
		String[] arr = new String[listWanInfo.size()];
		for (int i=0; i<listWanInfo.size(); i++) {
			arr[i] = listWanInfo.get(i).getInterfacename();
		}
		return arr;
	}
	
	public WanInfor getItem(int i) {
		// An index out of range returns null instead of throwing.
		try {
			return listWanInfo.get(i);
		} catch (Exception e){
			return null;
		}
	}
	
	public WanInfor getWanInfoByInterfaceName(String interfaceName) {
		for (WanInfor wanItem: listWanInfo) {
			// Returns the first match only; a null interface name on an entry would throw here.
			if (wanItem.getInterfacename().equals(interfaceName)) {
				return wanItem;
			}
		}
		return null;
	}

}
