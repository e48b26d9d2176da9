package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welnenix.snapoint.content.PaginationManager;
import com.welnenix.snapoint.content.SnapPointPaginationManager;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.PagingConfig;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPointSummary;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Paging of albums: the next page comes from the paging that the last answer carried, and pages merge into the cached album. */
public class PagingTest extends AppTestCase {

    @Test
    public void aGalleryFetchesTheNextPageAtItsEndUntilTheBackendHasNoMore() throws IOException {
        String nickname = uniqueName("uma");
        MainActivity main = signIn(nickname + "@example.com", nickname);
        SnapPointSummary point = DeepLinkTest.createPoint(main.mApi, uniqueName("Quarry"));
        List<Integer> newestFirst = new ArrayList<>();
        // Adding each id at index 0 reverses the upload order, so the list is newest first, as the
        // gallery shows them. That makes 21 pictures, one more than a page.
        for (int i = 0; i < 21; i++) {
            newestFirst.add(0, DeepLinkTest.upload(main.mApi, main.mAccountManager, point.getId(), null).getId());
        }

        final SnapPointProfileActivity screen = Robolectric.buildActivity(SnapPointProfileActivity.class,
                SnapPointProfileActivity.getIntent(mApp, point.getId())).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.toolbar_title);
        final String name = point.getName();
        waitFor("the point", new Callable<Boolean>() {
            @Override public Boolean call() {
                return name.equals(title.getText().toString());
            }
        });
        // the user turns to the most recent pictures and scrolls to their end
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        final RecyclerView mostRecent = (RecyclerView) screen.findViewById(R.id.most_recent_list);
        final RecyclerView.Adapter grid = mostRecent.getAdapter();
        // a page of 20 and a loading row below it
        assertEquals(21, grid.getItemCount());
        // Position 20, just past the 20 pictures, holds the loading row.
        assertTrue(isLoadingRow(grid, 20));

        // the loading row comes into view and asks for page 2
        mostRecent.scrollToPosition(20);
        waitFor("page 2", new Callable<Boolean>() {
            @Override public Boolean call() {
                return !isLoadingRow(grid, 20);
            }
        });
        // The count is now 21 pictures with no loading row after them.
        assertEquals(21, grid.getItemCount());
        // The cached point holds all 21 in order, which shows page 2 was merged into its album.
        assertEquals(newestFirst, ids(screen.mPointManager.getPoint(point.getId()).getNewestPics()));
    }

    @Test
    public void mergingAPageAppendsOrPrependsItsNewItemsAndTakesItsPaging() {
        // The album holds 9 and 8, and its next page is 2.
        PagedResultsResponse<Picture> album = page(2, 9, 8);

        // A later page appends 7 and 6 and takes that page's next page, 0.
        album.merge(page(0, 7, 6));
        assertEquals(Arrays.asList(9, 8, 7, 6), ids(album));
        assertEquals(0, album.getNextPage());

        // a refreshed first page (first = true) brings only the pictures above the current top
        album.merge(page(2, 11, 10, 9, 8), true);
        assertEquals(Arrays.asList(11, 10, 9, 8, 7, 6), ids(album));
        assertEquals(2, album.getNextPage());

        // the same page again adds nothing, but its paging still counts
        album.merge(page(3, 11, 10));
        assertEquals(Arrays.asList(11, 10, 9, 8, 7, 6), ids(album));
        assertEquals(3, album.getNextPage());

        // an empty page adds nothing; an answer without paging ends the paging
        PagedResultsResponse<Picture> unpaged = page(0, 5);
        unpaged.setPaging(null);
        // An empty page still carries a next page of 4. The unpaged answer that follows appends 5
        // and leaves a next page of 0.
        album.merge(page(4));
        album.merge(unpaged);
        assertEquals(Arrays.asList(11, 10, 9, 8, 7, 6, 5), ids(album));
        assertEquals(0, album.getNextPage());
    }

    @Test
    public void aLoadingRowFollowsTheItemsOnlyWhileANextPageIsKnown() {
        PaginationManager<Picture> pages = new SnapPointPaginationManager(1, null, 1, null);
        assertEquals(0, pages.size());
        // With nothing loaded, paging counts as finished and there is no next page to ask for.
        assertTrue(pages.isFinishedPaging());
        assertNull(pages.getNextPage());

        pages.setFirstResult(page(2, 3, 2));
        // The size is the 2 pictures plus a loading row, because a next page of 2 is known.
        assertEquals(3, pages.size());
        assertFalse(pages.isFinishedPaging());
        assertEquals(2, pages.getNextPageIndex());
        // Position 2 is the loading row, which has no item behind it.
        assertNull(pages.getItem(2));
        assertNotNull(pages.getNextPage());

        // no answer keeps what was there
        pages.setFirstResult(null);
        assertEquals(3, pages.size());

        // neither a next page of 0 nor an answer without paging leaves a loading row
        pages.setFirstResult(page(0, 3, 2));
        // A next page of 0 means there is none, so the size is just the 2 pictures.
        assertEquals(2, pages.size());
        assertNull(pages.getNextPage());
        PagedResultsResponse<Picture> unpaged = page(5, 3, 2, 1);
        unpaged.setPaging(null);
        pages.setFirstResult(unpaged);
        // With 3 pictures and no paging, the size is 3 and paging is finished.
        assertEquals(3, pages.size());
        assertTrue(pages.isFinishedPaging());
    }

    private static boolean isLoadingRow(RecyclerView.Adapter grid, int position) {
        // View type 1 is the loading row, the same value as LOADING_ROW in the drawer test.
        return grid.getItemViewType(position) == 1;
    }

    private static PagedResultsResponse<Picture> page(int nextPage, int... pictureIds) {
        PagedResultsResponse<Picture> page = new PagedResultsResponse<>();
        for (int id : pictureIds) {
            page.add(new Picture(id));
        }
        // Every page carries paging with the given next page. Tests that want none set it to null
        // afterwards.
        page.setPaging(new PagingConfig());
        page.getPaging().setNextPage(nextPage);
        return page;
    }

    private static List<Integer> ids(PagedResultsResponse<Picture> album) {
        List<Integer> ids = new ArrayList<>();
        for (Picture picture : album.getResults()) {
            ids.add(picture.getId());
        }
        return ids;
    }
}
