/*
 * Holds the action name that signals a picture was uploaded.
 */
package com.welnenix.snapoint.intents;

public class Intents {
	public static final String PICTURE_UPLOADED = "com.welnenix.snapoint.picture_uploaded";
}
