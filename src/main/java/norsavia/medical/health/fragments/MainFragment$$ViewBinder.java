/*
 * Connects four required views in a MainFragment layout to its click methods. Clicks on
 * callNorsavia, sendPrescription, bookPhlebotomist and myOrders each call the matching target
 * method through a DebouncingOnClickListener. bind finds each view by id in the given source and
 * fails if one is missing. unbind does nothing, so the listeners stay attached to the views.
 */
package norsavia.medical.health.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norsavia.medical.health.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the bound method and appears in the error raised when no view with
    // this id exists.
    view = finder.findRequiredView(source, R.id.callNorsavia, "method 'callNorsaviaClick'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap runs
    // the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callNorsaviaClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sendPrescription, "method 'sendPrescriptionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendPrescriptionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bookPhlebotomist, "method 'bookPhlebotomist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookPhlebotomist();
      }
    });
    view = finder.findRequiredView(source, R.id.myOrders, "method 'myOrdersClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOrdersClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
