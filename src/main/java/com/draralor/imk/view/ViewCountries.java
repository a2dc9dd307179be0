/*
 * Lists the countries of the available stores as a grid of image cards, and a tap opens the native
 * home state for that country. setFirstRequest calls loadStores on the ControllerStores returned
 * by getPrimaryController. setContent takes a store result and turns each row into a Country with
 * an image URL. It then sorts the countries by name and installs a fresh adapter. The fragment
 * also builds an options menu with a search action and a genre item that toggles the right
 * navigation drawer. On resume it sets the toolbar title from metadata.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerStores;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Country;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.utils.NativeHomeSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ViewCountries extends ViewCommon {

  private MenuItem menuItemSearch;
  /**
   * Raw store rows from the latest handled result; each row is read for "iso_country_code" and
   * "country_name".
   */
  private List<HashMap<String, String>> stores;
  private int scrollY = 0;

  private RecyclerView recyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this flag, onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.countries_layout, container, false);
    recyclerView = rootView.findViewById(R.id.recycler_countries);
    initController();
    ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PAISES");
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
    ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_view_paises"));
    ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
    scrollY = 0;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The menu is rebuilt only while the fragment is attached and the left drawer is closed.
    // Otherwise this method leaves the menu as the superclass left it. Clearing first drops any
    // items already in the menu before this fragment's menu is inflated.
    if (isAdded() && !((ResponsiveUIActivity) activity)
        .isNavigationDrawerLeftOpen()) {
      menu.clear();
      inflater.inflate(R.menu.view_home_options_menu, menu);
      menuItemSearch = menu.findItem(R.id.search_lens);
      menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
      // The search item uses an action view, so taps are handled by this listener rather than by
      // onOptionsItemSelected. On a tablet, the SEARCH state gets a null bundle. On a phone, the
      // left drawer is closed first and SEARCH is used without calling setBundle.
      MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> {
        ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
        if (MyApplication.isTablet()) {
          activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
        } else {
          ((ResponsiveUIActivity)getActivity()).closeLeftNavigationDrawer();
          activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
        }
      });
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int i = item.getItemId();
    // The genre item toggles the right drawer. If it is open, it is closed. Otherwise the left
    // drawer is closed first, so this path does not leave both open, and then the right one opens.
    if (i == R.id.imu_action_genre) {
      ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
      if (activity.isNavigationDrawerRightOpen()) {
        activity.closeRightNavigationDrawer();
      } else {
        if (activity.isNavigationDrawerLeftOpen()) {
          activity.closeLeftNavigationDrawer();
        }
        activity.openRightNavigationDrawer();
      }
      return true;
    } else if (i == R.id.search_lens) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Called for each handled result; it replaces both the adapter and the layout manager. The
   * column count comes from UtilsLayout.spandGrid for the current activity.
   */
  private void populateRecycler(List<Country> countries){
    CountriesAdapter adapter = new CountriesAdapter(countries, getActivity());
    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity()));
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
  }

  @Override
  public void setFirstRequest() {
    ((ControllerStores) controller).loadStores(null);
  }

  @Override
  public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int requestType, View currentSection) {
    // Only request type 0 with a non-empty result is handled; anything else leaves the grid as it
    // was. Only the first inner list of the result is read.
    if (requestType == 0 && result != null) {
      if (result.size() > 0) {
        stores = result.get(0);
        List<Country> countries = new ArrayList<>();
        for (int i = 0; i < stores.size(); i++) {
          // The image name is the upper-cased ISO code plus a suffix: for code "ar" it is
          // "AR.jpg", or "AR_PT.jpg" when Store.isBrasil is true. The full path is the static menu
          // files host, then "images/paises/", then that name.
          String imageName;
          if (Store.isBrasil(MyApplication.getAppContext())) {
            imageName = stores.get(i).get("iso_country_code").toUpperCase() + "_PT.jpg";
          } else {
            imageName = stores.get(i).get("iso_country_code").toUpperCase() + ".jpg";
          }

          String path = RequestMusicManager.getStaticMenuFilesHost(context) + "images/paises/" + imageName;

          Country countryItem = new Country(
                  path,
                  stores.get(i).get("country_name"),
                  stores.get(i).get("iso_country_code")
          );

          countries.add(countryItem);
        }
        // String.compareTo is case-sensitive and orders by character code, so "Zimbabwe" sorts
        // before "argentina".
        Collections.sort(countries, (o1, o2) -> o1.getCountryName().compareTo(o2.getCountryName()));
        populateRecycler(countries);
      }
    }
  }

  @Override
  public ControllerCommon getPrimaryController() {
    return new ControllerStores(getActivity().getApplicationContext(), this);
  }

  @Override
  public int getPagerPosition() {
    return 0;
  }

  @Override
  public void setPagerPosition(int position) {

  }

  @Override
  public int getMenuItemPosition(boolean isNavigationDrawerLeft) {
    return 0;
  }

  /**
   * Binds the sorted Country list to grid cells. The list is held by reference and is not changed
   * here, so positions in onBindViewHolder follow the sorted order.
   */
  class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Country> data;
    private Context context;

    public CountriesAdapter(List<Country> countriesArray, Context context) {
      this.data = countriesArray;
      this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

      public ImageView countryImageView;
      public TextView countryName;

      public ViewHolder(View itemView) {
        super(itemView);
        countryImageView = itemView.findViewById(R.id.country_item);
        countryName = itemView.findViewById(R.id.country_name);
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      View countriesView = inflater.inflate(R.layout.country_element, parent, false);
      RecyclerView.ViewHolder viewHolder = new ViewHolder(countriesView);
      // Applies the app font helper to the whole inflated cell before it is returned.
      TextViewFunctions.setFontView(context, (ViewGroup) countriesView);
      return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ViewHolder vh = (ViewHolder) holder;
      Country item = data.get(position);

      ImageView countryImageView = vh.countryImageView;
      TextView countryName = vh.countryName;

      // Loads the country image from its URL, with the capa_paises_offline drawable as the
      // fallback image.
      mImageManager.setImage(item.getImageURL(), mImageManager.resourceIdToDrawable(R.drawable.capa_paises_offline), countryImageView);

      countryName.setText(item.getCountryName());

      // A tap stores the country code and name in NativeHomeSingleton, sends a click event, then
      // switches to NATIVE_HOME with isNativeHomeActive set to true. The analytics label reads the
      // list again at the captured position, which gives the same name as item.
      countryImageView.setOnClickListener(v -> {
        NativeHomeSingleton.getInstance().setCountryCode(item.getCountryCode());
        NativeHomeSingleton.getInstance().setCountryName(item.getCountryName());

        ClickAnalitcs.PAISES_CLICK
            .setLabel(data.get(position).getCountryName())
            .doAnalitics(context);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isNativeHomeActive", true);
        ((ResponsiveUIActivity) outerViewCountries().getActivity())
            .alteraEstadoEExecuta(ResponsiveUIState.NATIVE_HOME.setBundle(bundle));
      });
    }

    @Override
    public int getItemCount() {
      return data.size();
    }

    /**
     * Returns the enclosing fragment, whose activity is used for the state change because this
     * inner class has no getActivity of its own.
     */
    private ViewCountries outerViewCountries() {
      return ViewCountries.this;
    }
  }
}
