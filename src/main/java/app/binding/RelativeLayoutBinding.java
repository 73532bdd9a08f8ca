/*
 * Wraps a RelativeLayout-rooted layout and exposes the root plus thirteen other views as typed
 * public final fields. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each view by resource id in a fixed order, casts it to the field's type, and constructs
 * the binding only if every lookup returns a non-null view. The first null result stops the
 * lookups and becomes a NullPointerException naming that id's resource, so an instance never holds
 * a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class RelativeLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind sets it from rootView itself, so it is the same RelativeLayout that
   * getRoot() returns.
   */
  public final RelativeLayout container;

  public final MyTextView title;

  public final TextView subtitle;

  public final FrameLayout leftFrame;

  public final FrameLayout rightFrame;

  public final SuperTextView badge;

  public final TextView label;

  public final MyTextView caption;

  public final SuperTextView tag;

  public final TextView hint;

  public final MyTextView note;

  public final TextView footer;

  public final TextView time;

  public final TextView count;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private RelativeLayoutBinding(RelativeLayout rootView,
      RelativeLayout container, MyTextView title, TextView subtitle,
      FrameLayout leftFrame, FrameLayout rightFrame,
      SuperTextView badge, TextView label, MyTextView caption,
      SuperTextView tag, TextView hint, MyTextView note,
      TextView footer, TextView time, TextView count) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.subtitle = subtitle;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.badge = badge;
    this.label = label;
    this.caption = caption;
    this.tag = tag;
    this.hint = hint;
    this.note = note;
    this.footer = footer;
    this.time = time;
    this.count = count;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated without layout params from any container and is
   * left detached.
   */
  public static RelativeLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RelativeLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false because parent only supplies layout params here; the separate attach
    // step below keeps inflate returning the new root rather than the parent, and bind needs the
    // root.
    View root = inflater.inflate(R.layout.Y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RelativeLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException instead of the missing-view message.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.I0;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Example: if title is found but this lookup returns null, the break leaves id at R.id.b1
      // and the exception names that resource; the later views are never looked up.
      id = R.id.b1;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.m2;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.n2;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.r3;
      SuperTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.s3;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.t3;
      MyTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.A5;
      SuperTextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.B5;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.D5;
      MyTextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.m6;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.t7;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.d9;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      return new RelativeLayoutBinding((RelativeLayout) rootView, container, title, subtitle,
          leftFrame, rightFrame, badge, label, caption, tag, hint, note, footer, time, count);
    }
    // Reached only through a break, with id still holding the value assigned just before the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
