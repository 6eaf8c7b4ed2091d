/*
 * Supplies the ViewPager's eight tab pages, creating the fragment for a position when the pager
 * asks for it. FragmentPagerAdapter calls getItem only when it holds no fragment for that position
 * yet, and only for positions below getCount.
 */
package vnpt.phuyen.CTSMobile.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import vnpt.phuyen.CTSMobile.fragment.AdslTestFragment;
import vnpt.phuyen.CTSMobile.fragment.DeviceInfoFragment;
import vnpt.phuyen.CTSMobile.fragment.FiberTestFragment;
import vnpt.phuyen.CTSMobile.fragment.GNMSFragment;
import vnpt.phuyen.CTSMobile.fragment.GponMonitorFragment;
import vnpt.phuyen.CTSMobile.fragment.GsmSignalFragment;
import vnpt.phuyen.CTSMobile.fragment.PortTrafficFragment;
import vnpt.phuyen.CTSMobile.fragment.SwitchMonitorFragment;

/**
 * Quản lí fragment trong viewpager
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        // Case order is the tab order; adding or removing a tab means changing both these cases
        // and the 8 in getCount.
        switch (index) {
            case 0:
                return new FiberTestFragment();
            case 1:
                return new GponMonitorFragment();
            case 2:
                return new GNMSFragment();
            case 3:
                return new AdslTestFragment();
            case 4:
                return new SwitchMonitorFragment();
            case 5:
                return new PortTrafficFragment();
            case 6:
                return new GsmSignalFragment();
            case 7:
                return new DeviceInfoFragment();
        }
        // Reached only for an index outside 0 to 7.
        return null;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 8;
    }

}
