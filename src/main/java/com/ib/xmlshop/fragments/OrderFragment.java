/*
 * Shows the checkout form and fills it from the stored shop and buyer records and from the cart
 * total passed in the arguments. The user picks a delivery variant and a payment variant; each
 * delivery pick recomputes deliveryPrice and the total label. The order button validates the form,
 * which also copies the fields into member strings, saves the buyer, and starts SendRequestTask.
 * That task builds the order JSON from those strings, the selections and the cart, and posts it
 * off the main thread. On success the order is written to history, the cart ids are cleared, and
 * the user goes on to history or to online payment.
 */
package com.ib.xmlshop.fragments;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.adapters.DeliveryAdapter;
import com.ib.xmlshop.adapters.PaymentAdapter;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.DeliveryRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.PaymentRepository;
import com.ib.xmlshop.data.model.BuyerInfo;
import com.ib.xmlshop.data.model.CartOfferObj;
import com.ib.xmlshop.data.model.Delivery;
import com.ib.xmlshop.data.model.HistoryOrder;
import com.ib.xmlshop.data.model.HistoryProduct;
import com.ib.xmlshop.data.model.IdOrdered;
import com.ib.xmlshop.data.model.Order;
import com.ib.xmlshop.data.model.OrderRes;
import com.ib.xmlshop.data.model.Payment;
import com.ib.xmlshop.data.model.SelectedParameters;
import com.ib.xmlshop.data.model.Shop;
import com.ib.xmlshop.data.repositories.CartRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

public class OrderFragment extends BaseFragment {

    /**
     * Media type of the order request body posted by sendOrderRequest.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private WebView orderInfoValue;
    private RelativeLayout rlOrderPaymentContainer;
    private TextView tvOrderPaymentValue;
    private RelativeLayout rlOrderDeliveryContainer;
    private TextView tvOrderDeliveryValue;

    private EditText etMetroInput;
    private RelativeLayout rlOrderDeliveryDateContainer;
    /**
     * Package-private so the date listeners can reach them; deliveryDate holds dd.MM.yyyy text or
     * null when no date was picked, and configureJsonOrder sends it only when non-empty.
     */
    TextView tvOrderDeliveryDateValue;
    String deliveryDate;

    private Button orderClearDataButton;
    private EditText orderFirstNameEditText;
    private EditText orderSecondNameEditText;
    private EditText orderLastNameEditText;
    private EditText orderPhoneEditText;
    private EditText orderEmailEditText;
    private EditText orderAddressEditText;
    private EditText orderClosestMetroEditText;
    private EditText orderCommentEditText;
    private TextView orderTotalTextView;
    private Button orderActionButton;

    private RelativeLayout orderProgressContainer;
    private LinearLayout orderInfoContainer;
    private RelativeLayout orderInputDataContainer;

    private AnaliticManager analiticManager = new AnaliticManager();

    /**
     * Defaults for the order JSON; configureJsonOrder overwrites each shop value only when the
     * stored shop has it, and orderNumber can later be replaced by the server's reply message.
     */
    private String orderNumber = "";
    private String shopName = "";
    private String shopUrl = "";
    private String shopPhone = "";
    private String shopEmail = "";
    private String shopDelivery= "";

    /**
     * Filled by checkInputFields from the edit texts; configureJsonOrder and saveOrderToHistory
     * read these copies, so validation must run before the send task.
     */
    private String orderFirstName = "";
    private String orderSecondName = "";
    private String orderLastName = "";
    private String orderPhone = "";
    private String orderEmail = "";
    private String orderAddress = "";
    private String orderClosestMetro = "";
    private String orderComment = "";

    /**
     * Taken from the fragment arguments; totalPrice is the cart sum without delivery.
     */
    private String currency;
    private double totalPrice;

    private Shop shop;

    private List<Delivery> deliveryList;
    private Delivery selectedDelivery;
    /**
     * Delivery cost after configureTotalPriceWithDelivery applies the free-delivery threshold, or
     * null when no price can be computed.
     */
    private Double deliveryPrice;

    private List<Payment> paymentList;
    private Payment selectedPayment;

