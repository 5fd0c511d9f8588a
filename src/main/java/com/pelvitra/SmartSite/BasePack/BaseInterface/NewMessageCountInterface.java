/*
 * Callback for new messages, carrying two counts and the message object.
 */
package com.pelvitra.SmartSite.BasePack.BaseInterface;

public interface NewMessageCountInterface {
    void onNewMessage(int count,int actualCount,Object message);
}
