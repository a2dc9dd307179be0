/*
 * Loads genres in two requests and trims them for the home screen. fetchGenre asks the repository
 * for all genres. filterGenres then sends a genre-image request, attaches each image URL by alias,
 * and keeps only top genres with a non-empty URL. Failures from either request go to the same
 * error callback, and the kept list reaches the success callback on the Android main thread.
 */
package com.alrarix.home.model;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.home.contract.HomeGenreMVP;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GenreImagesTask;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.GenreRepositoryImpl;
import com.alrarix.repository.interfaces.GenreRepository;
import com.fenrofen.entity.genre.GenreItem;
import com.draralor.imk.firebase.FirebaseEngagement;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeGenreModel extends BaseModel implements HomeGenreMVP.Model {

    private final GenreRepository repository;

    public HomeGenreModel(Context context) {
        super(context);
        repository = new GenreRepositoryImpl(context, RequestMusicManager.getInstance());
    }

    @SuppressLint("CheckResult")
    private void filterGenres(List<GenreItem> listGenres,
                              GenericCallback<List<GenreItem>> onSuccess, ErrorCallback onRequestFailed) {
        GenreImagesTask task = new GenreImagesTask(context);
        // Items are emitted on a computation thread, but observeOn comes before map, so mapping,
        // both filters and the callback run on the main thread. A genre whose alias is missing
        // from the map keeps its earlier URL. For example, with a map holding only "rock", a top
        // "rock" genre gains that URL and passes, while a "rock" genre not marked top is dropped
        // by the second filter.
        task.setOnRequestSuccess(imageMap -> Observable.fromIterable(listGenres)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(it -> {
                    if (imageMap.containsKey(it.getAlias())) {
                        it.setUrlImage(imageMap.get(it.getAlias()));
                    }
                    return it;
                })
                .filter(genre -> !genre.getUrlImage().isEmpty())
                .filter(GenreItem::getItsTop)
                .toList()
                .subscribe(onSuccess::onSuccess));
        task.setOnRequestFailed(onRequestFailed::onError);
        // Both callbacks are set before the task is sent, so a reply cannot arrive unhandled.
        sendRequest(task);
    }

    @Override
    public void fetchGenre(GenericCallback<List<GenreItem>> onSuccess, ErrorCallback onRequestFailed) {
        repository.getGenres(new GenreRepository.GenresItemCallback() {
            @Override
            public void onSuccess(@NonNull List<GenreItem> listGenres) {
                // The repository result is not delivered directly; it first waits for the image
                // request in filterGenres.
                filterGenres(listGenres, onSuccess, onRequestFailed);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                onRequestFailed.onError(t);
            }
        });
    }

    @Override
    public void sendScreenName() {
        // Reports the fixed screen name "genres" on every call, including each retry.
        FirebaseEngagement.sendScreen(context, "genres");
    }
}
