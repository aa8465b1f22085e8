/*
 * Links the prescription screen's three views and two buttons to PrescriptionActivity by their
 * ids. bind finds each required view, casts it into the matching field, and puts debounced click
 * listeners on the take-photo and send buttons. unbind clears only the fields, so the listeners
 * stay attached to their views.
 */
package norsavia.medical.health;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Written by hand in ButterKnife's form, since annotation processing is off: keep it in step with
 * the activity's annotations.
 */
public class PrescriptionActivity$$ViewBinder<T extends PrescriptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the description string, when the layout has no view with
    // this id; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.prescriptionPhoto, "field 'prescriptionPhoto'");
    target.prescriptionPhoto = finder.castView(view, R.id.prescriptionPhoto, "field 'prescriptionPhoto'");
    view = finder.findRequiredView(source, R.id.patientName, "field 'patientName'");
    target.patientName = finder.castView(view, R.id.patientName, "field 'patientName'");
    view = finder.findRequiredView(source, R.id.patientPhone, "field 'patientPhone'");
    target.patientPhone = finder.castView(view, R.id.patientPhone, "field 'patientPhone'");
    view = finder.findRequiredView(source, R.id.takePhoto, "method 'takePhotoClick'");
    // DebouncingOnClickListener drops further clicks until the main looper has run, so a quick
    // double tap calls takePhotoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takePhotoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sendPrescription, "method 'sendPrescriptionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendPrescriptionClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.prescriptionPhoto = null;
    target.patientName = null;
    target.patientPhone = null;
  }
}
