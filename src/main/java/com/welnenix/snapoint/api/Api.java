/*
 * Declares the backend's REST endpoints as a Retrofit 1 interface, from which Retrofit builds the
 * implementation at runtime, turning each annotated method into one HTTP request against the base
 * URL. Methods returning an RxJava Observable send nothing until subscribed and report failures
 * through onError. login and uploadPicture return their result directly, so they block the calling
 * thread and signal failure by throwing. Paged lists take a limit and page_number query pair, and
 * map queries take a centre point plus a bounding box. The interceptor in this package calls login
 * synchronously to sign in again after a 401.
 */
package com.welnenix.snapoint.api;

import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.Comment;
import com.welnenix.snapoint.model.Contact;
import com.welnenix.snapoint.model.ContactFinderResult;
import com.welnenix.snapoint.model.DeviceInfo;
import com.welnenix.snapoint.model.LoginConfigResult;
import com.welnenix.snapoint.model.NotificationResult;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.PictureRanking;
import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.SearchResponse;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.model.SocialAccount;
import com.welnenix.snapoint.model.SocialFriend;
import com.welnenix.snapoint.model.SocialPlatform;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.model.Voter;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.model.challenges.PhotoChallengeDetails;
import com.welnenix.snapoint.model.search.GooglePlacesResult;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface Api {
    /**
     * Finds the snap point tied to a beacon, sending the beacon's major and minor numbers as query
     * parameters.
     */
    @GET("/v2/beacon")
    Observable<SnapPointSummary> getSnapPointForBeacon(@Query("major") int major,
                                                       @Query("minor") int minor);

    /**
     * Form-encoded body with a single username field, sent to the signed-in user's own record,
     * which the session identifies rather than a path id.
     */
    @FormUrlEncoded
    @POST("/v2/users/me/nickname")
    Observable<User> registerUsername(@Field("username") String username);

    /**
     * Multipart request whose device_info part is serialized by the configured converter. It runs
     * synchronously, so keep it off the main thread. The interceptor passes null for deviceInfo.
     */
    @Multipart
    @POST("/v2/users/login")
    User login(@Part("email") String email,
               @Part("device_info")DeviceInfo deviceInfo,
               @Part("password")String password);

    @GET("/v2/config/login")
    Observable<LoginConfigResult> getLoginConfig();

    /**
     * Takes the map centre plus min and max bounds. Here page_number comes before limit in the
     * signature, the reverse of the picture list methods, so check argument order at call sites.
     */
    @GET("/v3/snappoints/clusters")
    Observable<ResultsResponse<Cluster>> getSnapPointClusters(@Query("lat") double latitude,
                                                              @Query("lng") double longitude,
                                                              @Query("min_lat") double minLatitude,
                                                              @Query("max_lat") double maxLatitude,
                                                              @Query("min_lng") double minLongitude,
                                                              @Query("max_lng") double maxLongitude,
                                                              @Query("page_number") int pageNumber,
                                                              @Query("limit") int limit);

    /**
     * Same query shape as the cluster call but on the v2 path, returning individual snap point
     * summaries instead of clusters.
     */
    @GET("/v2/snappoints")
    Observable<ResultsResponse<SnapPointSummary>> getSnapPoints(@Query("lat") double latitude,
                                                                @Query("lng") double longitude,
                                                                @Query("min_lat") double minLatitude,
                                                                @Query("max_lat") double maxLatitude,
                                                                @Query("min_lng") double minLongitude,
                                                                @Query("max_lng") double maxLongitude,
                                                                @Query("page_number") int pageNumber,
                                                                @Query("limit") int limit);

    @GET("/v3/snappoints/{id}")
    Observable<SnapPoint> getSnapPoint(@Path("id") int id);

    /**
     * The snap point picture lists share one shape: limit before page_number in the signature, and
     * a PagedResultsResponse rather than a plain ResultsResponse.
     */
    @GET("/v3/snappoints/{id}/pictures/rank")
    Observable<PagedResultsResponse<Picture>> getSnapPointPicturesByRank(@Path("id") int snappointId,
                                                                                   @Query("limit") int limit,
                                                                                   @Query("page_number") int pageNumber);

    @GET("/v3/snappoints/{id}/pictures/mine")
    Observable<PagedResultsResponse<Picture>> getMySnapPointPictures(@Path("id") int snappointId,
                                                                     @Query("limit") int limit,
                                                                     @Query("page_number") int pageNumber);

    @GET("/v3/snappoints/{id}/pictures/recent")
    Observable<PagedResultsResponse<Picture>> getRecentSnapPointPictures(@Path("id") int snappointId,
                                  @Query("limit") int limit,
                                  @Query("page_number") int pageNumber);

    /**
     * Unversioned path, unlike most endpoints. The String argument is written as the POST body by
     * the RestAdapter's converter, and the raw Response is returned, so callers get the status and
     * body without a model.
     */
    @POST("/snappoints/{id}/subscribe")
    Observable<Response> subscribeToSnapPoint(@Path("id") int id, @Body String empty);

    /**
     * Reverses the subscription with a DELETE on the same path and sends no body.
     */
    @DELETE("/snappoints/{id}/subscribe")
    Observable<Response> unSubscribeToSnapPoint(@Path("id") int id);

    /**
     * Multipart upload that runs synchronously, like login. The social account ids go as one list
     * part. The challenge id is a boxed Long so that callers can pass null when there is no
     * challenge.
     */
    @Multipart
    @POST("/snappoints/{id}/picture")
    Picture uploadPicture(@Path("id") int id,
                                   @Part("userId") int userId,
                                   @Part("device_id") String deviceId,
                                   @Part("file") TypedFile file,
                                   @Part("caption") String caption,
                                   @Part("social_accounts") List<Integer> socialAccountSyncIds,
                                   @Part("challenge_id") Long photoChallengeId);

    @GET("/v2/pictures/{id}")
    Observable<Picture> getPictureDetails(@Path("id") int id);

    @GET("/v2/pictures/{id}/votes")
    Observable<ResultsResponse<Voter>> getVoters(@Path("id") int id);

    /**
     * Both vote calls POST a body to the picture's path and return a PictureRanking instead of a
     * raw Response.
     */
    @POST("/v2/pictures/{id}/upvote")
    Observable<PictureRanking> upVote(@Path("id") int id, @Body String empty);

    @POST("/v2/pictures/{id}/downvote")
    Observable<PictureRanking> downVote(@Path("id") int id, @Body String empty);

    @GET("/v2/pictures/{id}/comments")
    Observable<ResultsResponse<Comment>> getComments(@Path("id") int id);

    /**
     * Form-encoded with the text in one comment field, posted to the same path that getComments
     * reads.
     */
    @FormUrlEncoded
    @POST("/v2/pictures/{id}/comments")
    Observable<Response> addComment(@Path("id") int id, @Field("comment") String comment);

    @DELETE("/v2/pictures/{id}")
    Observable<Response> deletePicture(@Path("id") int id);

    /**
     * Multipart: the message and the list of recipient ids each go as a separate part serialized
     * by the converter.
     */
    @Multipart
    @POST("/v2/pictures/{id}/show")
    Observable<Response> showPicture(@Path("id") int id,
                                     @Part("message") String message,
                                     @Part("recipients") List<Integer> recipients);

    /**
     * Retrofit URL-encodes the q value, so callers pass raw user text.
     */
    @GET("/v2/search")
    Observable<SearchResponse> search(@Query("q") String query);

    /**
     * Place text search served from the app's own base URL on the v3 path, with results wrapped in
     * the usual ResultsResponse.
     */
    @GET("/v3/google/places/textsearch")
    Observable<ResultsResponse<GooglePlacesResult>> searchGooglePlaces(@Query("q") String query);

    @GET("/v3/users/{id}")
    Observable<Profile> getProfile(@Path("id") int id);

    /**
     * The user picture lists mirror the snap point picture lists, with the same limit then
     * page_number pair, keyed by user id.
     */
    @GET("/v3/users/{id}/pictures/snapking")
    Observable<PagedResultsResponse<Picture>> getUserSnapKingPictures(@Path("id") int userId,
                                                                      @Query("limit") int limit,
                                                                      @Query("page_number") int pageNumber);

    @GET("/v3/users/{id}/pictures/rank")
    Observable<PagedResultsResponse<Picture>> getUserRankedPictures(@Path("id") int userId,
                                                                    @Query("limit") int limit,
                                                                    @Query("page_number") int pageNumber);

    @GET("/v3/users/{id}/pictures/recent")
    Observable<PagedResultsResponse<Picture>> getUserPictures(@Path("id") int userId,
                                                              @Query("limit") int limit,
                                                              @Query("page_number") int pageNumber);
    /**
     * Like the snap point subscription, this is unversioned, posts a String body and returns the
     * raw Response.
     */
    @POST("/profile/{id}/subscribe")
    Observable<Response> subscribeToProfile(@Path("id") int id, @Body String empty);

    @DELETE("/profile/{id}/subscribe")
    Observable<Response> unSubscribeToProfile(@Path("id") int id);

    /**
     * The path placeholder is named snappoint_id, and the response is read as a full SnapPoint.
     */
    @GET("/v2/geographies/{snappoint_id}")
    Observable<SnapPoint> getGeography(@Path("snappoint_id")int snapPointId);

    /**
     * page_number comes before limit here, the opposite of the picture lists.
     */
    @GET("/v2/users/me/notifications")
    Observable<PagedResultsResponse<NotificationResult>> getNotifications(@Query("page_number") int pageNumber, @Query("limit") int limit);

    @GET("/v2/users/me/social/accounts")
    Observable<ResultsResponse<SocialAccount>> getSocialAccounts();

    /**
     * Links a platform by its id with an access token, form-encoded.
     */
    @FormUrlEncoded
    @POST("/v2/users/me/social/accounts")
    Observable<SocialAccount>createSocialAccount(@Field("platform_id") int platformId,
                                                                  @Field("token")String token);

    /**
     * Unlinks by platform_id as a query parameter, whereas updateSocialAccountToken addresses the
     * account by its account id in the path.
     */
    @DELETE("/v2/users/me/social/accounts")
    Observable<Response> deleteSocialAccount(@Query("platform_id") int platformId);

    @FormUrlEncoded
    @PUT("/v2/users/me/social/accounts/{account_id}")
    Observable<Response>updateSocialAccountToken(@Path("account_id") int accountId, @Field("token") String token);

    /**
     * The form field name is phonenumber, written as one word.
     */
    @FormUrlEncoded
    @POST("/v2/users/me/phone")
    Observable<Response> setPhoneNumber(@Field("phonenumber") String phoneNumber);

    @GET("/v2/social/platforms")
    Observable<ResultsResponse<SocialPlatform>> getSocialPlatforms();

    @GET("/v2/users/me/social/accounts/{account_id}/friends")
    Observable<ResultsResponse<SocialFriend>>getSocialFriends(@Path("account_id") int accountId);

    /**
     * Sends the whole contact list as a single multipart part serialized by the converter.
     */
    @Multipart
    @POST("/v2/users/me/social/contacts")
    Observable<ContactFinderResult> findContactFriends(@Part("contacts") List<Contact> contacts);

    @GET("/v2/users/{user_id}/referral")
    Observable<Response>trackReferral(@Path("user_id") int userId);

    /**
     * Callers must turn the feature list into a JSON array string first, because it is sent as one
     * form field alongside the device id.
     */
    @FormUrlEncoded
    @POST("/v3/features")
    Observable<Response> setSupportedFeatures(@Field("features") String featuresJsonArray, @Field("device_id") String deviceId);

    @GET("/v3/challenges")
    Observable<ResultsResponse<PhotoChallenge>> getPhotoChallenges();

    /**
     * Challenge ids are long here, unlike the int ids elsewhere, and the details are paged by
     * limit and page_number.
     */
    @GET("/v3/challenges/{id}")
    Observable<PhotoChallengeDetails> getPhotoChallengeDetails(@Path("id") long id, @Query("limit") int limit,
                                                               @Query("page_number") int pageNumber);

    /**
     * Form-encoded creation from a name, a centre point and a float radius, answered with a
     * SnapPointSummary.
     */
    @FormUrlEncoded
    @POST("/v2/snappoints")
    Observable<SnapPointSummary>createSnapPoint(@Field("name") String snapPointName, @Field("lat") double lat,
                                      @Field("lng") double lng, @Field("radius") float radius);
}
