/*
 * Wraps one Play Billing client per manager for buying consumable in-app products. Each request is
 * packaged as a Runnable and passed to startServiceConnectionIfNeeded, which runs it at once when
 * connected or after a successful connection. Purchases arrive in onPurchasesUpdated, either from
 * the launched billing flow or from queryAndHandlePurchase; purchased items are consumed and the
 * result goes to the ItemConsumedListener, which startPurchaseFlow or setItemConsumedListener must
 * set first. Clients are tracked in a static set, so constructing a new manager ends every
 * connection made by earlier ones.
 */
package com.zenrovia.partybanners.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenrovia.partybanners.activities.BaseActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class BillingManager implements PurchasesUpdatedListener {
  private static final String TAG = "BillingManager";

  /**
   * Called with a null purchase when the flow ended without one (cancel, error, or OK with no
   * list), and with the purchase after consumption, where billingResult is the consume result.
   */
  public interface ItemConsumedListener {
    void onItemConsume(Purchase purchase, BillingResult billingResult);
  }

  private final BaseActivity baseActivity;
  private BillingClient mBillingClient;

  private ItemConsumedListener itemConsumedListener;

  //billing clients still open; all of them are ended when a new manager is created
  private static Set<BillingClient> billingClients = new HashSet<>();

  public BillingManager(BaseActivity baseActivity) {
    //end all billing clients created before
    for (BillingClient client : billingClients) {
      client.endConnection();
    }
    billingClients.clear();

    this.baseActivity = baseActivity;

    // Pending purchases are allowed, so they can reach handleConsumablePurchase, which reports
    // them but does not consume them.
    mBillingClient = BillingClient.newBuilder(baseActivity).setListener(this).enablePendingPurchases().build();

    //add to the list of billing clients
    billingClients.add(mBillingClient);
  }

  //hashmap holding the available skuId for each type
  private static final HashMap<String, List<String>> SKUS = new HashMap<>();

  static {
    //in apps sku Ids
    SKUS.put(BillingClient.SkuType.INAPP, Arrays.asList("test123"));
  }

  /**
   * When already connected, the request runs synchronously on the caller's thread; otherwise it
   * runs in the setup callback after an OK response. On a failed setup the request is dropped
   * after a toast. A disconnect only logs; isReady is then false, so the next call reconnects.
   */
  private void startServiceConnectionIfNeeded(final Runnable executeOnSuccess) {
    if (mBillingClient.isReady()) {
      if (executeOnSuccess != null) {
        executeOnSuccess.run();
      }
    } else {
      mBillingClient.startConnection(new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          int responseCode = billingResult.getResponseCode();
          if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (executeOnSuccess != null) {
              executeOnSuccess.run();
            }
          } else {
            baseActivity.toast("Oh something went wrong!");
            Log.w(TAG, "onBillingSetupFinished() error code: " + billingResult.getDebugMessage());
          }
        }

        @Override
        public void onBillingServiceDisconnected() {
          Log.w(TAG, "onBillingServiceDisconnected()");
        }
      });
    }
  }


  /**
   * The listener fires only when the query succeeds with at least one result; on an error or an
   * empty list the caller gets no callback at all.
   */
  public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
    // Creating a runnable from the request so it can run once the service is connected
    Runnable queryRequest = new Runnable() {
      @Override
      public void run() {
        // Query the sku details async
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
          @Override
          public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
              return;
            }
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
              return;
            }
            listener.onSkuDetailsResponse(billingResult, skuDetailsList);
          }
        });
      }
    };

    startServiceConnectionIfNeeded(queryRequest);
  }


  /**
   * Only INAPP has an entry, so any other type yields null.
   */
  public List<String> getSkus(String type) {
    return SKUS.get(type);
  }

  /**
   * The listener is stored before connecting so that onPurchasesUpdated, which runs after the
   * flow, can reach it.
   */
  public void startPurchaseFlow(final SkuDetails skuDetails, ItemConsumedListener itemConsumedListener) {
    this.itemConsumedListener = itemConsumedListener;
    Runnable purchaseFlowRequest = new Runnable() {
      @Override
      public void run() {
        // A null skuDetails ends the request silently, with no listener call.
        if (skuDetails == null) {
          return;
        }
        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult responseCode = mBillingClient.launchBillingFlow(baseActivity, billingFlowParams);
        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
          Log.w(TAG, "ERROR in launchBillingFlow " + responseCode.getDebugMessage());
        }
      }
    };

    startServiceConnectionIfNeeded(purchaseFlowRequest);
  }

  public void destroy() {
    mBillingClient.endConnection();
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    // OK with a null list is reported on the UI thread as a null purchase, while the cancel and
    // error branches call the listener on the calling thread.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      if (purchases == null) {
        baseActivity.runOnUiThread(() -> itemConsumedListener.onItemConsume(null, billingResult));
      } else {
        for (Purchase purchase : purchases) {
          handleConsumablePurchase(purchase);
        }
      }
    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
      baseActivity.toast("Your purchase has been cancelled");
      itemConsumedListener.onItemConsume(null, billingResult);
    } else {
      baseActivity.toast("Oh something went wrong! Please try again");
      itemConsumedListener.onItemConsume(null, billingResult);
    }
  }

  public void queryAndHandlePurchase() {
    // "inapp" is the same value as BillingClient.SkuType.INAPP. An empty result returns early, so
    // nothing is reported when nothing is owned; owned purchases otherwise take the same consume
    // path as new ones.
    startServiceConnectionIfNeeded(() ->
      mBillingClient.queryPurchasesAsync("inapp", (billingResult, list) -> {
        if (list.isEmpty()) return;
        onPurchasesUpdated(billingResult, list);
      }));
  }

  /**
   * Acknowledges a purchased item that is not yet acknowledged; pending and already acknowledged
   * items are left alone, and only a failed acknowledgement is surfaced, as a toast.
   */
  void handlePurchase(Purchase purchase) {
    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
      if (!purchase.isAcknowledged()) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
          @Override
          public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
              baseActivity.toast("Purchase acknowledgement failed");
            }
          }
        });
      }
    }
  }

  /**
   * Pending purchases only get a toast; this method does not report them to the listener, now or
   * later.
   */
  void handleConsumablePurchase(Purchase purchase) {
    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
      baseActivity.toast("Your purchase is pending");
      return;
    }

    // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

    // The field is read when consumption finishes, so whichever listener is current then gets
    // called; exceptions it throws are printed and do not reach the billing library.
    ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
      try {
        if (itemConsumedListener != null) {
          itemConsumedListener.onItemConsume(purchase, billingResult);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    };

    mBillingClient.consumeAsync(consumeParams, listener);
  }

  public void setItemConsumedListener(ItemConsumedListener itemConsumedListener) {
    this.itemConsumedListener = itemConsumedListener;
  }
}
