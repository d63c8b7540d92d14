/*
 * Static helpers over the Payment table through DBFlow. One call deletes every stored row, and the
 * other reads all rows back as a list.
 */
package com.ib.xmlshop.data;

import com.ib.xmlshop.data.model.Payment;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class PaymentRepository {

    public static void truncatePayments() {
        Delete.table(Payment.class);
    }

    public static List<Payment> getAllPaymentVariants() {
        return new Select().from(Payment.class).queryList();
    }
}
