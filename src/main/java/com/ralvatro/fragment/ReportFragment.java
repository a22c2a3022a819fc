/*
 * Builds the list of report entries for the reports screen and binds it to a vertically scrolling
 * RecyclerView. onCreateView inflates the layout and reads the row labels from string resources.
 * It then refreshes the shared static Constants.membertype and Constants.rtlevel from
 * ResponseString and compares them to pick one of two fixed row sets. Each row is a listview_data
 * holding a display name and a SERVICEID key string, and the finished list goes to
 * AdapterReportList. The rows are rebuilt from scratch each time the view is created.
 */
package com.ralvatro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.ralvatro.R;
import com.ralvatro.adapter.AdapterReportList;
import com.ralvatro.beans.listview_data;

import java.util.ArrayList;

public class ReportFragment extends Fragment {

    /**
     * Rows handed to the adapter; the list is replaced with a new one in every onCreateView call.
     */
    ArrayList<listview_data> reportArray;
    RecyclerView reportList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching it here as well would add it to the container twice.
        View rootView = inflater.inflate(R.layout.fragment_report, container,false);
        ((AppCompatActivity) getActivity()).getSupportActionBar();

        reportList = (RecyclerView) rootView.findViewById(R.id.report_recycler_view);
        reportArray = new ArrayList<listview_data>();
        // Labels are read up front so both branches below can share them; getActivity() is only
        // non-null while the fragment is attached, which holds during onCreateView.
        String strMyledger = getActivity().getResources().getString(R.string.lbl_myledger);
        String strMemberledger = getActivity().getResources().getString(R.string.lbl_memberledger);
        String strTopup = getActivity().getResources().getString(R.string.topuprcv);
        String strTopuplist = getActivity().getResources().getString(R.string.topuplist);
        String strmemberlst = getActivity().getResources().getString(R.string.lbl_memberlst);
        String strtrnreport = getActivity().getResources().getString(R.string.trnreport);
        String strministatement = getActivity().getResources().getString(R.string.ministatement);
        String strOutstanding = getActivity().getResources().getString(R.string.moutstanding);
        String strSchemeDetail = getActivity().getResources().getString(R.string.discount_matrix);
        getActivity().getResources().getString(R.string.offlineservices);
        String strprodordstatus = getActivity().getResources().getString(R.string.prod_ord_status);
        getActivity().getResources().getString(R.string.lbl_memberdiscledger);
        String strTransactiontatus = getActivity().getResources().getString(R.string.trnstatus);
        String aeps_report = getResources().getString(R.string.aeps_report);
        String aeps_settlement = getResources().getString(R.string.aepssettelment);
        String aeps_settlement_account = getResources().getString(R.string.aeps_settlement_account);

        // Both values are parsed only when neither string is empty; otherwise the Constants fields
        // keep whatever values they already held.
        try {
            if (!ResponseString.getMemberType().equalsIgnoreCase("")
                    && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                // membertype is assigned before rtlevel is parsed, so if only the level string is
                // malformed the catch leaves a new membertype paired with the old rtlevel.
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException ex) {
            // A malformed number is only logged, and the comparison below still runs on the
            // current Constants values.
            ex.printStackTrace();
        }

        // Example: member type 3 with level 2, or equal values such as 2 and 2, takes this branch
        // and gets ten rows; type 1 with level 2 takes the else branch and gets six rows.
        if (Constants.membertype >= Constants.rtlevel) {

            // A fresh object is built for every row; reusing one instance would make every list
            // slot refer to the same row and show only the last name set.
            listview_data listview_data = new listview_data(0, "");
            listview_data.setName(strTransactiontatus);
            listview_data.setSERVICEID("ic_transctionstatus");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(strtrnreport);
            listview_data.setSERVICEID("ic_rechargereport");
            reportArray.add(listview_data);


            listview_data = new listview_data(0, "");
            listview_data.setName(strministatement);
            listview_data.setSERVICEID("ic_lastrecharge");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(strTopup);
            listview_data.setSERVICEID("ic_topuprev");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(strMyledger);
            listview_data.setSERVICEID("ic_ledger");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(strprodordstatus);
            listview_data.setSERVICEID("ic_ecommerce");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(strSchemeDetail);
            listview_data.setSERVICEID("ic_discount_matrix");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(aeps_report);
            listview_data.setSERVICEID("ic_lastrecharge");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(aeps_settlement);
            listview_data.setSERVICEID("ic_rechargereport");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(aeps_settlement_account);
            listview_data.setSERVICEID("ic_wallet");
            reportArray.add(listview_data);

        } else {



            // Rows appear on screen in the order they are added, so reordering these blocks
            // reorders the list.
            listview_data listview_data = new listview_data(0, "");
            listview_data.setName(strTransactiontatus);
            listview_data.setSERVICEID("ic_transctionstatus");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(strMyledger);
            listview_data.setSERVICEID("ic_ledger");
            reportArray.add(listview_data);


            listview_data = new listview_data(0, strTopup);
            listview_data.setName(strTopup);
            listview_data.setSERVICEID("ic_topuprev");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(strMemberledger);
            listview_data.setSERVICEID("ic_ledger");
            reportArray.add(listview_data);

            // Member list entry is built but not shown
            listview_data = new listview_data(0, "");
            listview_data.setName(strmemberlst);
            listview_data.setSERVICEID("ic_team");


            listview_data = new listview_data(0, "");
            listview_data.setName(strOutstanding);
            listview_data.setSERVICEID("ic_list_outstanding");
            reportArray.add(listview_data);

            listview_data = new listview_data(0, "");
            listview_data.setName(strTopuplist);
            listview_data.setSERVICEID("ic_wallet");
            reportArray.add(listview_data);

        }

        // The adapter is created only after the list is complete, so no change notification is
        // needed for these rows.
        AdapterReportList adapter = new AdapterReportList(getContext(), reportArray);
        // LinearLayoutManager stacks the rows vertically; a RecyclerView with no layout manager
        // displays no rows.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        reportList.setLayoutManager(layoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(adapter);
        return rootView;
    }

    /**
     * Both lifecycle overrides only call through to the base class, so the rows are not refreshed
     * on resume and change only when the view is recreated.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
