/*
 * Holds direct references to the views of the item_device_info layout, so callers reach them as
 * fields instead of repeating lookups. An instance comes only from bind, either called on an
 * already inflated view or reached through one of the inflate overloads, which inflate the layout
 * and then bind it. bind checks infoContainer, infoLabel, infoValue and sectionTitle in that order
 * and fails on the first it cannot find, so a returned binding never holds a null field.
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

public final class ItemDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView infoValue;

  @NonNull
  public final TextView sectionTitle;

  private ItemDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoContainer, @NonNull TextView infoLabel,
      @NonNull TextView infoValue, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.infoLabel = infoLabel;
    this.infoValue = infoValue;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the view. Attaching is done below only when asked and needs a non-null
    // parent: a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up, so a break out of this block leaves it naming the
    // first view not found. For example, with infoContainer present and infoLabel absent, the
    // exception names infoLabel.
    missingId: {
      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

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

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemDeviceInfoBinding((LinearLayout) rootView, infoContainer, infoLabel,
          infoValue, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
