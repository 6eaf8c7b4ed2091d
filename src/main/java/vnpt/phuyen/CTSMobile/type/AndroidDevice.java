/*
 * Collects facts about the handset it runs on from Build constants, secure settings, the
 * connectivity service and the package manager, and turns them into labeled Entry lists for
 * display. getDeviceInfo calls each single getter once, in a fixed order. getPhoneInfo hands off
 * to PhoneHelper only when the telephony feature is present. Every lookup that needs a Context
 * uses the one given at construction.
 */
package vnpt.phuyen.CTSMobile.type;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;

public class AndroidDevice {
    private Context context;

    public AndroidDevice(Context context) {
        this.context = context;
    }

    /**
     * The order of the adds sets the display order; the labels are user-facing Vietnamese text.
     */
    public ArrayList<Entry> getDeviceInfo() {
        ArrayList<Entry> paraList = new ArrayList<>();
        paraList.add(new Entry("Số ID thiết bị", getAndroidID()));
        paraList.add(new Entry("Hãng sản xuất", getManufacture()));
        paraList.add(new Entry("Model thiết bị", getDeviceModel()));
        paraList.add(new Entry("Mã sản phẩm", getProductCode()));
        paraList.add(new Entry("Phiên bản Android", getAndroidVerion()));
        paraList.add(new Entry("Tình trạng Internet", getNetworkStatusStr()));
        return paraList;
    }

    /**
     * On devices without telephony this returns a new empty list, not null.
     */
    public ArrayList<Entry> getPhoneInfo() {
        if (hasPhone()) {
            PhoneHelper phoneHelper = new PhoneHelper(context);
            return phoneHelper.getPhoneInfo();
        } else {
            return new ArrayList<>();
        }
    }

    public String getAndroidID(){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public String getAndroidVerion(){
        // Formats the release string followed by the SDK level in parentheses after "API".
        return String.format("%s (API %s)", Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT));
    }

    public String getDeviceModel(){
        return Build.MODEL;
    }

    public String getManufacture(){
        return Build.MANUFACTURER;
    }

    public String getProductCode(){
        return Build.PRODUCT;
    }

    public String getBuildNumber() {
        return Build.FINGERPRINT;
    }

    /**
     * Get the network info
     * @return 0 = NONE, 1 = WIFI, 2 = 3G
     */
    public int getNetworkStatus() {
        // A missing connectivity service and a missing active network both report 0, the same code
        // used for an unrecognised network type.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null)
            return 0;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Any active type other than Wi-Fi or mobile, for example Ethernet, maps to 0.
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI?1:(networkInfo.getType()==ConnectivityManager.TYPE_MOBILE?2:0);
        }
        return 0;
    }

    public String getNetworkStatusStr() {
        int network = getNetworkStatus();
        // Maps 2 to "3G", 1 to "Wifi" and anything else to "-"; every mobile connection is labeled
        // "3G".
        return network == 2?"3G":(network == 1?"Wifi":"-");
    }

    public Boolean hasPhone() {
        // The boxed Boolean is unboxed in the if test in getPhoneInfo.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
