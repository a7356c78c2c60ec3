/*
 * Connects AddGroupActivity's view fields and its ok button to the inflated layout. The
 * constructor looks each view up by id and assigns it to the target, and unbind reverses this. A
 * missing or wrongly typed view makes the required-view lookups fail at bind time.
 */
package com.talvovia.tourists.mygroup;

import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.zxing.ViewfinderView;

public class AddGroupActivity_ViewBinding<T extends AddGroupActivity> implements Unbinder {
  protected T target;

  private View viewBtOk;

  public AddGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.etNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'etNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    viewBtOk = view;
    // DebouncingOnClickListener forwards taps to target.onClick() and drops rapid repeat clicks.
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
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewView = null;
    target.viewfinderView = null;
    target.etNo = null;

    viewBtOk.setOnClickListener(null);
    viewBtOk = null;

    this.target = null;
  }
}
