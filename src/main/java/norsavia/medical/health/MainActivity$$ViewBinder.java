/*
 * Binds MainActivity's toolbar, drawer layout and navigation view to fields, with no click
 * handlers; unbind nulls the same three fields.
 */
package norsavia.medical.health;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The drawer field is filled from the drawer_layout id; findRequiredView fails if that id is
    // absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
  }
}