    private CheckBox orderSubscribeCheckBox;
    /**
     * Written on the background thread by doInBackground and read on the main thread in
     * onPostExecute.
     */
    boolean successSendEmail = false;
    /**
     * Mirrors the metro field shown for metro delivery variants; null or empty means no metro is
     * sent.
     */
    private String metroInfo;
    private ScrollView myScroll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        orderInfoValue = getActivity().findViewById(R.id.orderInfoValue);
        rlOrderPaymentContainer = view.findViewById(R.id.rl_order_payment_container);
        tvOrderPaymentValue = view.findViewById(R.id.tv_order_payment_value);

        rlOrderDeliveryContainer = getActivity().findViewById(R.id.rl_order_delivery_container);
        tvOrderDeliveryValue = getActivity().findViewById(R.id.tv_order_delivery_value);
        etMetroInput = view.findViewById(R.id.et_order_delivery_metro);

        rlOrderDeliveryDateContainer = view.findViewById(R.id.rl_order_delivery_date_container);
        tvOrderDeliveryDateValue = view.findViewById(R.id.tv_order_delivery_date_value);

        orderClearDataButton = getActivity().findViewById(R.id.orderClearDataButton);

        orderFirstNameEditText = getActivity().findViewById(R.id.orderFirstNameEditText);
        orderSecondNameEditText = getActivity().findViewById(R.id.orderSecondNameEditText);
        orderLastNameEditText = getActivity().findViewById(R.id.orderLastNameEditText);
        orderPhoneEditText = getActivity().findViewById(R.id.orderPhoneEditText);
        orderEmailEditText = getActivity().findViewById(R.id.orderEmailEditText);
        orderAddressEditText = getActivity().findViewById(R.id.orderAddressEditText);
        orderClosestMetroEditText = view.findViewById(R.id.et_order_closest_metro);
        orderCommentEditText = getActivity().findViewById(R.id.orderCommentEditText);
        orderTotalTextView = getActivity().findViewById(R.id.orderTotalTextView);
        orderActionButton = getActivity().findViewById(R.id.orderActionButton);

        orderProgressContainer = getActivity().findViewById(R.id.orderProgressContainer);
        orderInfoContainer = getActivity().findViewById(R.id.orderInfoContainer);
        orderInputDataContainer = getActivity().findViewById(R.id.orderInputDataContainer);
        orderSubscribeCheckBox = getActivity().findViewById(R.id.orderSubscribeCheckBox);


        setToolbarBackNavigation();
        hideShareToolbarIcon();

        shop = CommonDataRepository.getShopFromDataBase();

        // The shop's delivery text is treated as HTML and wrapped in a minimal page; with no shop
        // or no text the web view is hidden.
        if(shop != null && shop.getDelivery() != null) {
            orderInfoValue.getSettings().setDefaultTextEncodingName("utf-8");
            orderInfoValue.loadDataWithBaseURL(null, "<html><body>" + shop.getDelivery() +"</body></html>", "text/html", "utf-8", null);
        }
        else
            orderInfoValue.setVisibility(View.GONE);

        final BuyerInfo buyerInfo = CommonDataRepository.getBuyerInfoFromDatabase();
        // Prefills only the six contact fields from the last saved buyer; comment and metro are
        // not restored.
        if(buyerInfo != null){
            orderFirstNameEditText.setText(buyerInfo.getFirstName());
            orderSecondNameEditText.setText(buyerInfo.getSecondName());
            orderLastNameEditText.setText(buyerInfo.getLastName());
            orderPhoneEditText.setText(buyerInfo.getPhone());
            orderEmailEditText.setText(buyerInfo.getEmail());
            orderAddressEditText.setText(buyerInfo.getAddress());
        }

        // Arguments are optional; without them totalPrice stays 0, which
        // configureTotalPriceWithDelivery shows as an empty label.
        Bundle bundle = getArguments();
        if (bundle != null) {
            totalPrice = bundle.getDouble("totalPrice");
            bundle.getInt("totalCount");
            currency = bundle.getString("currency");

            // Initial total without delivery; initDelivery rewrites this label through
            // configureTotalPriceWithDelivery when any variant exists.
            String totalInfo = String.format(getResources().getString(R.string.cart_total_info),
                    totalPrice, currency);
            orderTotalTextView.setText(totalInfo);
        }

