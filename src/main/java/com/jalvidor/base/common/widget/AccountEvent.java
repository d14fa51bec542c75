package com.jalvidor.base.common.widget;

/**
 * An account event sent to ContactDataListener.onAccountEvent; on it LoginProtocol logs out.
 */
public class AccountEvent {
}
