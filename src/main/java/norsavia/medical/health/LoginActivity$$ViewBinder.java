/*
 * Connects LoginActivity's phone and password fields and attaches debounced click handlers for the
 * signup, forgot-password and login views.
 */
package norsavia.medical.health;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing phone_number or login_password id makes findRequiredView fail, reporting the
    // quoted field description.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phone_number'");
    target.phone_number = finder.castView(view, R.id.phone_number, "field 'phone_number'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'login_password'");
    target.login_password = finder.castView(view, R.id.login_password, "field 'login_password'");
    // The three clickable views are looked up only to attach listeners and are never stored, which
    // is why their descriptions say method rather than field.
    view = finder.findRequiredView(source, R.id.goToSignup, "method 'goToSignup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToSignup();
        }
      });
    view = finder.findRequiredView(source, R.id.goToForgotPassword, "method 'goToForgotPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToForgotPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.login_button, "method 'loginclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginclick();
        }
      });
  }

  /**
   * Only the two stored EditText fields are cleared; the listener-only views need nothing here.
   */
  @Override public void unbind(T target) {
    target.phone_number = null;
    target.login_password = null;
  }
}
