package com.welnenix.snapoint.intents;

/**
 * Intent extra keys. Sender and receiver must use the same constant, because a changed string
 * value silently breaks reading extras already put under the old key.
 */
public class Extras {

	public static final String CAPTION = "caption";
	public static final String URL = "url";

	// Whether to launch the camera to take a picture or not
	public static final String TAKE_PICTURE = "takePicture";

	public static final String PROFILE = "profile";
	public static final String ALBUM = "album";
	public static final String CAMERA_ROLL = "camera_roll";

	// Image of the picture taken with the camera
	public static final String PICTURE = "picture";

	// Location data
	public static final String LONGITUDE = "lng";
	/**
	 * Pairs with LONGITUDE. The key value is "lat".
	 */
	public static final String LATITUDE = "lat";
	public static final String BEACON = "beacon";

	// The Point that was created by a user
	public static final String CREATE_POINT = "createPoint";

	// The chosen Point
	public static final String SNAP_POINT = "snapPoint";
	public static final String SNAP_POINT_ID = "snapPointId";
	/**
	 * The key string is "pointNames", which differs from the constant name, so match on the value
	 * when reading extras.
	 */
	public static final String SNAP_POINT_NAMES = "pointNames";

	// A sparse list of users in a gallery
	public static final String SPARSE_USERS = "sparseUsers";

	// The start index of a gallery
	public static final String START_INDEX = "startIndex";

	// The id of a user
	public static final String USER_ID = "userId";

	// A deep link
	public static final String DEEP_LINK = "deepLink";

	// A Picture Id
	public static final String PICTURE_ID = "pictureId";

	// Specifies an open Sliding Drawer
	public static final String OPEN_SLIDING_DRAWER = "openDrawer";

	// The user who owns the profile
	public static final String USER = "user";

	/**
	 * Key for the count of points inside, read by whichever screen receives it.
	 */
	public static final String NUM_POINTS_INSIDE = "numPointsInside";

	// Device properties
	public static final String SCREEN_WIDTH = "screenWidth";
	public static final String SCREEN_HEIGHT = "screenHeight";

	/**
	 * Unlike most keys here, this one uses an underscore in its value.
	 */
	public static final String GALLERY_TYPE = "gallery_type";
	public static final String PHOTO_CHALLENGE = "photoChallenge";
	public static final String IS_MINE = "isMine";

	public static final String SOCIAL_ACCOUNT_IDS = "socialAccountIds";
	public static final String FILE = "file";
	public static final String TITLE = "title";
	public static final String CAMERA = "camera";
	public static final String LOCATION = "location";
	/**
	 * Key for the list of deleted indexes passed back from a gallery.
	 */
	public static final String DELETED_INDEXES = "deletedIndexes";
}
