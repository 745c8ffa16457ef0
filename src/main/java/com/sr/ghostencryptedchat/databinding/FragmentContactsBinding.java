/*
 * Gives typed access to the search field and the contacts list of the fragment_contacts layout,
 * whose root is a LinearLayout. Both inflate overloads inflate detached, attach to the parent only
 * on request, and pass the root to bind. bind looks up each id in turn and returns a binding only
 * when both views exist. Otherwise it throws, naming the first missing id.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sr.ghostencryptedchat.R;

public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText contactSearchInput;

  @NonNull
  public final RecyclerView contactsRecycler;

  /**
   * Private, so every instance comes from bind, which has already found both views.
   */
  private FragmentContactsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contactSearchInput, @NonNull RecyclerView contactsRecycler) {
    this.rootView = rootView;
    this.contactSearchInput = contactSearchInput;
    this.contactsRecycler = contactsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind always receives the layout's own root,
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found.
      id = R.id.contactSearchInput;
      EditText contactSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (contactSearchInput == null) {
        break missingId;
      }

      id = R.id.contactsRecycler;
      RecyclerView contactsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecycler == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentContactsBinding((LinearLayout) rootView, contactSearchInput,
          contactsRecycler);
    }
    // Reached only through break; the exception names the first missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
