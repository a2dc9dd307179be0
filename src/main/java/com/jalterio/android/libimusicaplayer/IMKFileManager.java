/*
 * Manages offline music storage on the device. A FileListener receives downloaded bytes, encrypts
 * them and buffers them as numbered chunks in a MediaFile. When the download completes, a
 * background thread asks the API for a checksum and compares it with an MD5 of the decrypted
 * chunks. On a match it serializes the MediaFile to disk and records it through
 * OfflineRegisterDAO. ReadTask reverses this: it finds the register, deserializes the file and
 * streams decrypted chunks from the requested start byte, while the remaining methods delete,
 * verify and clean up stored music using the Context held by the singleton.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.Context;
import android.os.Environment;

import com.alrarix.common.utils.GeneralLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.crypto.BadPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton responsavel por gerenciar a leitura, gavacao e exclusao das musicas offline
 *
 */
public class IMKFileManager {
	/**
	 * Context captured by the first getInstance call and used by every DAO, API and file helper
	 * here; the inner classes read it through the outer instance.
	 */
	public Context ctx;
	/**
	 * One-shot switch read after a successful save: while true it skips the offline registration
	 * call, and it is then reset to false.
	 */
	private boolean flag = false;

	/**
	 * Instancia estatica do singleton
	 */
	private static IMKFileManager instance;

	/**
	 * Accumulates mount points found by getExternalMounts; it is never reset, so repeated calls
	 * keep appending.
	 */
	private String externalpath="";
	private String internalpath="";

	/**
	 * Subfolder name passed to UtilsSaveFile for both the internal and the external music
	 * locations.
	 */
	private static String MUSIC_FOLDER = "IMKMusics";

	/**
	 * Upper bound on cached (non-offline) musics; reaching it triggers eviction of the oldest
	 * cached entries before a new cached save.
	 */
	private static int MAX_CACHE_SIZE = 150;
    /**
     * Progress is reported once every this many chunks, so with 10 the callback fires after chunks
     * 10, 20, 30 and so on.
     */
    private static int UPDATE_LISTENER_STEP = 10;
    public IMKFileManagerListener takeDownListener;

    /**
	 * Classe listener que recebe os dados baixados e grava o arquivo de musica
	 *
	 *
	 */
	public class FileListener implements IDownloadListener
	{
		/**
		 * indice da midia baixada
		 */
		private int currentChunkIndex = 0;

		/**
		 * Midia atual sendo baixada
		 */
		private MediaFile midiaFile;

		/**
		 * Flag para marcar download completo
		 */
		private boolean isComplete = false;

		/**
		 * Flag para marcar download com erros
		 */
		private boolean isErro = false;
		/**
		 * Holds the encrypted form of the most recent chunk only; it is overwritten on each
		 * OnDataAvailable call.
		 */
		public byte[] cryptData;
		/**
		 * Musica atual baixando
		 */
		private Music music;

		/**
		 * Construtor que seta a musica atual baixando
		 *
		 * @param music
		 * 	Musica atual sendo baixada
		 */
		public FileListener(Music music)
		{
			// The music object also accumulates size and byte-range data set by SendMetadata and
			// OnDataAvailable.
			this.music = music;
		}

		/**
		 * Encrypts each incoming block, then stores it as the next chunk. An encryption failure
		 * marks the download as failed and drops the buffered MediaFile, so OnDownloadComplete
		 * will not save anything.
		 */
		@Override
		public void OnDataAvailable(byte[] data, int currentLen)
		{
            try {
                cryptData = Encrypter.crypt(data,ctx,music.isCript);
            } catch (Exception e) {
                GeneralLog.e(e);
                isErro = true;
                midiaFile = null;
                return;
            }
            // The chunk keeps currentLen, not the encrypted array length, so readers use getLength
            // to know how many plaintext bytes it holds.
            Chunk chunk = new Chunk(cryptData, currentChunkIndex, currentLen);
            currentChunkIndex++;
			// midiaFile exists only after SendMetadata; data arriving before it, or after an
			// error, is not buffered, though the music size still grows below.
			if(midiaFile != null){
                midiaFile.addChunk(chunk);
            }

			music.increaseSize(currentLen);

            // currentChunkIndex was already incremented, so this tests the count of chunks
            // received so far.
            if(currentChunkIndex % UPDATE_LISTENER_STEP == 0) {
                IMPlayer.Instance(ctx).getActivityListener().onProgressSave(music);
            }
		}

