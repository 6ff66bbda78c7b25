/*
 * Holds typed references to the two required views of a calendar layout, a FrameLayout and a
 * CalendarView, which the static bind method looks up once in an already inflated root; getRoot
 * returns that same root.
 */
package com.mm.calendar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarView;
import com.mm.calendar.R;

public final class CalendarViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  private CalendarViewBinding(@NonNull View rootView, @NonNull FrameLayout calendarLayout,
      @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so when a view is absent the break leaves id naming the
    // failed lookup, and the message below reports that resource's name.
    missingId: {
      id = R.id.calendar_layout;
      FrameLayout calendarLayout = rootView.findViewById(id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendar_View;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      return new CalendarViewBinding(rootView, calendarLayout, calendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
