/*
 * Loads an image for an ImageView, first from a local cache file and otherwise from a URL, then
 * shows it and writes newly downloaded bitmaps back to the cache. The constructor and chained
 * setters configure the task, and they must be called before execution because every stage reads
 * the resulting fields. onPreExecute shows a placeholder and tags the view with the image id.
 * doInBackground reads the cache or the network, and onPostExecute displays the result and saves
 * it. Tag checks on the view discard results meant for a view that has since been given another
 * id, and the static flush timestamp cancels every task created earlier.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.UtilsSaveFile;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.AsyncTaskComp;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.ImageViewRounded;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Instrumented
public class DownloadImageTask extends AsyncTaskComp<String, Void, Bitmap> {

	public static final int TYPE_MUSIC = 1;
	public static final int TYPE_ALBUM = 2;
	public static final int TYPE_ARTIST = 3;
	public static final int TYPE_RADIO = 4;
	public static final int TYPE_PROFILE = 5;
	public static final int TYPE_TEMPLATE = 6;
	public static final int TYPE_PLAYLIST = 7;
	public static final int TYPE_OTHER = 8;
	public static final int TYPE_COUNTRY = 9;
    public static final int TYPE_COUNTRY_BANNER = 10;
    public static final int TYPE_PROFILE_BANNER = 11;

    public static final int TYPE_QUALITY_LOW = 20;
    public static final int TYPE_QUALITY_HIGH = 21;

	/**
	 * bannerTypeId starts equal to typeId and is used only to choose a banner placeholder when
	 * imageIsBanner is set.
	 */
	private int drawableDefault, bannerTypeId;

	/**
	 * Shared pool of five threads; this class submits its blur tasks to it.
	 */
	public static final ExecutorService exec = Executors.newFixedThreadPool(5);

	/**
	 * Cache folder name passed to UtilsSaveFile; it is not final, so a change affects every later
	 * task.
	 */
	public static String IMAGE_FOLDER = "IMK_IMAGES";

	private final Context context;
	private final ImageView bmImage;
	private final String imageId;
	private final int typeId;
	private int typeQuality;
	/**
	 * Timestamp written by flush() and read by every task thread, hence volatile.
	 */
	private static volatile long flushTime;
	/**
	 * Compared with flushTime in continueWork; a task created before the last flush stops at its
	 * next check.
	 */
	private final long initTime = System.currentTimeMillis();
	private boolean doCache = true, forceDownload, trySmallSize;
	private boolean blur, inCache, imageIsBanner;
	private boolean validateImageSource = true;

	//VARIABLE PARA IMAGEN SECUNDARIA
	private ImageView bmImage2;

	public DownloadImageTask(Context context, ImageView bmImage, String imageId, int typeId){
		this.context = context;
		this.bmImage = bmImage;
		this.imageId = imageId;
		this.typeId = typeId;
		bannerTypeId = typeId;
		typeQuality = TYPE_QUALITY_LOW;

		// Computed once here, so setDrawableDefault called later replaces it.
		drawableDefault = getDrawableDefault(typeId);
	}
	public DownloadImageTask(Context context, ImageView bmImage, String imageId, int typeId, boolean forceDownload){
		this(context, bmImage, imageId, typeId);
		this.forceDownload = forceDownload;
	}

	@Override
	public void onPreExecute() {
		// The placeholder is skipped when the view already shows this image or is already tagged
		// with this id, which avoids a flicker on rebind.
		if(bmImage != null && !this.sameImageSource() && !this.sameImageId()) {
			if(drawableDefault != 0)
				if (bmImage instanceof ImageViewRounded) {
					bmImage.setImageBitmap(BitmapFactoryInstrumentation.decodeResource(context.getResources(), drawableDefault));
					// Clearing the source tag stops sameImageSource from matching until the real
					// bitmap is set in onPostExecute.
					bmImage.setTag(R.string.key_image_source, null);
				}
				else {
					if(imageIsBanner)
						drawableDefault = getDrawableDefaultBanner(bannerTypeId);
					bmImage.setBackgroundResource(drawableDefault);
					if(bmImage2 != null)
						bmImage2.setBackgroundResource(drawableDefault);
				}
			}
		// Marks the view as owned by this id; a later task on the same view overwrites it, and
		// this task's results are then ignored.
		if(bmImage != null)
			bmImage.setTag(R.string.key_image_id, imageId);
		super.onPreExecute();
	}

	private boolean sameImageId(){
		return bmImage!=null && bmImage.getTag(R.string.key_image_id)!=null && bmImage.getTag(R.string.key_image_id).equals(this.imageId);
	}

	private boolean sameImageSource() {
		if (this.validateImageSource) {
			// Returns true only if the view already displays the bitmap for this id, as recorded
			// by onPostExecute.
			return bmImage != null && bmImage.getTag(R.string.key_image_source) != null && bmImage.getTag(R.string.key_image_source).equals(this.imageId);
		} else {
			return false;
		}
	}

