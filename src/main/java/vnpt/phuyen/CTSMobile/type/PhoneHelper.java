/*
 * Gathers phone and SIM facts from the system TelephonyManager and turns them into localized text
 * rows for display. The constructor fetches the manager once and every instance method reads
 * through it, so a helper must be built with a live Context before any call. Identifiers that need
 * READ_PHONE_STATE come back null when that permission is missing, instead of throwing. Static
 * helpers convert raw radio numbers: a signal level to dBm and to a percentage, and a combined
 * cell value to its cell ID and RNC parts.
 */
package vnpt.phuyen.CTSMobile.type;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.R;

public class PhoneHelper {
    private Context context;
    private TelephonyManager telephonyManager;

    /**
     * Level value meaning the signal is unknown.
     */
    static final int UNK_ASU = 99;

    /**
     * Signal strength bounds in dBm; RANGE_RX is their span, 70, and is the divisor in
     * toRxPercent.
     */
    static final int MIN_RX = -120;
    static final int MAX_RX = -50;
    static final int RANGE_RX = (MAX_RX - MIN_RX);

    /**
     * Valid signal level range in ASU; values in 0..32 are converted, and anything else is either
     * taken as dBm or rejected.
     */
    static final int MIN_ASU = 0;
    static final int MAX_ASU = 32;

    public PhoneHelper(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    /**
     * Always returns the IMEI, IMSI and SIM state rows. The five SIM and network rows are appended
     * only when the SIM is ready, so a phone without a usable SIM yields three entries and a ready
     * one yields eight.
     */
    public ArrayList<Entry> getPhoneInfo()
    {
        ArrayList<Entry> paraList = new ArrayList<>();
        paraList.add(new Entry(context.getString(R.string.device_para_imei), getIMEI()));
        paraList.add(new Entry(context.getString(R.string.device_para_imsi), getIMSI()));
        paraList.add(new Entry(context.getString(R.string.device_para_sim_state), getSimState()));

        if (isSimReady())
        {
            paraList.add(new Entry(context.getString(R.string.device_para_sim_serial), getSimSerialNumber()));
            paraList.add(new Entry(context.getString(R.string.device_para_sim_operator), getSimOperatorName()));
            paraList.add(new Entry(context.getString(R.string.device_para_net_operator), getNetworkOperatorName()));
            paraList.add(new Entry(context.getString(R.string.device_para_net_type), getNetworkType()));
            // Roaming is shown as the localized yes or no string, not the raw boolean.
            paraList.add(new Entry(context.getString(R.string.device_para_roaming), isNetworkRoaming()? context.getString(R.string.device_para_yes):context.getString(R.string.device_para_no)));
        }

        return paraList;
    }

    /**
     * Permission is checked on every call because runtime permissions can be revoked; a null
     * result means it is not granted.
     */
    public String getIMEI()
    {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return null;
        else
            return telephonyManager.getDeviceId();
    }

    public String getIMSI()
    {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return null;
        else
            return telephonyManager.getSubscriberId();
    }

    public Boolean isSimReady()
    {
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public String getSimState()
    {
        int state = telephonyManager.getSimState();
        // Starts from the unknown label, so any state code not listed below still maps to unknown.
        String result = context.getString(R.string.device_sim_unknow);
        switch (state) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = context.getString(R.string.device_sim_unknow);
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                result = context.getString(R.string.device_sim_absent);
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                result = context.getString(R.string.device_sim_pin_required);
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                result = context.getString(R.string.device_sim_puk_required);
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                result = context.getString(R.string.device_sim_locked);
                break;
            case TelephonyManager.SIM_STATE_READY:
                result = context.getString(R.string.device_sim_ready);
                break;
        }
        return result;
    }

    public String getSimSerialNumber()
    {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return null;
        else
            return telephonyManager.getSimSerialNumber();
    }

    public String getSimOperatorName()
    {
        return telephonyManager.getSimOperatorName();
    }

    public String getSimOperatorInfo()
    {
        // Appends the numeric operator code from getSimOperator in parentheses after the operator
        // name.
        return telephonyManager.getSimOperatorName() + " (" + telephonyManager.getSimOperator() + ")";
    }

    public String getNetworkOperatorName()
    {
        return telephonyManager.getNetworkOperatorName();
    }

    public String getNetworkOperatorInfo()
    {
        // Pairs the network operator name with the readable type from toNetworkType, for example
        // "Name (LTE)".
        return telephonyManager.getNetworkOperatorName() + " (" + getNetworkType() + ")";
    }

    public Boolean isNetworkRoaming()
    {
        return telephonyManager.isNetworkRoaming();
    }

    public String getNetworkType()
    {
        int intNetworkType = telephonyManager.getNetworkType();
        return toNetworkType(intNetworkType);
    }

    public static String toNetworkType(int intNetworkType)
    {
        // Any code not listed below, such as GSM or NR, keeps the "UNKNOWN" label.
        String networkType = "UNKNOWN";
        switch(intNetworkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType = "UMTS";
                break;
        }
        return networkType;
    }

    /**
     * Normalizes a reading that may be either an ASU level or a dBm value. ASU 0..32 maps by dBm =
     * 2*ASU-113, so 10 gives -93. A value already between -120 and -50 passes through unchanged,
     * so -80 stays -80. The unknown level 99 and anything outside both ranges fall back to MIN_RX,
     * -120.
     */
    public static int toRxdBm(int rxLev)
    {
        int rxdBm = MIN_RX;

        if (rxLev != UNK_ASU) {
            if ((rxLev >= MIN_ASU) && (rxLev <= MAX_ASU))
                rxdBm = 2*rxLev-113;
            else if ((rxLev >= MIN_RX) && (rxLev <= MAX_RX))
                rxdBm = rxLev;
        }

        return rxdBm;
    }

    /**
     * Scales the dBm value linearly over MIN_RX..MAX_RX: ASU 10 gives -93 dBm, and
     * (-93+120)*100/70 is about 38.6. An unknown level gives 0.
     */
    public static float toRxPercent(int rxLev)
    {
        int rxdBm = toRxdBm(rxLev);
        float result = (rxdBm - MIN_RX) * 100.0f / RANGE_RX;
        return result;
    }

    /**
     * Splits a combined value whose low 16 bits hold the cell ID, so 74565 gives 74565 % 65536 =
     * 9029. The -1 marker for no value is returned unchanged.
     */
    public static int toCellID(int cellIDRNC)
    {
        int result = -1;
        if (cellIDRNC != -1) result = cellIDRNC % 65536;
        return result;
    }

    /**
     * Takes the part above the low 16 bits as the RNC, so for 74565, (74565 - 9029) / 65536 = 1. A
     * -1 input returns -1.
     */
    public static int toRNC(int cellIDRNC)
    {
        int result = -1;
        if (cellIDRNC != -1) result = (cellIDRNC - cellIDRNC  % 65536) / 65536;
        return result;
    }
}
