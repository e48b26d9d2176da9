/*
 * Supplies one user's pictures, page by page for one gallery type, to the PaginationManager base
 * through ProfileManager. Each fetch requests the page at getNextPageIndex, waits for it, records
 * it with setNextResult and emits it.
 */
package com.welnenix.snapoint.content;

import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;

import rx.Observable;
import rx.Subscriber;

public class UserProfilePaginationManager extends PaginationManager<Picture> {
  private ProfileManager mProfileManager;
  private int mUserId;
  private int mGalleryType;

  /**
   * Passes null as the first result.
   */
  public UserProfilePaginationManager(int userId, int galleryType, ProfileManager profileManager) {
    this(userId, galleryType, profileManager, null);
  }

  /**
   * galleryType is passed unchanged to ProfileManager on every fetch.
   */
  public UserProfilePaginationManager(int userId, int galleryType, ProfileManager profileManager, PagedResultsResponse<Picture> response) {
    mUserId = userId;
    mGalleryType = galleryType;
    mProfileManager = profileManager;
    setFirstResult(response);
  }

  @Override
  protected Observable<PagedResultsResponse<Picture>> fetchNextPage() {
    // No scheduler is set here, so the blocking wait runs on the subscribing thread.
    return Observable.create(new Observable.OnSubscribe<PagedResultsResponse<Picture>>() {
      @Override
      public void call(Subscriber<? super PagedResultsResponse<Picture>> subscriber) {
        PagedResultsResponse<Picture> results =
          mProfileManager.getNextPageOfPictures(mUserId, mGalleryType, getNextPageIndex())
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
