package com.alrarix.models;

/**
 * The "response" object of a confirmed purchase, read by BuyConfirmParser. Its callers only need
 * to know that the purchase went through, so it holds no fields of the response.
 */
public class BuyConfirm {
}
