package com.draralor.imk;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;

/**
 * The Class TabListAdapter.
 */
public class TabListAdapter extends FragmentStatePagerAdapter {
   
   /** The contents. */
   private ArrayList<TabInfo> contents;
   
   /** The view common. */
   private ViewCommon viewCommon;
   
   /**
    * Instantiates a new tab list adapter.
    *
    * @param fm the fragment manager
    */
   public TabListAdapter(FragmentManager fm) {
      super(fm);
      // Starts empty, so getCount is 0 until setContents.
      contents = new ArrayList<TabInfo>();
  }

  @Override
  public int getCount() {
      return contents.size();
  }
  
  /**
   * Sets the contents.
   *
   * @param list the new contents
   */
  public void setContents(ArrayList<TabInfo> list) {
      // Replaces the list without notifying; call notifyDataSetChanged afterwards so the pager
      // sees the new count.
      contents = list;
  }
  
  /**
   * Sets the view.
   *
   * @param viewCommon the new view
   */
  public void setView(ViewCommon viewCommon) {
      this.viewCommon = viewCommon;
  }
  
  /**
   * Gets the view.
   *
   * @return the view
   */
  public ViewCommon getView() {
      return viewCommon;
  }
      
  @Override
      public Fragment getItem(int position) {
          // viewCommon must be set through setView before pages are created, because every new
          // fragment receives it.
          return ListFragment.create(contents.get(position), viewCommon);
      }

}
