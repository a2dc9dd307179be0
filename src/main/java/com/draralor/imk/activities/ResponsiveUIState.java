/*
 * Maps each screen of the app to an enum constant whose execute method puts the matching fragment
 * into R.id.content_frame of a ResponsiveUIActivity, or hands back the one already there. Every
 * constant exists once and carries mutable state: a bundle of arguments, two booleans and an int
 * set by the constructor, and a history flag that addHistory can change. A caller sets the bundle
 * with setBundle and then calls execute, as in PLAYLIST_DETAIL.setBundle(args).execute(activity).
 * That bundle stays on the constant for every later call until it is replaced. Every execute body
 * ends in colocaOuBuscaFragmentNaTela, which reuses a fragment found by its class-name tag when
 * that fragment's arguments equal the bundle, and otherwise builds and commits a new one.
 */
package com.draralor.imk.activities;

import com.alrarix.fragments.CreatePasswordDialogFragment;
import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.complete_user_profile.view.CompleteUserProfileFragment;
import com.alrarix.event_concerts.view.EventsConcertsView;
import com.alrarix.following.view.FollowingFragment;
import com.alrarix.fragments.AddOnDetailFragment;
import com.alrarix.fragments.AddOnHomeFragment;
import com.alrarix.fragments.AddOnListHomeFragment;
import com.alrarix.fragments.AlbumDetailFragment;
import com.alrarix.fragments.ArtistRadioDetailFragment;
import com.alrarix.fragments.CountriesFragment;
import com.alrarix.fragments.DJsFragment;
import com.alrarix.fragments.DjDetailFragment;
import com.alrarix.fragments.EventArtistDetailFragment;
import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.fragments.FamilyPlanInviteMemberFragment;
import com.alrarix.fragments.FamilyPlanLoggedMemberFragment;
import com.alrarix.fragments.FamilyPlanMemberDetailFragment;
import com.alrarix.fragments.GenreRadioDetailFragment;
import com.alrarix.fragments.MoodsFragment;
import com.alrarix.fragments.MyFavoriteSongsFragment;
import com.alrarix.fragments.NewArtistAlbumsFragment;
import com.alrarix.fragments.NewArtistDetailFragment;
import com.alrarix.fragments.NewArtistRelatedFragment;
import com.alrarix.fragments.NewArtistTracksFragment;
import com.alrarix.fragments.NewPlanInfoFragment;
import com.alrarix.fragments.NewSearchDetailFragment;
import com.alrarix.fragments.NewSearchPredictiveFragment;
import com.alrarix.fragments.OfflineArtistDetailFragment;
import com.alrarix.fragments.PlaylistDetailFragment;
import com.alrarix.fragments.PodcastFragment;
import com.alrarix.fragments.ProvisionActivatedFragment;
import com.alrarix.fragments.RadioHomeFragment;
import com.alrarix.fragments.TimeMachineFragment;
import com.alrarix.fragments.VipZoneFragment;
import com.alrarix.home.view.HomeFragment;
import com.alrarix.home.view.HomeGenreFragment;
import com.alrarix.payment_methods.view.NewPaymentMethodsFragment;
import com.alrarix.podcast.view.EpisodeFragment;
import com.alrarix.podcast.view.GenrePodcastFragment;
import com.alrarix.podcast.view.PodcastByGenreFragment;
import com.alrarix.podcast.view.PodcastDetailFragment;
import com.alrarix.podcast.view.TopPodcastFragment;
import com.alrarix.profile.view.fragment.OtherProfileFragment;
import com.alrarix.profile.view.fragment.ProfileFragment;
import com.alrarix.profile_menu.view.AboutMenuFragment;
import com.alrarix.setting.view.SettingsFragment;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.EventDetail;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.EditPlaylistFragment;
import com.draralor.imk.view.GetAppTopsTopPlaylistsFragment;
import com.draralor.imk.view.HelpFragment;
import com.draralor.imk.view.MyMusicFragment;
import com.draralor.imk.view.PagerPlaylistsFragment;
import com.draralor.imk.view.ViewAbout;
import com.draralor.imk.view.ViewDeeplink;
import com.draralor.imk.view.ViewEventDetail;
import com.draralor.imk.view.ViewLoginNumeroCelular;
import com.draralor.imk.view.ViewLoginUserPass;
import com.draralor.imk.view.ViewMultiLogin;
import com.draralor.imk.view.ViewNewHome;
import com.draralor.imk.view.ViewNewUserProfile;
import com.draralor.imk.view.ViewPaymentInfo;
import com.draralor.imk.view.ViewPaymentNewClaro;
import com.draralor.imk.view.ViewPaymentNewClaroValidar;
import com.draralor.imk.view.ViewPaymentPinCode;
import com.draralor.imk.view.ViewPlaylistCocaColaDetail;
import com.draralor.imk.view.ViewPromotions;
import com.draralor.imk.view.ViewRegisterFromAnonymous;
import com.draralor.imk.view.ViewRegisterOrLogin;
import com.draralor.imk.view.ViewUsersPerfil;
import com.draralor.imk.view.ViewSearch;
import com.draralor.imk.view.ViewSearchOffline;
import com.draralor.imk.view.ViewTopUsers;
import com.draralor.imk.view.ViewPlanEdit;
import com.draralor.imk.view.ViewCPlaylistDetail;
import com.draralor.imk.view.ViewCPlaylistDetailOffline;
import com.draralor.imk.view.ViewChartsHome;
import com.draralor.imk.view.ViewChartsHomeOffline;
import com.draralor.imk.view.ViewChartsMenuDownloads;
import com.draralor.imk.view.ViewDebugConfigurations;
import com.draralor.imk.view.ViewFavorites;
import com.draralor.imk.view.ViewLogin360;
import com.draralor.imk.view.ViewMyAccount;
import com.draralor.imk.view.ViewPaymentEditClaro;
import com.draralor.imk.view.ViewProfile;
import com.draralor.imk.view.ViewRecommendations;
import com.draralor.imk.view.ViewTops;
import com.draralor.imk.view.ViewUpsellScreen;

