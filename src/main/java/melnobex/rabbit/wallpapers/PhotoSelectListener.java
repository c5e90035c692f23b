/*
 * Callback that receives the adapter position of a selected photo.
 */
package melnobex.rabbit.wallpapers;

public interface PhotoSelectListener {
    void onPhotoSelected(int position);
}
