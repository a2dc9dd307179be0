/*
 * Adapts radio search results for a ListView. The constructor turns the tab's string maps into
 * RadioSearch objects, getView reuses or inflates a row, and prepareView fills in its text,
 * playing icon and logo. When a station has no logo URL, requestImgUrl fetches one once and
 * applies it only if the row still shows that station. A row tap goes to the
 * OnRadioSearchItemClickListener and the row's raw map goes to the inherited click listener. The
 * options button sends a Radio built from the result to the optional OnItemClickListener.
 */
package com.draralor.imk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.managers.ImageManager;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RadioSearch;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@Instrumented
public class RadioSearchAdapter extends ListAdapter {
    /**
     * Picks the predictive-search row layout in createView and is fixed at construction.
     */
    private boolean isNewSearchPredective = false;
    private ArrayList<RadioSearch> items;
    /**
     * Raw maps kept in the same order as items, so a tapped position can hand its original map to
     * hClickListener.
     */
    private ArrayList<HashMap<String, String>> map;
    private OnRadioSearchItemClickListener onclick;
    private ImageManager imageManager = ImageManager.getInstance();

    /**
     * Null keeps the layout's own background; any other value is applied to every row in getView.
     */
    private Integer itemBackgroundResource = null;
    OnItemClickListener mItemClickListener;

    public RadioSearchAdapter(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView listView, OnRadioSearchItemClickListener onclick) {
        this(viewCommon,inflater,tabInfo,listView,onclick,false);
    }

    public RadioSearchAdapter(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView listView, OnRadioSearchItemClickListener onclick, boolean isUsedOnPredictive) {
        super(viewCommon, inflater, tabInfo, listView);
        items = fromArrayMap(tabInfo.items);
        this.onclick = onclick;
        this.isNewSearchPredective = isUsedOnPredictive;
    }

    /**
     * Converts each map with RadioSearch.fromMap, keeping index order. As a side effect it
     * replaces the stored raw map list with the argument. An empty list gives an empty adapter.
     */
    public ArrayList<RadioSearch> fromArrayMap(ArrayList<HashMap<String, String>> map) {
        ArrayList<RadioSearch> convert = new ArrayList<RadioSearch>(map.size());
        for (HashMap<String, String> radioMap : map) {
            convert.add(RadioSearch.fromMap(radioMap));
        }
        this.map = map;
        return convert;
    }// fromArrayMap

    @Override
    public RadioSearch getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    protected View createView(LayoutInflater inflater) {
        View view;

        // Inflated with no parent, so the root's own layout parameters are not applied.
        if (isNewSearchPredective) {
            view = inflater.inflate(R.layout.imu_item_radio_search_predective, null);
        }else {
            view = inflater.inflate(R.layout.imu_item_radio_search, null);
        }

        // The holder is stored as the view's tag, and getView relies on that tag to recognise a
        // reusable row.
        ViewHolder holder = new ViewHolder();
        view.setTag(holder);

        holder.text = (TextView) view.findViewById(R.id.imu_itemListRadio_tvText);
        Util.setEuropeanTitle(viewCommon.getContext(), holder.text);

        holder.subtext = (TextView) view.findViewById(R.id.imu_itemListRadio_tvsubText);
        holder.subtext2 = (TextView) view.findViewById(R.id.imu_itemListRadio_tvsubText2);
        holder.image = (ImageView) view.findViewById(R.id.imu_itemListRadio_ivImage);
        holder.iconPlaying = (ImageView) view.findViewById(R.id.imu_itemListRadio_ivIcon);
        holder.rlMain = (RelativeLayout) view.findViewById(R.id.imu_itemListRadio_rlMain);
        holder.masOpciones = (ImageView) view.findViewById(R.id.btn_radio_opcoes);

        return view;
    }


    /**
     * Default line order is callsign, title, artist; subclasses override this to change it.
     */
    protected void setDataOnHolder(final ViewHolder holder, final RadioSearch search) {
        holder.text.setText(search.getCallsign());
        holder.subtext.setText(search.getTitle());
        holder.subtext2.setText(search.getArtist());
    }

