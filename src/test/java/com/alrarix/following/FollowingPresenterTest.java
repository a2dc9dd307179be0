package com.alrarix.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alrarix.adapters.FollowingAdapter;
import com.alrarix.following.contract.FollowingMVP;
import com.alrarix.following.presenter.FollowingPresenter;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The older followed playlists screen's paging: the first page is shown in the list's adapter, and
 * each further page the scroll to the bottom loads joins that list where the rows are said to be
 * inserted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start needed
public class FollowingPresenterTest {

    private FollowingAdapter adapter;
    private final List<int[]> inserted = new ArrayList<>();

    private static List<PlaylistVO> playlists(int... ids) {
        List<PlaylistVO> list = new ArrayList<>();
        for (int id : ids) {
            PlaylistVO playlist = new PlaylistVO();
            playlist.setId(id);
            list.add(playlist);
        }
        return list;
    }

    /** The fragment's part: the shown list goes into the adapter, a page's rows are inserted into it. */
    private FollowingMVP.View view() {
        return (FollowingMVP.View) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FollowingMVP.View.class},
                (p, m, args) -> {
                    if (m.getName().equals("showFollowing")) {
                        @SuppressWarnings("unchecked") List<PlaylistVO> shown = (List<PlaylistVO>) args[0];
                        adapter = new FollowingAdapter(shown);
                    } else if (m.getName().equals("notifyFollowingAdded")) {
                        inserted.add(new int[]{(Integer) args[0], (Integer) args[1]});
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                });
    }

    /** Answers the first page and, for a further page, the page given; more pages are said to be there. */
    @SuppressWarnings("unchecked")
    private static FollowingMVP.Model model(List<PlaylistVO> first, List<PlaylistVO> next) {
        return (FollowingMVP.Model) Proxy.newProxyInstance(FollowingPresenterTest.class.getClassLoader(), new Class<?>[]{FollowingMVP.Model.class},
                (p, m, args) -> {
                    switch (m.getName()) {
                        case "requestStartingFollowing":
                            ((GenericCallback<List<PlaylistVO>>) args[0]).onSuccess(first);
                            return null;
                        case "requestMoreFollowing":
                            ((GenericCallback<List<PlaylistVO>>) args[1]).onSuccess(next);
                            return null;
                        case "canRequestMoreData":
                            return true;
                        default:
                            return m.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    @Test
    public void aFurtherPageJoinsTheShownListWhereItsRowsAreInserted() {
        List<PlaylistVO> next = playlists(3, 4, 5);
        FollowingPresenter presenter = new FollowingPresenter(view(), model(playlists(1, 2), next));
        presenter.init();
        // two rows and the loading footer: the scroll passes the footer's position
        assertEquals(3, adapter.getItemCount());

        presenter.onScrolledToBottom(adapter.getItemCount() - 1);

        assertEquals(1, inserted.size());
        assertEquals(2, inserted.get(0)[0]);
        assertEquals(3, inserted.get(0)[1]);
        // the adapter now holds the five rows and its footer, the new ones where they were inserted
        assertEquals(6, adapter.getItemCount());
        List<PlaylistVO> shown = ReflectionHelpers.getField(adapter, "playlists");
        for (int i = 0; i < next.size(); i++) {
            assertSame(next.get(i), shown.get(2 + i));
        }
    }
}
