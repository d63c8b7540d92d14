/*
 * Bundles six values about one product, all set once by the constructor and read back through
 * getters: an offer id, a plain title, a title with parameters, a count, an amount and the
 * selected parameters. There are no setters, so only code in the same package can change the
 * fields after construction.
 */
package com.ib.xmlshop.data.model;

public class HistoryProduct {

    String offerId;
    String title;
    String titleWithParams;
    int count;
    double amount;
    SelectedParameters selectedParameters;

    public HistoryProduct(String offerId, String title, String titleWithParams, int count, double amount, SelectedParameters selectedParameters) {
        this.offerId = offerId;
        this.title = title;
        this.titleWithParams = titleWithParams;
        this.count = count;
        this.amount = amount;
        this.selectedParameters = selectedParameters;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleWithParams() {
        return titleWithParams;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public SelectedParameters getSelectedParameters() {
        return selectedParameters;
    }
}
