/*
 * Gives typed access to the back button and the device-info list of the fragment_device_info
 * layout, whose root is a LinearLayout. Both inflate overloads inflate detached, attach to the
 * parent only on request, and pass the root to bind. bind looks up each id in turn and returns a
 * binding only when both views exist. Otherwise it throws, naming the first missing id.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sr.ghostencryptedchat.R;

public final class FragmentDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RecyclerView deviceInfoRecyclerView;

  /**
   * Private, so every instance comes from bind, which has already found both views.
   */
  private FragmentDeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
      @NonNull RecyclerView deviceInfoRecyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deviceInfoRecyclerView = deviceInfoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind always receives the layout's own root,
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_device_info, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found.
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.deviceInfoRecyclerView;
      RecyclerView deviceInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentDeviceInfoBinding((LinearLayout) rootView, backButton,
          deviceInfoRecyclerView);
    }
    // Reached only through break; a layout without backButton reports that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
