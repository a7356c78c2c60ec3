/*
 * Connects MovieRecordActivity's annotated view fields and its onClick handler to views found
 * under a source view, and undoes that wiring in unbind. The constructor looks up each id with
 * ButterKnife's required lookups, which throw if a view is missing, and assigns the typed result
 * to the activity's field. The four clickable views also get a DebouncingOnClickListener, which
 * ignores a click that comes right after another, and are kept in private fields so unbind can
 * detach those listeners. unbind nulls the activity fields, removes the listeners, and clears
 * target, so a second call throws.
 */
package com.talvovia.tourists.find.vedio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.CiclePercentView;
import com.upyun.upplayer.widget.UpVideoView2;

public class MovieRecordActivity_ViewBinding<T extends MovieRecordActivity> implements Unbinder {
  /**
   * A null target marks bindings that have already been cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener; the same goes for the three view fields
   * below.
   */
  private View ivCamarChangeView;

  private View ivBackView;

  private View ivUploadView;

  private View backView;

  public MovieRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the view cannot be found.
    view = Utils.findRequiredView(source, R.id.iv_camar_change, "field 'ivCamarChange' and method 'onClick'");
    target.ivCamarChange = Utils.castView(view, R.id.iv_camar_change, "field 'ivCamarChange'", ImageView.class);
    ivCamarChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling need only a typed lookup and are not stored here.
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.lsq_cameraView, "field 'cameraView'", RelativeLayout.class);
    target.upVideoView = Utils.findRequiredViewAsType(source, R.id.upVideoView, "field 'upVideoView'", UpVideoView2.class);
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'iv_upload' and method 'onClick'");
    target.iv_upload = Utils.castView(view, R.id.iv_upload, "field 'iv_upload'", ImageView.class);
    ivUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.percentview = Utils.findRequiredViewAsType(source, R.id.percentview, "field 'percentview'", CiclePercentView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked first so a repeated unbind fails before touching the now-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCamarChange = null;
    target.ivBack = null;
    target.ivRecord = null;
    target.cameraView = null;
    target.upVideoView = null;
    target.iv_upload = null;
    target.percentview = null;
    target.back = null;

    ivCamarChangeView.setOnClickListener(null);
    ivCamarChangeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivUploadView.setOnClickListener(null);
    ivUploadView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Clearing target last is what makes a second unbind throw.
    this.target = null;
  }
}
