package mcp.beautyselfiecamera;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

/**
 * Host configuration: replaces Robolectric's fake of MediaStore.Images.Media.getBitmap, which
 * never reads the file, so the real framework code decodes the photo.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStoreImages {
}
