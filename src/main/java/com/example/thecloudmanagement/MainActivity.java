/*
 * Switches between four tab fragments in the fl_main container, one visible at a time. initViews
 * binds the tab labels and initData builds the fragments in the same order, so index i of tabs
 * matches index i of fragments. processClick maps a tapped tab to its index and calls select. A
 * fragment is added on its first visit and after that is only hidden and shown.
 */
package com.example.thecloudmanagement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.fragment.HomeFragment;
import com.example.thecloudmanagement.fragment.MineFragment;
import com.example.thecloudmanagement.fragment.PhoneBookFragment;
import com.example.thecloudmanagement.fragment.VideoFragment;

public class MainActivity extends BaseActivity {

    private TextView[] tabs;
    private Fragment[] fragments;
    /**
     * Index of the visible tab; it is -1 before the first select, so that first call hides
     * nothing.
     */
    private int current = -1;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findView(R.id.tv_home), findView(R.id.tv_video), findView(R.id.tv_phonebook), findView(R.id.tv_mine)};
    }

    @Override
    public void initData() {
        fragments = new Fragment[]{new HomeFragment(), new VideoFragment(), new PhoneBookFragment(), new MineFragment()};
        // 员工操作后重启时回到通讯录
        if (Api.start_main == 1) {
            // Cleared so the flag opens the phone book tab only once; the next start lands on tab
            // 0.
            Api.start_main = 0;
            select(2);
        } else {
            select(0);
        }
    }

    @Override
    public void initListener() {
        for (TextView tab : tabs) {
            setOnclick(tab);
        }
    }

    @Override
    public void processClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    private void select(int index) {
        // A tap on the tab already shown does nothing, e.g. select(1) while current is 1.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fl_main, fragments[index]);
        }
        ft.commit();
        tabs[index].setSelected(true);
        current = index;
    }
}
