/*
 * Connects a SignupActivity to its layout. bind looks up each required view by id inside source
 * and casts it into the matching field on target, then adds click listeners that call goToLogin,
 * signupclick and verifyOTPClick. unbind clears the same eight fields, but the three listeners
 * stay on their views. bind must run after the layout is set, because findRequiredView fails when
 * a view with the id does not exist.
 */
package norsavia.medical.health;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SignupActivity$$ViewBinder<T extends SignupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only describes the binding for the error raised when the id is missing
    // from source. A layout that lacks one of these ids therefore fails here, not later with a
    // null field.
    view = finder.findRequiredView(source, R.id.signupMainSection, "field 'signupMainSection'");
    target.signupMainSection = finder.castView(view, R.id.signupMainSection, "field 'signupMainSection'");
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullname'");
    target.fullname = finder.castView(view, R.id.fullname, "field 'fullname'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.confirmpassword, "field 'confirmpassword'");
    target.confirmpassword = finder.castView(view, R.id.confirmpassword, "field 'confirmpassword'");
    view = finder.findRequiredView(source, R.id.signupVerifySection, "field 'signupVerifySection'");
    target.signupVerifySection = finder.castView(view, R.id.signupVerifySection, "field 'signupVerifySection'");
    view = finder.findRequiredView(source, R.id.otp, "field 'otp'");
    target.otp = finder.castView(view, R.id.otp, "field 'otp'");
    view = finder.findRequiredView(source, R.id.goToLogin, "method 'goToLogin'");
    // DebouncingOnClickListener ignores further clicks until the current click has been handled,
    // so a quick double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.signup, "method 'signupclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signupclick();
      }
    });
    view = finder.findRequiredView(source, R.id.verifyOTP, "method 'verifyOTPClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.verifyOTPClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.signupMainSection = null;
    target.fullname = null;
    target.phone = null;
    target.email = null;
    target.password = null;
    target.confirmpassword = null;
    target.signupVerifySection = null;
    target.otp = null;
  }
}