        // Clears only the form fields; the saved buyer record stays as it is until the next
        // successful order saves new values.
        orderClearDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderFirstNameEditText.getText().clear();
                orderSecondNameEditText.getText().clear();
                orderLastNameEditText.getText().clear();
                orderPhoneEditText.getText().clear();
                orderEmailEditText.getText().clear();
                orderAddressEditText.getText().clear();
                orderCommentEditText.getText().clear();
            }
        });

        orderActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInputFields()) {
                    // The stored buyer's id is copied so the save is tied to that record.
                    BuyerInfo newInfo = new BuyerInfo();
                    if (buyerInfo != null)
                        newInfo.setId(buyerInfo.getId());
                    newInfo.setFirstName(orderFirstNameEditText.getText().toString());
                    newInfo.setSecondName(orderSecondNameEditText.getText().toString());
                    newInfo.setLastName(orderLastNameEditText.getText().toString());
                    newInfo.setPhone(orderPhoneEditText.getText().toString());
                    newInfo.setEmail(orderEmailEditText.getText().toString());
                    newInfo.setAddress(orderAddressEditText.getText().toString());
                    newInfo.save();

                    // The task reads the member strings that checkInputFields has just filled.
                    SendRequestTask sendRequestTask = new SendRequestTask();
                    sendRequestTask.execute();
                } else
                    Toast.makeText(getActivity(), "Заполните поля", Toast.LENGTH_SHORT).show();
            }
        });


        // Only onTextChanged does work, copying the metro field into metroInfo on every edit.
        etMetroInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                metroInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Subscription is on by default; configureJsonOrder reads the box state when the order is
        // sent.
        orderSubscribeCheckBox.setChecked(true);
        initDelivery();
        initDeliveryDate();
        initPayment();

        analiticManager.registerViewOrder();


        myScroll = view.findViewById(R.id.orderScrollView);

        myScroll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Timber.v("dbg - " + Integer.toString(left) + " - " + Integer.toString(top) + " - " + Integer.toString(right) + " - " + Integer.toString(bottom) + " - " + Integer.toString(oldLeft) + " - " + Integer.toString(oldTop) + " - " + Integer.toString(oldRight) + " - " + Integer.toString(oldBottom));

                // keyboard shown: scroll down to keep the inputs visible
                if (bottom < oldBottom) {
                    // ScrollView clamps the 3000 px offset to its scroll range, so shorter content
                    // just scrolls to its end.
                    myScroll.scrollTo(0, 3000);
                }
            }
        });
    }

    /**
     * Requires a non-empty phone and an email that, after trimming, contains both '@' and '.'
     * anywhere: 'a@b' fails while 'a.b@c' passes. The emptiness test runs before trimming, so
     * all-space input reaches the '@' test and fails there. Only on success are all fields copied
     * into the member strings; an early return leaves the later copies from a previous run.
     */
    private boolean checkInputFields() {
        if (orderPhoneEditText == null || orderPhoneEditText.getText() == null
                || TextUtils.isEmpty(orderPhoneEditText.getText().toString()))
            return false;
        orderPhone = orderPhoneEditText.getText().toString();

        if (orderEmailEditText == null || orderEmailEditText.getText() == null
                || TextUtils.isEmpty(orderEmailEditText.getText().toString()))
            return false;
        orderEmail = orderEmailEditText.getText().toString();
        orderEmail = orderEmail.trim();
        if(!orderEmail.contains("@"))
            return false;
        if(!orderEmail.contains("."))
            return false;

        orderFirstName = orderFirstNameEditText.getText().toString();
        orderSecondName = orderSecondNameEditText.getText().toString();
        orderLastName = orderLastNameEditText.getText().toString();
        orderAddress = orderAddressEditText.getText().toString();
        orderClosestMetro = orderClosestMetroEditText.getText().toString();
        orderComment = orderCommentEditText.getText().toString();

        return true;
    }

    private double countTotalCartPrice() {
        List<CartOfferObj> cartOfferObjs = CartRepository.getInCartOffers();
        Double totalPrice = 0.0d;
        for (CartOfferObj offer : cartOfferObjs) {
            int currentOfferCount = offer.getCount();
            Double currentOfferPrice = offer.getPrice() * currentOfferCount;
            totalPrice = totalPrice + currentOfferPrice;
        }
        return totalPrice;
    }

    private String formatTotalCartPriceWithCurrency() {
        Double totalPrice = 0.0d;

        String totalPriceCurrencyId = null;
        List<CartOfferObj> cartOfferObjs = CartRepository.getInCartOffers();
        for (CartOfferObj offer : cartOfferObjs) {
            int currentOfferCount = offer.getCount();
            Double currentOfferPrice = offer.getCartPrice() * currentOfferCount;
            totalPrice = totalPrice + currentOfferPrice;

            if (totalPriceCurrencyId == null)
                totalPriceCurrencyId = offer.getCurrencyId();
        }

        if (null == totalPriceCurrencyId)
            return String.valueOf(totalPrice);

        if ("USD".equals(totalPriceCurrencyId))
            return "$" + totalPrice;
        else if ("RUB".equals(totalPriceCurrencyId)
                || "RUR".equals(totalPriceCurrencyId)) {
            return totalPrice + " " + Html.fromHtml(" &#x20bd");
        }

        return String.valueOf(totalPrice);
    }

    /**
     * Selects the first delivery variant by default and sets the metro field and total for it;
     * tapping the row opens a list dialog that repeats the same steps for the picked variant. With
     * no variants the row is hidden and selectedDelivery stays null, so configureJsonOrder falls
     * back to the shop's delivery text.
     */
    void initDelivery(){
        deliveryList = DeliveryRepository.getAllDeliveryVariants();
        if(deliveryList.isEmpty()){
            rlOrderDeliveryContainer.setVisibility(View.GONE);
        }
        else{
            rlOrderDeliveryContainer.setVisibility(View.VISIBLE);
            selectedDelivery = deliveryList.get(0);
            tvOrderDeliveryValue.setText(selectedDelivery.getDeliveryName());

            // A variant whose name contains the word метро asks for the nearest station.
            if(deliveryList.get(0).getDeliveryName().contains("метро")) {
                showMetroInput();
            }
            else {
                hideMetroInput();
                // hideMetroInput's setText fires the watcher, which leaves an empty string in
                // metroInfo; it is then reset to null.
                metroInfo = null;
            }

            configureTotalPriceWithDelivery();

            rlOrderDeliveryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Выберите тип доставки");
                    builder.setAdapter(new DeliveryAdapter(getActivity(), deliveryList), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedDelivery = deliveryList.get(which);
                            tvOrderDeliveryValue.setText(selectedDelivery.getDeliveryName());

                            if(selectedDelivery.getDeliveryName().contains("метро")) {
                                showMetroInput();
                            }
                            else {
                                hideMetroInput();
                                metroInfo = null;
                            }

                            configureTotalPriceWithDelivery();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    void initDeliveryDate(){
        // the delivery date selector is hidden in every case
        deliveryList = DeliveryRepository.getAllDeliveryVariants();
        if(deliveryList.isEmpty())
            rlOrderDeliveryDateContainer.setVisibility(View.GONE);
        else
            rlOrderDeliveryDateContainer.setVisibility(View.GONE);
    }

    /**
     * Selects the first payment variant by default; the chosen variant's isOnlinePayment later
     * decides whether the user goes to payment or to history. With no variants the row is hidden
     * and the order is sent without a payment name.
     */
    void initPayment(){
        paymentList = PaymentRepository.getAllPaymentVariants();
        if(paymentList.isEmpty()){
            rlOrderPaymentContainer.setVisibility(View.GONE);
        }
        else{
            rlOrderPaymentContainer.setVisibility(View.VISIBLE);
            selectedPayment = paymentList.get(0);
            tvOrderPaymentValue.setText(selectedPayment.getPaymentName());

            rlOrderPaymentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Выберите тип оплаты");
                    builder.setAdapter(new PaymentAdapter(getContext(), paymentList), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedPayment = paymentList.get(which);
                            tvOrderPaymentValue.setText(selectedPayment.getPaymentName());
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    private String formatOfferPriceWithCurrency(CartOfferObj offer) {
        if ("USD".equals(offer.getCurrencyId()))
            return "$" + offer.getCartPrice();
        else if ("RUB".equals(offer.getCurrencyId())
                || "RUR".equals(offer.getCurrencyId())) {
            return offer.getCartPrice() + " " + Html.fromHtml(" &#x20bd");
        }
        return String.valueOf(offer.getCartPrice());
    }

    private String configureJsonOrder() {
        // The order number is the last six digits of the current time in milliseconds, e.g. a
        // value ending in 0123456 gives 123456.
        orderNumber = String.valueOf((new Date()).getTime());
        if (orderNumber.length() > 6)
            orderNumber = orderNumber.substring(orderNumber.length() - 6);

        Shop shopFromRepository = CommonDataRepository.getShopFromDataBase();
        if(null != shopFromRepository && shopFromRepository.getName() != null)
            shopName = shopFromRepository.getName();
        if(null != shopFromRepository && shopFromRepository.getUrl() != null)
            shopUrl = shopFromRepository.getUrl();
        if(null != shopFromRepository && shopFromRepository.getEmail() != null)
            shopEmail = shopFromRepository.getEmail();
        if(null != shopFromRepository && shopFromRepository.getPhone() != null)
            shopPhone = shopFromRepository.getPhone();
        if(null != shopFromRepository && shopFromRepository.getDelivery() != null)
            shopDelivery = shopFromRepository.getDelivery();

        List<CartOfferObj> cartOfferObjs = CartRepository.getInCartOffers();

        Order order = new Order();

        order.setOrderNumber(orderNumber);
        order.setAdminEmail(shopEmail);
        order.setShopName(shopName);
        order.setShopPhone(shopPhone);
        // Without a selected variant the shop's delivery text is sent as the delivery name and no
        // price is set.
        if(null != selectedDelivery) {
            order.setDelivery(selectedDelivery.getDeliveryName());
            order.setDeliveryPrice(selectedDelivery.getDeliveryPrice());
        }
        else
            order.setDelivery(shopDelivery);

        if(null != selectedPayment)
            order.setPayment(selectedPayment.getPaymentName());

        if(!TextUtils.isEmpty(deliveryDate))
            order.setDeliveryDate(deliveryDate);

        // The computed price overrides the raw variant price set above: with price 300, free from
        // 5000 and a cart of 6000, "300" is replaced by "0.0".
        if(null != deliveryPrice)
            order.setDeliveryPrice(String.valueOf(deliveryPrice));

        // store closest metro for delivery
        // берем только если задано
        if(!TextUtils.isEmpty(metroInfo)) {
            order.setDeliveryMetro(metroInfo);
        }


        order.setFirstName(orderFirstName);
        order.setSecondName(orderSecondName);
        order.setLastName(orderLastName);
        order.setPhone(orderPhone);
        order.setEmail(orderEmail);
        order.setAddress(orderAddress);
        order.setNearestMetro(orderClosestMetro);
        order.setComment(orderComment);
        // The cart offers go into the payload as they are stored, alongside the buyer's copied
        // fields.
        order.setSubscribeMailDelivery(orderSubscribeCheckBox.isChecked());
        order.setOfferList(cartOfferObjs);

        Gson gson = new Gson();
        return gson.toJson(order);
    }

    /**
     * Marks each offer id passed as orderIds in the arguments as ordered, reusing the IdOrdered
     * record that OfferRepository finds so an id gets no second record; without arguments nothing
     * is recorded.
     */
    private void addOffersToOrdered() {
        if (getArguments() == null)
            return;

        String[] orderIds = getArguments().getStringArray("orderIds");
        for (String offerId : orderIds) {
            IdOrdered idObj = OfferRepository.getOrderedByOfferId(offerId);
            if (idObj == null)
                idObj = new IdOrdered();
            idObj.setOfferId(offerId);
            idObj.save();
        }
    }

    /**
     * Posts the JSON synchronously, so it has to run off the main thread, as SendRequestTask does.
     * Returns false when the order URL resource is empty, when the call throws IOException, when
     * the reply body cannot be read or parsed, or on a non-2xx status. On success a non-empty
     * message in the reply becomes the order number that is shown to the user and saved to
     * history.
     */
    private boolean sendOrderRequest(String jsonOrder) {
        final String serviceOrderUrl = getString(R.string.order_url);

        if (TextUtils.isEmpty(serviceOrderUrl))
            return false;

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();

        RequestBody body = RequestBody.create(JSON, jsonOrder);
        Request request = new Request.Builder()
                .url(serviceOrderUrl)
                .post(body)
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            Timber.e("IOException: %s", e.getMessage());
        }

        if(response != null) {
            final boolean isSuccessful = response.isSuccessful();
            if (isSuccessful) {
                try {
                    final String answerString = response.body().string();
                    Gson gson = new Gson();
                    OrderRes answer = gson.fromJson(answerString, OrderRes.class);
                    if (answer != null && !TextUtils.isEmpty(answer.message)){
                        orderNumber = answer.message;
                    }
                }
                catch (Exception e){
                    Timber.e("OrderFragment - sendOrderRequest - Exception " + e.getMessage());
                    return false;
                }
            }
            // Releases the connection; on the success path the body has already been read into a
            // string.
            response.close();
            return isSuccessful;
        }
        else
            return false;
    }

    /**
     * Computes deliveryPrice from the selected variant and rewrites the total label. No variant,
     * an empty price, or a free-from value that is not digits only gives null; an empty free-from
     * passes isDigitsOnly and charges the full price. Example: price 300, free from 5000 and a
     * cart of 2000 gives 300 and the with-delivery text; a cart of 6000 gives 0 and the
     * free-delivery text; free from 4999.5 gives null and the plain total.
     */
    private void configureTotalPriceWithDelivery() {
        if (selectedDelivery == null
                || TextUtils.isEmpty(selectedDelivery.getDeliveryPrice())
                || !TextUtils.isDigitsOnly(selectedDelivery.getDeliveryFree())) {
            deliveryPrice = null;
        } else {
            Double currentDeliveryPrice = Double.valueOf(selectedDelivery.getDeliveryPrice());
            if (TextUtils.isEmpty(selectedDelivery.getDeliveryFree()))
                deliveryPrice = currentDeliveryPrice;
            else {
                Double deliveryFreeFrom = Double.valueOf(selectedDelivery.getDeliveryFree());
                if (totalPrice >= deliveryFreeFrom)
                    deliveryPrice = 0.0d;
                else
                    deliveryPrice = currentDeliveryPrice;
            }

        }

        String totalInfo;
        // A zero cart total leaves the label empty, whatever the delivery.
        if (totalPrice == 0)
            totalInfo = "";
        else if (deliveryPrice == null)
            totalInfo = String.format(getResources().getString(R.string.cart_total_info),
                    totalPrice, currency);
        else if (deliveryPrice > 0)
            totalInfo = String.format(getResources().getString(R.string.cart_total_info_with_delivery_price),
                    totalPrice, selectedDelivery.getDeliveryPrice(), currency);
        else
            totalInfo = String.format(getResources().getString(R.string.cart_total_info_free_delivery),
                    totalPrice, currency);

        orderTotalTextView.setText(totalInfo);
    }

    /**
     * Stores the order locally. Each cart offer becomes a HistoryProduct with its parameters
     * parsed from the offer's stored JSON, and the list is saved as JSON text. The amount, the
     * delivery price when known, the date, the order number and the contact data go into one
     * HistoryOrder record; the amount excludes delivery.
     */
    private void saveOrderToHistory() {
        List<CartOfferObj> orderedProductList = CartRepository.getInCartOffers();

        List<HistoryProduct> historyProductList = new ArrayList<>();
        for (CartOfferObj cartOfferObj : orderedProductList) {
            SelectedParameters selectedParams = new GsonBuilder().create()
                    .fromJson(cartOfferObj.getParams(), SelectedParameters.class);
            HistoryProduct hp = new HistoryProduct(cartOfferObj.getOfferId(), cartOfferObj.getName(),
                    cartOfferObj.getNameWithParams(), cartOfferObj.getCount(),
                    cartOfferObj.getCartPrice().doubleValue(), selectedParams);
            historyProductList.add(hp);
        }
        Gson gson = new Gson();
        String historyProductListJson = gson.toJson(historyProductList);

        HistoryOrder hOrder = new HistoryOrder();
        hOrder.setTotalAmount(totalPrice);
        if (deliveryPrice != null)
            hOrder.setDeliveryPrice(deliveryPrice);
        hOrder.setOrderDate(new Date());
        hOrder.setProductListJson(historyProductListJson);

        hOrder.setOrderNumber(orderNumber);
        hOrder.setDeliveryAddress(orderAddress);
        hOrder.setOrderEmail(orderEmail);
        hOrder.setOrderPhone(orderPhone);
        hOrder.save();
    }

    /**
     * Отображает поле ввода для ближайшей станции метро
     */
    private void showMetroInput() {
        // Focus moves to the field so the station can be typed right after picking a metro
        // variant.
        etMetroInput.setVisibility(View.VISIBLE);
        etMetroInput.requestFocus();
    }

    /**
     * Скрывает поле ввода для ближайшей станции метро
     */
    private void hideMetroInput() {
        etMetroInput.setVisibility(View.GONE);
        etMetroInput.setText("");
    }

    /**
     * Runs one send cycle: onPreExecute swaps the form for the progress view, doInBackground
     * builds and posts the JSON off the main thread, and onPostExecute restores the form and acts
     * on successSendEmail.
     */
    class SendRequestTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reset so a result from an earlier run is not reused.
            successSendEmail = false;
            orderInfoContainer.setVisibility(View.GONE);
            orderInputDataContainer.setVisibility(View.GONE);
            orderProgressContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String jsonOrderForRequest = configureJsonOrder();
            successSendEmail = sendOrderRequest(jsonOrderForRequest);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            orderProgressContainer.setVisibility(View.GONE);
            orderInfoContainer.setVisibility(View.VISIBLE);
            orderInputDataContainer.setVisibility(View.VISIBLE);

            if (successSendEmail) {
                // History is built from the cart offers before the cart ids are truncated and the
                // ordered offers are recorded.
                saveOrderToHistory();
                OfferRepository.truncateCartIds();
                addOffersToOrdered();
                // The order is kept even when the user has left the form: there is nothing to show.
                if (!isAdded())
                    return;

                String message = String.format(getResources().getString(R.string.email_send_success_long),
                        orderNumber);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                BaseFragment fragment;
                // Without online payment the user goes to the history tab, and the cart indicators
                // are refreshed after the cart was cleared.
                if(selectedPayment==null || !selectedPayment.isOnlinePayment()){
                    fragment = new HistoryFragment();
                    Bundle args = new Bundle();
                    args.putString("tabName", "history");
                    fragment.setArguments(args);

                    ((MainActivity) getActivity()).setToolbarCartIndicatorValue();
                    ((MainActivity) getActivity()).setDrawerCartIndicatorValue();

                    FragmentManager fm = getActivity().getSupportFragmentManager();

                    // popBackStack is asynchronous, so the entry count stays fixed during the loop
                    // and one pop is queued per entry, emptying the stack before the replace below
                    // runs.
                    for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                        fm.popBackStack();
                    }
                }
                else{
                    // Online payment charges the items plus the computed delivery, e.g. 2000 + 300
                    // = 2300; a null delivery price adds nothing.
                    double toPayPrice=totalPrice;
                    if(deliveryPrice!=null) {
                        toPayPrice = toPayPrice + deliveryPrice;
                    }
                    fragment = PaymentFragment.newInstance(toPayPrice, orderNumber, orderEmail, orderPhone);
                }
                // Both branches replace the main container and add the transaction to the back
                // stack.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.mainFragmentContainer, fragment).addToBackStack(null)
                        .commit();
            } else if (isAdded()) {
                Toast.makeText(getActivity(), R.string.email_send_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
