/*
 * Picks the generated data-binding class for eight app layouts. A layout resource id is first
 * turned into a private constant from 1 to 8 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then
 * checks that the root view's tag names the same layout before it builds that layout's binding.
 * getLayoutId runs the other way, from tag string to resource id, and convertBrIdToString turns
 * bindable-field ids into names. Adding a layout means changing the constants, both lookup tables
 * and the switch together.
 */
package com.elvivia.reader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.databinding.DialogCommonTipBindingImpl;
import com.elvivia.reader.databinding.FragmentVipBookListBindingImpl;
import com.elvivia.reader.databinding.FragmentVipGroupBindingImpl;
import com.elvivia.reader.databinding.FragmentVipStoreBindingImpl;
import com.elvivia.reader.databinding.ItemReadFirstBindingImpl;
import com.elvivia.reader.databinding.ItemVipFreeBindingImpl;
import com.elvivia.reader.databinding.ItemVipWelfareBindingImpl;
import com.elvivia.reader.databinding.LayoutVipStoreBannerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this mapper does not own.
   */
  private static final int LAYOUT_DIALOGCOMMONTIP = 1;

  private static final int LAYOUT_FRAGMENTVIPBOOKLIST = 2;

  private static final int LAYOUT_FRAGMENTVIPGROUP = 3;

  private static final int LAYOUT_FRAGMENTVIPSTORE = 4;

  private static final int LAYOUT_ITEMREADFIRST = 5;

  private static final int LAYOUT_ITEMVIPFREE = 6;

  private static final int LAYOUT_ITEMVIPWELFARE = 7;

  private static final int LAYOUT_LAYOUTVIPSTOREBANNER = 8;

  /**
   * Keys are R.layout resource ids and values are the constants above; the capacity of 8 matches
   * the eight entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_tip, LAYOUT_DIALOGCOMMONTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vip_book_list, LAYOUT_FRAGMENTVIPBOOKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vip_group, LAYOUT_FRAGMENTVIPGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vip_store, LAYOUT_FRAGMENTVIPSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_read_first, LAYOUT_ITEMREADFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vip_free, LAYOUT_ITEMVIPFREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vip_welfare, LAYOUT_ITEMVIPWELFARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vip_store_banner, LAYOUT_LAYOUTVIPSTOREBANNER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list has a single dependency, the base-adapters mapper from the androidx data binding
    // library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id not registered in the static block gives 0, so the whole tag check is skipped
    // and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout with an untagged root view is an error rather than a null result, since the
      // tag is what confirms which binding to build.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCOMMONTIP: {
          // The tag must match this exact string, including the _0 suffix; a view tagged for
          // another layout throws even though its resource id matched.
          if ("layout/dialog_common_tip_0".equals(tag)) {
            return new DialogCommonTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIPBOOKLIST: {
          if ("layout/fragment_vip_book_list_0".equals(tag)) {
            return new FragmentVipBookListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vip_book_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIPGROUP: {
          if ("layout/fragment_vip_group_0".equals(tag)) {
            return new FragmentVipGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vip_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIPSTORE: {
          if ("layout/fragment_vip_store_0".equals(tag)) {
            return new FragmentVipStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vip_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREADFIRST: {
          if ("layout/item_read_first_0".equals(tag)) {
            return new ItemReadFirstBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_read_first is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIPFREE: {
          if ("layout/item_vip_free_0".equals(tag)) {
            return new ItemVipFreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vip_free is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIPWELFARE: {
          if ("layout/item_vip_welfare_0".equals(tag)) {
            return new ItemVipWelfareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vip_welfare is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIPSTOREBANNER: {
          if ("layout/layout_vip_store_banner_0".equals(tag)) {
            return new LayoutVipStoreBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vip_store_banner is invalid. Received: " + tag);
        }
      }
    }
    // Only reached for resource ids outside the eight, because every case in the switch either
    // returns a binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0; for example "layout/item_vip_free_0" gives
    // R.layout.item_vip_free.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test keeps a missing key from being unboxed, which would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null. For a known layout only the first view's tag is checked;
    // no case here builds a binding from several views, so every path that does not throw returns
    // null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unknown id; only id 0 maps to "_all", matching BR._all.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As nested static classes, these lookups are initialized by the JVM on first access to sKeys,
   * so each map is only filled when its method first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds the inverse of the tag checks in getDataBinder, from tag string to resource id; both
     * must list the same tag strings.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/dialog_common_tip_0", R.layout.dialog_common_tip);
      sKeys.put("layout/fragment_vip_book_list_0", R.layout.fragment_vip_book_list);
      sKeys.put("layout/fragment_vip_group_0", R.layout.fragment_vip_group);
      sKeys.put("layout/fragment_vip_store_0", R.layout.fragment_vip_store);
      sKeys.put("layout/item_read_first_0", R.layout.item_read_first);
      sKeys.put("layout/item_vip_free_0", R.layout.item_vip_free);
      sKeys.put("layout/item_vip_welfare_0", R.layout.item_vip_welfare);
      sKeys.put("layout/layout_vip_store_banner_0", R.layout.layout_vip_store_banner);
    }
  }
}
