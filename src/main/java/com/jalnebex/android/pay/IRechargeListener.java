package com.jalnebex.android.pay;

/**
 * Receives the one answer to a recharge call: action 1 for the list, 2 for pay, 3 for consume.
 */
public interface IRechargeListener {
    /**
     * Data is a list of JSON strings, a purchase JSON or null, or a Boolean.
     */
    void onListeningRecharge(int action, Object data);
}
