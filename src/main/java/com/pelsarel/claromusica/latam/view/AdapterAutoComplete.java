/*
 * Supplies the rows of an autocomplete list built from string maps, each map tagged by its "type"
 * value. getView reads that type and hands the map to one of four builders, which inflate a layout
 * and copy fields from the map into it. Track, album and artist rows also start an asynchronous
 * picture download through setImage. updateAutoComplete swaps in a new list and must run on the
 * main thread, after which the list asks for its rows again.
 */
package com.pelsarel.claromusica.latam.view;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterAutoComplete extends BaseAdapter{
	
	ViewCommon viewCommmon;	
	int textViewResourceId;	
	ArrayList<HashMap<String, String>> items;
	HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
	
	
	/**
	 * Key under which each row map stores its row type; its value picks the layout and builder in
	 * getView.
	 */
	public static String TAG_TYPE = "type";
	
	/**
	 * The three row type values; getView also accepts the literal "last" for a trailing
	 * more-results row.
	 */
	public static String TAG_TYPE_PHONOGRAM = "phonogram";
	public static String TAG_TYPE_ALBUM = "album";
	public static String TAG_TYPE_ARTIST = "artist";
	
	/**
	 * Keys read from a row map; a track row also reads the album and artist keys below, not only
	 * its own.
	 */
	public static String TAG_PHONOGRAM_ID = "phonogramId";
	public static String TAG_PHONOGRAM_NAME = "name";
	
	public static String TAG_ALBUM_ID = "albumId";
	public static String TAG_ALBUM_NAME = "albumName";
	public static String TAG_ALBUM_COVER = "albumCover";
	public static String TAG_ALBUM_NUM_TRACK = "numTracks";
	
	public static String TAG_ARTIST_ID = "artistId";
	public static String TAG_ARTIST_NAME = "artistName";
	public static String TAG_ARTIST_COVER = "artistPicture";

	/**
	 * Guards updateAutoComplete: it compares the current thread with the main looper's thread and
	 * throws IllegalStateException on any other thread.
	 */
	static class ThreadPreconditions {
	    public static void checkOnMainThread() {
	        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
	            throw new IllegalStateException("This method should be called from the Main Thread");
	        }
	    }
	}

	/**
	 * Keeps the caller's list reference itself, so later edits to that list reach the adapter once
	 * it is notified.
	 */
	public AdapterAutoComplete(ViewCommon context, int textViewResourceId,
			ArrayList<HashMap<String, String>> objects) 
	{		
		this.viewCommmon = context;		
		this.textViewResourceId = textViewResourceId;
		this.items = objects;

		for (int i = 0; i < objects.size(); ++i) {			
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Maps the type to a layout and builder: phonogram to the track builder, album and artist to
	 * their own, and "last" reuses the artist layout with the more-results builder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) 
	{ 
		HashMap<String, String> item = getItem(position);

		View vu = null;
		final String type = item.get(TAG_TYPE);
		if(type.equals(TAG_TYPE_PHONOGRAM))
		{

			int rootLayoutID = R.layout.item_list_autocomplete_phonogram;
			vu = createTrack(arg2, rootLayoutID, item);

		}else if(type.equals(TAG_TYPE_ALBUM))
		{
			int rootLayoutID = R.layout.item_list_autocomplete_album;
			vu = createAlbum(arg2, rootLayoutID, item);

		}else if(type.equals(TAG_TYPE_ARTIST))
		{
			int rootLayoutID = R.layout.item_list_autocomplete_artist;
			vu = createArtist(arg2, rootLayoutID, item);

		} else if(type.equals("last")){
			int rootLayoutID = R.layout.item_list_autocomplete_artist;
			vu = createLast(arg2, rootLayoutID, item);
		}

				
		return vu;
	} 
	
	
	/**
	 * Track row: the icon is the album cover (image kind 1, keyed by album id), the title is the
	 * track name, the first subtitle is the artist name passed through Util.formatValue, and the
	 * second is the album name.
	 */
	private View createTrack(ViewGroup parent, int rootLayoutID, HashMap<String, String> item) 
	{
		
		View rootView = LayoutInflater.from(viewCommmon).inflate(rootLayoutID, parent, false);
		
		final ImageView img = (ImageView) rootView.findViewById(R.id.img_list_item_icon);
		setImage(img, 1, item.get(TAG_ALBUM_COVER), item.get(TAG_ALBUM_ID));
		
		final TextView title = (TextView) rootView.findViewById(R.id.txt_list_item_title);
		title.setText(item.get(TAG_PHONOGRAM_NAME));
		
		final TextView subtitle = (TextView) rootView.findViewById(R.id.txt_list_item_subtitle);
		subtitle.setText(Util.formatValue(item.get(TAG_ARTIST_NAME)));
		
		final TextView subtitle2 = (TextView) rootView.findViewById(R.id.txt_list_item_subtitle2);
		subtitle2.setText(item.get(TAG_ALBUM_NAME));
		
		return rootView;
	}
	
	
	/**
	 * Album row: image kind 2 from the album cover and album id, with the album name as title and
	 * the formatted artist name below it.
	 */
	private View createAlbum(ViewGroup parent, int rootLayoutID, HashMap<String, String> item) 
	{

		View rootView = LayoutInflater.from(viewCommmon).inflate(rootLayoutID, parent, false);
		
		final ImageView img = (ImageView) rootView.findViewById(R.id.img_list_item_icon);
		setImage(img, 2, item.get(TAG_ALBUM_COVER), item.get(TAG_ALBUM_ID));
		
		final TextView title = (TextView) rootView.findViewById(R.id.txt_list_item_title);
		title.setText(item.get(TAG_ALBUM_NAME));
		
		final TextView subtitle = (TextView) rootView.findViewById(R.id.txt_list_item_subtitle);
		subtitle.setText(Util.formatValue(item.get(TAG_ARTIST_NAME)));
		
		
		return rootView;
	}
	
	
	
	/**
	 * Artist row: image kind 3 from the artist picture and artist id, and only a title line.
	 */
	private View createArtist(ViewGroup parent, int rootLayoutID, HashMap<String, String> item) 
	{
		
		View rootView = LayoutInflater.from(viewCommmon).inflate(rootLayoutID, parent, false);
		
		final ImageView img = (ImageView) rootView.findViewById(R.id.img_list_item_icon);
		setImage(img, 3, item.get(TAG_ARTIST_COVER), item.get(TAG_ARTIST_ID));

		final TextView title = (TextView) rootView.findViewById(R.id.txt_list_item_title);
		title.setText(item.get(TAG_ARTIST_NAME));

		return rootView;
	}

	/**
	 * Title is the localized more-results string, a space, then the map's "query" value; with
	 * query "rock" it reads that string followed by " rock".
	 */
	private View createLast(ViewGroup parent, int rootLayoutID, HashMap<String, String> item)
	{

		View rootView = LayoutInflater.from(viewCommmon).inflate(rootLayoutID, parent, false);

		final TextView title = (TextView) rootView.findViewById(R.id.txt_list_item_title);
		title.setText(viewCommmon.getResources().getString(R.string.more_results_autocomplete)+" "+item.get("query"));


		return rootView;
	}

	/**
	 * Builds the image URL from the tag value; when that gives null, the key becomes the type name
	 * for type_item, an underscore and the id, so kind 2 with id "55" gives the type name plus
	 * "_55". The icon is hidden and tagged with that key before a DownloadImageTask runs on the
	 * shared executor with the view, id, type name and default drawable for the kind.
	 */
	private void setImage(ImageView imgIcon, int type_item, String tag_image, String id)
	{

		String image = Request_URLs.REQUEST_URL_IMAGE(tag_image, true);
		if (imgIcon != null)
		{
			if(image == null)
				image = DownloadImageTask.getType(type_item)+"_"+id;
			
			imgIcon.setVisibility(View.INVISIBLE);		
			imgIcon.setTag(image);

			new DownloadImageTask(viewCommmon, imgIcon, id, DownloadImageTask.getType(type_item),
					DownloadImageTask.getDrawableDefault(type_item)).executeOnExecutor(DownloadImageTask.exec, image);						
		}		
	}
	
	/**
	 * Replaces the list reference, then notifyDataSetChanged makes attached views rebuild their
	 * rows; the precondition throws off the main thread.
	 */
	public void updateAutoComplete(ArrayList<HashMap<String, String>> updateValues) {
	    ThreadPreconditions.checkOnMainThread();

		items = updateValues;
		notifyDataSetChanged();
	}

	
}
