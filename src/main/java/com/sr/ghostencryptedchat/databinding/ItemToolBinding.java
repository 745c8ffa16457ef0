/*
 * Inflates or wraps the item_tool layout and exposes its card root and four text views as typed
 * final fields. Both inflate overloads funnel into bind, which looks up every child by id and
 * stops at the first one absent, so a returned binding never holds a null view.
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

public final class ItemToolBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView comingSoonLabel;

  @NonNull
  public final TextView toolDescription;

  @NonNull
  public final TextView toolIcon;

  @NonNull
  public final TextView toolTitle;

  /**
   * Private, and in this class only bind calls it, once every lookup has succeeded.
   */
  private ItemToolBinding(@NonNull CardView rootView, @NonNull TextView comingSoonLabel,
      @NonNull TextView toolDescription, @NonNull TextView toolIcon, @NonNull TextView toolTitle) {
    this.rootView = rootView;
    this.comingSoonLabel = comingSoonLabel;
    this.toolDescription = toolDescription;
    this.toolIcon = toolIcon;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets parent supply layout params while
    // attachment is decided by attachToParent alone; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step overwrites id before searching, so a break leaves id at the first absent view in
    // this fixed order; if toolIcon and toolTitle are both absent, toolIcon is the one reported.
    missingId: {
      id = R.id.comingSoonLabel;
      TextView comingSoonLabel = ViewBindings.findChildViewById(rootView, id);
      if (comingSoonLabel == null) {
        break missingId;
      }

      id = R.id.toolDescription;
      TextView toolDescription = ViewBindings.findChildViewById(rootView, id);
      if (toolDescription == null) {
        break missingId;
      }

      id = R.id.toolIcon;
      TextView toolIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      TextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      // rootView must itself be a CardView; this cast runs only after all four children are found.
      return new ItemToolBinding((CardView) rootView, comingSoonLabel, toolDescription, toolIcon,
          toolTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