		/**
		 * Runs only for downloads without an error flag. Verification and writing happen on a
		 * separate thread named IMKFileDownload, so the caller returns right after onFinishSave.
		 */
		@Override
		public void OnDownloadComplete(int totalSize)	{

			if(!this.isErro)
			{
				this.isComplete = true;
				IMPlayer.Instance(ctx).getActivityListener().onFinishSave(music);
		        new Thread(new Runnable() {


					@Override
					public void run() {

						// Seekable musics are not persisted; the thread ends without a checksum
						// request.
						if(music.isSeekable()){
							return;
						}

				           int saveLocalType = UtilsSaveFile.getSaveLocalType();
					       music.setSaveLocalType(saveLocalType);
					       final File saveFile = UtilsSaveFile.getSaveFile(ctx,MUSIC_FOLDER,saveLocalType,music.getFileName());
							String parentFolder =saveFile.getParent();
							// Guarantees a trailing slash because readers build paths as folder
							// plus file name with plain concatenation.
							final String fileFolder = !parentFolder.endsWith("/") ? parentFolder + "/" : parentFolder;
			    			String idType = music.getIdType();

							// A missing quality id falls back to "10" for the checksum request.
							if(idType == null ||idType.isEmpty()){
								idType = "10";
							}
							// Final copies are taken because the fields music and midiaFile are
							// set to null right after the checksum request is sent, before the
							// response arrives.
							final Music musicTemp = music;
							final MediaFile mediaFileTemp = midiaFile;
							final String musicQuality = idType;

							ApiCallsListener listener = new ApiCallsListener() {
								@Override
								public void responseApi(JSONObject response, int requestCode) {
                                    try {
										// The API response must carry result true; data.hash is
										// then compared with the MD5 computed from the decrypted
										// chunks.
										if (Boolean.valueOf(response.getBoolean("result"))) {
											String hash = response.getJSONObject("data").optString("hash");

                                            String hexMDigest = calculateMD5(mediaFileTemp, musicTemp.isCript);
                                            if(hexMDigest!= null){
                                                if (hexMDigest.equals(hash))
                                                {
                                                    OfflineRegisterDAO offRegDao = new OfflineRegisterDAO(ctx);
                                                    try {
                                                        offRegDao.open();
                                                        // Locking on the singleton serializes the
                                                        // check-then-write of registers, so two downloads
                                                        // finishing together cannot both register or evict
                                                        // at once.
                                                        synchronized (instance) {

                                                            IMPlayer.Instance(ctx).getActivityListener().onStartSaveStorage(musicTemp);
                                                            boolean isRegistered = offRegDao.existRegister(musicTemp.getPhonogramId());
                                                            if (!isRegistered) {

                                                                // Eviction applies only when the new music is itself
                                                                // cached and the DAO already counts at least
                                                                // MAX_CACHE_SIZE cached entries.
                                                                if (musicTemp.isCache() && (offRegDao.getNumCachedMusic() >= MAX_CACHE_SIZE)) {

                                                                    int numToDelete = offRegDao.getNumCachedMusic() - MAX_CACHE_SIZE;
                                                                    while (true) {

                                                                        // Each pass removes the oldest cached register and
                                                                        // its file; the loop also stops early when no cached
                                                                        // register is left.
                                                                        OfflineRegister oldOfflineRegister = offRegDao.getOldCachedMusic();
                                                                        if (oldOfflineRegister == null) {
                                                                            break;
                                                                        }
                                                                        deleteMusic(oldOfflineRegister, offRegDao);
                                                                        if (numToDelete-- <= 0) {
                                                                            break;
                                                                        }
                                                                    }
                                                                }

                                                                // The register is created only after the serialized
                                                                // file is confirmed to exist on disk.
                                                                boolean saved = writeFile(saveFile, mediaFileTemp);

                                                                if (saved) {


                                                                    offRegDao.createRegister(musicTemp.getPhonogramId(), musicTemp.getFileName(), fileFolder, musicTemp.isCache(), musicTemp.getContentType(), musicTemp.getTotalSize(), musicTemp.getFirstBytePos(), musicTemp.getLastBytePos(), saveLocalType);
                                                                    IMPlayer.Instance(ctx).getActivityListener().onFinishSaveStorage(musicTemp);
                                                                } else {
                                                                    // Falha ao escrever arquivo
                                                                    GeneralLog.e("IMKFileManager", "Writing failed");
                                                                    IMPlayer.Instance(ctx).getActivityListener().onError(new IMKException(15, "Writing failed"));
                                                                }

                                                                // For non-cached musics the server is told about the
                                                                // new offline copy unless the one-shot flag is set,
                                                                // in which case the flag is consumed instead.
                                                                if(!flag){
                                                                    if (!musicTemp.isCache()) {
                                                                        // Musicas nao cacheadas
                                                                        new APICalls(ctx).registerOfflinePhonogram(musicTemp.getPhonogramId(), IMPlayer.Instance(ctx).getDownloadConfig(), Utils.getApplicationGuid(ctx));
                                                                    }
                                                                }else{
                                                                    setFlag(false);
                                                                }

                                                            } else {

                                                                // An existing register means the file was saved
                                                                // earlier; for type 3 the register is switched to
                                                                // local storage, which also notifies the API.
                                                                GeneralLog.w("fenroFen", "Musica ja baixada");
                                                                if (musicTemp.getType() == 3) {
                                                                    saveLocalStorage(musicTemp.getPhonogramId());
                                                                }
                                                                IMPlayer.Instance(ctx).getActivityListener().onFinishSaveStorage(musicTemp);

                                                            }

                                                        }
                                                    }catch ( Exception e) {
                                                        GeneralLog.e(e);
                                                    }finally {
                                                        // The DAO is closed in every case, including when
                                                        // writing or registering throws.
                                                        offRegDao.close();
                                                    }
                                                }
                                                else if(musicTemp.getType() == 5)
                                                {
                                                    GeneralLog.w("IMKFileManager", "Media File corrupted");
                                                    IMPlayer.Instance(ctx).getActivityListener().onError(new IMKException(16, "Media File corrupted", musicTemp.getPhonogramId(), 5));
                                                }
                                                else if(musicTemp.getType() == 3 || musicTemp.getType() == 4){
                                                    // On a hash mismatch for types 3 and 4, a response
                                                    // with requestCode 0 triggers a second checksum
                                                    // request that reuses this same listener; any other
                                                    // request code reports error 16.
                                                    if(requestCode == 0 ) {
                                                        new APICalls(ctx, this).requestChecksum(musicTemp.getPhonogramId(), IMPlayer.getInstance().getDownloadConfig(), Utils.getApplicationGuid(ctx), musicQuality, false, true);
                                                    } else {
                                                        IMPlayer.Instance(ctx).getActivityListener().onError(new IMKException(16, "Media File corrupted", musicTemp.getPhonogramId(), 3));
                                                    }
                                                }
                                                else {
                                                    IMPlayer.Instance(ctx).getActivityListener().onError(new IMKException(16, "Media File corrupted", musicTemp.getPhonogramId(), musicTemp.getType()));
                                                }
                                            } else {
                                                IMPlayer.Instance(ctx).getActivityListener().onError(new IMKException(16, "Media File corrupted", musicTemp.getPhonogramId(), musicTemp.getType()));
                                            }

                                        }else {
											// Erro na API
											GeneralLog.w("IMKFileManager", "Error in API");
											IMPlayer.Instance(ctx).getActivityListener().onError(new IMKException(17, "Error in API"));
										}
									} catch (Exception e) {
										GeneralLog.e(e);
                                        // Any failure while handling the response, such as a
                                        // missing JSON key, is logged and the activity listener
                                        // still receives onFinishSaveStorage.
                                        IMPlayer.Instance(ctx).getActivityListener().onFinishSaveStorage(musicTemp);
                                    }

								}
							};

							// Valida o checksum do arquivo baixado antes de grava-lo
							new APICalls(ctx, listener).requestChecksum(music.getPhonogramId(), IMPlayer.getInstance().getDownloadConfig(), Utils.getApplicationGuid(ctx), idType, false, false);
							midiaFile = null;
							music = null;


						}

		        }, "IMKFileDownload").start();

			}
		}



