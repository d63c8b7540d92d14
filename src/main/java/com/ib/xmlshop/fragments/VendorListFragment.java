/*
 * Lists vendor names from OfferRepository in a vertical RecyclerView, after dropping blank entries
 * and trimming the rest. The list is built while the view is created, and the toolbar gets a
 * title, back navigation and a hidden share icon once the view exists.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.VendorListAdapter;
import com.ib.xmlshop.data.OfferRepository;

import java.util.ArrayList;
import java.util.List;

public class VendorListFragment extends BaseFragment {

    private RecyclerView rvVendorsList;
    private VendorListAdapter adapter;

    private List<String> vendorList;

    public VendorListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vendors_list, container, false);

        rvVendorsList = view.findViewById(R.id.rv_vendors_list);

        // Runs on every view creation, so the vendor list is reloaded from the repository each
        // time this fragment's view is rebuilt, such as on return from the back stack.
        initRecyclerView();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle("Производители");
        setToolbarBackNavigation();
        hideShareToolbarIcon();
    }

    private void initRecyclerView() {

        vendorList = OfferRepository.getVendors();

        List<String> vendorCheckList = new ArrayList<>();

        for (String vendor : vendorList){
            // Null, "" and names of spaces alone are dropped. Kept names are trimmed, so " ABC "
            // becomes "ABC".
            if (vendor != null && !TextUtils.isEmpty(vendor.trim())){
                // Duplicates are kept, so "ABC" and " ABC " both end up as separate "ABC" rows.
                vendorCheckList.add(vendor.trim());
            }
        }

        // From here on the field holds the filtered list instead of the repository's result.
        vendorList = vendorCheckList;

        rvVendorsList.setHasFixedSize(true); //performance optimization
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvVendorsList.setLayoutManager(layoutManager);

        // The adapter is given the same filtered list object that vendorList now points to.
        adapter = new VendorListAdapter(getActivity(), vendorList);
        rvVendorsList.setAdapter(adapter);
    }
}
