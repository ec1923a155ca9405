package com.jalmedor.signature.entity;

/**
 * Answer of Signa/SignaList, read for the signature grids; the same bean as Custom.
 */
public class SignaListBean extends Custom {
}