		/**
		 * Error type 12 marks failure even after completion. Any error before completion also
		 * drops the buffered chunks, so a later OnDownloadComplete saves nothing.
		 */
		@Override
		public void OnDownloadError(IMKException err)
		{
			if(err.getExceptionType() == 12){
				isErro = true;
			}
			if(!isComplete)
			{
				isErro = true;
				midiaFile = null;
			}
		}

        /**
		 * Método para enviar medatadas da musica que sera baixada
		 *
		 * @param contentType
		 *            String com o tipo MIME do conteudo sendo baixado
		 * @param pFirstBytePos
		 *            Primeiro byte do arquivo
		 * @param pLastBytePos
		 *            Ultimo byte do arquivo
		 */
		@Override
		public void SendMetadata(String contentType, int pFirstBytePos, int pLastBytePos) {

			// Starts a new, empty MediaFile and resets the chunk index and the error and
			// completion flags, so the listener can be reused for a new transfer.
			midiaFile = new MediaFile();
			music.setContentType(contentType);
			// Total size is set to the last byte position, matching what the register later stores
			// as the music length.
			music.setTotalSize(pLastBytePos);
			music.setFirstBytePos(pFirstBytePos);
			music.setLastBytePos(pLastBytePos);
            music.setCurrentSize(0);
			currentChunkIndex = 0;
			isComplete = false;
			isErro = false;
			IMPlayer.Instance(ctx).getActivityListener().onPreperedSave(music);
			IMPlayer.Instance(ctx).getActivityListener().onStartSave(music);

		}

	}

