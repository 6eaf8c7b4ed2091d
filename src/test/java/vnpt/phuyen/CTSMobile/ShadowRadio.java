/*
 * A Robolectric shadow for TelephonyManager whose getNeighboringCellInfo returns a list the tests
 * fill in.
 */
package vnpt.phuyen.CTSMobile;

import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The radio's neighbouring cells, which Robolectric's TelephonyManager lacks (it gives null). */
@Implements(TelephonyManager.class)
public class ShadowRadio extends ShadowTelephonyManager {
    /**
     * Being static, the list is shared by every shadowed TelephonyManager and keeps its contents
     * from one test to the next unless something clears it.
     */
    static List<NeighboringCellInfo> neighbors = new ArrayList<>();

    @Implementation
    protected List<NeighboringCellInfo> getNeighboringCellInfo() {
        // Returns the list itself, so entries added to neighbors later also show in lists already
        // handed out.
        return neighbors;
    }
}
