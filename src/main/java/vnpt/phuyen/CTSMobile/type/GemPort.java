/*
 * Holds one channel's settings as passed to the constructor and builds three display strings from
 * them: a channel label, an upstream/downstream profile pair and a PPP user/password pair.
 */
package vnpt.phuyen.CTSMobile.type;

public class GemPort {
    private int gemIndex, gemState, vlan;
    private String gemName, profileUS, profileDS, pppUser, pppPassword, wanIp, mac;

    public GemPort(int gemIndex, String gemName, int gemState,
            String profileUS, String profileDS, int vlan,
            String pppUser, String pppPassword, String wanIp, String mac) {
        this.gemIndex = gemIndex;
        this.gemName = gemName;
        this.gemState = gemState;
        this.profileUS = profileUS;
        this.profileDS = profileDS;
        this.vlan = vlan;
        this.pppUser = pppUser;
        this.pppPassword = pppPassword;
        this.wanIp = wanIp;
        this.mac = mac;
    }

    public int getGemIndex() {
        return gemIndex;
    }

    public String getGemName() {
        return gemName;
    }

    public int getGemState() {
        return gemState;
    }

    public String getProfileUS() {
        return profileUS;
    }

    public String getProfileDS() {
        return profileDS;
    }

    public int getVlan() {
        return vlan;
    }

    public String getPPPUser() {
        return pppUser;
    }

    public String getPPPPassword() {
        return pppPassword;
    }

    public String getWanIp() {
        return wanIp;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Index, then the name if non-empty, then the VLAN if positive; e.g. index 3, name "net", vlan
     * 11 gives "3 - net (Vlan = 11)", and vlan 0 gives "3 - net". A null name throws on isEmpty.
     */
    public String getChannelInfo() {
        String str = String.format("%d", gemIndex);
        if (!gemName.isEmpty())
            str += " - " + gemName;
        if (vlan > 0)
            str += String.format(" (Vlan = %d)", vlan);
        return str;
    }

    public String getProfileInfo() {
        return String.format("%s / %s", profileUS, profileDS);
    }

    /**
     * A null user or password prints as "null" through String.format.
     */
    public String getPPPInfo() {
        return String.format("%s / %s", pppUser, pppPassword);
    }
}
