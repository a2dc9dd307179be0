/*
 * Reads and deletes tracks stored by the player library, finding each file through an
 * OfflineRegister row looked up by phonogram id. Each lookup opens its own OfflineRegisterDAO and
 * closes it before returning. findDownloadedBytes deserializes the stored MediaFile and decrypts
 * its chunks into one byte array, returning an empty array on failure. delete removes the file
 * tree first and removes the register row only once the file is gone, while deleteAll hands the
 * whole clear-out to IMKFileManager.
 */
package com.alrarix.managers.player;

import android.content.Context;
import android.os.Looper;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.playermanager.offline.LegacyDownloadManager;
import com.jalterio.android.libimusicaplayer.Chunk;
import com.jalterio.android.libimusicaplayer.Encrypter;
import com.jalterio.android.libimusicaplayer.IMKFileManager;
import com.jalterio.android.libimusicaplayer.MediaFile;
import com.jalterio.android.libimusicaplayer.OfflineRegister;
import com.jalterio.android.libimusicaplayer.OfflineRegisterDAO;
import com.draralor.imk.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.crypto.BadPaddingException;

public class LegacyDownloadManagerImp implements LegacyDownloadManager {

    private Context context;

    public LegacyDownloadManagerImp(Context context) {
        this.context = context;
    }

    /**
     * Any exception while building or deleting the path is swallowed and reported as false.
     */
    private boolean deleteFile(String path) {
        boolean deleted = false;
        try {
            File file = new File(path);
            deleted = deleteRecursive(file);
        } catch (Exception e) {
            return false;
        }
        return deleted;
    }

    /**
     * Keeps file and register consistent: the row is removed only once the path no longer exists,
     * which also covers a file that was already missing. Exceptions are logged and give false.
     */
    private boolean deleteMusic(OfflineRegister reg, OfflineRegisterDAO offlineDao) {
        boolean deleted = false;
        try {
            String path = reg.getFileFolder() + reg.getFileName();
            deleted = deleteFile(path);
            // Counts as deleted when the path is gone, even if the delete call returned false
            // because nothing was there.
            if (!new File(path).exists()) {
                deleted = true;
            }
            if (deleted) {
                deleted = offlineDao.deleteRegister(reg);
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            deleted = false;
        }
        return deleted;
    }

    /**
     * Delete files and folders from file system
     *
     * @return whether the given file or directory itself was deleted
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a non-empty directory. Their
        // results are ignored, so only the result for the given file or directory is returned.
        if (fileOrDirectory == null) {
            return false;
        }

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        return fileOrDirectory.delete();
    }

    @Override
    public boolean delete(long idPhonogram) {
        // Returns false when no register exists for the id.
        OfflineRegisterDAO dao = new OfflineRegisterDAO(context);
        dao.open();
        OfflineRegister reg = dao.getRegister(idPhonogram);
        boolean deleted = false;

        if (reg != null) {
            deleted = deleteMusic(reg, dao);
        }
        dao.close();
        return deleted;
    }

    @Override
    public void deleteAll() {
        IMKFileManager imkFileManager = IMKFileManager.getInstance(context);
        imkFileManager.clearMusicsAndData();
    }

    @Override
    public boolean exists(long idPhonogram) {
        OfflineRegisterDAO dao = new OfflineRegisterDAO(context);
        dao.open();
        boolean ret = dao.existRegister(idPhonogram);
        dao.close();
        return ret;
    }

    @Override
    public byte[] findDownloadedBytes(long idPhonogram) {
        // Reading and decrypting the whole file blocks, so a call from the main thread is rejected
        // with an exception.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("This method should not be called from the main thread");
        }

        // An unknown id gives an empty array, not null.
        if (!exists(idPhonogram))
            return new byte[]{};

        FileInputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        byte[] bArray = new byte[0];
        try {
            OfflineRegisterDAO dao = new OfflineRegisterDAO(context);
            dao.open();
            OfflineRegister reg = dao.getRegister(idPhonogram);
            // The DAO is closed before the file is read, so the database is not held open while
            // decrypting.
            dao.close();

            String fullPath = reg.getFileFolder() + reg.getFileName();
            File file = new File(fullPath);
            inputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(inputStream);

            MediaFile mediaFile = (MediaFile) objectInputStream.readObject();
            // Chunks are decrypted in stored order and appended. If one fails, the exception is
            // logged and an empty array is returned.
            if (mediaFile != null)
                for (Chunk chunk : mediaFile.getChunks())
                    bArray = Util.concat(bArray, Encrypter.decrypt(chunk.getRaw(), context, true));
        } catch (FileNotFoundException e) {
            // A missing file leaves bArray at its initial empty value.
            GeneralLog.e(e);
        } catch (BadPaddingException e) {
            GeneralLog.e(e);
            bArray = new byte[0];
        } catch (Exception e) {
            GeneralLog.e(e);
            bArray = new byte[0];
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not stop the
            // other from closing.
            try {
                if (objectInputStream != null)
                    objectInputStream.close();
            } catch (IOException e) {
                GeneralLog.e(e);
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                GeneralLog.e(e);
            }
        }
        return bArray;
    }
}
