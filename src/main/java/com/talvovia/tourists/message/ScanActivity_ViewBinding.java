/*
 * Connects ScanActivity's preview surface and viewfinder fields to views in its layout, and routes
 * taps on the QR code view to ScanActivity.onClick. The view that carries the tap listener is kept
 * so unbind can detach it. unbind also clears both fields and throws if it is run a second time.
 */
package com.talvovia.tourists.message;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.zxing.ViewfinderView;

public class ScanActivity_ViewBinding<T extends ScanActivity> implements Unbinder {
  protected T target;

  private View tvMyQrCodeView;

  public ScanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    // This view is bound only for its click, so no field is set from it.
    view = Utils.findRequiredView(source, R.id.tv_my_qr_code, "method 'onClick'");
    tvMyQrCodeView = view;
    // Debouncing drops a repeat tap that comes in quick succession, so one double tap opens the QR
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here rather than on the cleared view
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.previewView = null;
    target.viewfinderView = null;

    tvMyQrCodeView.setOnClickListener(null);
    tvMyQrCodeView = null;

    this.target = null;
  }
}
