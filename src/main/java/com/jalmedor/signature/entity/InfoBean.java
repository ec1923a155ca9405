package com.jalmedor.signature.entity;

/**
 * Answer of Register/UserRegister.
 */
public class InfoBean extends CodeResult {
}
