/*
 * Carries three public strings, read and set directly without accessors.
 */
package com.jalmedor.signature.entity;

public class AliPayBean {

    public String info;
    public String type;
    public String message;

}
