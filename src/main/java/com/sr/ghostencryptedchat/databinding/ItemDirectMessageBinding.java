/*
 * Binds the item_direct_message layout: two text views, lastMessage and recipientName, plus
 * newIndicator, a plain View, all under a ConstraintLayout root. inflate creates the layout and
 * hands it to bind, which resolves lastMessage, newIndicator and recipientName in that order. The
 * first lookup that returns null ends the block, and the exception names that ID, so callers
 * either get a binding with every field set or no binding at all.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sr.ghostencryptedchat.R;

public final class ItemDirectMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lastMessage;

  /**
   * Typed as View rather than TextView, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View newIndicator;

  @NonNull
  public final TextView recipientName;

  private ItemDirectMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lastMessage, @NonNull View newIndicator,
      @NonNull TextView recipientName) {
    this.rootView = rootView;
    this.lastMessage = lastMessage;
    this.newIndicator = newIndicator;
    this.recipientName = recipientName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The view is added by addView
    // below instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_direct_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lastMessage;
      TextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.newIndicator;
      View newIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newIndicator == null) {
        break missingId;
      }

      id = R.id.recipientName;
      TextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      // Cast to ConstraintLayout: binding a view with any other root type throws
      // ClassCastException.
      return new ItemDirectMessageBinding((ConstraintLayout) rootView, lastMessage, newIndicator,
          recipientName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
