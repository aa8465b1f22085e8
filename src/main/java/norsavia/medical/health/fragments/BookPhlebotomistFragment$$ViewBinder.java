/*
 * Links the booking form's three text fields and its book button to BookPhlebotomistFragment. bind
 * runs against the fragment's inflated view: it finds each required view by id, casts it into the
 * field, and wires a debounced listener to bookClick. unbind nulls the fields and leaves the
 * listener on the button.
 */
package norsavia.medical.health.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norsavia.medical.health.R;

/**
 * Written by hand in ButterKnife's form, since annotation processing is off: keep it in step with
 * the fragment's annotations.
 */
public class BookPhlebotomistFragment$$ViewBinder<T extends BookPhlebotomistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws with the quoted description when the inflated view has no child with this id.
    view = finder.findRequiredView(source, R.id.patientName, "field 'patientName'");
    target.patientName = finder.castView(view, R.id.patientName, "field 'patientName'");
    view = finder.findRequiredView(source, R.id.patientPhone, "field 'patientPhone'");
    target.patientPhone = finder.castView(view, R.id.patientPhone, "field 'patientPhone'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.book, "method 'bookClick'");
    // Drops repeat taps until the main looper runs, so one quick double tap does not start two
    // bookings.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.patientName = null;
    target.patientPhone = null;
    target.address = null;
  }
}
