/*
 * Callback contract for a lost connection and an untyped purchases list.
 */
package app.billing3;

import java.util.List;

public interface PurchaseEventListener {
    void onConnectionLost();

    void onPurchasesUpdated(List purchases);
}
