/*
 * Binds the item_port_scan_result layout's LinearLayout root and five text views: portNumber,
 * portStatus, responseTime, serviceIcon and serviceName. Each inflate overload produces the layout
 * and ends in bind, which resolves the children one by one in that order. The first lookup that
 * returns null skips the constructor call and reaches a single throw, so a binding is only ever
 * built with every view present.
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

public final class ItemPortScanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView portNumber;

  @NonNull
  public final TextView portStatus;

  /**
   * Shares its ID name with the field in the item_network_device binding, but bind looks it up
   * only under this layout's root.
   */
  @NonNull
  public final TextView responseTime;

  @NonNull
  public final TextView serviceIcon;

  @NonNull
  public final TextView serviceName;

  private ItemPortScanResultBinding(@NonNull LinearLayout rootView, @NonNull TextView portNumber,
      @NonNull TextView portStatus, @NonNull TextView responseTime,
      @NonNull TextView serviceIcon, @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.portNumber = portNumber;
    this.portStatus = portStatus;
    this.responseTime = responseTime;
    this.serviceIcon = serviceIcon;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPortScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPortScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to addView, so it happens once and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_port_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPortScanResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, with portNumber and portStatus found and responseTime absent, id is
    // R.id.responseTime at the break and the later lookups are skipped.
    missingId: {
      id = R.id.portNumber;
      TextView portNumber = ViewBindings.findChildViewById(rootView, id);
      if (portNumber == null) {
        break missingId;
      }

      id = R.id.portStatus;
      TextView portStatus = ViewBindings.findChildViewById(rootView, id);
      if (portStatus == null) {
        break missingId;
      }

      id = R.id.responseTime;
      TextView responseTime = ViewBindings.findChildViewById(rootView, id);
      if (responseTime == null) {
        break missingId;
      }

      id = R.id.serviceIcon;
      TextView serviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceIcon == null) {
        break missingId;
      }

      id = R.id.serviceName;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the root has another type.
      return new ItemPortScanResultBinding((LinearLayout) rootView, portNumber, portStatus,
          responseTime, serviceIcon, serviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
