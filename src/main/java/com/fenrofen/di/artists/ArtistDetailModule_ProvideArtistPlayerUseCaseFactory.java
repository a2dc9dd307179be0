/*
 * Supplies an ArtistPlayerUseCase built from the application Context and a PlayerMusicManager.
 * Dagger creates the factory with create and calls get, which reads both providers and forwards
 * them to ArtistDetailModule through the static provide method, where a null result is rejected.
 */
package com.fenrofen.di.artists;

import android.content.Context;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.artists.detail.ArtistPlayerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The metadata declares a ViewModel scope and the ApplicationContext qualifier on the Context
 * dependency.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ArtistDetailModule_ProvideArtistPlayerUseCaseFactory implements Factory<ArtistPlayerUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public ArtistDetailModule_ProvideArtistPlayerUseCaseFactory(Provider<Context> contextProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.contextProvider = contextProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  /**
   * Nothing is cached here; each call fetches the Context, then the manager, and calls the module
   * again.
   */
  @Override
  public ArtistPlayerUseCase get() {
    return provideArtistPlayerUseCase(contextProvider.get(), playerMusicManagerProvider.get());
  }

  public static ArtistDetailModule_ProvideArtistPlayerUseCaseFactory create(
      Provider<Context> contextProvider, Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new ArtistDetailModule_ProvideArtistPlayerUseCaseFactory(contextProvider, playerMusicManagerProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module yields null.
   */
  public static ArtistPlayerUseCase provideArtistPlayerUseCase(Context context,
      PlayerMusicManager playerMusicManager) {
    return Preconditions.checkNotNullFromProvides(ArtistDetailModule.INSTANCE.provideArtistPlayerUseCase(context, playerMusicManager));
  }
}
