package com.welnenix.snapoint.content;

import android.os.AsyncTask;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.PictureRanking;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.utils.Logger;
import com.estimote.sdk.Beacon;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * In-memory cache of snap point summaries, full points and clusters; observers are notified after
 * local edits so views can redraw.
 */
public class SnapPointManager extends Observable {
  private final Api mApi;
  /**
   * Stays null until query, createPoint or queryPointForBeacon fills it.
   */
  private List<SnapPointSummary> mSummaries;
  private List<SnapPoint> mPoints = new ArrayList<>();
  private List<Cluster> mClusters = new ArrayList<>();

  public SnapPointManager(Api api) {
    mApi = api;
  }

  public rx.Observable<List<SnapPointSummary>> query(final double lat, final double lng, final LatLngBounds bounds) {
    return rx.Observable.create(new rx.Observable.OnSubscribe<List<SnapPointSummary>>() {
      @Override
      public void call(Subscriber<? super List<SnapPointSummary>> subscriber) {
        // Only page 1 with 20 results is requested; the southwest and northeast corners give the
        // min and max latitude and longitude.
        ResultsResponse<SnapPointSummary> results = mApi.getSnapPoints(lat, lng, bounds.southwest.latitude, bounds.northeast.latitude, bounds.southwest.longitude, bounds.northeast.longitude, 1, 20).toBlocking().first();
        // Replaces the cached list with the server list, so summaries added earlier by beacon or
        // creation are dropped.
        mSummaries = results.getResults();
        subscriber.onNext(results.getResults());
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
  }

  public rx.Observable<List<Cluster>> queryClusters(final double lat, final double lng, final LatLngBounds bounds) {
    return rx.Observable.create(new rx.Observable.OnSubscribe<List<Cluster>>() {
      @Override
      public void call(Subscriber<? super List<Cluster>> subscriber) {
        ResultsResponse<Cluster> results = mApi.getSnapPointClusters(lat, lng, bounds.southwest.latitude, bounds.northeast.latitude, bounds.southwest.longitude, bounds.northeast.longitude, 1, 20).toBlocking().first();
        mClusters = results.getResults();
        subscriber.onNext(mClusters);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
  }

  public rx.Observable<SnapPointSummary> queryPointForBeacon(final Beacon beacon) {
    return rx.Observable.create(new rx.Observable.OnSubscribe<SnapPointSummary>() {
      @Override
      public void call(Subscriber<? super SnapPointSummary> subscriber) {
        // Summaries match by equals, so a beacon point already held from a map query is not added
        // twice.
        SnapPointSummary result = mApi.getSnapPointForBeacon(beacon.getMajor(), beacon.getMinor()).toBlocking().first();

        // add it to the summaries if it's not already in there
        if (mSummaries == null) {
          mSummaries = new ArrayList<>();
        }
        if(mSummaries.indexOf(result) == -1) {
          mSummaries.add(result);
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
  }

  public List<SnapPointSummary> getSummaries() {
    return mSummaries != null ? Collections.unmodifiableList(mSummaries) : null;
  }

  public List<SnapPoint> getPoints() {
    return mPoints != null ? Collections.unmodifiableList(mPoints) : null;
  }

  public List<Cluster> getClusters() {
    return mClusters != null ? Collections.unmodifiableList(mClusters) : null;
  }

  /**
   * Each lookup builds a throwaway SnapPoint or SnapPointSummary holding only the id, which relies
   * on equality by id.
   */
  @SuppressWarnings("unchecked")
  public void addPicture(Picture picture) {
    if (mPoints != null) {
      // Add Pic to SnapPoint
      int pointIndex = mPoints.indexOf(new SnapPoint(picture.getSnapPointId()));
      if (pointIndex > -1) {

        // Either album may be null when the point came from a call that did not fill it, so both
        // are created before adding.
        SnapPoint point = mPoints.get(pointIndex);
        // ScoreAlbum can be null so we have to create a new instance of PagedResultsResponse
        if (point.getScoreAlbum() == null) {
          point.setScoreAlbum(new PagedResultsResponse<Picture>());
        }

        if (point.getNewestPics() == null) {
          point.setNewestPics(new PagedResultsResponse<Picture>());
        }

        // Add to ScoreAlbum to be thorough
        point.getScoreAlbum().add(picture);

        // Add to RecentAlbum so newly uploaded pictures will show up at the top
        point.getNewestPics().getResults().add(0, picture);

        // resort
          Collections.sort(mPoints.get(pointIndex).getScoreAlbum().getResults());
      }
    }

    // Counts go up by one here whether or not the picture was already counted; calling twice for
    // one picture counts it twice.
    if (mSummaries != null) {
      // Update SnapPointSummary's accordingly
      int pointIndex = mSummaries.indexOf(new SnapPointSummary(picture.getSnapPointId()));
      if (pointIndex > -1) {
        SnapPointSummary summary = mSummaries.get(pointIndex);
        summary.setNumPics(summary.getNumPics() + 1);
        summary.setNewestSnapCreatedDate(picture.getCreatedDate());
      }
    }

    // Update the matching SnapPointSummary inside the first Cluster that holds it
    if (mClusters != null) {
      for (Cluster cluster : mClusters) {
        if (cluster.getPoints() != null) {
          int pointIndex = cluster.getPoints().indexOf(new SnapPointSummary(picture.getSnapPointId()));


          if (pointIndex > -1) {


            SnapPointSummary summary = cluster.getPoints().get(pointIndex);
            summary.setNumPics(summary.getNumPics() + 1);
            summary.setNewestSnapCreatedDate(picture.getCreatedDate());
            break;
          }
        }
      }
    }

    // Observers are notified even when no cached point, summary or cluster matched.
    setChanged();
    notifyObservers();
  }

  /**
   * Returns null when the point was never cached or the cache list is null.
   */
  public SnapPoint getPoint(int id) {
    if (mPoints != null) {
      int pointIndex = mPoints.indexOf(new SnapPoint(id));
      if (pointIndex > -1) {
        return mPoints.get(pointIndex);
      }
    }

    return null;
  }

  /**
   * Unlike the other queries this applies no subscribeOn, so the blocking call runs on the
   * subscribing thread. The result and the observers' notification come on the main thread, as
   * after a vote, because observers (SnapPointProfileActivity.update) touch views.
   */
  public rx.Observable<SnapPoint> fetchPoint(final int id) {
    return rx.Observable.create(new rx.Observable.OnSubscribe<SnapPoint>() {
      @Override
      public void call(Subscriber<? super SnapPoint> subscriber) {
        // get the snap point
        SnapPoint point = mApi.getSnapPoint(id).toBlocking().first();

        // cache
        cache(point);

        // pull back the cached instance
        // fetching directly from Api will result in nulls when updating fields that did not get
        // populated by Api call.
        point = getPoint(id);

        subscriber.onNext(point);
        subscriber.onCompleted();
      }
    }).observeOn(AndroidSchedulers.mainThread())
      .doOnCompleted(new Action0() {
      @Override
      public void call() {
        setChanged();
        notifyObservers();
      }
    });
  }

  public PagedResultsResponse<Picture> getPointAlbum(int pointId) {
    SnapPoint point = getPoint(pointId);
    return point != null ? point.getScoreAlbum() : null;
  }

  public rx.Observable<SnapPointSummary> createPoint(final SnapPoint point) {
    return rx.Observable.<SnapPointSummary>create(new rx.Observable.OnSubscribe<SnapPointSummary>() {
      @Override
      public void call(Subscriber<? super SnapPointSummary> subscriber) {
        // The new point goes into summaries and as a one-point cluster, so it shows on the map
        // before the next query.
        SnapPointSummary newPoint = mApi.createSnapPoint(point.getName(), point.getLatitude(), point.getLongitude(), point.getRadius()).toBlocking().first();

        if (mSummaries != null) {
          mSummaries.add(newPoint);
        } else {
          mSummaries = new ArrayList<>();
          mSummaries.add(newPoint);
        }

        // mClusters starts as an empty list and no shown code sets it to null, but a null result
        // from the server would throw here.
        mClusters.add(new Cluster(newPoint));

        subscriber.onNext(newPoint);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Fire and forget, no callbacks, local state assumed to be correct.
   *
   * @param point the point whose current subscription state is sent to the server
   */
  public void followPoint(SnapPoint point) {
    // A null point sends nothing.
    if (point != null) {
      if (point.isSubscribed()) {
    	  mApi.subscribeToSnapPoint(point.getId(), "ohai").subscribeOn(Schedulers.io()).subscribe();
      } else {
    	  mApi.unSubscribeToSnapPoint(point.getId()).subscribeOn(Schedulers.io()).subscribe();
      }
    }
  }

  /**
   * onNext is sent before cache runs, so the subscriber may see the point before it is in the
   * cache; results arrive on a pool thread, not the main thread.
   */
  public rx.Observable<SnapPoint> getGeography(final int snapPointId) {
    return rx.Observable.create(new rx.Observable.OnSubscribe<SnapPoint>() {
      @Override
      public void call(Subscriber<? super SnapPoint> subscriber) {
        SnapPoint geography = mApi.getGeography(snapPointId).toBlocking().first();
        subscriber.onNext(geography);

        cache(geography);

        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
  }

  /**
   * Returns null if picture could not be found.
   *
   * @param pointId id of the snap point holding the picture
   * @param galleryType gallery the index refers to
   * @param index position of the picture in that gallery
   * @return the server delete call, or null
   */
  public rx.Observable<Response> deletePicture(int pointId, int galleryType, int index) {
    rx.Observable<Response> response = null;

    // Remove picture from all albums and delete it from server.
    SnapPoint point = getPoint(pointId);
    // The bound check only guards the upper end; a negative index reaches remove.
    if (point != null && point.getGalleryForType(galleryType) != null && index < point.getGalleryForType(galleryType).size()) {
      Picture picture = point.getGalleryForType(galleryType).remove(index);

      // Remove picture from all the other locations it may live
      point.removePictureFromAlbums(picture);

      // Local state changes and observers are told before the server call is made, and nothing
      // here restores the picture if that call fails.
      setChanged();
      notifyObservers();

      // The delete is only built here; nothing reaches the server until the caller subscribes.
      response = mApi.deletePicture(picture.getId()).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    return response;
  }

  public void upVotePicture(int pointId, int pictureId) {
    voteOnPicture(mApi.upVote(pictureId, "ohai"), pointId, pictureId);
  }

  public void downVotePicture(int pointId, int pictureId) {
    voteOnPicture(mApi.downVote(pictureId, "ohai"), pointId, pictureId);
  }

  public rx.Observable<PagedResultsResponse<Picture>> getNextPageOfPictures(final int pointId, final int galleryType, final int pageNumber) {
    return rx.Observable.create(new rx.Observable.OnSubscribe<PagedResultsResponse<Picture>>() {
      @Override
      public void call(Subscriber<? super PagedResultsResponse<Picture>> subscriber) {
        // getPoint can return null if the point is not cached, and the gallery may be null, so
        // this expects the point to be fetched first.
        PagedResultsResponse<Picture> results = getPictures(pointId, galleryType, pageNumber);
        SnapPoint point = getPoint(pointId);

        // The merged gallery is sent, not just the new page, so subscribers get every loaded
        // picture.
        point.getGalleryForType(galleryType).merge(results);

        subscriber.onNext(point.getGalleryForType(galleryType));
        subscriber.onCompleted();
      }
    });
  }

  /**
   * Expects the picture to already be in the ScoreAlbum
   */
  @SuppressWarnings("unchecked")
  private void voteOnPicture(rx.Observable<PictureRanking> observable, final int pointId, final int pictureId) {
    // The vote is sent at once; the result runs on the main thread and errors are only logged.
    observable.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
      .observeOn(AndroidSchedulers.mainThread())
      .doOnCompleted(new Action0() {
        @Override
        public void call() {
          setChanged();
          notifyObservers();
        }
      })
      .subscribe(new Action1<PictureRanking>() {
        @Override
        public void call(PictureRanking ranking) {
          SnapPoint point = getPoint(pointId);
          if (point != null) {
            // equality is determined by the ID, so this picture can be a dummy
            Picture fakePicture = new Picture(pictureId);
            // Sorting after the score change keeps the score album in its natural order; a missing
            // picture is skipped without a sort.
            int index = point.getScoreAlbum().getResults().indexOf(fakePicture);

            if (index > -1) {
              Logger.debug("found image, sorting meow");
              point.getScoreAlbum().getResults().get(index).setScore(ranking.getRank());
              Collections.sort(point.getScoreAlbum().getResults());
            }
          }
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          Logger.error(throwable);
        }
      });
  }

  /**
   * Type 1 is recent, 2 is the user's own, and any other value falls back to the rank order, each
   * at 20 per page.
   */
  private PagedResultsResponse<Picture> getPictures(int pointId, int galleryType, int pageNumber) {
    PagedResultsResponse<Picture> response;

    switch (galleryType) {
      case 1: // recent pictures
        response = mApi.getRecentSnapPointPictures(pointId, 20, pageNumber).toBlocking().first();
        break;

      case 2: // my pictures
        response = mApi.getMySnapPointPictures(pointId, 20, pageNumber).toBlocking().first();
        break;

      default:
        // else return score album
        response = mApi.getSnapPointPicturesByRank(pointId, 20, pageNumber).toBlocking().first();
        break;
    }

    return response;
  }

  /**
   * Synchronized because fetchPoint and getGeography can call this from different threads. A known
   * point is merged in place so fields absent from a partial response keep their cached values.
   */
  private synchronized void cache(SnapPoint point) {
    if (mPoints != null) {
      int index = mPoints.indexOf(point);
      if (index > -1) {
        mPoints.get(index).merge(point);
      } else {
        mPoints.add(point);
      }
    } else {
      mPoints = new ArrayList<>();
      mPoints.add(point);
    }
  }
}
