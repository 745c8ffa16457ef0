/*
 * Gives typed access to five required views of the fragment_chats layout, whose root is a
 * FrameLayout. Both inflate overloads inflate detached, add the root to the parent only when
 * attachToParent is true, and pass it to bind. bind checks the ids one at a time in a fixed order:
 * backgroundView, chatLayout, chatListRecycler, chatTitle, then motdBanner. If two are missing,
 * the earlier one in that order is the one reported. It returns a binding only when all five are
 * found.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sr.ghostencryptedchat.R;

/**
 * Binding for R.layout.fragment_chats: a background view under the chat layout, which holds the
 * title, the message-of-the-day banner and the chat list.
 */
public final class FragmentChatsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final RecyclerView chatListRecycler;

  @NonNull
  public final TextView chatTitle;

  @NonNull
  public final TextView motdBanner;

  /**
   * Private, so every instance comes from bind, which has already found all five views.
   */
  private FragmentChatsBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,
      @NonNull LinearLayout chatLayout, @NonNull RecyclerView chatListRecycler,
      @NonNull TextView chatTitle, @NonNull TextView motdBanner) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.chatLayout = chatLayout;
    this.chatListRecycler = chatListRecycler;
    this.chatTitle = chatTitle;
    this.motdBanner = motdBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind always receives the layout's own root,
    // not the parent that attaching would return.
    View root = inflater.inflate(R.layout.fragment_chats, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found.
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.chatListRecycler;
      RecyclerView chatListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatListRecycler == null) {
        break missingId;
      }

      id = R.id.chatTitle;
      TextView chatTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatTitle == null) {
        break missingId;
      }

      id = R.id.motdBanner;
      TextView motdBanner = ViewBindings.findChildViewById(rootView, id);
      if (motdBanner == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the layout's root to be a
      // FrameLayout.
      return new FragmentChatsBinding((FrameLayout) rootView, backgroundView, chatLayout,
          chatListRecycler, chatTitle, motdBanner);
    }
    // Reached only through break. For example, a layout missing both chatTitle and motdBanner
    // reports chatTitle's resource name, because chatTitle is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
