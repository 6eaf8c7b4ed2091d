/*
 * Robolectric tests of the GSM signal page, page 6 of the main activity, fed by a shadow telephony
 * manager. setUp gives that shadow operator names, a UMTS network and a serving cell, and gives
 * the static ShadowRadio.neighbors two neighbour cells. Tests set the SIM state, change the cell
 * location, signal strength and permissions, then read the page's text views and what its progress
 * bars draw, collected by drawnText. A new signal strength shows only after the main looper is
 * idled, and switching to page 7 stops the page's updates.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vnpt.phuyen.CTSMobile.AppHarness.text;

import android.Manifest;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.telephony.CellSignalStrength;
import android.telephony.NeighboringCellInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import vnpt.phuyen.CTSMobile.fragment.GsmSignalFragment;

/**
 * ShadowRadio is installed for every test here; its static neighbors list is what the page shows
 * as neighbouring cells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadio.class)
public class GsmSignalTest {
    private MainActivity activity;
    /**
     * Shadow of the activity's telephony manager; the page reflects changes made to it.
     */
    private ShadowTelephonyManager radio;

    @Before
    public void setUp() {
        AppHarness.setUp();
        activity = AppHarness.mainActivity();
        radio = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // Phone state and coarse location are granted by default; the third test denies location
        // to check the no-neighbour path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        radio.setSimOperatorName("VINAPHONE");
        radio.setSimOperator("45202");
        radio.setNetworkOperatorName("VN VINAPHONE");
        radio.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        // The CID packs 30 into its upper 16 bits and 1 into the lower ones, giving 1966081; the
        // page splits it back into the cell text 30-200-1, with PSC 421 in brackets.
        radio.setCellLocation(cell(200, 30 * 65536 + 1, 421));
        // The field is static, so it is reassigned at every setup; the null the third test sets
        // must not reach later tests.
        ShadowRadio.neighbors = Arrays.asList(new NeighboringCellInfo(10, "00C81234", TelephonyManager.NETWORK_TYPE_GPRS),
                new NeighboringCellInfo(-80, "1A5", TelephonyManager.NETWORK_TYPE_UMTS));
    }

    private static GsmCellLocation cell(int lac, int cid, int psc) {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        cell.setPsc(psc);
        return cell;
    }

    private static SignalStrength signal(int dBm) {
        // The dBm value goes in as the GSM RSSI of a single cell strength, the only one in the
        // built SignalStrength.
        CellSignalStrength gsm = CellSignalStrengthGsmBuilder.newBuilder().setRssi(dBm).build();
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(gsm)).build();
    }

    /** The texts a view draws (a TextProgressBar's label, a chart's labels). */
    static String drawnText(View bar) {
        // Only the String overload of drawText is captured; text drawn through other Canvas
        // methods is not collected.
        final StringBuilder drawn = new StringBuilder();
        bar.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    @Test
    public void readySimShowsOperatorsSignalCellAndNeighbours() {
        radio.setSimState(TelephonyManager.SIM_STATE_READY);
        GsmSignalFragment page = AppHarness.page(activity, 6);
        View root = page.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutGsm).getVisibility());
        // Name and numeric code of the SIM operator; the network line adds the network type, UMTS
        // here.
        assertEquals("VINAPHONE (45202)", text(root, R.id.tvSimOperator));
        assertEquals("VN VINAPHONE (UMTS)", text(root, R.id.tvNetOperator));

        assertEquals("30-200-1 (421)", text(root, R.id.tvCellInfo));
        // A new cell location updates the text without idling; a PSC of -1 drops the bracketed
        // part.
        radio.setCellLocation(cell(300, 31 * 65536 + 7, -1));
        assertEquals("31-300-7", text(root, R.id.tvCellInfo));
        // The signal reaches the page through the main looper, hence the idle before the bar is
        // read.
        radio.setSignalStrength(signal(-85));
        AppHarness.idle();
        // The three expected bar percentages lie on one scale of 100/70 percent per dB: -85 dBm is
        // halfway, and -93 and -80 give 38.57 and 57.14.
        assertEquals("-85 dBm (50.00%)", drawnText(root.findViewById(R.id.gsmProgress)));

        ListView neighbours = (ListView) root.findViewById(R.id.lvNeighbors);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvNeighbors).getVisibility());
        assertEquals(2, neighbours.getAdapter().getCount());
        View gsm = neighbours.getAdapter().getView(0, null, neighbours);
        // GPRS neighbour: its hex location string gives LAC 0x00C8 = 200 and CID 0x1234 = 4660,
        // and an RSSI of 10 in ASU gives -113 + 2 × 10 = -93 dBm.
        assertEquals("0-200-4660 (2G)", text(gsm, R.id.tvCellInfo));
        assertEquals("-93 dBm (38.57%)", drawnText(gsm.findViewById(R.id.neighborProgress)));
        View umts = neighbours.getAdapter().getView(1, null, neighbours);
        // UMTS neighbour: the location string 1A5 is its PSC in hex, 421, and its RSSI of -80 is
        // shown as is.
        assertEquals("PSC = 421 (3G)", text(umts, R.id.tvCellInfo));
        assertEquals("-80 dBm (57.14%)", drawnText(umts.findViewById(R.id.neighborProgress)));
    }

    @Test
    public void noSimHidesPanelAndOtherTabIgnoresSignal() {
        radio.setSimState(TelephonyManager.SIM_STATE_READY);
        View root = AppHarness.page(activity, 6).getView();
        // Switching to page 7 before the signal arrives stops the GSM page's updates, so its bar
        // still draws only a dash and no neighbours are listed.
        AppHarness.page(activity, 7);
        radio.setSignalStrength(signal(-85));
        AppHarness.idle();
        assertEquals("-", drawnText(root.findViewById(R.id.gsmProgress)));
        assertEquals(0, ((ListView) root.findViewById(R.id.lvNeighbors)).getCount());

        // A separate activity whose SIM is absent before page 6 is built hides the whole GSM
        // panel.
        MainActivity noSim = AppHarness.mainActivity();
        shadowOf((TelephonyManager) noSim.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(View.GONE, AppHarness.page(noSim, 6).getView().findViewById(R.id.layoutGsm).getVisibility());
    }

    @Test
    public void withoutLocationRightOrNeighbourListNoNeighbourIsShown() {
        radio.setSimState(TelephonyManager.SIM_STATE_READY);
        // With location denied, the neighbours stay empty and the activity asks for coarse
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        View root = AppHarness.page(activity, 6).getView();
        radio.setSignalStrength(signal(-85));
        AppHarness.idle();
        assertEquals(0, ((ListView) root.findViewById(R.id.lvNeighbors)).getCount());
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Granting location is not enough when the radio gives no neighbour list: the list stays
        // empty and its heading is hidden.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowRadio.neighbors = null; // the radio gives no list
        radio.setSignalStrength(signal(-83));
        AppHarness.idle();
        assertEquals(0, ((ListView) root.findViewById(R.id.lvNeighbors)).getCount());
        assertEquals(View.GONE, root.findViewById(R.id.tvNeighbors).getVisibility());
    }
}
