/*
 * Binds textMessage and timestamp from the item_message_me layout to final fields under a
 * LinearLayout root. inflate creates the layout, attaches it to parent only on request, and then
 * delegates to bind. bind finds textMessage first and timestamp second, and throws
 * NullPointerException naming whichever is the first absent.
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

public final class ItemMessageMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView timestamp;

  private ItemMessageMeBinding(@NonNull LinearLayout rootView, @NonNull TextView textMessage,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.textMessage = textMessage;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, which is the same view inflate created.
    return rootView;
  }

  @NonNull
  public static ItemMessageMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view is never attached twice; addView below is the only attach
    // step.
    View root = inflater.inflate(R.layout.item_message_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageMeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When textMessage is found but timestamp is not, id equals R.id.timestamp at the break, and
    // getResourceName below turns it into the name shown in the message.
    missingId: {
      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new ItemMessageMeBinding((LinearLayout) rootView, textMessage, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
