/*
 * Gives typed access to five required views of the fragment_network_scanner layout, whose root is
 * a LinearLayout: a back button, a device list, a network info text, a progress bar and a scan
 * button. Both inflate overloads inflate detached, add the root to the parent only when
 * attachToParent is true, and pass it to bind. bind checks the ids one at a time in a fixed order
 * and returns a binding only when all five are found. Otherwise it throws, naming the first
 * missing one.
 */
package com.sr.ghostencryptedchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sr.ghostencryptedchat.R;

public final class FragmentNetworkScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RecyclerView devicesRecyclerView;

  @NonNull
  public final TextView networkInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button scanButton;

  /**
   * Private, so every instance comes from bind, which has already found all five views.
   */
  private FragmentNetworkScannerBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull RecyclerView devicesRecyclerView,
      @NonNull TextView networkInfo, @NonNull ProgressBar progressBar,
      @NonNull Button scanButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.devicesRecyclerView = devicesRecyclerView;
    this.networkInfo = networkInfo;
    this.progressBar = progressBar;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind always receives the layout's own root,
    // not the parent that attaching would return.
    View root = inflater.inflate(R.layout.fragment_network_scanner, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found.
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.devicesRecyclerView;
      RecyclerView devicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.networkInfo;
      TextView networkInfo = ViewBindings.findChildViewById(rootView, id);
      if (networkInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new FragmentNetworkScannerBinding((LinearLayout) rootView, backButton,
          devicesRecyclerView, networkInfo, progressBar, scanButton);
    }
    // Reached only through break. For example, a layout missing progressBar and scanButton reports
    // progressBar, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
