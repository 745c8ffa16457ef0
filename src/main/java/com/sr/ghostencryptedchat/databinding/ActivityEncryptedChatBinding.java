/*
 * Gives typed access to the two required children of the activity_encrypted_chat layout, whose
 * root is a LinearLayout. Both inflate overloads inflate without attaching, add the root to the
 * parent if asked, then call bind. bind looks up each child by id and either returns a binding
 * holding all of them or throws, naming the first id it could not find.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sr.ghostencryptedchat.R;

/**
 * Binding for R.layout.activity_encrypted_chat: the tab container above the bottom bar.
 */
public final class ActivityEncryptedChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Private, so every instance comes from bind, which has already found both views.
   */
  private ActivityEncryptedChatBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEncryptedChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEncryptedChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind always receives the layout's own root,
    // not the parent that attaching would return.
    View root = inflater.inflate(R.layout.activity_encrypted_chat, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEncryptedChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so the code after the block knows which view failed.
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new ActivityEncryptedChatBinding((LinearLayout) rootView, bottomNav,
          fragmentContainer);
    }
    // Reached only through break, with id still holding the failed lookup; a layout without
    // bottomNav reports that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
