package com.jalmedor.signature.entity;

/**
 * Answer of Message/AddMessage and Order/Amendment.
 */
public class BackMessageBean extends CodeResult {
}
