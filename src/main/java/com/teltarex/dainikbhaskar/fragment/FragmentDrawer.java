/*
 * Hosts the navigation drawer's section list. onCreateView wires taps on the list. The hosting
 * activity must then call setUp with the drawer panel's id, the DrawerLayout and the Toolbar, and
 * must call setDrawerListener. A tap reports its row position to that listener and then closes the
 * drawer through the fields setUp fills.
 */
package com.teltarex.dainikbhaskar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltarex.dainikbhaskar.R;

/**
 * The navigation drawer: the list of sections and the Share and Settings buttons. A tap on a
 * section closes the drawer and hands the row's position to the FragmentDrawerListener.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Set only by setUp. A section tap before setUp would reach a null here.
     */
    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Must be set before the first tap on a section.
     */
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ListView drawerList = layout.findViewById(R.id.drawerList);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The section is handed over first and the drawer closes after, so the new load
                // starts while the close animation runs.
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }
        });
        return layout;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The fragment must already be attached to its activity. This is the panel view that
        // closeDrawer later slides away.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle draws the drawer icon on the toolbar and, once added as a drawer listener,
        // follows every open and close.
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so that it runs after the layout pass, when the drawer's actual open
        // state is known.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }
}
