/*
 * Supplies one snap point's pictures, page by page for one gallery type, to the PaginationManager
 * base. Each fetch asks SnapPointManager for the page at getNextPageIndex, waits for it, records
 * it with setNextResult and emits it.
 */
package com.welnenix.snapoint.content;

import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;

import rx.Observable;
import rx.Subscriber;

public class SnapPointPaginationManager extends PaginationManager<Picture> {
  private SnapPointManager mPointManager;
  private int mSnapPointId;
  private int mGalleryType;

  /**
   * Passes null as the first result.
   */
  public SnapPointPaginationManager(int snapPointId, SnapPointManager manager, int galleryType) {
    this(snapPointId, manager, galleryType, null);
  }

  public SnapPointPaginationManager(int snapPointId, SnapPointManager manager, int galleryType, PagedResultsResponse<Picture> response) {
    mSnapPointId = snapPointId;
    mPointManager = manager;
    mGalleryType = galleryType;
    setFirstResult(response);
  }

  @Override
  protected Observable<PagedResultsResponse<Picture>> fetchNextPage() {
    // No scheduler is set here or in getNextPageOfPictures, so the blocking wait runs on the
    // subscribing thread.
    return Observable.create(new Observable.OnSubscribe<PagedResultsResponse<Picture>>() {
      @Override
      public void call(Subscriber<? super PagedResultsResponse<Picture>> subscriber) {
        // getNextPageOfPictures merges the page into the cached point's gallery and emits that
        // whole gallery, so results holds every loaded picture, not just this page. The point must
        // already be cached, e.g. by fetchPoint.
        PagedResultsResponse<Picture> results =
          mPointManager.getNextPageOfPictures(mSnapPointId, mGalleryType, getNextPageIndex())
                       .toBlocking()
                       .first();

        // setNextResult runs before onNext, so subscribers see updated pagination state.
        setNextResult(results);

        subscriber.onNext(results);
        subscriber.onCompleted();
      }
    });
  }
}
