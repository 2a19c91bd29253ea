/*
 * Callback an activity implements to receive integer trade network status codes.
 */
package com.garbenix.weijumei.broadcast;

/**
 * 网络消息接收者
 */
public interface TradeNetMessageReceiver {

    void receiveTradeNetMessage(int newTradeNetStatus);
}