import java.io.Serializable;

/**
 * Several constants place the same fragment class: MyMusicFragment for DOWNLOADS,
 * MI_MUSICA_OFFLINE, SONG, ALBUM and ARTIST; NewSearchPredictiveFragment for SEARCH and
 * SEARCH_OFFLINE; HomeGenreFragment for HOME_GENRES and HOME_GENRE. Such constants share one
 * fragment tag, so only the bundle comparison decides whether switching between them builds a new
 * fragment.
 */
public enum ResponsiveUIState {
    ARTIST_RADIO_DETAIL (true, 30) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ArtistRadioDetailFragment.class);
        }
    },
    EVENTS (true, 22) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, EventsConcertsView.class);
        }
    },
    EVENT_DETAIL (true, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewEventDetail.class);
        }
    },
    /**
     * SEARCH, SEARCH_DETAIL and SEARCH_LEGACY pass the same constructor values but place different
     * classes, so each gets its own tag.
     */
    SEARCH(true, 5) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, NewSearchPredictiveFragment.class);
        }
    },
    /**
     * Three-argument form with online_index false and offline_index true; it places the same
     * fragment class as SEARCH.
     */
    SEARCH_OFFLINE(false, true, 21) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, NewSearchPredictiveFragment.class);
        }
    },
    SEARCH_DETAIL(true, 5) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, NewSearchDetailFragment.class);
        }
    },

    HOME(true, 1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            // The helper compares the bundle with the found fragment's arguments before its own
            // null check, so this guard makes HOME compare against an empty bundle rather than
            // null after a setBundle(null).
            if (bundle == null)
                bundle = new Bundle();

            // The toolbar is switched on before the helper runs, so it is shown even when an
            // existing HomeFragment is reused or building a new one fails.
            activity.setToolbarVisibility(true);
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, HomeFragment.class);
        }
    },
    /**
     * Four-argument form: online_index false, offline_index false, addHistory true, then the int.
     */
    PODCAST(false, false, true, 50) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, PodcastFragment.class);
        }
    },
    GENRE_PODCAST(false, false, true, 47) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, GenrePodcastFragment.class);
        }
    },
    PODCAST_BY_GENRE(false, false, true, 53) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, PodcastByGenreFragment.class);
        }
    },
    TOP_PODCAST(false, false, true, 49) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, TopPodcastFragment.class);
        }
    },
    HOME_GENRES(false, false, true, 6) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, HomeGenreFragment.class);
        }
    },
    /**
     * Three-argument form with both index flags true; addHistory stays true.
     */
    PLAYLIST(true, true, 4) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, PagerPlaylistsFragment.class);
        }
    },
    RADIO(true, 3) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, RadioHomeFragment.class);
        }
    },
    COUNTRY(true, 9) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, CountriesFragment.class);
        }
    },
    DOWNLOADS(true, true, 2) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            // showMenuAgain runs before the fragment is placed, so the menu and toolbar are shown
            // for DOWNLOADS even when an existing MyMusicFragment is reused or instantiation
            // fails.
            showMenuAgain(activity);
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, MyMusicFragment.class);
        }
    },
    MI_MUSICA_OFFLINE(true, true, 26) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            // Places the same fragment as DOWNLOADS but without showMenuAgain, so the menu state
            // is left as it is.
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, MyMusicFragment.class);
        }
    },
    /**
     * PLANOS_INFO and PAYMENT_LIST are among the constants for which shouldKeepFragment returns
     * true.
     */
    PLANOS_INFO(true, 15) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, NewPlanInfoFragment.class);
        }
    },
    PAYMENT_LIST(true, 15) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, NewPaymentMethodsFragment.class);
        }
    },
    PAYMENT_NEW_CLARO(true, 7) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentNewClaro.class);
        }
    },
    PAYMENT_NEW_CLARO_VALIDAR(true, 7) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentNewClaroValidar.class);
        }
    },
    PAYMENT_INFO(true, 7) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentInfo.class);
        }
    },
    PAYMENT_NEW_PIN_CODE(true, 7) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentPinCode.class);
        }
    },
    SOBRE(true, true, 13) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewAbout.class);
        }
    },
    CONFIGURACAO(true, true, 17) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, SettingsFragment.class);
        }
    },
    AJUDA(true, true, 18) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, HelpFragment.class);
        }
    },
    ARTISTA_DETAIL(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            // Offline mode is checked on every call, so the same constant can place different
            // classes from one call to the next.
            boolean isOffline = Connectivity.isOfflineMode(activity);
            Class cls = isOffline ? OfflineArtistDetailFragment.class : NewArtistDetailFragment.class;

            // The event branch is tried only when online and a bundle exists; offline always
            // yields OfflineArtistDetailFragment, whatever the bundle holds.
            if (!isOffline && bundle != null) {
                Serializable eventSerial = bundle.getSerializable("EVENT_KEY");
                // instanceof is false for a missing key, so a bundle without EVENT_KEY keeps
                // NewArtistDetailFragment. Example: online, with an EventDetail whose
                // getEntityID() is "42", the bundle gains artistId "42" and
                // EventArtistDetailFragment is placed.
                if (eventSerial instanceof EventDetail) {
                    String artistId = ((EventDetail) eventSerial).getEntityID();
                    // The id is written into the constant's own bundle. It is therefore part of
                    // the arguments compared and given to the new fragment, and it stays there for
                    // later calls until setBundle replaces the bundle.
                    bundle.putString("artistId", artistId);
                    cls = EventArtistDetailFragment.class;
                }
            }

            // cls is a raw Class here; the helper's Class<? extends Fragment> parameter accepts it
            // through an unchecked conversion.
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, cls);
        }
    },
    ARTISTA_DETAIL_SONGS(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, NewArtistTracksFragment.class);
        }
    },
    ARTISTA_DETAIL_ALBUMS(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, NewArtistAlbumsFragment.class);
        }
    },
    ARTISTA_DETAIL_RELATED_ARTIST(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, NewArtistRelatedFragment.class);
        }
    },
    DJ_DETAIL(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, DjDetailFragment.class);
        }
    },
    ALBUM_DETAIL(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, AlbumDetailFragment.class);
        }
    },
    ADDON_HOME(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, AddOnHomeFragment.class);
        }
    },
    ADDON_LIST_HOME(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, AddOnListHomeFragment.class);
        }
    },
    ADDON_DETAILS(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, AddOnDetailFragment.class);
        }
    },
    PLAYLIST_DETAIL(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, PlaylistDetailFragment.class);
        }
    },
    PLAYLIST_DETAIL_EDIT(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, EditPlaylistFragment.class);
        }
    },
    /**
     * Three-argument form: online_index true, offline_index false, addHistory true.
     */
    USER_PROFILE(true, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ProfileFragment.class);
        }
    },
    /**
     * DEEPLINK is built with addHistory false, one of only three constants that start that way.
     */
    DEEPLINK(false, false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewDeeplink.class);
        }
    },
    VIP_ZONE(true, 11) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, VipZoneFragment.class);
        }
    },
    LOGIN_ANONYMOUS(true, 29) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRegisterOrLogin.class);
        }
    },
    MULTI_LOGIN(true, 31) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewMultiLogin.class);
        }
    },
    REGISTRO_DESDE_ANONIMO(true, 34) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRegisterFromAnonymous.class);
        }
    },
    LOGIN_CELULAR(true, 32) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewLoginNumeroCelular.class);
        }
    },
    LOGIN_USER_PASS(true, 33) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewLoginUserPass.class);
        }
    },
    PROMOTIONS(true, 37) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPromotions.class);
        }
    },
    /**
     * SONG, ALBUM and ARTIST place the same fragment as DOWNLOADS. When a MyMusicFragment is
     * already showing, only the bundle set beforehand decides between reuse and a new instance.
     */
    SONG(true, true, 23) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, MyMusicFragment.class);
        }
    },
    ALBUM(true, true, 24) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, MyMusicFragment.class);
        }
    },
    ARTIST(true, true, 25) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, MyMusicFragment.class);
        }
    },
    MOODS(true, true, 27) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, MoodsFragment.class);
        }
    },
    RADIO_GENRE_DETAIL(true, 29) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, GenreRadioDetailFragment.class);
        }
    },
    /**
     * Four-argument form with addHistory false.
     */
    COMPLETAR_MIS_DATOS(true, false, false, 31) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, CompleteUserProfileFragment.class);
        }
    },
    PERFIL_USUARIO(true, 14) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewNewUserProfile.class);
        }
    },
    DJ_PROFILES(true, 10) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, DJsFragment.class);
        }
    },
    FAMILY_PLAN_HOME(true, false, true, 16) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, FamilyPlanHomeFragment.class);
        }
    },
    FAMILY_PLAN_LOGGED_MEMBER(true, false, true, 16) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, FamilyPlanLoggedMemberFragment.class);
        }
    },
    FAMILY_PLAN_MEMBER_DETAIL(true, false, true, 16) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, FamilyPlanMemberDetailFragment.class);
        }
    },
    FAMILY_PLAN_INVITE_MEMBER(true, false, true, 16) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, FamilyPlanInviteMemberFragment.class);
        }
    },
    TIME_MACHINE(true, false, true, 8) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, TimeMachineFragment.class);
        }
    },
    /**
     * Four-argument form with addHistory false; the int matches HOME's, while the class placed
     * differs.
     */
    PROVISION_ACTIVATED(true, false, false, 1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ProvisionActivatedFragment.class);
        }
    },
    USER_OTHER_PROFILE(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, OtherProfileFragment.class);
        }
    },
    HOME_SOCIAL(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewUsersPerfil.class);
        }
    },
    /**
     * Both index flags are true and history is on; FOLLOWING_LIST is built with the same values.
     */
    ABOUT_MENU(true, true, true, 12) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, AboutMenuFragment.class);
        }
    },
    FOLLOWING_LIST(true, true, true, 12) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, FollowingFragment.class);
        }
    },
    TOP_PLAYLISTS(true, false, true, 7) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, GetAppTopsTopPlaylistsFragment.class);
        }
    },
    MY_FAVORITE_SONGS(true, true, 2) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, MyFavoriteSongsFragment.class);
        }
    },
    FAVORITO(true, 4) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewFavorites.class);
        }
    },
    MY_ACCOUNT(true, 8) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewMyAccount.class);
        }
    },
    PROFILE(true, 14) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewProfile.class);
        }
    },
    /**
     * Same fragment class and constructor values as HOME_GENRES, so the two constants behave alike
     * apart from their separate bundles.
     */
    HOME_GENRE(false, false, true, 6) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, HomeGenreFragment.class);
        }
    },
    DEBUG_CONFIGURATIONS(true, 9999) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewDebugConfigurations.class);
        }
    },
    LOGIN_360(true, 44) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewLogin360.class);
        }
    },
    RECOMMENDATIONS(true, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewRecommendations.class);
        }
    },
    TOPS(true, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewTops.class);
        }
    },
    PAYMENT_EDIT_CLARO(true, 7) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPaymentEditClaro.class);
        }
    },
    /**
     * Built with the same values as HOME, but it has neither HOME's bundle guard nor its toolbar
     * step.
     */
    HOME_CHARTS(true, 1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewChartsHome.class);
        }
    },
    OFFLINE_CHARTS(false, true, 26) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewChartsHomeOffline.class);
        }
    },
    MY_MUSIC_CHARTS(true, true, 2) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewChartsMenuDownloads.class);
        }
    },
    CHARTS_PLAYLIST_DETAIL(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewCPlaylistDetail.class);
        }
    },
    CHARTS_PLAYLIST_DETAIL_OFFLINE(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewCPlaylistDetailOffline.class);
        }
    },
    /**
     * The home of the country picked among the countries (ViewCountries, with
     * "isNativeHomeActive"); NativeHomeSingleton holds that country.
     */
    NATIVE_HOME(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewNewHome.class);
        }
    },
    /**
     * A promotion's playlist, picked among the promotion playlists (PromoPlaylistAdapter); the
     * bundle names it in "plId".
     */
    PLAYLIST_PROMO_DETAIL(false, false, -1) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPlaylistCocaColaDetail.class);
        }
    },
    SEARCH_LEGACY(true, 5) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewSearch.class);
        }
    },
    SEARCH_LEGACY_OFFLINE(false, true, 21) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewSearchOffline.class);
        }
    },
    USERS(true, 21) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewTopUsers.class);
        }
    },
    PLANOS(true, 15) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewUpsellScreen.class);
        }
    },
    NEW_PASSWORD(true, 14) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            // CreatePasswordDialogFragment is placed with replace into the content frame like any
            // other screen here.
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, CreatePasswordDialogFragment.class);
        }
    },
    PLANOS_EDIT(true, 15) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, ViewPlanEdit.class);
        }
    },
    PODCAST_DETAIL(true, true, 51) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, PodcastDetailFragment.class);
        }
    },
    EPISODE_DETAIL(true, true, 52) {
        @Override
        public Fragment execute(ResponsiveUIActivity activity) {
            return colocaOuBuscaFragmentNaTela(activity, R.id.content_frame, EpisodeFragment.class);
        }
    };

    /**
     * Picks the starting state from offline mode alone: DOWNLOADS when offline, HOME otherwise. It
     * uses the application context, so no activity is needed. The returned constant carries
     * whatever bundle and history flag earlier calls left on it.
     */
    @NonNull
    public static ResponsiveUIState getState() {
        return Connectivity.isOfflineMode(MyApplication.getAppContext()) ? DOWNLOADS : HOME;
    }

    /**
     * Shared by every use of the constant, because each enum constant exists once. setBundle swaps
     * the reference, while ARTISTA_DETAIL and the ITEM_TOOLBAR step write into it directly. It
     * starts as an empty Bundle when the enum class is initialised.
     */
    public Bundle bundle = new Bundle();
    /**
     * Set per constant by the chosen constructor; the two-argument form always leaves
     * offline_index false.
     */
    public boolean online_index;
    public boolean offline_index;
    /**
     * Stored as given. The values repeat across constants (15 for PLANOS_INFO, PAYMENT_LIST,
     * PLANOS and PLANOS_EDIT), so this int cannot identify a constant on its own.
     */
    public int gouto;
    /**
     * The two- and three-argument constructors always set this to true; it is read through
     * isToHistory.
     */
    public boolean addHistory;

    /**
     * Each constant implements this by calling colocaOuBuscaFragmentNaTela, some after extra
     * steps. The result is the fragment shown or just committed, or null if building it failed.
     */
    public abstract Fragment execute(ResponsiveUIActivity activity);

    /**
     * Overwrites the flag on the shared constant and returns it for chaining. A value set here
     * applies to every later use of that constant until set again; the constructor value is not
     * restored.
     */
    public ResponsiveUIState addHistory(boolean addHistory) {
        this.addHistory = addHistory;
        return this;
    }

    /**
     * Returns the fragment tagged with cls's canonical name when its arguments equal the current
     * bundle, and then starts no transaction. Otherwise it creates cls, gives it the bundle and
     * replaces the contents of container id. Example: once a first PLAYLIST_DETAIL commit has run,
     * a second call with an equal bundle returns that same fragment, while a different bundle
     * builds and commits a new one.
     */
    public Fragment colocaOuBuscaFragmentNaTela(ResponsiveUIActivity activity, int id, Class<? extends Fragment> cls) {
        // This is the same tag passed to replace below, which is what lets a later call find the
        // fragment.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(cls.getCanonicalName());
        // Util.equalBundles alone decides reuse. The comparison runs before the bundle null check
        // below, so here the bundle may still be null.
        if (fragment != null && Util.equalBundles(fragment.getArguments(), bundle)) {
            return  fragment;
        }

        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure goes to
            // the catch below.
            fragment = cls.newInstance();
            // setBundle(null) is allowed, so a null bundle is replaced on the constant itself, not
            // just for this call.
            if (bundle == null)
                bundle = new Bundle();

            // ITEM_TOOLBAR is a one-shot cache flag, deleted as soon as it is seen, so only the
            // next fragment built receives it. A missing entry reads as false. Once put, the
            // boolean stays in this constant's bundle for later calls.
            if (MemCacheHelper.getInstance().getMemCache("ITEM_TOOLBAR",false)) {
                MemCacheHelper.getInstance().deleteFromCache("ITEM_TOOLBAR");
                bundle.putBoolean("ITEM_TOOLBAR", true);
            }

            // The new fragment gets the bundle as it stands after the null guard and the
            // ITEM_TOOLBAR step.
            fragment.setArguments(bundle);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // replace removes the fragments currently added to container id before adding this one
            // under the lookup tag.
            ft.replace(id, fragment, cls.getCanonicalName());
            // commitAllowingStateLoss does not throw once the activity's state is saved, but the
            // change can then be lost on restore. The commit runs asynchronously, so
            // findFragmentByTag may not see this fragment until the transaction executes.
            ft.commitAllowingStateLoss();
            GeneralLog.e("ResponsiveUIState", " FragmentTransaction   COMMIT");
        } catch (Exception e) {
            GeneralLog.e("ResponsiveUIState", "exception: " + e);
            GeneralLog.e(e);
            return null;
        }

        return fragment;
    }

    /**
     * Returns the field itself, so changes a caller makes to it are what the next execute compares
     * and passes on.
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Reflects the constructor value or the latest addHistory call, whichever came last.
     */
    public boolean isToHistory() {
        return addHistory;
    }

    /**
     * Replaces the constant's bundle for all later uses and returns the constant so execute can be
     * chained. A null is accepted; the helper, or HOME first, turns it into an empty Bundle.
     */
    public ResponsiveUIState setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    /**
     * True only for the eight constants listed and false for every other constant and for null.
     * The null check is needed because a switch on a null enum throws NullPointerException.
     */
    public static boolean shouldKeepFragment(ResponsiveUIState state){
        if(state != null){
            switch (state){
                case USER_PROFILE:
                case USER_OTHER_PROFILE:
                case FAMILY_PLAN_HOME:
                case PERFIL_USUARIO:
                case PLANOS_INFO:
                case PAYMENT_LIST:
                case CONFIGURACAO:
                case SOBRE:
                    return true;
            }
        }
        return false;
    }

    public static void showMenuAgain(final Activity mActivity) {
        // Sets the application-wide show-menu flag, then has the activity show the menu and
        // toolbar from it. The cast requires a ResponsiveUIActivity; any other activity throws
        // ClassCastException.
        MyApplication.setShowMenu(true);
        ((ResponsiveUIActivity) mActivity).showOrHideMenuAndToolbar(MyApplication.isShowMenu());
    }

    /**
     * Two-argument form: offline_index false and addHistory true.
     */
    ResponsiveUIState(boolean online_index, int gouto) {
        this.online_index = online_index;
        this.offline_index = false;
        this.gouto = gouto;
        this.addHistory = true;
    }

    /**
     * Three-argument form: both index flags are given, and addHistory is still true.
     */
    ResponsiveUIState(boolean online_index, boolean offline_index, int gouto) {
        this.online_index = online_index;
        this.offline_index = offline_index;
        this.gouto = gouto;
        this.addHistory = true;
    }

    /**
     * The only form that takes addHistory as an argument. DEEPLINK, COMPLETAR_MIS_DATOS and
     * PROVISION_ACTIVATED pass false through it.
     */
    ResponsiveUIState(boolean online_index, boolean offline_index, boolean addHistory, int gouto) {
        this.online_index = online_index;
        this.offline_index = offline_index;
        this.gouto = gouto;
        this.addHistory = addHistory;
    }
}
