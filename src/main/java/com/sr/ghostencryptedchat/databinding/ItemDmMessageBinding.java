/*
 * Wraps the item_dm_message layout, whose root is itself the TextView, so rootView and messageText
 * refer to the same object. bind does no child lookup; it only checks for null and casts.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sr.ghostencryptedchat.R;

public final class ItemDmMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same instance that getRoot returns, so changes through either reference affect one view.
   */
  @NonNull
  public final TextView messageText;

  private ItemDmMessageBinding(@NonNull TextView rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDmMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDmMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dm_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDmMessageBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException with the message rootView before the cast
    // is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView messageText = (TextView) rootView;

    return new ItemDmMessageBinding((TextView) rootView, messageText);
  }
}
