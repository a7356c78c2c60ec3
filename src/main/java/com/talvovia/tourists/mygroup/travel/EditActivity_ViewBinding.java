/*
 * Binds the text field of an EditActivity to R.id.et_content when it is constructed. unbind clears
 * that field, and calling unbind a second time throws.
 */
package com.talvovia.tourists.mygroup.travel;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class EditActivity_ViewBinding<T extends EditActivity> implements Unbinder {
  protected T target;

  public EditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;

    // Clearing the target is what makes a repeated unbind throw.
    this.target = null;
  }
}
