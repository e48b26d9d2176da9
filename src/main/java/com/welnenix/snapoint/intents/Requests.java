package com.welnenix.snapoint.intents;

/**
 * Request codes for startActivityForResult and play services resolution. Results are routed by
 * comparing against these values, so constants that share a value arrive as the same code.
 */
public class Requests {

	// For Results coming from choosing an account
	public static final int CHOOSE_ACCOUNT_REQUEST = 101;

	// For Results coming from using a camera
	public static final int TAKE_PICTURE_REQUEST = 102;

	// For Results coming from enabling location services
	public static final int ENABLE_LOCATION_REQUEST = 103;

	// For Resolutions coming from play services
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 104;

	/**
	 * START_GALLERY and START_AVIARY both equal 105.
	 */
	public static final int START_GALLERY = 105;
	public static final int START_AVIARY = 105;

	public static final int SNAP_POINT_PROFILE_REQUEST = 106;

	public static final int PROFILE_REQUEST = 107;

	public static final int USER_MAP_REQUEST = 108;

	public static final int FACEBOOK_POPUP_REQUEST = 109;

	public static final int FACEBOOK_FRIENDS_POPUP_REQUEST = 110;
	/**
	 * Both equal 110, the same as FACEBOOK_FRIENDS_POPUP_REQUEST.
	 */
	public static final int CHOOSE_SNAP_POINT_REQUEST = 110;

	/**
	 * Both equal 111, the same as GEOGRAPHY_REQUEST.
	 */
	public static final int CREATE_SNAP_POINT_REQUEST = 111;
	public static final int GEOGRAPHY_REQUEST = 111;

	// Request the pick of a photo
	public static final int PICK_PHOTO = 112;

	// A request to enter a geofence
	public static final int ENTER_GEOFENCE_REQUEST = 100;
}
