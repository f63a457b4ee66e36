/*
 * Resolves Android data binding classes for five layouts: getDataBinder turns a layout resource id
 * into a local index through a static table, checks the root view's tag against the expected
 * layout tag, then constructs the matching binding. collectDependencies hands the data binding
 * library the base adapters mapper, so lookups this mapper cannot answer can be tried there. The
 * table is filled once when the class loads and is only read afterwards.
 */
package com.fenvovik.semo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityMainBinding;
import databinding.ActivityPaymentBinding;
import databinding.FragmentBasecomposeBinding;
import databinding.FragmentTestBinding;
import databinding.FragmentWebcomposeBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout resource id to the index of its binding class.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0 as
    // unknown.
    INTERNAL_LAYOUT_ID_LOOKUP.put(mok.android.R.layout.activity_semo_main, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(mok.android.R.layout.activity_payment, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(mok.android.R.layout.fragment_basecompose, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(mok.android.R.layout.fragment_test, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(mok.android.R.layout.fragment_webcompose, 5);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Sized for the one mapper it holds; a new list is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table reads as 0, which skips the tag check and ends in return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to a layout variant, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_semo_main_0".equals(tag)) {
            return new ActivityMainBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_semo_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_payment_0".equals(tag)) {
            return new ActivityPaymentBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_payment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_basecompose_0".equals(tag)) {
            return new FragmentBasecomposeBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_basecompose is invalid. Received: " + tag);
        }
        case  4: {
          // Example: fragment_test maps to 4; a tag of "layout/fragment_test_0" builds
          // FragmentTestBinding, and any other tag throws with the received tag in the message.
          if ("layout/fragment_test_0".equals(tag)) {
            return new FragmentTestBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_test is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_webcompose_0".equals(tag)) {
            return new FragmentWebcomposeBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_webcompose is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root.
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // Always 0, so no tag string is mapped back to a layout id here.
    return 0;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Returns null for every id; no binding variable names are resolved here.
    return null;
  }
}