    /**
     * Requests the station's logo at most once per RadioSearch, because the flag is set after
     * success, parse failure and network error alike. The URL is read from
     * result[0].stations[0].imageurl. A missing node throws, the exception is logged, and the URL
     * stays unset.
     */
    private void requestImgUrl(final RadioSearch search, final ViewHolder holder) {
        if(search.hasRequestedImgDarstations()) return;
        String url = search.getRadioImgsURL();

        GeneralLog.d("radio", url);
        ControllerCommon.request(context, url,
                null,
                (String response) -> {
                    try {
                        JSONObject respObj = JSONObjectInstrumentation.init(response);
                        JSONObject objRes = respObj.optJSONArray("result").optJSONObject(0).optJSONArray("stations").optJSONObject(0);
                        GeneralLog.d("radio"+search.getStationId(),objRes.getString("imageurl"));
                        search.setImgUrl(objRes.getString("imageurl"));
                        // The row may have been recycled for another station while the request
                        // ran, and boundSearch prevents painting the wrong logo.
                        if(holder!=null && holder.boundSearch == search){
                            imageManager.setImageWithProxy(search.getImgUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_radio), holder.image);
                        }
                    } catch (Exception e) {
                        GeneralLog.e(e);
                    }
                    search.hasRequestedImgDarstations(true);
                },
                (error) -> {
                    search.hasRequestedImgDarstations(true);
                    GeneralLog.d("radio"+search.getStationId(),"fail redownload");
                });
    }

    protected void prepareView(final ViewHolder holder, final ResponsiveUIActivity responsiveUIActivity, final RadioSearch search) {
        setDataOnHolder(holder, search);
        holder.boundSearch = search;

        // Shows the on icon only when the id is not -1, matches the player's current radio, and
        // the player is playing or paused. For example, id 12 with radio 12 paused gives on; id 12
        // with radio 12 stopped gives off.
        if(search.getStationId() != -1 && PlayerSwitcher.getInstance().getCurrentIdRadio() == search.getStationId() && (PlayerSwitcher.getInstance().isPlaying() || PlayerSwitcher.getInstance().isPaused())){
            holder.iconPlaying.setImageResource(R.drawable.ic_radio_search_on);
        } else {
            holder.iconPlaying.setImageResource(R.drawable.ic_radio_search_off);
        }
        // A known URL loads through the proxy. Otherwise the placeholder shows at once and a
        // lookup starts.
        if(Util.isNotEmpty(search.getImgUrl()))
            imageManager.setImageWithProxy(search.getImgUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_radio), holder.image);
        else {
            holder.image.setImageResource(R.drawable.placeholder_radio);
            requestImgUrl(search,holder);
        }
    }// prepareView


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RadioSearch search = getItem(position);

        // A recycled view without a tag is treated as absent, since its holder is needed below.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater vi = LayoutInflater.from(this.viewCommon.getActivity());
            convertView = createView(vi);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        prepareView(holder, (ResponsiveUIActivity) viewCommon.getActivity(), search);

        // The position is captured for each bind, and map.get(position) assumes the map list still
        // lines up with items.
        convertView.setOnClickListener(v -> {
            onclick.OnRadioSearchItemClick(v, search);
            if (hClickListener != null) {
                hClickListener.add(map.get(position));
            }
        });

        ImageView ivChangeSelect = (ImageView) convertView.findViewById(R.id.btn_radio_opcoes);
        ivChangeSelect.setVisibility(View.VISIBLE);
        ivChangeSelect.setOnClickListener(view -> {

            // The Radio takes only the station id, callsign and encoding from the result; the
            // other arguments are fixed values.
            Radio radio = new Radio(search.getStationId(), search.getCallsign(), "", 4, false,search.getEncoding());

            if (mItemClickListener != null) mItemClickListener.onItemRadioSelected(radio);
        });

        if(this.itemBackgroundResource != null){
            convertView.setBackgroundResource(this.itemBackgroundResource);
        }

        // The font is reapplied on every bind, including reused rows.
        TextViewFunctions.setFontView(convertView.getContext(), (ViewGroup) convertView);
        return convertView;
    }


    public static class ViewHolder {
        public TextView text;
        public TextView subtext;
        public TextView subtext2;
        public ImageView image;
        public ImageView iconPlaying;
        public RelativeLayout rlMain;
        public ImageView masOpciones;
        public RadioSearch boundSearch;
    }

    public interface OnRadioSearchItemClickListener {
        void OnRadioSearchItemClick(View view, RadioSearch radioSearch);
    }

    public interface OnItemClickListener {
        void onItemRadioSelected(Object radio);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemBackgroundResource(Integer itemBackgroundResource) {
        this.itemBackgroundResource = itemBackgroundResource;
    }
}
