/*
 * Callbacks for network loss and recovery and for each trade connection phase: connecting,
 * connected, failed, interrupted and timed out.
 */
package com.garbenix.weijumei.broadcast;

public interface TradeNetStateListener {

    public void onNetworkDisabled();

    public void onNetworkResumed();

    public void onTradeConnecting();

    public void onTradeConnected();

    public void onTradeConnectFailed();

    public void onTradeInterrupted();

    public void onTradeConnectTimeout();
}
