package com.jalvidor.base.common.entity;

/**
 * The result of a product exchange, as a message to show.
 */
public class ExchangeResult {
    public String msg;
}
