/*
 * Holds only a message string, in a public field.
 */
package com.ib.xmlshop.data.model;

public class OrderRes {
    public String message;
}
