package com.quadania.update;

/**
 * One pick & drop order in the list: its id, item and invoice number.
 */
public class Bean {

    private int orderId;
    private String item;
    private String invoice;

    public Bean(int orderId, String item, String invoice) {
        this.orderId = orderId;
        this.item = item;
        this.invoice = invoice;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getItem() {
        return item;
    }

    public String getInvoice() {
        return invoice;
    }
}
