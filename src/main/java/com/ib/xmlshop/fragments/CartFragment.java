/*
 * Shows the offers in the cart, their total price, and a button that moves on to the order screen.
 * Cart rows are read once in onViewCreated, and configureTotalInfo derives the totals, the offer
 * id array and the currency label from them into fields. The button's click handler later puts
 * those fields into the order arguments, so configureTotalInfo must have run before an order is
 * placed.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.adapters.CartOffersAdapter;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.model.CartOfferObj;
import com.ib.xmlshop.data.repositories.CartRepository;

import java.util.List;

/**
 * Class which shows items in cart
 */
public class CartFragment extends BaseFragment {
    private RecyclerView cartRecyclerView;
    private TextView cartEmptyTextview;
    private TextView cartTotalTextView;
    private Button cartOrderButton;
    private List<CartOfferObj> offers;
    private AnaliticManager analiticManager = new AnaliticManager();
    private int totalCount;
    private Double totalPrice;
    private String currency;
    private String[] orderOfferIdArray;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are looked up in the activity's view hierarchy, not in the fragment's own
        // inflated view.
        cartRecyclerView = getActivity().findViewById(R.id.cartRecyclerView);
        cartEmptyTextview = getActivity().findViewById(R.id.cartEmptyTextView);
        cartTotalTextView = getActivity().findViewById(R.id.cartTotalTextView);
        cartOrderButton = getActivity().findViewById(R.id.cartOrderButton);

        setToolbarTitle("Корзина");
        setToolbarHomeNavigation();
        hideShareToolbarIcon();

        offers = CartRepository.getInCartOffers();

        // An empty cart shows the empty message instead of the list.
        if (offers.size() == 0) {
            cartEmptyTextview.setVisibility(View.VISIBLE);
            cartRecyclerView.setVisibility(View.GONE);
        } else {
            cartEmptyTextview.setVisibility(View.GONE);
            cartRecyclerView.setVisibility(View.VISIBLE);

            cartRecyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            cartRecyclerView.setLayoutManager(manager);

            CartOffersAdapter cartOffersAdapter = new CartOffersAdapter(getActivity(),
                    this, offers);
            cartRecyclerView.setAdapter(cartOffersAdapter);
        }

        // This also runs for an empty cart, leaving an empty id array, zero totals and a blank
        // total line.
        configureTotalInfo();

        cartOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offers != null && offers.size() >= 1) {
                    // An order starts only if every offer meets its minimum quantity; otherwise a
                    // toast asks the user to check the quantities.
                    if (checkMinQuantity()) {
                        Bundle data = new Bundle();
                        // The totals, the currency label and the offer ids computed by
                        // configureTotalInfo are handed to OrderFragment as arguments.
                        data.putDouble("totalPrice", totalPrice);
                        data.putInt("totalCount", totalCount);
                        data.putString("currency", currency);
                        data.putStringArray("orderIds", orderOfferIdArray);
                        OrderFragment orderFragment = new OrderFragment();
                        orderFragment.setArguments(data);
                        // Replacing the container and adding the transaction to the back stack
                        // lets back return to the cart.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                                        R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                                .replace(R.id.mainFragmentContainer, orderFragment)
                                .addToBackStack(null)
                                .commit();
                    } else {
                        Toast.makeText(getActivity(), "Проверьте минимальные количества", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Корзина пуста", Toast.LENGTH_SHORT).show();
                }
            }
        });

        analiticManager.registerViewCart();
    }

    /**
     * Compute cart totals and show the total price
     */
    public void configureTotalInfo() {
        // The id array is rebuilt on each call, with one entry per offer in list order.
        orderOfferIdArray = new String[offers.size()];
        totalCount = 0;
        totalPrice = 0.0;
        int counter = 0;
        for (CartOfferObj offer : offers) {
            orderOfferIdArray[counter] = offer.getOfferId();
            int count = offer.getCount();
            // Each offer adds its cart price times its count. For example, a cartPrice of 150.0
            // with count 3 adds 450.0 to totalPrice and 3 to totalCount.
            Double price = offer.getCartPrice() * count;
            totalCount += count;
            totalPrice += price;
            counter++;
        }
        String totalInfoTextFormat = getResources().getString(R.string.cart_total_info);
        currency = "";
        // The currency label comes from the first offer only: RUR or RUB gives руб., USD gives $,
        // and any other code gives an empty label.
        if (offers.size() > 0 && offers.get(0).getCurrencyId() != null) {
            if ("RUR".equals(offers.get(0).getCurrencyId()) || "RUB".equals(offers.get(0).getCurrencyId())) {
                currency = "руб.";
            } else if ("USD".equals(offers.get(0).getCurrencyId())) {
                currency = "$";
            }
        }
        String totalInfoText = String.format(totalInfoTextFormat, totalPrice, currency);
        // A zero total, as for an empty cart, clears the text instead of showing a formatted zero.
        if (totalPrice == 0.0){
            totalInfoText = "";
        }

        // The host must be MainActivity, because the casts that follow refresh its toolbar and
        // drawer cart indicators.
        cartTotalTextView.setText(totalInfoText);
        ((MainActivity) getActivity()).setToolbarCartIndicatorValue();
        ((MainActivity) getActivity()).setDrawerCartIndicatorValue();
    }


    /**
     * Returns false at the first offer whose count is below its minimum quantity, and a count
     * equal to the minimum passes. For example, minQuantity 5 fails with count 4 and passes with
     * count 5.
     */
    private boolean checkMinQuantity() {
        for (CartOfferObj offer : offers) {
            if (offer.getMinQuantity() > offer.getCount()) {
                return false;
            }
        }
        return true;
    }
}
