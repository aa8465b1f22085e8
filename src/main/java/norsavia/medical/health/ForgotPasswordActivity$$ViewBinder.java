/*
 * Wires ForgotPasswordActivity's three sections, their buttons and their text fields to the
 * inflated layout, and routes each button's click to the matching handler on the activity. bind
 * fills the fields in layout order, and unbind later clears the same ten fields.
 */
package norsavia.medical.health;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description when its id is missing, and
   * castView converts the found view to the field's declared type, so a layout lacking any of
   * these ten ids stops binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgotPasswordSendOTPSection, "field 'forgotPasswordSendOTPSection'");
    target.forgotPasswordSendOTPSection = finder.castView(view, R.id.forgotPasswordSendOTPSection, "field 'forgotPasswordSendOTPSection'");
    view = finder.findRequiredView(source, R.id.sendOTP, "field 'sendOTP'");
    target.sendOTP = finder.castView(view, R.id.sendOTP, "field 'sendOTP'");
    // The listener is attached while view still holds the sendOTP button; the next lookup reuses
    // view, so moving this call below it would hang the handler on the wrong widget.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendOTPClick();
      }
    });
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.forgotPasswordVerifyOTPSection, "field 'forgotPasswordVerifyOTPSection'");
    target.forgotPasswordVerifyOTPSection = finder.castView(view, R.id.forgotPasswordVerifyOTPSection, "field 'forgotPasswordVerifyOTPSection'");
    view = finder.findRequiredView(source, R.id.verifyOTP, "field 'verifyOTP'");
    target.verifyOTP = finder.castView(view, R.id.verifyOTP, "field 'verifyOTP'");
    // Same pattern: verifyOTP gets its debounced listener before view is reassigned to the otp
    // field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.verifyOTPClick();
      }
    });
    view = finder.findRequiredView(source, R.id.otp, "field 'otp'");
    target.otp = finder.castView(view, R.id.otp, "field 'otp'");
    view = finder.findRequiredView(source, R.id.forgotPasswordSetPasswordSection, "field 'forgotPasswordSetPasswordSection'");
    target.forgotPasswordSetPasswordSection = finder.castView(view, R.id.forgotPasswordSetPasswordSection, "field 'forgotPasswordSetPasswordSection'");
    view = finder.findRequiredView(source, R.id.setPassword, "field 'setPassword'");
    target.setPassword = finder.castView(view, R.id.setPassword, "field 'setPassword'");
    // setPassword's listener likewise has to be set before view moves on to the password field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setPasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.confirmpassword, "field 'confirmpassword'");
    target.confirmpassword = finder.castView(view, R.id.confirmpassword, "field 'confirmpassword'");
  }

  /**
   * Drops only the field references; the click listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.forgotPasswordSendOTPSection = null;
    target.sendOTP = null;
    target.phone = null;
    target.forgotPasswordVerifyOTPSection = null;
    target.verifyOTP = null;
    target.otp = null;
    target.forgotPasswordSetPasswordSection = null;
    target.setPassword = null;
    target.password = null;
    target.confirmpassword = null;
  }
}
