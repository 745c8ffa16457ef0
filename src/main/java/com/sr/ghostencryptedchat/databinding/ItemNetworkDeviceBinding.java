/*
 * Binds five text views of the item_network_device layout, deviceHostname, deviceIcon, deviceIp,
 * deviceStatus and responseTime, under a LinearLayout root. inflate creates the layout with parent
 * as the source of layout params, adds it to parent only when attachToParent is true, and then
 * calls bind. bind looks the children up in declaration order, stops at the first absent one and
 * throws NullPointerException with its resource name. A returned binding therefore has all five
 * fields non-null.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sr.ghostencryptedchat.R;

public final class ItemNetworkDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceHostname;

  @NonNull
  public final TextView deviceIcon;

  @NonNull
  public final TextView deviceIp;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final TextView responseTime;

  private ItemNetworkDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceHostname, @NonNull TextView deviceIcon, @NonNull TextView deviceIp,
      @NonNull TextView deviceStatus, @NonNull TextView responseTime) {
    this.rootView = rootView;
    this.deviceHostname = deviceHostname;
    this.deviceIcon = deviceIcon;
    this.deviceIp = deviceIp;
    this.deviceStatus = deviceStatus;
    this.responseTime = responseTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetworkDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNetworkDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.item_network_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNetworkDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The five lookups share one failure path. If the first four succeed and responseTime is
    // absent, id is R.id.responseTime when the block ends, and the exception names it.
    missingId: {
      id = R.id.deviceHostname;
      TextView deviceHostname = ViewBindings.findChildViewById(rootView, id);
      if (deviceHostname == null) {
        break missingId;
      }

      id = R.id.deviceIcon;
      TextView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.deviceIp;
      TextView deviceIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceIp == null) {
        break missingId;
      }

      id = R.id.deviceStatus;
      TextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.responseTime;
      TextView responseTime = ViewBindings.findChildViewById(rootView, id);
      if (responseTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ItemNetworkDeviceBinding((LinearLayout) rootView, deviceHostname, deviceIcon,
          deviceIp, deviceStatus, responseTime);
    }
    // getResourceName converts the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
