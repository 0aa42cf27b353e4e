package com.calvidor.casual.shirt.stubs;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric's own shadow answers MediaStore.Images.Media.getBitmap with a
 * blank picture. This empty shadow takes its place, so that the real method reads the Uri.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
}