	/**
	 * Plays a stored music by replaying its decrypted chunks through the SourceMusic send methods.
	 */
	public class ReadTask extends SourceMusic
	{

		public ReadTask(Music music)
		{
			super(music);
		}

		@Override
		public void run() {
			ObjectInputStream ois = null;
			MediaFile mediaFile = null;
			FileInputStream fis = null;

			// A missing register makes offlineRegister null, and the resulting exception is
			// reported through the generic handler below as error 9.
			try {

				OfflineRegister offlineRegister;
				OfflineRegisterDAO offRegDao = new OfflineRegisterDAO(ctx);
				offRegDao.open();
				offlineRegister = offRegDao.getRegister(music.getPhonogramId());
				offRegDao.close();
				offlineRegister.getSaveLocalType();

				// The folder stored in the register already ends with a slash, as guaranteed when
				// it was saved.
				String filePath = offlineRegister.getFileFolder()+offlineRegister.getFileName();



				File file = new File(filePath);
				fis = new FileInputStream(file);
				// The file must have been written by writeFile, since it is read back as one
				// serialized MediaFile object.
				ois = new ObjectInputStream(fis);

				music.setStartDownloadTime(System.currentTimeMillis());

				mediaFile = (MediaFile) ois.readObject();
				music.setProcessDiffAPITime(0L);
				music.setFinishDownloadTime(System.currentTimeMillis());

				if (mediaFile != null)
				{
					boolean isStoped = false;
					int positionStart = 0;
					byte[] decryped;
					byte[] decrypedResum;
					int processedBytes =0;
					Chunk chunk = null;

					Iterator<Chunk> iterator = mediaFile.getChunks().iterator();
					// Finds the chunk containing firstBytePos. With three chunks of 1000 bytes and
					// firstBytePos 2500, processedBytes grows to 2000 and the loop stops on the
					// third chunk, which gives positionStart 500.
					while (iterator.hasNext()) {
						chunk = iterator.next();
						if (chunk.getLength()  + processedBytes >= music.getFirstBytePos()) {
							break;
						}
						processedBytes += chunk.getLength();
					}

					//ajuste de byte start para seek
					positionStart = music.getFirstBytePos() - processedBytes;
					sendMetadata(offlineRegister.getContentType(), music.getFirstBytePos(), offlineRegister.getMusicLength());
					// Only the first selected chunk is trimmed with copyOfRange; an empty chunk
					// list leaves chunk null and the failure ends in the generic error handler.
					decryped = Encrypter.decrypt(chunk.getRaw(), ctx, music.isCript);
					decrypedResum = Arrays.copyOfRange(decryped, positionStart, decryped.length);
					sendPartialContent(decrypedResum, decrypedResum.length);

					// Streaming stops as soon as isHandlerOpen becomes false, and no end
					// notification is sent in that case.
					while (iterator.hasNext()) {
						chunk = iterator.next();
						if(!isHandlerOpen){
							isStoped = true;
							break;
						}
						decryped = Encrypter.decrypt(chunk.getRaw(), ctx, music.isCript);
						sendPartialContent(decryped, chunk.getLength());
					}
					if (!isStoped) {
						sendEndDownload(mediaFile.getChunks().size()*8);
					}
				}
			} catch (FileNotFoundException e) {
				GeneralLog.e(e);
				sendErrorMsg(9, "Arquivo nao encontrado durante a leitura do arquivo", music.getPhonogramId(), music.getType());
			} catch (BadPaddingException e) {
				GeneralLog.e(e);
				sendErrorMsg(10, "Erro durante a leitura encriptada do arquivo", music.getPhonogramId(), music.getType());
			} catch (Exception e) {
				GeneralLog.e(e);
				sendErrorMsg(9, "Erro durante a leitura encriptada do arquivo", music.getPhonogramId(), music.getType());
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						GeneralLog.e(e);
					}
				}
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						GeneralLog.e(e);
					}
				}
				// References are released so the finished task does not keep the music or handler
				// alive.
				this.music = null;
				this.handler = null;
			}
		}

	}

	private IMKFileManager(Context ctx){
		this.ctx = ctx;
	}

	/**
	 * Synchronized lazy creation; the Context given on the first call is the one kept, and later
	 * Context arguments are ignored.
	 */
	public static synchronized IMKFileManager getInstance(Context ctx){
		if(instance == null){
			instance = new IMKFileManager(ctx);
		}

		return instance;
	}

	/**
	 * Assumes the chunks were encrypted, so each one is decrypted before hashing.
	 */
	public String calculateMD5(MediaFile metadata) {
		return calculateMD5(metadata, true);
	}

	/**
	 * Hashes the plaintext of every chunk in order and returns lowercase hex, or null on any
	 * error.
	 */
	private String calculateMD5(MediaFile metadata, boolean isCript) {
		String hexDigest;

		try {

			MessageDigest digest = MessageDigest.getInstance("MD5");

			for (Chunk chunk2 : metadata.getChunks()) {

				byte[] data = Encrypter.decrypt(chunk2.getRaw(),ctx,isCript);

				digest.update(data, 0, data.length);
			}

			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toHexString(0xFF & messageDigest[i] | 0x100).substring(1, 3));

			hexDigest = hexString.toString();
			return hexDigest;

		} catch (Exception e) {

			GeneralLog.e("IMKFileManager", e.getMessage());
			return null;
		}

	}

	/**
	 * Removes both music folders along with their contents, but leaves the register table
	 * untouched.
	 */
	public void clearMusics(){
		if(ctx != null)
		{
			File[] files = {UtilsSaveFile.getInternalFolder(ctx,IMKFileManager.MUSIC_FOLDER),UtilsSaveFile.getExternalFolder(ctx,IMKFileManager.MUSIC_FOLDER)};
			for(File file : files){
				deleteRecursive(file);
			}
		}
	}

	/**
	 * Deletes every file first and then empties the register table, so no register points to a
	 * missing file.
	 */
	public void clearMusicsAndData(){
        clearMusics();

		OfflineRegisterDAO dao = new OfflineRegisterDAO(ctx);
		dao.open();
		dao.resetTable();
		dao.close();
	}

	/**
	 * Depth-first deletion: children go first because File.delete fails on a non-empty directory.
	 * Only the result for the top-level file is returned, and child results are ignored.
	 */
	private boolean deleteRecursive(File file)
	{
		if(file == null){
			return false;
		}

		if (file.isDirectory() )
        {
            File []  files = file.listFiles();

            if(files != null && files.length > 0){
               for(File child : files){
                   deleteRecursive(child);
               }
            }
        }
		return file.delete();
	}

    /**
     * Any exception during deletion is logged and reported as false.
     */
    private boolean deleteFile(String filePath){
        try {
            File file = new File(filePath);
            return deleteRecursive(file);
        }catch(Exception e){
            GeneralLog.e("fenroFen", "Error em delete de arquivo "+filePath);
        }

        return false;
    }

	/**
	 * Asks the API for takedown entries and deletes each listed phonogram locally, which also
	 * unregisters it.
	 */
	public void deleteTakedownPhonograms(){
		ApiCallsListener listener = new ApiCallsListener() {
			@Override
			public void responseApi(JSONArray response) {
				try {
					int len = response.length();
					ArrayList<String> phonogramsTakeDown = new ArrayList<String>(len);
					for(int i = 0; i < len; ++i){
                        // Each entry's id_phonogram is read as text and parsed to a Long. A
                        // JSONException partway through stops the loop, so earlier entries stay
                        // deleted and the takedown listener is not called.
                        JSONObject jsonObject = (JSONObject)response.get(i);

                        String idPhonogram = jsonObject.get("id_phonogram").toString();

                        phonogramsTakeDown.add(idPhonogram);
                        deleteMusic(Long.valueOf(idPhonogram));
                    }
                    // The listener is notified only when at least one id was processed.
                    if(takeDownListener != null && !phonogramsTakeDown.isEmpty()){
                        takeDownListener.takedownReceived(phonogramsTakeDown);
                    }
                }catch (JSONException e){
					GeneralLog.e(e);
				}
			}
		};

        new APICalls(ctx, listener).deleteTakedownPhonograms(IMPlayer.Instance(ctx).getDownloadConfig(), Utils.getApplicationGuid(ctx));

	}

	/**
	 * The caller owns opening and closing the DAO. A file that is already absent counts as
	 * deleted, so the register is still removed. The result is whether the register deletion
	 * succeeded.
	 */
	private boolean deleteMusic(OfflineRegister offlineRegister, OfflineRegisterDAO offRegDao) {
		boolean result = false;
		try {
			String filePath = offlineRegister.getFileFolder()+offlineRegister.getFileName();
			result = deleteFile(filePath);
			if(!phonogramExistsOnDevice(filePath)){
				result = true;
			}

			if(result){
				result = offRegDao.deleteRegister(offlineRegister);
			}
		} catch (Exception e) {
			GeneralLog.e(e);
			result =  false;
		}
		return result;
	}

	/**
	 * Runs the mount command and logs its lines. Lines with "secure" or "asec" are skipped; for
	 * the others, the second space-separated field is appended to externalpath when the line
	 * contains "fat", or to internalpath when it contains "fuse".
	 */
	public void getExternalMounts() {
		Environment.getExternalStorageDirectory().toString();

		ArrayList<String> results = new ArrayList<String>();

		Runtime runtime = Runtime.getRuntime();

		Process process = null;
		BufferedReader bufferedReader = null;
		try {
			process = runtime.exec("mount");
			InputStream inputStream = process.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				GeneralLog.w("fenroFen", line);
				if(line.contains("secure"))continue;
				if(line.contains("asec"))continue;


				if(line.contains("fat")){//TF card
					results.add(line+"External");
					String [] fields=line.split(" ");

					if(fields!=null&&fields.length>1)
						externalpath=externalpath.concat("*"+fields[1]+" | ");
				}
				else if(line.contains("fuse")){//Internal storage
					results.add(line+"Primario");
					String [] fields=line.split(" ");
					if(fields!=null&&fields.length>1)
						internalpath=internalpath.concat(fields[1]+" | ");
				}


			}
		} catch (Exception e) {
			GeneralLog.e(e);
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					GeneralLog.e(e);
				}
			}
			if (process != null) {
				process.destroy();
			}
		}

		GeneralLog.w("fenroFen", "Path  of sd card external............"+externalpath);
		GeneralLog.w("fenroFen", "Path  of internal memory............"+internalpath);

		GeneralLog.w("Paths", results.toString());

	}
	/**
	 * Checks the storage chosen by getSaveLocalType, where type 1 means internal memory. It
	 * returns true only when more than 61644800 bytes are available. If the size query throws, the
	 * initial value stays and the result is true.
	 */
	public boolean hasFreeSpace(){
		long availableSpaceInBytes = 61644801;
		try {

			if (UtilsSaveFile.getSaveLocalType() == 1) {
				availableSpaceInBytes = UtilsSaveFile.getAvailableInternalMemorySize();

			} else {

				availableSpaceInBytes = UtilsSaveFile.getAvailableExternalMemorySize();
			}
		} catch (Exception e) {
			GeneralLog.e(e);
		}
		return availableSpaceInBytes > 61644800L;
	}

	/**
	 * True only when a register exists and is flagged as in cache.
	 */
	public boolean inCache( Long phonogramId) {
		OfflineRegisterDAO offRegDao = new OfflineRegisterDAO( ctx );
		offRegDao.open();
		OfflineRegister offlineRegister = offRegDao.getRegister( phonogramId );
		offRegDao.close();
		return offlineRegister != null && offlineRegister.isInCache();
	}

    /**
     * Combines the register lookup with a file check, so a register whose file has vanished is
     * removed and reported as absent.
     */
    public boolean phonogramExists( Long phonogramId)
    {

    	boolean existsOffline  = false;
        OfflineRegisterDAO offRegDao = new OfflineRegisterDAO( ctx);
        offRegDao.open();
        OfflineRegister offlineRegister = offRegDao.getRegister( phonogramId );

        if(offlineRegister != null){
			existsOffline = true;
		}
		offRegDao.close();
		return phonogramForceExists(existsOffline, offlineRegister);
	}

	/**
	 * When existsOffline is true, offlineRegister must be non-null. If the file at the registered
	 * path is gone, same-named leftovers in the internal and external music folders are deleted,
	 * then the register is removed and false is returned.
	 */
	public boolean phonogramForceExists(boolean existsOffline, OfflineRegister offlineRegister) {
		// Verificar se o fonograma existe no device ou foi tirado manualmente
		if(existsOffline){
            String filePath = offlineRegister.getFileFolder()+offlineRegister.getFileName();


            if(!phonogramExistsOnDevice(filePath)){

				GeneralLog.e("fenroFen", "Fonograma tirado do SD");

				// Checas os outros lugares

				File file = UtilsSaveFile.getInternalFolder(ctx, MUSIC_FOLDER);

				String saveFolder = file.getPath();
				if (!saveFolder.endsWith("/")) {
					saveFolder += "/";
				}

				filePath = saveFolder + offlineRegister.getFileName();
				if (phonogramExistsOnDevice(filePath)) {
					GeneralLog.e("fenroFen", "Fonograma em lugar errado e apagado");
					deleteFile(filePath);
				}

				file = UtilsSaveFile.getExternalFolder(ctx, MUSIC_FOLDER);
				saveFolder = file.getPath();
				if (!saveFolder.endsWith("/")) {
					saveFolder += "/";
				}

				filePath = saveFolder + offlineRegister.getFileName();


				if (phonogramExistsOnDevice(filePath)) {
					GeneralLog.e("fenroFen", "Fonograma em lugar errado e apagado");
					deleteFile(filePath);
				}

				OfflineRegisterDAO offRegDao = new OfflineRegisterDAO( ctx);
				offRegDao.open();
				offRegDao.deleteRegister(offlineRegister);
				offRegDao.close();

				existsOffline = false;
			}
		}

		return existsOffline;
	}

	/**
	 * Only checks that the path exists, not its contents or type.
	 */
	private boolean phonogramExistsOnDevice(String filePath) {
		File file = new File(filePath);

		return file.exists();
	}

	public void play(CallBack callback){
		callback.startFlow();
	}

	/**
	 * Marks the phonogram as not cached.
	 */
	public boolean saveLocalStorage(Long phonogramId) {
		return this.saveLocalStorage(phonogramId, false);
	}

	/**
	 * Returns the value just set, not the previous one.
	 */
	public boolean setFlag( boolean flag)
	{
		this.flag = flag;
		return flag;
	}

	public void setTakeDownListener(IMKFileManagerListener listener){
        this.takeDownListener = listener;
    }

	/**
	 * Updates the register's storage flag and then notifies the API whether or not the update
	 * succeeded; the DAO result is returned.
	 */
	public boolean saveLocalStorage(Long phonogramId, boolean isCache) {
		OfflineRegisterDAO offRegDao = new OfflineRegisterDAO(ctx );
		offRegDao.open();
		boolean localStorage = offRegDao.setLocalStorage(phonogramId, isCache);
		offRegDao.close();
		new APICalls(ctx).registerOfflinePhonogram(phonogramId, IMPlayer.Instance(ctx).getDownloadConfig(), Utils.getApplicationGuid(ctx));
		return localStorage;
	}

    /**
     * Unknown ids return false without any API call. For known ones, the unregister request is
     * sent even if local deletion failed.
     */
    public boolean deleteMusic(Long phonogramId)
    {
        boolean result = false;

        OfflineRegisterDAO offRegDao = new OfflineRegisterDAO( ctx);
        offRegDao.open();
        OfflineRegister offlineRegister = offRegDao.getRegister(phonogramId);
        if(offlineRegister != null)
        {
            result = deleteMusic(offlineRegister,offRegDao);

			new APICalls(ctx).unregisterOfflinePhonogram(offlineRegister.getPhonogramId(),IMPlayer.Instance(ctx).getDownloadConfig(), Utils.getApplicationGuid(ctx));

        }
        offRegDao.close();
        return result;
    }

	/**
	 * Serializes the whole MediaFile with Java object serialization, the format ReadTask expects.
	 * True is returned only when no IOException occurred and the file exists afterwards; closing
	 * the object stream first flushes it before the file stream is closed.
	 */
	private boolean writeFile(File file, MediaFile mediaFile) {
		boolean saved = false;
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(mediaFile);
			saved = phonogramExistsOnDevice(file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			GeneralLog.e( e);
		} catch (StreamCorruptedException e) {
			GeneralLog.e( e);
		} catch (IOException e) {
			GeneralLog.e( e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					GeneralLog.e( e);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					GeneralLog.e( e);
				}
			}
		}
		return saved;
	}

}
