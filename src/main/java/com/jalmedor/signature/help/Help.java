/*
 * Four public string constants, each holding its own name as value.
 */
package com.jalmedor.signature.help;

public class Help {

    public static final String lineOne = "lineOne";
    public static final String lineTwo = "lineTwo";
    public static final String lineThree = "lineThree";
    public static final String lineFour = "lineFour";

}
