/*
 * Asks for the artist radio list through a request task queued on the shared RequestMusicManager
 * and reports the outcome to the presenter, treating an empty list the same as a failed request. A
 * static Cache singleton keeps the selected artist position, so it outlives any one model
 * instance.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.RadiosMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetArtistRadiosTask;
import com.alrarix.requestmanager.RequestTask;

import java.util.ArrayList;

public class ArtistRadiosModel implements RadiosMVP.Artist.Model {

  private final RadiosMVP.Artist.Presenter presenter;
  private final Context context;

  public ArtistRadiosModel(RadiosMVP.Artist.Presenter presenter, Context context) {
    this.presenter = presenter;
    this.context = context;
  }

  @Override
  public void getArtistRadios() {
    RequestTask requestTask = new GetArtistRadiosTask(context);
    // The success listener is typed with a raw ArrayList, so the element type is not checked here.
    requestTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<ArrayList>) artistRadios -> {
      // An empty list takes the failure path, so the presenter only receives lists that have at
      // least one entry.
      if (artistRadios.size() > 0) {
        presenter.onArtistRadiosRequestSucceed(artistRadios);
      } else {
        presenter.onArtistRadiosRequestFailed();
      }
    });
    requestTask.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) throwable -> presenter.onArtistRadiosRequestFailed());
    RequestMusicManager.getInstance().addRequest(requestTask);
  }

  @Override
  @Nullable
  public int getPositionArtist() {
    // Before any save this returns 0, the default value of the int field in a newly created Cache.
    return Cache.getInstance().position;
  }

  @Override
  public void savePositionArtist(int position) {
    Cache.getInstance().position = position;
  }

  /**
   * The first getInstance call creates the single instance; every later call returns that same
   * instance.
   */
  public static class Cache {
    int position;

    @NonNull
    public static Cache getInstance() {
      if (instance == null) {
        instance = new Cache();
      }
      return instance;
    }

    @Nullable
    static Cache instance;

    private Cache() {
    }
  }
}
