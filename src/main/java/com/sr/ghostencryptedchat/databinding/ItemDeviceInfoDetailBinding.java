/*
 * Binds the two text views of the item_device_info_detail layout, infoLabel and infoValue, into
 * final fields, and getRoot returns the layout's LinearLayout root. inflate builds the layout and
 * passes it to bind, which finds infoLabel and then infoValue and throws NullPointerException
 * naming the first one it does not find.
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

public final class ItemDeviceInfoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView infoValue;

  private ItemDeviceInfoDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoLabel, @NonNull TextView infoValue) {
    this.rootView = rootView;
    this.infoLabel = infoLabel;
    this.infoValue = infoValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceInfoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id still names the view that failed: for example, R.id.infoValue when infoLabel
    // was found but infoValue was not. getResourceName turns that ID into the readable name in the
    // message.
    missingId: {
      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.infoValue;
      TextView infoValue = ViewBindings.findChildViewById(rootView, id);
      if (infoValue == null) {
        break missingId;
      }

      return new ItemDeviceInfoDetailBinding((LinearLayout) rootView, infoLabel, infoValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
