/*
 * Runs the main screen as a ViewPager of TabsPagerAdapter pages, with one ActionBar tab for each
 * page, and keeps the two in step. Tabs are added in TAB_TAGS order with titles from
 * main_tab_titles, so a tab's index equals its page index. Choosing a tab moves the pager, and
 * swiping the pager selects the matching tab. The options menu either opens the settings screen or
 * logs out through SessionManager and closes this screen.
 */
package vnpt.phuyen.CTSMobile;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import vnpt.phuyen.CTSMobile.Adapter.TabsPagerAdapter;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;

/**
 * Màn hình chính: tám trang của TabsPagerAdapter trong ViewPager, mỗi trang một tab trên ActionBar.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {
    /**
     * Tag của từng tab theo thứ tự trang; GsmSignalFragment đọc tag "GSM" của tab đang chọn.
     */
    private static final String[] TAB_TAGS = {"FIBER", "GPON", "GNMS", "ADSL", "SWITCH", "TRAFFIC", "GSM", "DEVICE"};

    private ViewPager viewPager;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager must be set before any tab is added, because adding the first tab selects it
        // and onTabSelected then uses viewPager.
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));

        actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // main_tab_titles must have at least TAB_TAGS.length entries, or titles[i] throws
        // ArrayIndexOutOfBoundsException.
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        for (int i = 0; i < TAB_TAGS.length; i++) {
            actionBar.addTab(actionBar.newTab().setText(titles[i]).setTag(TAB_TAGS[i]).setTabListener(this));
        }

        // Vuốt trang thì chọn tab tương ứng
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires onTabSelected, which sets the pager to the page it already shows, so
                // the two listeners do not keep triggering each other.
                actionBar.setSelectedNavigationItem(position);
            }
        });
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab position maps straight to a page index because the tabs were added in page order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_logout) {
            // After logging out, finish closes the main screen. Menu items other than settings and
            // logout go to the superclass.
            new SessionManager(this).logout();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
