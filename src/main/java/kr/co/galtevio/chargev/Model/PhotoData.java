/*
 * Pairs a photo's path and base64Data text with the ImageView that shows it.
 */
package kr.co.galtevio.chargev.Model;

import android.widget.ImageView;

public class PhotoData
{
    public String path;
    public String base64Data;
    public ImageView img_photo;
}
