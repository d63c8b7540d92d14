/*
 * Shows the shop's stored details (name, phone, site, email, delivery and address text) together
 * with a fixed version line and a tech link. The layout is inflated in onCreateView and filled in
 * onViewCreated from the shop record read from the database. Each field is set only when its value
 * is not null, so missing values keep whatever the layout shows.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.model.Shop;

public class AboutShopFragment extends BaseFragment {
    private Shop shop;
    private TextView shopName;
    private TextView shopPhone;
    private TextView shopUrl;
    private TextView shopEmail;
    private TextView shopDelivery;
    private TextView shopAddress;
    private TextView shopTechVersion;
    private TextView shopTechUrl;
    private TextView shopTechInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shopName = view.findViewById(R.id.aboutShopName);
        shopPhone = view.findViewById(R.id.aboutShopPhone);
        shopUrl = view.findViewById(R.id.aboutShopUrl);
        shopEmail = view.findViewById(R.id.aboutShopEmail);
        shopDelivery = view.findViewById(R.id.aboutShopDeliveryText);
        shopAddress = view.findViewById(R.id.aboutShopAddressText);
        // The two tech views are looked up in the activity's view hierarchy rather than in this
        // fragment's view, so they must exist there when this runs.
        shopTechVersion = getActivity().findViewById(R.id.aboutShopTechVersion);
        shopTechUrl = getActivity().findViewById(R.id.aboutShopTechUrl);

        hideShareToolbarIcon();

        shopTechVersion.setText("Версия 3.9.7");
        shopTechUrl.setClickable(true);
        shopTechUrl.setMovementMethod(LinkMovementMethod.getInstance());
        // The string resource is parsed as HTML, and LinkMovementMethod makes its links respond to
        // taps.
        shopTechUrl.setText(Html.fromHtml(getString(R.string.about_shop_tech_url)));

        shop = CommonDataRepository.getShopFromDataBase();

        // Without a stored shop, only the version and the tech link are filled in.
        if (shop == null) return;

        if (shop.getName() != null) shopName.setText(shop.getName());
        if (shop.getPhone() != null) shopPhone.setText(shop.getPhone());

        if (shop.getUrl() != null) {
            shopUrl.setClickable(true);
            shopUrl.setMovementMethod(LinkMovementMethod.getInstance());
            // The URL is wrapped in an anchor so that Html.fromHtml produces a link span, which
            // the movement method makes tappable.
            String text = "<a href='" + shop.getUrl() + "'>" + shop.getUrl() + "</a>";
            shopUrl.setText(Html.fromHtml(text));
        }

        if (shop.getEmail() != null) shopEmail.setText(shop.getEmail());
        // Delivery and info text are stored as HTML and shown with their markup rendered.
        if (shop.getDelivery() != null)
            shopDelivery.setText(Html.fromHtml(shop.getDelivery()));
        if (shop.getInfo() != null)
            shopAddress.setText(Html.fromHtml(shop.getInfo()));

    }
}