/**
 * Util to manage a image holder
 * @param imageView to hold the image
 * @param tagKey tag keep by imageHolder
 * @param imageId string id of url imageView
 * @return tell true if same image is hostert in imageView
 */
	public static boolean sameImageTag(ImageView imageView, int tagKey, String imageId){
		return imageView!=null && imageView.getTag(tagKey)!=null && imageView.getTag(tagKey).equals(imageId);
	}

    /**
     * Descarga la imagen o la obtiene de la cache
     * @param params url de la imagen
     * @return la imagen, o null si no se pudo obtener
     */
	@Override
	protected Bitmap doInBackground(String... params) {

		Thread.currentThread().setName("DownloadImageTask");

		String urlimage = params[0];

        Bitmap bitmap = null;
        // Returns early if the view was retagged for another image since onPreExecute, or if it
        // already shows this image.
        if(sameImageId()==false || sameImageSource() == true)

            return null;
        try {
            InputStream in;
            try {
                // Called before and after the cache read, so a flush that happens during the disk
                // read still stops the task.
                continueWork();
                bitmap = loadBmpData();
                continueWork();
                if(bitmap !=null) {
					return bitmap;
				}
				// In offline mode only cached images are served.
				if(Connectivity.isOfflineMode(context))
                    return null;

                if(urlimage!=null && urlimage.isEmpty()==false)
					in = new URL(urlimage).openStream();
				else
					return null;

                // A decode failure yields null, which onPostExecute treats the same as a missing
                // image.
                bitmap = BitmapFactoryInstrumentation.decodeStream(in);
                in.close();

            } catch (MalformedURLException e) {
				GeneralLog.e(e);

            } catch (IOException e) {
				GeneralLog.e(e);
            }
        } catch (InterruptedException e) {
            // A flushed task returns null; continueWork throws again in onPostExecute, which only
            // logs it.
            return null;
        }
        return bitmap;
    }

    /**
     * Muestra la imagen en pantalla y guarda la imagen en cache
     * @param result imagen descargada
     */
	@Override
	protected void onPostExecute(Bitmap result) {
		// Drops the result if the view now belongs to a different image id.
		if(sameImageId()==false) return;

		try {
			continueWork();
			if(result!=null){

				// Only the primary view is passed to the blur task.
				if(blur)
					new BlurImageTask(bmImage).executeOnExecutor(exec, result);
				else {
					if(bmImage instanceof ImageViewRounded) {
						bmImage.setImageBitmap(result);
						bmImage.setTag(R.string.key_image_source, this.imageId);
					}
					else {
						// Cross-fades from a transparent layer to the bitmap over 350 ms; the
						// second view gets its own TransitionDrawable instance.
						TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
								new ColorDrawable(0),
								new BitmapDrawable(context.getResources(), result)});
						transitionDrawable.setCrossFadeEnabled(true);
						bmImage.setImageDrawable(transitionDrawable);
						bmImage.setTag(R.string.key_image_source, this.imageId);
						transitionDrawable.startTransition(350);
						if (bmImage2 != null) {
							TransitionDrawable transitionDrawable2 = new TransitionDrawable(new Drawable[]{
									new ColorDrawable(0),
									new BitmapDrawable(context.getResources(), result)});
							transitionDrawable2.setCrossFadeEnabled(true);
							bmImage2.setImageDrawable(transitionDrawable2);
							transitionDrawable2.startTransition(350);
						}
					}
				}
				// inCache is set by loadBmpData, so bitmaps read from disk are not written back.
				if(inCache==false && doCache)
					saveImage(result);
			}
			else if (typeId == TYPE_PROFILE_BANNER) {
				// showing default image with no image found
				bmImage.setImageDrawable(context.getResources().getDrawable(R.drawable.background_no_photo));
				bmImage.setTag(R.string.key_image_source, this.imageId);
			}
			else if(drawableDefault!=0){
				bmImage.setVisibility(View.VISIBLE);
				if(bmImage2!=null)
					bmImage2.setVisibility(View.VISIBLE);
			}
			else {
				bmImage.setVisibility(View.INVISIBLE);
				if(bmImage2!=null)
					bmImage2.setVisibility(View.INVISIBLE);
			}
		} catch (InterruptedException e) {
			GeneralLog.d("fenroFenImage", "flush in "+this.getImageIdPath());
		}
	}

    /**
     * Cancela las tareas de imagen creadas antes de este momento
     */
	public static void flush(){
		// Example: a task created at time 1000 and a flush at 1500 give 1000 < 1500, so that task
		// stops; a task created in the same millisecond as the flush keeps running.
		flushTime = System.currentTimeMillis();
	}
	/**
	 * Continuar con la descarga
	 */
	private void continueWork() throws InterruptedException{
		// Tasks built with forceDownload ignore flushes.
		if(!forceDownload && initTime < flushTime)
			throw new InterruptedException();
	}
	/**
	 * @return devuelve el arcivo de la imagen
	 */
	private File getImageFile() {
		return getImageFile(this.getImageIdPath());
	}
	/**
	 * The storage location comes from UtilsSaveFile's current save type, so cache reads and writes
	 * follow that setting.
	 */
	private File getImageFile(String imageIdPath) {
		int saveLocalType = UtilsSaveFile.getSaveLocalType();

		return UtilsSaveFile.getSaveFile(context, IMAGE_FOLDER, saveLocalType, imageIdPath);
	}

    /**
     * Cargar datos binarios de la imagen
     * @return datos binarios
     */
	public Bitmap loadBmpData() {
		// Tries the exact quality path first; the smaller variant is tried only when trySmallSize
		// is set and the exact file is missing. Errors are logged and give null.
		try {
			File file = getImageFile();
			if (file.exists()) {
				inCache = true;
				return BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
			} else if(trySmallSize){
				file = getImageFile(getImageIdSmallSize());
				if (file.exists()) {
					inCache = true;
					return BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
				}
			}
		} catch (Exception e) { GeneralLog.e(e); }

		return null;
	}

    /**
     * Guardar imagen en la cache
     * @param bitmap datos binarios de la imagen
     */
	private void saveImage(Bitmap bitmap){

		try {
			continueWork();

			if(getImageIdPath()==null || bitmap==null)
				return ;

			try {
				File file = getImageFile();

				// An existing file is never overwritten, so the first saved copy of a path is
				// kept.
				if (!file.exists()) {
					FileOutputStream foStream = new FileOutputStream(file.getAbsolutePath());
					try {
						// Saved as JPEG at quality 100; the stream is closed in finally even if
						// compress throws.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foStream);
						foStream.flush();
					} finally {
						foStream.close();
					}
				}
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Devuelve la imagen por defecto segun el tipo
	 * @param type tipo de imagen
	 * @return recurso drawable, o 0 si no hay
	 */
	private int getDrawableDefault(int type) {
		// Without a context no placeholder is used, so onPostExecute hides the view when nothing
		// loads.
		if(context==null) return 0;
		switch (type) {
		case TYPE_ALBUM:
			return R.drawable.capa_album_offline;
		case TYPE_ARTIST:
			return R.drawable.capa_artista_offline;
		case TYPE_MUSIC:
			return R.drawable.capa_musica_offline;
		case TYPE_PLAYLIST:
			return R.drawable.placeholder_playlist;
		case TYPE_RADIO:
			return R.drawable.capa_radio_offline;
            case TYPE_COUNTRY:
                return R.drawable.capa_paises_offline;
            case TYPE_COUNTRY_BANNER:
				return R.drawable.capa_paises_banner_offline;
            case TYPE_PROFILE:
                return R.drawable.bg_social_picture;
		default:
			return 0;
		}
	}

	private int getDrawableDefaultBanner(int type) {
		switch (type) {
			case TYPE_ALBUM:
				return R.drawable.capa_album_banner_offline;
            case TYPE_ARTIST:
				return R.drawable.capa_artista_banner_offline;
			case TYPE_PLAYLIST:
				return R.drawable.capa_playlist_banner_offline;
		default:
			// Types without a banner art keep the current placeholder.
			return drawableDefault;
		}
	}

	/**
	 * High quality appends "_large", for example album and high give "album_large".
	 */
	public static String getTypeName(int type, int quality){
    String dest = getTypeName(type);
    if(quality == TYPE_QUALITY_HIGH)
      dest = dest+"_large";

    return ""+dest;
  }
	private String getImageIdSmallSize() {
		// Removes every "_large" in the path, so "album_large_42" becomes "album_42"; an id that
		// itself contains "_large" is changed too.
		return getImageIdPath().replace("_large", "");
	}
	public DownloadImageTask trySmallSize(boolean trySmallSize){
		this.trySmallSize = trySmallSize;
		return this;
	}
	public String getImageIdPath(){
		// Cache key made of type, quality and id; for example TYPE_ARTIST, low quality and id "7"
		// give "artist_7".
		return getTypeName(typeId, typeQuality)+"_"+imageId;
	}
	public DownloadImageTask doCache(boolean doCache){
		this.doCache = doCache;
		return this;
	}
	public DownloadImageTask setDrawableDefault(int drawableDefault){
        this.drawableDefault = drawableDefault;
        return this;
    }

	public DownloadImageTask setTypeQuality(int typeQuality){
        this.typeQuality = typeQuality;
        return this;
    }
	/**
	 * METODO PARA NOTIFICAR LA IMAGEN SECUNDARIA
	 * @param imageView imagen secundaria
	 * @return esta tarea
	 */
	public DownloadImageTask setSecondImage(ImageView imageView){
		this.bmImage2 = imageView;
		return this;
	}
	public DownloadImageTask setBlur(boolean active){
		this.blur = active;
		return this;
	}

	public DownloadImageTask setImageIsBanner(boolean val) {
		this.imageIsBanner = val;
		return this;
	}

	public DownloadImageTask setBannerTypeId(int bannerTypeId){
		this.bannerTypeId = bannerTypeId;
		return this;
	}

	/**
	 * When false, sameImageSource always returns false, so the image is reloaded even if the view
	 * already shows it.
	 */
	public DownloadImageTask validateImageSource(boolean validate){
		this.validateImageSource = validate;
		return this;
	}

	/**
	 * Types not listed, such as TYPE_PROFILE_BANNER, give an empty name, so their cache path
	 * starts with "_", for example "_42".
	 */
	public static String getTypeName(int type) {
		String typeImgName = "";
		switch (type) {
			case TYPE_ALBUM:
				typeImgName = "album";
				break;
			case TYPE_ARTIST:
				typeImgName = "artist";
				break;
			case TYPE_MUSIC:
				typeImgName = "music";
				break;
			case TYPE_PLAYLIST:
				typeImgName = "playlist";
				break;
			case TYPE_RADIO:
				typeImgName = "radio";
				break;
			case TYPE_COUNTRY:
				typeImgName = "country";
				break;
			case TYPE_COUNTRY_BANNER:
				typeImgName = "country_banner";
				break;
			case TYPE_PROFILE:
				typeImgName = "profile";
				break;
			case TYPE_TEMPLATE:
				typeImgName = "template";
				break;
			case TYPE_OTHER:
				typeImgName = "other";
				break;
		}
		return typeImgName;
	}
}
