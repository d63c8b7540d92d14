/*
 * Lists past orders from CommonDataRepository in a vertical RecyclerView, or shows an empty-state
 * text when there are none. The data is read once in onViewCreated, and no code in this class
 * reloads it later.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.HistoryOrdersAdapter;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.model.HistoryOrder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HistoryOrdersFragment extends BaseFragment {
    private List<HistoryOrder> orders = new ArrayList<>();
    private RecyclerView rvHistoryOrders;
    private TextView tvHistoryEmpty;

    public static HistoryOrdersFragment newInstance() {
        // The arguments bundle is empty because this fragment reads no arguments.
        Bundle args = new Bundle();
        HistoryOrdersFragment fragment = new HistoryOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.v("onViewCreated");
        rvHistoryOrders = view.findViewById(R.id.rv_history_orders);
        tvHistoryEmpty = view.findViewById(R.id.tv_history_orders_empty);
        List<HistoryOrder> historyOrders = CommonDataRepository.getHistoryOrders();
        // isEmpty is called directly, so the repository must return a non-null list.
        if (historyOrders.isEmpty()) {
            Timber.v("listHistory is empty");
            rvHistoryOrders.setVisibility(View.GONE);
            tvHistoryEmpty.setVisibility(View.VISIBLE);
        } else {
            Timber.v("listHistory is not empty");
            rvHistoryOrders.setVisibility(View.VISIBLE);
            tvHistoryEmpty.setVisibility(View.GONE);
            HistoryOrdersAdapter adapter = new HistoryOrdersAdapter(historyOrders);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvHistoryOrders.setLayoutManager(layoutManager);
            rvHistoryOrders.setAdapter(adapter);
            // A fixed size lets RecyclerView skip re-measuring itself when items change.
            rvHistoryOrders.setHasFixedSize(true);
        }
    }
}
