/*
 * Binds the item_wifi_network layout, a card whose nine text views hold a network's SSID, BSSID,
 * channel, frequency, security, signal and connected state, to typed final fields. Callers either
 * inflate a fresh layout or bind an already inflated view; both paths end in bind. Every field is
 * set once in the constructor and never reassigned, so getRoot and the fields can be read freely
 * after creation. A view missing from the layout surfaces at bind time as a NullPointerException
 * naming that view, rather than later as a null field.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sr.ghostencryptedchat.R;

public final class ItemWifiNetworkBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView bssidInfo;

  @NonNull
  public final TextView channelInfo;

  @NonNull
  public final TextView connectedIndicator;

  @NonNull
  public final TextView frequencyInfo;

  @NonNull
  public final TextView networkSsid;

  @NonNull
  public final TextView securityIcon;

  @NonNull
  public final TextView securityType;

  @NonNull
  public final TextView signalQuality;

  @NonNull
  public final TextView signalStrength;

  /**
   * Reached only through bind, which guarantees every argument is non-null.
   */
  private ItemWifiNetworkBinding(@NonNull CardView rootView, @NonNull TextView bssidInfo,
      @NonNull TextView channelInfo, @NonNull TextView connectedIndicator,
      @NonNull TextView frequencyInfo, @NonNull TextView networkSsid,
      @NonNull TextView securityIcon, @NonNull TextView securityType,
      @NonNull TextView signalQuality, @NonNull TextView signalStrength) {
    this.rootView = rootView;
    this.bssidInfo = bssidInfo;
    this.channelInfo = channelInfo;
    this.connectedIndicator = connectedIndicator;
    this.frequencyInfo = frequencyInfo;
    this.networkSsid = networkSsid;
    this.securityIcon = securityIcon;
    this.securityType = securityType;
    this.signalQuality = signalQuality;
    this.signalStrength = signalStrength;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the layout is built without a container, so
    // any root layout params a parent would supply are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching; attaching happens only in the next step,
    // and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_wifi_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiNetworkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order, bssidInfo first and signalStrength last, and the first null ends
    // the block with id still naming that view; for example, a layout missing only channelInfo
    // reports channelInfo and never searches the remaining seven.
    missingId: {
      id = R.id.bssidInfo;
      TextView bssidInfo = ViewBindings.findChildViewById(rootView, id);
      if (bssidInfo == null) {
        break missingId;
      }

      id = R.id.channelInfo;
      TextView channelInfo = ViewBindings.findChildViewById(rootView, id);
      if (channelInfo == null) {
        break missingId;
      }

      id = R.id.connectedIndicator;
      TextView connectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectedIndicator == null) {
        break missingId;
      }

      id = R.id.frequencyInfo;
      TextView frequencyInfo = ViewBindings.findChildViewById(rootView, id);
      if (frequencyInfo == null) {
        break missingId;
      }

      id = R.id.networkSsid;
      TextView networkSsid = ViewBindings.findChildViewById(rootView, id);
      if (networkSsid == null) {
        break missingId;
      }

      id = R.id.securityIcon;
      TextView securityIcon = ViewBindings.findChildViewById(rootView, id);
      if (securityIcon == null) {
        break missingId;
      }

      id = R.id.securityType;
      TextView securityType = ViewBindings.findChildViewById(rootView, id);
      if (securityType == null) {
        break missingId;
      }

      id = R.id.signalQuality;
      TextView signalQuality = ViewBindings.findChildViewById(rootView, id);
      if (signalQuality == null) {
        break missingId;
      }

      id = R.id.signalStrength;
      TextView signalStrength = ViewBindings.findChildViewById(rootView, id);
      if (signalStrength == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast to CardView here, so a
      // layout whose root is another view type fails at this point instead.
      return new ItemWifiNetworkBinding((CardView) rootView, bssidInfo, channelInfo,
          connectedIndicator, frequencyInfo, networkSsid, securityIcon, securityType,
          signalQuality, signalStrength);
    }
    // Only a break from the block above arrives here; the id is turned into its resource name so
    // the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
