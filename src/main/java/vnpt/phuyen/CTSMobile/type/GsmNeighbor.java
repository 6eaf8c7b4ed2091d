/*
 * Describes one neighbouring cell, filled in through setters after the empty constructor. From
 * these fields it derives a signal level in dBm and as a percentage, a 2G/3G tag and a cell label,
 * and setCid splits a combined cell id into the RNC and cell parts that getCellName prints.
 */
package vnpt.phuyen.CTSMobile.type;

public class GsmNeighbor {
    private int psc;
    private int lac;
    private int rnc;
    private int cellID;
    private int networkType;
    private int rxLevel;

    final int MAX_RX  = -50;
    final int MIN_RX  = -120;
    final int RANGE_RX = MAX_RX - MIN_RX;
    final int MAX_ASU = 32;
    final int MIN_ASU = 0;
    final int UNK_ASU = 99;

    public GsmNeighbor() {
    }

    public int getPsc() {
        return psc;
    }

    public int getLac() {
        return lac;
    }

    public int getRnc() {
        return rnc;
    }

    public int getCellID() {
        return cellID;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getRxLevel() {
        return rxLevel;
    }

    /**
     * Values 0..32 are taken as ASU and mapped by 2*ASU-113 (ASU 10 gives -93, ASU 32 gives -49).
     * Values in -120..-50 are taken as dBm already, and 99 or anything else gives -120.
     */
    public int getRxdBm() {
        int rx = rxLevel;
        if (rxLevel != UNK_ASU)
            if (rxLevel >= MIN_ASU && rxLevel <= MAX_ASU)
                rx = 2 * rxLevel - 113;
            else if (rxLevel >= MIN_RX && rxLevel <= MAX_RX)
                rx = rxLevel;
            else
                rx = MIN_RX;
        else
            rx = MIN_RX;
        return rx;
    }

    /**
     * Percent of the -120..-50 dBm span, e.g. -85 dBm gives (35*100)/70 = 50.
     */
    public float getRxPercent() {
        return ((getRxdBm() - MIN_RX) * 100.0f / RANGE_RX);
    }

    /**
     * A psc of -1 marks 2G; fields default to 0, so a neighbour whose psc was never set reports
     * 3G.
     */
    public String get2G3G() {
        String str = "3G";
        if (psc == -1)
            str = "2G";
        return str;
    }

    public String getCellName() {
        String str = "";
        if (psc != -1)
            str = String.format("PSC = %d", psc);
        else if (lac == 0 && cellID == 65535)
            str = "???";
        else
            str = String.format("%d-%d-%d", rnc, lac, cellID);
        return str;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setRnc(int rnc) {
        this.rnc = rnc;
    }

    public void setCellID(int cellID) {
        this.cellID = cellID;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setRxLevel(int rxLevel) {
        this.rxLevel = rxLevel;
    }

    /**
     * A cid of -1 sets both parts to -1; otherwise the low 16 bits become the cell id and the rest
     * the RNC, e.g. 131077 gives cell 5 and RNC 2.
     */
    public void setCid(int cid) {
        this.cellID = (cid == -1) ? -1 : cid % 65536;
        this.rnc = (cid != -1) ? ((cid - cellID) / 65536) : -1;
    }
}
