/*
 * Data binding mapper with no layouts of its own: it knows no layout tags, returns no bindings,
 * names only BR id 0 and defers to two dependency mappers. getDataBinder checks for a tag only
 * when tagRequiredIds marks the layout, and then returns null.
 */
package com.dz.lib.gold.api;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

 @SuppressWarnings({"unchecked","deprecation"})
 public class DataBinderMapperImpl extends DataBinderMapper {

   // Created empty; SparseIntArray.get yields 0 for an absent key, so a layout id not put here
   // does not trigger the tag check.
   public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
       int layoutId) {
     if(tagRequiredIds.get(layoutId) > 0) {
       if(view.getTag() == null) {
         throw new RuntimeException("view must have a tag");
       }
     }
     return null;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
       int layoutId) {
     // A null or empty array returns null before view[0] is read, which avoids an index error.
     if(view == null || view.length == 0) {
       return null;
     }
     if(tagRequiredIds.get(layoutId) > 0) {
       if(view[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
       }
     }
     return null;
   }

   @Override
   public int getLayoutId(String tag) {
     if(tag == null) {
       return 0;
     }
     // Unknown tags map to 0; with the empty layouts map, any non-null tag gives 0.
     Integer tmpVal = LayoutIds.layouts.get(tag);
     return tmpVal == null ? 0 : tmpVal;
   }

   @Override
   public String convertBrIdToString(int id) {
     // Id 0 gives "_all"; any other id gives null from the SparseArray.
     return BrIds.names.get(id);
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
     ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
     // Returns these two mappers in this order, in a list sized for exactly two.
     result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
     result.add(new com.dz.module.base.DataBinderMapperImpl());
     return result;
   }

     public static class LayoutIds {
    public static final HashMap<String, Integer> layouts  = new HashMap<>(0);

  }

   public static class BrIds {
    public static final SparseArray<String> names  = new SparseArray<>(1);
    static {
      names.put(0, "_all");
    }
  }

}
