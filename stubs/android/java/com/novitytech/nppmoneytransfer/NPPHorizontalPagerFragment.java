// Stand-in for the money-transfer module's main fragment (served by no registry): shows its title.
package com.novitytech.nppmoneytransfer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class NPPHorizontalPagerFragment extends Fragment {

    public NPPHorizontalPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("Money Transfer");
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
